package ads2;

import android.content.DialogInterface;

import callbacks.RewardedAdListener;
import org.telegram.ui.Components.Crop.CropDialogHost;
import org.telegram.ui.Stories.recorder.StoryRecorderCancelAction;
import org.telegram.ui.Wallet.WalletCancelAction;
import org.telegram.ui.web.HttpGetFileTask;
import reader.DataReader;

/**
 * Shared cancel listener whose type selects both the cast applied to target and the action taken.
 * Type 0 expects an InterstitialState, 1 a RewardedAdController, and any unlisted type a
 * CropDialogHost.
 */
public final class DialogCancelListener implements DialogInterface.OnCancelListener {
  public final int type;
  public final Object target;

  public DialogCancelListener(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    switch (type) {
      case 0: {
        InterstitialState state = (InterstitialState) target;
        // Reset comes before the callback, so the listener sees a cleared state.
        state.reset();
        DataReader callback = state.callback;
        if (callback != null) {
          callback.onAdCanceled();
        }
        break;
      }
      case 1: {
        RewardedAdController controller = (RewardedAdController) target;
        controller.reset();
        RewardedAdListener listener = controller.callback;
        if (listener != null) {
          listener.onCanceled();
        }
        break;
      }
      case 2:
        ((StoryRecorderCancelAction) target).run();
        break;
      case 3:
        ((WalletCancelAction) target).run();
        break;
      case 4:
        ((HttpGetFileTask) target).cancel(true);
        break;
      default:
        ((CropDialogHost) target).dialogShown = false;
        break;
    }
  }

}
