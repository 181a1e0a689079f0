package app.attach;

/**
 * Holds a page's block snapshots together with its focus state.
 */
public final class PageSnapshot {

      public final BlockSnapshot[] items;
      public final FocusState config;

      public PageSnapshot(BlockSnapshot[] blocks, FocusState cursor) {
          // The array is stored as given, not copied.
          this.items = blocks;
          this.config = cursor;
      }
  }
