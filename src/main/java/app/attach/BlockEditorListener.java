/*
 * Turns events from a block's PageEditText into calls on the page editor, reached through
 * view.callbacks cast to EditorAdapter to get its page. Text edits refresh the block, schedule an
 * undo commit and report the change. Selection changes post an IndexedRunnable for the page's
 * selection helper, and focus makes the edit text the page's active one. Quote blocks are also
 * redrawn on every edit.
 */
package app.attach;

import android.text.Editable;

import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Cells.TextSelectionHelper;

/**
 * Connects a block's edit field to the page editor: focus, selection, undo and relayout. Every
 * path returns early while the block has no callbacks.
 */
public final class BlockEditorListener
          implements EditorListener {

      public final BlockView view;

      public BlockEditorListener(BlockView view) {
          this.view = view;
      }

      @Override
      public void onAttached(PageEditText editText) {
          EditorCallbacks cb = view.callbacks;
          if (cb == null || view.block == null) {
              return;
          }
          // The cast needs callbacks to be an EditorAdapter; any other EditorCallbacks throws
          // ClassCastException here and in the methods below.
          EditorAdapter adapter = (EditorAdapter) cb;
          PageEditor.onBlockFocused(adapter.page, view.block);
      }

      @Override
      public boolean onWindowFocus(boolean hasFocus) {
          return false;
      }

      @Override
      public void onSelectionChanged(PageEditText editText, int selStart, int selEnd) {
          // A collapsed selection or a read-only block never opens the selection helper.
          if (view.readOnly || selStart == selEnd) {
              return;
          }
          EditorCallbacks cb = view.callbacks;
          if (cb == null) {
              return;
          }

          EditorAdapter adapter = (EditorAdapter) cb;
          TextSelectionHelper helper = adapter.page.getTextSelectionHelper();
          if (helper == null) {
              return;
          }

          // Posted so it runs after the edit text finishes handling the current selection change.
          editText.post(new IndexedRunnable(selEnd, this, selStart, editText, 4, helper));
      }

      @Override
      public boolean canSelect() {
          EditorCallbacks cb = view.callbacks;
          // Selection is allowed only when the page already reports a selection, on top of the
          // callbacks and block checks.
          return cb != null && view.block != null && ((EditorAdapter) cb).page.hasSelection();
      }

      @Override
      public boolean onSelectAll(PageEditText editText) {
          // Editing is started before the selection is moved. The cursor is placed at the end of
          // the text, and returning true consumes the event.
          view.editText.startEditing();
          // Both calls use the block's own view.editText rather than the editText argument.
          view.editText.setSelection(view.editText.length());
          return true;
      }

      @Override
      public void onEditorFocused(PageEditText editText) {
          EditorCallbacks cb = view.callbacks;
          if (cb != null) {
              EditorAdapter adapter = (EditorAdapter) cb;
              // The page records this edit text as active before its listener is told it gained
              // focus.
              PageEditor.setActiveEditText(adapter.page, editText);
              adapter.page.listener.setFocusState(editText, true);
          }
      }

      @Override
      public boolean shouldInterceptKey(PageEditText editText) {
          return false;
      }

      @Override
      public void onEditableChanged(Editable editable) {
          if (view.block == null) {
              return;
          }

          // The block view refreshes even without callbacks, and before any undo scheduling or
          // change report.
          view.refresh();
          EditorCallbacks cb = view.callbacks;
          if (cb != null) {
              EditorAdapter adapter = (EditorAdapter) cb;
              PageUndoManager undo = adapter.page.undoManager;
              if (undo != null) {
                  // Undo commits are scheduled, not made on each keystroke.
                  undo.scheduleCommit();
              }
              // The content change is reported on every edit, while the undo step waits for its
              // scheduled commit.
              adapter.page.listener.onContentChanged();
          }

          TL_iv.PageBlock block = view.block.block;
          // Pullquotes only redraw; their height is not checked here.
          if (block instanceof TL_iv.pageBlockPullquote) {
              view.invalidate();
          } else if (block instanceof TL_iv.pageBlockBlockquote) {
              view.invalidate();

              // A blockquote is re-laid out only when its computed height changes, to avoid a
              // layout pass per keystroke. Before the first measure the width is 0 and layout is
              // always requested.
              int width = view.getMeasuredWidth();
              if (width > 0) {
                  int paddingTop = view.getPaddingTop();
                  int paddingBottom = view.getPaddingBottom();
                  // The space outside the text: top padding plus header height above, bottom
                  // padding plus footer height below.
                  int yOffset = paddingTop + view.headerView.getMeasuredHeight();
                  int widthSpec = width;
                  int heightSpec = paddingBottom + view.footerView.getMeasuredHeight() + yOffset;
                  // For example width 720, paddings 8 and 8, header 40 and footer 20 give yOffset
                  // 48 and heightSpec 76, passed with 720; if calculateHeight returns the stored
                  // lastHeight, the layout request is skipped.
                  int height = view.calculateHeight(widthSpec, heightSpec);
                  if (height == view.lastHeight) {
                      return;
                  }
              }
              view.requestLayout();
          }
      }

      @Override
      public void onTextChanged(int start, int count) {
          EditorCallbacks cb = view.callbacks;
          if (cb != null && view.block != null) {
              PageUndoManager undo = ((EditorAdapter) cb).page.undoManager;
              if (undo != null) {
                  // Text changes reach the undo manager only when the view has both callbacks and
                  // a block.
                  undo.onTextChanged(start, count);
              }
          }
      }

      @Override
      public void onEmpty() {}

      @Override
      public void onCommitText(CharSequence text) {
          EditorCallbacks cb = view.callbacks;
          if (cb != null) {
              EditorAdapter adapter = (EditorAdapter) cb;
              // Null or empty commits are ignored.
              if (text != null && text.length() > 0) {
                  adapter.page.insertText(text.toString());
              }
          }
      }
  }
