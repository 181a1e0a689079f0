/*
 * Sets up ad-network privacy settings once at application start and then continues setup on a
 * background thread. initialize uses an atomic flag so only its first call does the work, marks
 * user consent as granted for AppLovin and GDPR consent as available for InMobi, disables
 * AppLovin's creative debugger, and starts a thread that receives the application context and a
 * DelayedAdTask bound to this manager.
 */
package ads;

import androidx.media3.exoplayer.analytics.b_2;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.mediation.inmobi.InMobiConsent;
import com.google.android.ump.ConsentInformation;

import java.util.concurrent.atomic.AtomicBoolean;

import ads2.AppOpenAdManager;
import ads2.MediationSettings;

import tasks.DelayedAdTask;

import org.json.JSONObject;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.ApplicationLoader;

public final class ConsentManager {
    
    public static ConsentManager instance;
    public final MediationSettings settings;
    public final AppOpenAdManager appOpenAdManager;
    public final ApplicationLoader appContext;
    public ConsentInformation consentInfo;
    /**
     * Flips to true on the first initialize call; later calls, from any thread, see true and
     * return.
     */
    public final AtomicBoolean initStarted = new AtomicBoolean(false);
    public final AtomicBoolean consentRequested = new AtomicBoolean(false);
    
    /**
     * @param context Application context
     */
    public ConsentManager(ApplicationLoader context) {
        appContext = context;
        settings = new MediationSettings();
        appOpenAdManager = new AppOpenAdManager(context);
    }

    public final void initialize() {
        if (initStarted.getAndSet(true)) {
            return;
        }
        if (BuildVars.LOGS_ENABLED) {
        }

        // Callback handed to the background task, bound to this manager in mode 27.
        DelayedAdTask onConsentCompleteCallback = new DelayedAdTask(this, 27);
        ApplicationLoader context = appContext;
        // Consent is granted unconditionally for AppLovin and InMobi
        AppLovinPrivacySettings.setHasUserConsent(true, context);
        AppLovinSdk.getInstance(context).getSettings().setCreativeDebuggerEnabled(false);
        JSONObject json = new JSONObject();
        // JSONObject.put only throws for a null key or a non-finite number, so these two puts with
        // fixed keys and values do not fail.
        try {
            json.put("gdpr_consent_available", true);
            json.put("gdpr", "1");
        } catch (Exception _ex) {
        }
        InMobiConsent.updateGDPRConsent(json);

        if (BuildVars.LOGS_ENABLED) {
        }
        // The remaining setup runs on a new thread so initialize returns without waiting for it.
        new Thread(new b_2(context, onConsentCompleteCallback, 23)).start();
    }
}
