/*
 * Int-specialised stream pipeline stage. Intermediate methods such as F, h, i0, y, X, M and a0
 * return a new stage object linked to this one with U2.INT_VALUE and a set of T2 flags, most of
 * them after null-checking their argument. Terminal methods build an op object (t1, k2, m2, o2,
 * w1.b, Q1.s) and pass it to w0. Several results are built from other methods: boxed, distinct and
 * count go through F or h, max and min through Z, and average and summaryStatistics through j0.
 * Every spliterator handed out or consumed passes through L0, which admits only Spliterator.b.
 */
package j$.util.stream;

import j$.util.Spliterator;
import j$.util.function.A;
import j$.util.function.BiConsumer;
import j$.util.function.J;

import java.util.Iterator;

abstract class IntPipeline<E_IN> extends AbstractPipeline<E_IN, Integer, C1> implements C1 {
  IntPipeline(AbstractPipeline upstream, int opFlags) {
    super(upstream, opFlags);
  }

  IntPipeline(Spliterator source, int sourceFlags, boolean parallel) {
    super(source, sourceFlags, parallel);
  }

  /**
   * Narrows to the int spliterator type. Any other spliterator ends in an exception on both
   * branches: a NullPointerException from throw null when i3.a is set, and
   * UnsupportedOperationException otherwise.
   */
  private static Spliterator.b L0(Spliterator spliterator) {
    if (spliterator instanceof Spliterator.b) {
      return (Spliterator.b) spliterator;
    }
    if (i3.a) {
      i3.a(AbstractPipeline.class, "using IntStream.adapt(Spliterator<Integer> s)");
      throw null;
    }
    throw new UnsupportedOperationException("IntStream.adapt(Spliterator<Integer> s)");
  }

  @Override
  public void E(j$.util.function.w action) {
    // getClass() on a null action throws NullPointerException before any pipeline work starts; the
    // other methods here use the same idiom.
    action.getClass();
    w0(new w1.b(action, true));
  }

  @Override
  public final Stream F(j$.util.function.x mapper) {
    mapper.getClass();
    return new IntPipeline$e(this, this, U2.INT_VALUE, T2.p | T2.n, mapper);
  }

  @Override
  public final int K(int identity, j$.util.function.v op) {
    op.getClass();
    return (Integer) w0(new k2(U2.INT_VALUE, op, identity));
  }

  @Override
  public final C1 X(j$.util.function.y predicate) {
    predicate.getClass();
    return new IntPipeline$h(this, this, U2.INT_VALUE, T2.t, predicate);
  }

  @Override
  public final j$.util.p findAny() {
    return (j$.util.p) w0(new t1<>(false, U2.INT_VALUE, j$.util.p.a(), R0.a, u1.b::new));
  }

  @Override
  public final j$.util.p findFirst() {
    return (j$.util.p) w0(new t1<>(true, U2.INT_VALUE, j$.util.p.a(), R0.a, u1.b::new));
  }

  @Override
  public final H1 h(j$.util.function.z mapper) {
    mapper.getClass();
    return new IntPipeline$f(this, this, U2.INT_VALUE, T2.p | T2.n, mapper);
  }

  @Override
  public final s1 i0(j$.f0 mapper) {
    mapper.getClass();
    return new A1(this, this, U2.INT_VALUE, T2.p | T2.n, mapper);
  }

  @Override
  public Iterator iterator_2() {
    return j$.util.u.g(spliterator_2());
  }

  @Override
  public final Object j0(J supplier, j$.util.function.H accumulator, BiConsumer combiner) {
    G merger = new G(combiner);
    supplier.getClass();
    accumulator.getClass();
    return w0(new o2(U2.INT_VALUE, merger, accumulator, supplier));
  }

  @Override
  public l1 unordered() {
    // When B0() is false, the same object is returned and no B1 stage carrying T2.r is added to
    // the chain.
    return !B0() ? this : new B1(this, this, U2.INT_VALUE, T2.r);
  }

  @Override
  public final C1 y(A mapper) {
    mapper.getClass();
    return new IntPipeline$d(this, this, U2.INT_VALUE, T2.p | T2.n, mapper);
  }

  @Override
  final U2 A0() {
    return U2.INT_VALUE;
  }

  @Override
  final Spliterator J0(T1 helper, J supplier, boolean isParallel) {
    return new a3<>(helper, supplier, isParallel);
  }

