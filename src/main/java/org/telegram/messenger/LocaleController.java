package org.telegram.messenger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The program's texts in the chosen language: strings and plurals from the app's resources,
 * the list of languages and the choice of one, kept in "mainconfig" under "language".
 */
public class LocaleController {
    /**
     * This is set by refreshLocale, and only once an app context exists.
     */
    public static boolean isRTL;

    public static class LocaleInfo {
        public String name;
        public String nameEnglish;
        public String shortName;
        public String languageCode;
        public boolean builtIn;

        public boolean isCustom() {
            return !builtIn;
        }
    }

    private static volatile LocaleController Instance;

    public ArrayList<LocaleInfo> languages = new ArrayList<>();
    /** Date with year, and time of day, in the current language; remade when it changes. */
    public SimpleDateFormat formatterYear;
    public SimpleDateFormat formatterDay;
    private LocaleInfo currentLocaleInfo;
    private Locale currentLocale;

    public static LocaleController getInstance() {
        // The volatile field is read once, then checked again under the lock, so only one instance
        // is made.
        LocaleController localInstance = Instance;
        if (localInstance == null) {
            synchronized (LocaleController.class) {
                localInstance = Instance;
                if (localInstance == null) {
                    Instance = localInstance = new LocaleController();
                }
            }
        }
        return localInstance;
    }

    public LocaleController() {
        // English is always first, so languages.get(0) is the last fallback below.
        addLanguage(Locale.ENGLISH);
        Locale system = Locale.getDefault();
        // The system language is added only when it has a code and is not already listed; codes
        // are compared ignoring case, so English is never listed twice.
        if (!TextUtils.isEmpty(system.getLanguage()) && getLanguageByCode(system.getLanguage()) == null) {
            addLanguage(system);
        }
        // A saved code that is not in the list is ignored. The system language comes next, then
        // English.
        String saved = AccountHolder.getGlobalPrefs().getString("language", null);
        LocaleInfo info = saved != null ? getLanguageByCode(saved) : null;
        if (info == null) {
            info = getLanguageByCode(system.getLanguage());
        }
        // At start-up the choice is neither saved nor announced to observers.
        applyLanguage(info != null ? info : languages.get(0), false, true, false, false, UserConfig.selectedAccount);
    }

    private void addLanguage(Locale locale) {
        LocaleInfo info = new LocaleInfo();
        info.name = locale.getDisplayLanguage(locale);
        info.nameEnglish = locale.getDisplayLanguage(Locale.ENGLISH);
        // shortName and languageCode hold the same code.
        info.shortName = info.languageCode = locale.getLanguage();
        info.builtIn = true;
        languages.add(info);
    }

    private LocaleInfo getLanguageByCode(String code) {
        for (int a = 0; a < languages.size(); a++) {
            if (languages.get(a).languageCode.equalsIgnoreCase(code)) {
                return languages.get(a);
            }
        }
        return null;
    }

    public LocaleInfo getCurrentLocaleInfo() {
        return currentLocaleInfo;
    }

    public Locale getSystemLocale() {
        return currentLocale;
    }

    /** Makes the language current; with save it is remembered, with notify observers are told. */
    public void applyLanguage(LocaleInfo localeInfo, boolean save, boolean init, boolean fromFile, boolean notify, int currentAccount) {
        // null is ignored, and the current language stays.
        if (localeInfo == null) {
            return;
        }
        currentLocaleInfo = localeInfo;
        // Only the language code is kept; any country or script is dropped.
        currentLocale = new Locale(localeInfo.languageCode);
        if (save) {
            // commit writes synchronously, before refreshLocale and any notification.
            AccountHolder.getGlobalPrefs().edit().putString("language", localeInfo.languageCode).commit();
        }
        // Refreshed before the notification, so observers see the new formats and direction.
        refreshLocale();
        if (notify) {
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.localeChanged);
        }
    }

    /** The language list holds the languages the app's resources carry; there is no server list to merge. */
    public void loadRemoteLanguages(int currentAccount) {
        // Observers are still told, so screens that wait for a language list reload.
        NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.localeChanged);
    }

    /** Puts the current language into the app's configuration and recomputes the text direction. */
    public void refreshLocale() {
        if (currentLocale == null) {
            return;
        }
        // After this, Locale.getDefault(), which formatStringSimple uses, follows the chosen
        // language.
        Locale.setDefault(currentLocale);
        // The formats are a two-digit day, month and year, and a 24-hour time.
        formatterYear = new SimpleDateFormat("dd.MM.yy", currentLocale);
        formatterDay = new SimpleDateFormat("HH:mm", currentLocale);
        // Without an app context the formats are still made, but the resources and isRTL are left
        // as they were.
        if (ApplicationLoader.applicationContext == null) {
            return;
        }
        Resources resources = ApplicationLoader.applicationContext.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(currentLocale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        isRTL = TextUtils.getLayoutDirectionFromLocale(currentLocale) == android.view.View.LAYOUT_DIRECTION_RTL;
    }

    private static Context context() {
        return ApplicationLoader.applicationContext;
    }

    /** The string resource res; key names it in a language pack and is not needed here. */
    public static String getString(int res, String key) {
        // Resource 0 means no resource: the key itself comes back, or "" when there is no key
        // either.
        if (res == 0) {
            return key != null ? key : "";
        }
        return context().getString(res);
    }

    public static String getString(int res) {
        return getString(res, null);
    }

    public static String getString(String key, int res) {
        return getString(res, key);
    }

    /** The string named key (one language for every account here). */
    public static String getStringForAccount(int account, String key) {
        // getIdentifier gives 0 for an unknown name, and then the key itself comes back.
        int res = context().getResources().getIdentifier(key, "string", context().getPackageName());
        return getString(res, key);
    }

    /** format filled in with args, in the current locale, without a string resource. */
    public static String formatStringSimple(String format, Object... args) {
        // This uses the default locale, which refreshLocale sets to the current language.
        return String.format(Locale.getDefault(), format, args);
    }

    public static String formatString(String key, int res, Object... args) {
        // The current language's locale is used, or the default one before any LocaleController
        // exists.
        return String.format(currentLocaleOrDefault(), getString(res, key), args);
    }

    /** A fixed pattern with numbers in Latin digits, e.g. formatPattern("%02d", 7) gives "07". */
    public static String formatPattern(String pattern, Object... args) {
        return String.format(Locale.US, pattern, args);
    }

    public static String formatString(String key, String fallback, int res, Object... args) {
        return formatString(key, res, args);
    }

    /** Formats the plural resource named key for count; without such plurals, the string res. */
    public static String formatPluralString(String key, int res, int count) {
        int id = context().getResources().getIdentifier(key, "plurals", context().getPackageName());
        if (id != 0) {
            // count is both the quantity that picks the plural form and the format argument.
            return context().getResources().getQuantityString(id, count, count);
        }
        // When res is also 0, the key itself is used as the format.
        return formatString(key, res, count);
    }

    public static String formatPluralString(int count, String key) {
        return formatPluralString(key, 0, count);
    }

    private static Locale currentLocaleOrDefault() {
        // Instance is read without being created, so formatting never starts the controller.
        Locale locale = Instance != null ? Instance.currentLocale : null;
        return locale != null ? locale : Locale.getDefault();
    }
}
