package org.telegram.messenger.regular;

/**
 * Generated string resource ids for service configuration values; change them only by regenerating
 * resources.
 */
public final class R$string {
    public static int default_web_client_id = 2131689608;
    public static int gcm_defaultSenderId = 2131689660;
    public static int google_api_key = 2131689664;
    public static int google_app_id = 2131689665;
    public static int google_crash_reporting_api_key = 2131689668;
    public static int google_storage_bucket = 2131689669;
    public static int project_id = 2131689775;

    private R$string() {
    }
}
