/*
 * Maps a dialog cancel to an action chosen by type, casting target to the class that goes with it:
 * 0 resets an InterstitialState and calls its callback's onCancel, 1 resets a RewardedAdController
 * and reports onCanceled, 2 and 3 run a Runnable, 4 cancels an AsyncTask with interruption, and
 * any other type clears a CropDialogHost's dialogShown flag.
 */
package ads2;

import android.content.DialogInterface;
import android.os.AsyncTask;

import listeners.AdEventListener;
import org.telegram.ui.Components.Crop.CropDialogHost;
import app.io.DataReader;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final int type;
  public final Object target;

  public DialogCancelListener(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // type and target must match; a mismatched pair throws ClassCastException only when the dialog
    // is cancelled.
    switch (type) {
      case 0: {
        InterstitialState state = (InterstitialState) target;
        state.reset();
        DataReader callback = state.callback;
        if (callback != null) {
          callback.onCancel();
        }
        break;
      }
      case 1: {
        RewardedAdController controller = (RewardedAdController) target;
        controller.reset();
        AdEventListener listener = controller.listener;
        if (listener != null) {
          listener.onCanceled();
        }
        break;
      }
      case 2:
        ((Runnable) target).run();
        break;
      case 3:
        ((Runnable) target).run();
        break;
      case 4:
        ((AsyncTask) target).cancel(true);
        break;
      default:
        ((CropDialogHost) target).dialogShown = false;
        break;
    }
  }

}
