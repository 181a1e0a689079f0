/*
 * Handles a tap on a push notification: it reads string extras from the delivering intent, sends a
 * click-tracking request and an analytics event when their extras are present, then either
 * forwards the notification text to LaunchActivity or builds a target intent from the numeric type
 * and data extras. Both onCreate and onNewIntent route into handleIntent, which ends by calling
 * finish, so the activity shows no screen of its own.
 */
package org.telegram.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.TextUtils;

import org.telegram.advertisement.graph.TrackingLinkTask;
import org.telegram.messenger.AnalyticsManager;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.FileLog;

public class ClickPushIntentActivity extends Activity {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later taps delivered to an existing instance arrive here instead of onCreate, so they
        // take the same path.
        handleIntent(intent);
    }


    public final void handleIntent(Intent intent) {
        try {
            // Without extras nothing is tracked or launched and control falls through to finish.
            if (intent.getExtras() != null) {

                Intent intentBundle = intent;
                // Missing keys default to empty strings, which the isEmpty checks below treat as
                // absent; only title defaults to null.
                String id = intentBundle.getExtras().getString("unique_id", "");
                String eventLinkClick = intentBundle.getExtras().getString("event_link_click", "");
                String type = intentBundle.getExtras().getString("type", "");
                String data = intentBundle.getExtras().getString("data", "");
                String description = intentBundle.getExtras().getString("description", "");
                String title = intentBundle.getExtras().getString("title",null);
                Intent launchIntent = null;
                if (!TextUtils.isEmpty(eventLinkClick)) {
                    new TrackingLinkTask(2).execute(eventLinkClick);
                }


                Bundle bundle = new Bundle();

                // No event is logged when id is empty.
                if (!TextUtils.isEmpty(id)) {
                    bundle.putString("id", id);
                    AnalyticsManager.getInstance().logEvent("push_notification_clicked", bundle);
                }

                // A non-empty description takes priority: type and data are passed on unparsed and
                // no type-based intent is built.
                if (!TextUtils.isEmpty(description)) {
                    Intent descriptionIntent = new Intent(this, LaunchActivity.class);
                    descriptionIntent.setAction("com.tmessages.opennotificationdescription");
                    descriptionIntent.putExtra("type", type);
                    descriptionIntent.putExtra("data", data);
                    descriptionIntent.putExtra("description", description);
                    descriptionIntent.putExtra("title", title);
                    startActivity(descriptionIntent);
                } else {
                    // the push type decides how its data is opened
                    switch (Integer.parseInt(type)) {
                        case 0:
                            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                            break;
                        case 1:
                            launchIntent = Intent.parseUri(data, Intent.URI_INTENT_SCHEME);
                            launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            // With component and selector cleared and the four URI grant flags
                            // masked out, the parsed intent resolves only by its action, data and
                            // categories and carries no URI permission grants.
                            launchIntent.setComponent(null);
                            launchIntent.setSelector(null);
                            launchIntent.setFlags(launchIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            break;
                        case 2:
                            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                            // The explicit component makes LaunchActivity open the URI instead of
                            // letting the system choose a handler.
                            launchIntent.setComponent(new ComponentName(getPackageName(), LaunchActivity.class.getName()));
                            launchIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                            launchIntent.putExtra("anti_ads", ApplicationLoader.antiAds);
                            break;
                        case 3:
                            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=" + data), this, LaunchActivity.class);
                            launchIntent.putExtra(Browser.EXTRA_APPLICATION_ID, getPackageName());
                            launchIntent.putExtra("anti_ads", ApplicationLoader.antiAds);
                            break;
                        case 4:
                            // Returns null when no launchable package by that name is installed,
                            // which the check below handles.
                            launchIntent = getPackageManager().getLaunchIntentForPackage(data);
                            break;
                        case 5:
                            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + data));
                            break;
                        case 6:
                            launchIntent = new Intent(Intent.ACTION_EDIT, Uri.parse("bazaar://collection?slug=by_author&aid=" + data));
                            break;
                    }

                    if (null != launchIntent) {

                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // If no activity can handle the intent, startActivity throws and the catch
                        // logs it.
                        startActivity(launchIntent);
                    }
                }
            }
        } catch (Exception e) {
            FileLog.e(e);

        }

        // Placed outside the try so the activity finishes after success, after an exception and
        // when extras are missing.
        finish();
    }
}
