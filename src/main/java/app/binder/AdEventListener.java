/*
 * Callbacks for an ad's lifecycle: being shown, errors, affordance start and end, dismissal, and
 * deep-link start.
 */
package app.binder;

import android.os.Bundle;

public interface AdEventListener {

    public void onShown(Bundle bundle);

    public void onError(Bundle bundle);

    public void onAffordanceStarted();

    public void onAffordanceEnded();

    public void onDismissed(Bundle bundle);

    public void onDeepLinkStarted();

}
