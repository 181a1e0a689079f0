/*
 * Callback pair that reports, with a Bundle, whether an ad operation finished or failed.
 */
package app.binder;

import android.os.Bundle;

public interface AdCompletionListener {

    public void onCompleted(Bundle bundle);

    public void onError(Bundle bundle);
}
