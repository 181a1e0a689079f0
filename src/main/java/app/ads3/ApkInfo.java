package app.ads3;

/**
 * The app package that an ad may offer ("apk" of an AdBanner). The tree reads none of its values
 * (the apk columns are stored as null), so it holds none.
 */
public class ApkInfo {
}
