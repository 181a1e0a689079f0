/*
 * Runs when the consent form closes: whether or not the form reported an error, it checks the
 * ConsentManager's consentInfo and calls initialize() only when canRequestAds() is true.
 */
package ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import org.telegram.messenger.BuildVars;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager consent;

    public ConsentDismissListener(ConsentManager consent) {
        this.consent = consent;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {

        ConsentManager consent = this.consent;
        if (formError != null) {
            boolean loggingEnabled = BuildVars.LOGS_ENABLED;
        }

        // An error does not stop this check, so consent gathered earlier can still allow
        // initialization.
        if (consent.consentInfo.canRequestAds()) {
            boolean loggingEnabled = BuildVars.LOGS_ENABLED;
            consent.initialize();
        }
    }
}