  @Override
  public final boolean L(j$.util.function.y predicate) {
    return w0(Q1.s(predicate, N1.ALL));
  }

  @Override
  public final C1 M(j$.util.function.x mapper) {
    return new IntPipeline$g(this, this, U2.INT_VALUE, T2.p | T2.n | T2.t, mapper);
  }

  @Override
  public void Q(j$.util.function.w action) {
    action.getClass();
    w0(new w1.b(action, false));
  }

  @Override
  public final boolean R(j$.util.function.y predicate) {
    return w0(Q1.s(predicate, N1.NONE));
  }

  @Override
  public final j$.util.p Z(j$.util.function.v op) {
    op.getClass();
    return (j$.util.p) w0(new m2(U2.INT_VALUE, op));
  }

  @Override
  public final C1 a0(j$.util.function.w action) {
    action.getClass();
    return new IntPipeline$b(this, this, U2.INT_VALUE, 0, action);
  }

  /**
   * The returned stage wraps its downstream sink so that each int is cast to double before being
   * passed on. The int-to-double conversion is exact; asLongStream below does the same with long.
   */
  @Override
  public final s1 asDoubleStream() {
    return new p1.i<Integer>(this, U2.INT_VALUE, T2.p | T2.n) {
      @Override
      A2 G0(int flags, A2 sink) {
        return new A2.b<Double>(sink) {
          @Override
          public void accept(int value) {
            a.accept((double) value);
          }
        };
      }
    };
  }

  @Override
  public final H1 asLongStream() {
    return new D1.i<Integer>(this, U2.INT_VALUE, T2.p | T2.n) {
      @Override
      A2 G0(int flags, A2 sink) {
        return new A2.b<Long>(sink) {
          @Override
          public void accept(int value) {
            a.accept((long) value);
          }
        };
      }
    };
  }

  @Override
  public final j$.util.o average() {
    // Index 0 of the long[] from j0 is the divisor and must be positive; index 1 is the dividend.
    // Both become double before dividing, so the fraction is kept. Example: [4, 10] gives 10.0 /
    // 4.0 = 2.5, while [0, 0] returns j$.util.o.a() without dividing.
    long[] countAndSum = (long[]) j0(E.a, L.a, K.a);
    if (countAndSum[0] > 0) {
      double sum = countAndSum[1];
      double count = countAndSum[0];
      Double.isNaN(sum);
      Double.isNaN(count);
      return j$.util.o.d(sum / count);
    }
    return j$.util.o.a();
  }

  @Override
  public final boolean b(j$.util.function.y predicate) {
    return w0(Q1.s(predicate, N1.ANY));
  }

  @Override
  public final Stream boxed() {
    return F(Integer::valueOf);
  }

  /**
   * Counts by mapping every element through I.a into the long stage built by h and returning that
   * stage's sum.
   */
  @Override
  public final long count() {
    return ((D1) h(I.a)).sum();
  }

  /**
   * Each int is boxed with Integer::valueOf, passed through the object stream's distinct, then
   * unboxed back into an int stage through m(Integer::intValue). The casts to y2 are what make
   * those calls available.
   */
  @Override
  public final C1 distinct() {
    return ((y2) ((y2) F(Integer::valueOf)).distinct()).m(Integer::intValue);
  }

  /**
   * A negative size is rejected with its value as the message; for example, limit(-3) throws
   * IllegalArgumentException("-3"). Otherwise B2.g gets 0 and maxSize.
   */
  @Override
  public final C1 limit(long maxSize) {
    if (maxSize < 0) {
      throw new IllegalArgumentException(Long.toString(maxSize));
    }
    return B2.g(this, 0L, maxSize);
  }

  @Override
  public final j$.util.p max() {
    return Z(Math::max);
  }

  @Override
  public final j$.util.p min() {
    return Z(Math::min);
  }

  @Override
  final R1.a s0(long exactSize, j$.util.function.x generator) {
    return S1.p(exactSize);
  }

  @Override
  public final C1 skip(long n) {
    if (n < 0) {
      throw new IllegalArgumentException(Long.toString(n));
    }
    // skip(0) returns this same stage and adds nothing to the chain. Other counts go to B2.g with
    // -1 as its last number.
    return n == 0 ? this : B2.g(this, n, -1L);
  }

  @Override
  public final C1 sorted() {
    return new K2(this);
  }

  @Override
  public final j$.util.s.b iterator() {
    return j$.util.u.g(spliterator_2());
  }

