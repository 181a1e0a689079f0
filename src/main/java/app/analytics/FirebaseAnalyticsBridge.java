/*
 * Forwards events to the AppMeasurementSdk under the "fcm" origin after filtering them against
 * FcmEventRules. logFcmEvent drops an event when the "fcm" origin or the event name is blocked, or
 * when the extras hold any blocked parameter key. A "_cmp" event passes the same checks a second
 * time and is then tagged with "_cis" set to "fcm_integration" before it is logged.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import lists.KeyList;

import j$.util.concurrent.ConcurrentHashMap;

import rules.FcmEventRules;

public final class FirebaseAnalyticsBridge implements EventLogger
{
	public static volatile FirebaseAnalyticsBridge instance;

	public final AppMeasurementSdk sdk;


	public FirebaseAnalyticsBridge(AppMeasurementSdk appSdk)
	{
		Preconditions.checkNotNull(appSdk);
		sdk = appSdk;
		new ConcurrentHashMap();
	}

	public final void logFcmEvent(String eventName, Bundle extras)
	{
		if (FcmEventRules.blockedOrigins.contains("fcm") || FcmEventRules.blockedEventNames.contains(eventName))
			return;

		KeyList events = FcmEventRules.blockedParamKeys;

		int i = 0;

		for (int len = events.size; i < len; i++)
		{
			if (extras.containsKey((String) events.get(i)))
				return;
		}

		if ("_cmp".equals(eventName))
		{
			if (FcmEventRules.blockedOrigins.contains("fcm"))
				return;

			events = FcmEventRules.blockedParamKeys;
			int len = events.size;
			for (i = 0; i < len; i++)
			{
				if (extras.containsKey((String) events.get(i)))
					return;
			}

			// This changes the caller's own bundle, so the caller still sees the added key after
			// the call returns.
			extras.putString("_cis", "fcm_integration");

			sdk.logEvent("fcm", eventName, extras);
		}
		else
		{
			sdk.logEvent("fcm", eventName, extras);
		}
	}
}
