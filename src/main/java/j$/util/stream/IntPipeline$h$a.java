/*
 * Int sink for a filtering stage: each value is tested against the owning stage's predicate and
 * passed on only when it matches.
 */
package j$.util.stream;

import j$.d0;

class IntPipeline$h$a extends A2.b<Integer> {
  final IntPipeline$h outer;

  IntPipeline$h$a(IntPipeline$h parent, A2 downstream) {
    super(downstream);
    this.outer = parent;
  }

  @Override
  public void accept(int value) {
    if (((d0) this.outer.predicate).b(value)) {
      a.accept(value);
    }
  }

  // Filtering makes the downstream size unknown
  @Override
  public void n(long size) {
    a.n(-1L);
  }
}