  /**
   * super.spliterator() is passed through L0, so a base spliterator that is not a Spliterator.b
   * makes this throw. spliterator(), iterator() and iterator_2() all route through here.
   */
  @Override
  public final Spliterator.b spliterator_2() {
    return L0(super.spliterator());
  }

  @Override
  public Spliterator spliterator() {
    return spliterator_2();
  }

  @Override
  public final int sum() {
    return (Integer) w0(new k2(U2.INT_VALUE, o0.a, 0));
  }

  @Override
  public final j$.util.m summaryStatistics() {
    return (j$.util.m) j0(j$.util.m::new, j$.util.m::accept, a1.a);
  }

  @Override
  public final int[] toArray() {
    return (int[]) S1.n((R1.c) x0(H.a)).e();
  }

  @Override
  final R1 y0(T1 helper, Spliterator spliterator, boolean flatten, j$.util.function.x generator) {
    return S1.g(helper, spliterator, flatten);
  }

  /**
   * Drives a spliterator into a sink by hand. A sink that already implements j$.util.function.w is
   * used as is; otherwise it is wrapped in new c(sink), unless i3.a is set.
   */
  @Override
  final void z0(Spliterator spliterator, A2 sink) {
    Spliterator.b intSpliterator;
    j$.util.function.w consumer;
    intSpliterator = L0(spliterator);
    if (sink instanceof j$.util.function.w) {
      consumer = (j$.util.function.w) sink;
    } else if (i3.a) {
      i3.a(AbstractPipeline.class, "using IntStream.adapt(Sink<Integer> s)");
      throw null;
    } else {
      consumer = new c(sink);
    }
    // Each tryAdvance pushes one element into consumer, so the loop needs no body. sink.p() is
    // checked before every element and stops the loop once it returns true, as does an exhausted
    // spliterator.
    while (!sink.p() && intSpliterator.tryAdvance(consumer)) {
    }
  }

  /**
   * Base for intermediate stages whose F0 returns true. parallel() and sequential() call the _2
   * variants and return this same object cast to C1.
   */
  abstract static class j<E_IN> extends IntPipeline<E_IN> {
    j(AbstractPipeline upstream, U2 inputShape, int opFlags) {
      super(upstream, opFlags);
    }

    @Override
    final boolean F0() {
      return true;
    }

    @Override
    public C1 parallel() {
      parallel_2();
      return (C1) this;
    }

    @Override
    public C1 sequential() {
      sequential_2();
      return (C1) this;
    }
  }

  /**
   * Same as j, except that F0 returns false.
   */
  abstract static class k<E_IN> extends IntPipeline<E_IN> {
    k(AbstractPipeline upstream, U2 inputShape, int opFlags) {
      super(upstream, opFlags);
    }

    @Override
    final boolean F0() {
      return false;
    }

    @Override
    public C1 parallel() {
      parallel_2();
      return (C1) this;
    }

    @Override
    public C1 sequential() {
      sequential_2();
      return (C1) this;
    }
  }

  /**
   * Source stage built directly from a spliterator. It cannot act as an intermediate stage,
   * because its F0 and G0 throw UnsupportedOperationException.
   */
  static class i<E_IN> extends IntPipeline<E_IN> {
    // Sequential sources iterate their spliterator directly instead of building a pipeline
    @Override
    public void E(j$.util.function.w action) {
      if (!isParallel()) {
        IntPipeline.L0(I0()).forEachRemaining(action);
      } else {
        action.getClass();
        w0(new w1.b(action, true));
      }
    }

    i(Spliterator source, int sourceFlags, boolean parallel) {
      super(source, sourceFlags, parallel);
    }

    @Override
    final boolean F0() {
      throw new UnsupportedOperationException();
    }

    @Override
    final A2 G0(int flags, A2 sink) {
      throw new UnsupportedOperationException();
    }

    /**
     * Like E, except that the parallel path defers to IntPipeline.Q, which passes false rather
     * than true to w1.b.
     */
    @Override
    public void Q(j$.util.function.w action) {
      if (!isParallel()) {
        IntPipeline.L0(I0()).forEachRemaining(action);
      } else {
        super.Q(action);
      }
    }

    @Override
    public C1 parallel() {
      parallel_2();
      return (C1) this;
    }

    @Override
    public C1 sequential() {
      sequential_2();
      return (C1) this;
    }
  }
}
