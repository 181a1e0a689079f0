/*
 * Bridges the ads SDK's initialization-complete callback to the main thread: when initialization
 * finishes, the held task is posted to run on the UI thread.
 */
package ads2;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import org.telegram.messenger.AndroidUtilities;

import startup.AdInitTask;

public final class AdInitListener implements OnInitializationCompleteListener {
  public final AdInitTask task;

  public AdInitListener(AdInitTask task) {
    this.task = task;
  }

  @Override
  public final void onInitializationComplete(InitializationStatus initializationStatus) {
    // The initialization status is ignored, so the task runs whether or not each adapter started.
    AndroidUtilities.runOnUIThread(task);
  }
}
