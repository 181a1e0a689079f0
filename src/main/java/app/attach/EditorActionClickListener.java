/*
 * Maps one click listener class onto sixteen EditorController actions plus a default, with the
 * action code given at construction selecting the method. Most codes call a static helper that
 * takes the controller. Codes 6 and 12 also pass the clicked view, and code 10 combines action 0
 * with closing the controller's popup.
 */
package app.attach;

import android.view.View;

import org.telegram.ui.vx0;

/**
 * Sends a click to the EditorController action chosen by a code fixed at construction. Unknown
 * codes go to onDefaultAction.
 */
public final class EditorActionClickListener implements View.OnClickListener {

      /**
       * Fixed per listener, so one instance always triggers the same action.
       */
      public final int action;
      public final EditorController target;

      public EditorActionClickListener(EditorController controller, int action) {
          this.action = action;
          this.target = controller;
      }

      @Override
      public final void onClick(View view) {
          // Codes outside 0 to 15, including negatives, run onDefaultAction.
          switch (action) {
              case 0:
                  // Code 0 calls the instance method directly, the only case besides 10 and the
                  // default to do so.
                  target.onAction0();
                  break;
              case 1:
                  EditorController.onAction1(target);
                  break;
              case 2:
                  EditorController.onAction2(target);
                  break;
              case 3:
                  EditorController.onAction3(target);
                  break;
              case 4:
                  EditorController.onAction4(target);
                  break;
              case 5:
                  EditorController.onAction5(target);
                  break;
              case 6:
                  // Codes 6 and 12 also receive the clicked view.
                  EditorController.onAction6(target, view);
                  break;
              case 7:
                  EditorController.onAction7(target);
                  break;
              case 8:
                  EditorController.onAction8(target);
                  break;
              case 9:
                  EditorController.onAction9(target);
                  break;
              case 10: {
                  // Runs action 0, then dismisses the popup. The field is cleared so a later click
                  // does not dismiss it twice.
                  target.onAction0();
                  vx0 dialog = target.popup;
                  // With no popup open, code 10 still runs action 0 and only skips the dismissal.
                  if (dialog != null) {
                      dialog.dismiss(true);
                      target.popup = null;
                  }
                  break;
              }
              case 11:
                  EditorController.onAction11(target);
                  break;
              case 12:
                  EditorController.onAction12(target, view);
                  break;
              case 13:
                  EditorController.onAction13(target);
                  break;
              case 14:
                  EditorController.onAction14(target);
                  break;
              case 15:
                  EditorController.onAction15(target);
                  break;
              default:
                  target.onDefaultAction();
                  break;
          }
      }
  }
