/*
 * Static helpers for ad and link handling: they append query parameters to a URL, unpack Base64
 * gzip text, name data centers by number, read a remote config value or a text file, and start
 * rewarded-ad loads. Both link methods build a new AdManager, set custom data and a retry count on
 * its rewarded controller, then call loadRewarded with a RewardedLinkListener. Before loading,
 * showCustomLink checks the shape of its decoded payload, and showRestrictedLink checks the length
 * and optionally the characters of its id. The decoding and reading helpers return an empty string
 * on failure instead of throwing.
 */
package app.ads2;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.common.util.IOUtils;

import ads.AdManager;
import ads2.RewardedAdController;
import ads2.RewardedLinkListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.RemoteConfigManager;
import org.telegram.ui.ActionBar.BaseFragment;

public abstract class AdUtils {
    /**
     * Every key of the map becomes a query parameter with its value cast to String, so non-string
     * keys or values throw. Parameters already in url are kept and the new ones are appended after
     * them.
     */
    public static String appendQueryParams(String url, HashMap queryParams) {
        Uri.Builder buildUpon = Uri.parse(url).buildUpon();
        for (String str : (Set<String>) queryParams.keySet()) {
            buildUpon.appendQueryParameter(str, (String) queryParams.get(str));
        }
        return buildUpon.build().toString();
    }

    /**
     * Returns an empty string for a null or empty body, for input that decodes to zero bytes, and
     * for any decode or gunzip failure, which is logged.
     */
    public static String decodeGzipBase64(String body) {
        String str = "";
        if (!TextUtils.isEmpty(body)) {
            try {
                // Flag 0 is Base64.DEFAULT, the standard alphabet.
                byte[] decode = Base64.decode(body, 0);
                if (decode.length > 0) {
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
                    str = new String(IOUtils.toByteArray(new GZIPInputStream(byteArrayInputStream)), "UTF-8");
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
        return str;
    }

    /**
     * Numbers 1 to 5 each map to a fixed label; any other value gives an empty string.
     */
    public static String dataCenterName(int i) {
        switch (i) {
            case 1:
                return "DC1 - MIA, Miami FL, USA";
            case 2:
                return "DC2 - AMS, Amsterdam, NL";
            case 3:
                return "DC3 - MIA, Miami FL, USA";
            case 4:
                return "DC4 - AMS, Amsterdam, NL";
            case 5:
                return "DC5 - SIN, Singapore, SG";
            default:
                return "";
        }
    }

    public static String getGameCenterData() {
        try {
            // The bytes become text in the platform default charset; a missing or malformed entry
            // returns an empty string.
            return new String(Base64.decode(RemoteConfigManager.getInstance().getString("game_center"), 0));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Every line is re-terminated with a newline, so a non-empty result ends with one and CR-LF
     * endings become LF. Any I/O error returns an empty string.
     */
    public static String readFile(File file) {
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fileInputStream));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append("\n");
            }
            bufferedReader.close();
            String sb2 = sb.toString();
            fileInputStream.close();
            return sb2;
        } catch (Exception e) {
            return "";
        }
    }

    public static void showCustomLink(String adCustomData, BaseFragment fragment) {
        if (fragment.getContext() == null) {
            return;
        }
        String str = null;
        try {
            // Flag 8 is Base64.URL_SAFE; a decode error leaves str null, which the emptiness check
            // then rejects.
            str = new String(Base64.decode(adCustomData, 8));
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The decoded payload is "text,url" with an https url.
        Pattern compile = Pattern.compile("^https://(www\\.)?\\w+(\\.\\w+)+/?.*$");
        // Both parts must be present: text non-empty and under 256 characters, URL matching the
        // pattern. A comma inside either part yields three or more pieces, so the payload is
        // dropped.
        String[] split = str.split(",");
        if (split.length == 2 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1]) && split[0].length() < 256 && compile.matcher(split[1]).matches()) {
            AdManager adManager = new AdManager(fragment.getContext(), 1);
            String str2 = split[0];
            RewardedAdController controller = (RewardedAdController) adManager.state;
            controller.customData = str2;
            controller.retryCount = 3000;
            // The listener gets the whole split array, so it receives both the text and the URL.
            adManager.loadRewarded(new RewardedLinkListener(split, null, 17));
        }
    }

    /**
     * Returns false without loading when the id is 256 characters or longer, or the fragment or
     * its context is null. With validate set, it also returns false for an id holding anything but
     * letters, digits, underscore or hyphen. Otherwise it starts a load and returns true. adUnitId
     * must be non-null because its length is read first.
     */
    public static boolean showRestrictedLink(String adUnitId, BaseFragment fragment, boolean validate) {
        if (adUnitId.length() >= 256 || fragment == null || fragment.getContext() == null) {
            return false;
        }
        if (validate && !Pattern.compile("^[\\w-]+$").matcher(adUnitId).matches()) {
            return false;
        }
        // Unlike showCustomLink, the AdManager gets 0 rather than 1, and the listener receives the
        // fragment and the id.
        AdManager adManager = new AdManager(fragment.getContext(), 0);
        RewardedAdController controller = (RewardedAdController) adManager.state;
        controller.customData = adUnitId;
        controller.retryCount = 3000;
        adManager.loadRewarded(new RewardedLinkListener(fragment, adUnitId, 20));
        return true;
    }
}
