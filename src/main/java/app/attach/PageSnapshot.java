/*
 * Pairs block snapshots with a focus state; the array is kept as given, not copied.
 */
package app.attach;

public final class PageSnapshot {

      public final BlockSnapshot[] blocks;
      public final FocusState focus;

      public PageSnapshot(BlockSnapshot[] blocks, FocusState cursor) {
          this.blocks = blocks;
          this.focus = cursor;
      }
  }
