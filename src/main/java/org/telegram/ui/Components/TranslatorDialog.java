/*
 * Shows a translator sheet for a piece of text. translate() reads the saved source and target
 * codes from shared preferences, picks a real target when the stored one is auto, and starts
 * TranslateTask. That task sends an HTTP GET built on baseUrl, joins the pieces of the JSON reply
 * into one string, and passes the request to showTranslationDialog when the string is not empty.
 * The sheet offers a target picker, a swap button and a source picker. Each of these saves new
 * codes, closes the current sheet and calls translate() again, so every change makes a fresh
 * request and a fresh sheet. Codes are stored under separate keys for input mode and normal mode,
 * and the dialog field always holds the last sheet created, which the button handlers close.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import ir.ilmili.telegraph.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.Emoji;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.Theme;

/**
 * One instance serves one screen. The inputMode flag chosen at construction decides which pair of
 * preference keys every read and write uses, so two instances with different flags keep separate
 * language pairs.
 */
public class TranslatorDialog {

    /**
     * Runs one translation. It shows a blocking progress dialog on the main thread, does the HTTP
     * call and JSON parsing on a worker thread, and returns to the main thread to show the result
     * sheet. It writes its results into the TranslationRequest it was given.
     */
    private static class TranslateTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Gives access to context, baseUrl and showTranslationDialog. A task cannot run without
         * its owning dialog object.
         */
        private TranslatorDialog owner;
        /**
         * Shared with the result sheet and the callback. doInBackground fills in responseCode and
         * translatedText on this same object.
         */
        private TranslationRequest request;
        private AlertDialog progressDialog;
        /**
         * Passed through unchanged to showTranslationDialog; it may be null, and that switches the
         * sheet's first button from replace to copy.
         */
        private TranslationCallback callback;

        /**
         * Builds the progress dialog in the constructor, so the task must be created on a thread
         * that can create views, before execute() is called.
         */
        public TranslateTask(TranslatorDialog owner, TranslationRequest request, TranslationCallback callback) {
            this.owner = owner;
            this.request = request;
            this.callback = callback;
            progressDialog = new AlertDialog(owner.context, 3);
            // The dialog cannot be cancelled by back or by an outside tap, so it stays up until
            // onPostExecute dismisses it, even when the request fails.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                // sl, tl and q are added as query parameters of baseUrl; Uri.Builder
                // percent-encodes each value, so spaces, ampersands or non-Latin text in the
                // source cannot break the URL. sl may be the literal auto, because translate()
                // only resolves the target.
                Uri.Builder builder = Uri.parse(owner.baseUrl).buildUpon();
                builder.appendQueryParameter("sl", request.fromCode);
                builder.appendQueryParameter("tl", request.toCode);
                builder.appendQueryParameter("q", request.sourceText);
                URL url = new URL(builder.toString());
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // A fixed User-Agent header is sent on every request. Changing it alters only what
                // the server sees, not how the reply is parsed.
                urlConnection.addRequestProperty("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 10_0 like Mac OS X) AppleWebKit/602.1.38 (KHTML, like Gecko) Version/10.0 Mobile/14A5297c Safari/602.1");
                // Both timeouts are 15 * 1000 = 15000 ms, so a dead connection or a stalled read
                // throws after at most about 15 seconds each, and the catch block then ends the
                // task.
                urlConnection.setReadTimeout(15 * 1000);
                urlConnection.setConnectTimeout(15 * 1000);
                urlConnection.connect();
                // Kept on the request for anyone who holds it. If the connection throws before
                // this line, responseCode stays at its default 0.
                request.responseCode = urlConnection.getResponseCode();
                StringBuilder data = new StringBuilder();
                // The body is read only for HTTP 200. For any other status data stays empty, so
                // the parse block is skipped and no sheet appears.
                if (request.responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    // readLine drops line terminators, so a reply that spans several lines is
                    // glued into one string. That is harmless for JSON, whose line breaks are
                    // whitespace.
                    while ((line = reader.readLine()) != null) {
                        data.append(line);
                    }
                }
                // An empty body means nothing to parse. translatedText keeps the null set in
                // translate(), and onPostExecute shows nothing.
                if (data.length() > 0) {
                    // the first element holds the translated segments; join the first entry of each
                    JSONArray arr = new JSONArray(data.toString()).getJSONArray(0);
                    // Each segment is itself an array whose element 0 is the translated piece. For
                    // a reply starting with [[["Hallo ","Hello "],["Welt","World"]], ...] arr has
                    // 2 segments, res starts as "Hallo ", the loop appends "Welt", and the result
                    // is "Hallo Welt".
                    StringBuilder res = new StringBuilder(arr.getJSONArray(0).getString(0));
                    int l = arr.length();
                    // With a single segment the loop would do nothing anyway. The loop starts at 1
                    // because segment 0 already seeded the builder.
                    if (l > 1 ) {
                        for (int i = 1, imax = arr.length(); i < imax; i++) {
                             res.append(arr.getJSONArray(i).getString(0));
                        }
                    }
                    // Written on the worker thread and read in onPostExecute on the main thread.
                    // AsyncTask orders these two steps, so no extra locking is needed.
                    request.translatedText = res.toString();
                }
            } catch (Exception e) {
                // Errors are only logged. The user sees the progress dialog close with no
                // translation sheet.
                FileLog.e(e);
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer res) {
            try {
                // Both null and "" skip the sheet, covering failed requests and replies whose
                // segments were all empty strings.
                if (!TextUtils.isEmpty(request.translatedText)) {
                    owner.showTranslationDialog(request, callback);
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
            try {
                // Dismissing can throw if the window that owns the dialog has already gone away;
                // such errors are logged rather than allowed to crash the app.
                progressDialog.dismiss();
            } catch (Exception e) {
                FileLog.e(e);
            }
        }
    }

    /**
     * One choice in the pickers. code is what goes into the request and preferences, and name is
     * the localized label that is shown and sorted on.
     */
    public static class Language {

        public String code;
        public String name;

        public Language(String code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            // A Language counts as equal to a String that holds its code, so "en" matches the
            // English entry. Any other argument falls back to identity comparison.
            // containsLanguage and indexOfLanguage compare codes directly and do not go through
            // this method.
            if (o instanceof String && code != null) return o.equals(code);
            return super.equals(o);
        }
    }

    /**
     * Receives the finished request when the user presses replace. Passing null to translate()
     * makes the sheet offer copy to clipboard instead.
     */
    public interface TranslationCallback {
        void onResult(TranslationRequest request);
    }

    /**
     * Mutable carrier shared by translate(), TranslateTask, the sheet and the callback. The
     * constructor sets the inputs, and the task later fills translatedText and responseCode.
     */
    public static class TranslationRequest {

        public TranslationRequest(String sourceText, String translatedText, String fromCode, String toCode) {
            this.sourceText = sourceText;
            this.translatedText = translatedText;
            this.fromCode = fromCode;
            this.toCode = toCode;
        }

        public String fromCode;
        public String toCode;
        public String translatedText;
        public String sourceText;

        /**
         * HTTP status of the last attempt, or 0 if no response was received.
         */
        public int responseCode;
    }

    private Context context;
    /**
     * The sheet built last by showTranslationDialog. The handlers dismiss it before starting a new
     * translation so that sheets do not stack; it is null until the first successful result.
     */
    private BottomSheet dialog;
    /**
     * Selects the *_input preference keys when true and the plain keys when false. It is fixed for
     * the object's lifetime.
     */
    private boolean inputMode;

    /**
     * Picker entries for the source side. After the constructor, index 0 is always auto and the
     * rest are sorted by name.
     */
    private ArrayList<Language> fromLanguages;
    /**
     * Picker entries for the target side. This list has a single zh entry where the source list
     * has zh-CN and zh-TW, so it holds one fewer item.
     */
    private ArrayList<Language> toLanguages;
    /**
     * Read once here and used as the prefix of every request URL this object builds.
     */
    private String baseUrl;

    /**
     * Builds both language lists with localized names, sorts them, and then puts auto in front of
     * each. All of this work repeats for every new TranslatorDialog.
     */
    public TranslatorDialog(Context context, boolean inputMode) {
        this.context = context;
        this.inputMode = inputMode;
        baseUrl = ConnectionsManager.native_getBase();
        // Double-brace initialisation creates an anonymous ArrayList subclass whose initializer
        // adds the entries. The names are looked up through LocaleController at the moment of
        // construction, so they follow the language active then.
        fromLanguages = new ArrayList<Language>() {{
            add(new Language("af", LocaleController.getString("TranslatorLanguage_af", R.string.TranslatorLanguage_af)));
            add(new Language("sq", LocaleController.getString("TranslatorLanguage_sq", R.string.TranslatorLanguage_sq)));
            add(new Language("am", LocaleController.getString("TranslatorLanguage_am", R.string.TranslatorLanguage_am)));
            add(new Language("ar", LocaleController.getString("TranslatorLanguage_ar", R.string.TranslatorLanguage_ar)));
            add(new Language("hy", LocaleController.getString("TranslatorLanguage_hy", R.string.TranslatorLanguage_hy)));
            add(new Language("az", LocaleController.getString("TranslatorLanguage_az", R.string.TranslatorLanguage_az)));
            add(new Language("eu", LocaleController.getString("TranslatorLanguage_eu", R.string.TranslatorLanguage_eu)));
            add(new Language("be", LocaleController.getString("TranslatorLanguage_be", R.string.TranslatorLanguage_be)));
            add(new Language("bn", LocaleController.getString("TranslatorLanguage_bn", R.string.TranslatorLanguage_bn)));
            add(new Language("bs", LocaleController.getString("TranslatorLanguage_bs", R.string.TranslatorLanguage_bs)));
            add(new Language("bg", LocaleController.getString("TranslatorLanguage_bg", R.string.TranslatorLanguage_bg)));
            add(new Language("ca", LocaleController.getString("TranslatorLanguage_ca", R.string.TranslatorLanguage_ca)));
            add(new Language("ceb", LocaleController.getString("TranslatorLanguage_ceb", R.string.TranslatorLanguage_ceb)));
            add(new Language("zh-CN", LocaleController.getString("TranslatorLanguage_zh_CN", R.string.TranslatorLanguage_zh_CN)));
            add(new Language("zh-TW", LocaleController.getString("TranslatorLanguage_zh_TW", R.string.TranslatorLanguage_zh_TW)));
            add(new Language("co", LocaleController.getString("TranslatorLanguage_co", R.string.TranslatorLanguage_co)));
            add(new Language("hr", LocaleController.getString("TranslatorLanguage_hr", R.string.TranslatorLanguage_hr)));
            add(new Language("cs", LocaleController.getString("TranslatorLanguage_cs", R.string.TranslatorLanguage_cs)));
            add(new Language("da", LocaleController.getString("TranslatorLanguage_da", R.string.TranslatorLanguage_da)));
            add(new Language("nl", LocaleController.getString("TranslatorLanguage_nl", R.string.TranslatorLanguage_nl)));
            add(new Language("en", LocaleController.getString("TranslatorLanguage_en", R.string.TranslatorLanguage_en)));
            add(new Language("eo", LocaleController.getString("TranslatorLanguage_eo", R.string.TranslatorLanguage_eo)));
            add(new Language("et", LocaleController.getString("TranslatorLanguage_et", R.string.TranslatorLanguage_et)));
            add(new Language("fi", LocaleController.getString("TranslatorLanguage_fi", R.string.TranslatorLanguage_fi)));
            add(new Language("fr", LocaleController.getString("TranslatorLanguage_fr", R.string.TranslatorLanguage_fr)));
            add(new Language("fy", LocaleController.getString("TranslatorLanguage_fy", R.string.TranslatorLanguage_fy)));
            add(new Language("gl", LocaleController.getString("TranslatorLanguage_gl", R.string.TranslatorLanguage_gl)));
            add(new Language("ka", LocaleController.getString("TranslatorLanguage_ka", R.string.TranslatorLanguage_ka)));
            add(new Language("de", LocaleController.getString("TranslatorLanguage_de", R.string.TranslatorLanguage_de)));
            add(new Language("el", LocaleController.getString("TranslatorLanguage_el", R.string.TranslatorLanguage_el)));
            add(new Language("gu", LocaleController.getString("TranslatorLanguage_gu", R.string.TranslatorLanguage_gu)));
            add(new Language("ht", LocaleController.getString("TranslatorLanguage_ht", R.string.TranslatorLanguage_ht)));
            add(new Language("ha", LocaleController.getString("TranslatorLanguage_ha", R.string.TranslatorLanguage_ha)));
            add(new Language("haw", LocaleController.getString("TranslatorLanguage_haw", R.string.TranslatorLanguage_haw)));
            add(new Language("he", LocaleController.getString("TranslatorLanguage_he", R.string.TranslatorLanguage_he)));
            add(new Language("hi", LocaleController.getString("TranslatorLanguage_hi", R.string.TranslatorLanguage_hi)));
            add(new Language("hmn", LocaleController.getString("TranslatorLanguage_hmn", R.string.TranslatorLanguage_hmn)));
            add(new Language("hu", LocaleController.getString("TranslatorLanguage_hu", R.string.TranslatorLanguage_hu)));
            add(new Language("is", LocaleController.getString("TranslatorLanguage_is", R.string.TranslatorLanguage_is)));
            add(new Language("ig", LocaleController.getString("TranslatorLanguage_ig", R.string.TranslatorLanguage_ig)));
            add(new Language("id", LocaleController.getString("TranslatorLanguage_id", R.string.TranslatorLanguage_id)));
            add(new Language("ga", LocaleController.getString("TranslatorLanguage_ga", R.string.TranslatorLanguage_ga)));
            add(new Language("it", LocaleController.getString("TranslatorLanguage_it", R.string.TranslatorLanguage_it)));
            add(new Language("ja", LocaleController.getString("TranslatorLanguage_ja", R.string.TranslatorLanguage_ja)));
            add(new Language("jw", LocaleController.getString("TranslatorLanguage_jw", R.string.TranslatorLanguage_jw)));
            add(new Language("kn", LocaleController.getString("TranslatorLanguage_kn", R.string.TranslatorLanguage_kn)));
            add(new Language("kk", LocaleController.getString("TranslatorLanguage_kk", R.string.TranslatorLanguage_kk)));
            add(new Language("km", LocaleController.getString("TranslatorLanguage_km", R.string.TranslatorLanguage_km)));
            add(new Language("ko", LocaleController.getString("TranslatorLanguage_ko", R.string.TranslatorLanguage_ko)));
            add(new Language("ku", LocaleController.getString("TranslatorLanguage_ku", R.string.TranslatorLanguage_ku)));
            add(new Language("ky", LocaleController.getString("TranslatorLanguage_ky", R.string.TranslatorLanguage_ky)));
            add(new Language("lo", LocaleController.getString("TranslatorLanguage_lo", R.string.TranslatorLanguage_lo)));
            add(new Language("la", LocaleController.getString("TranslatorLanguage_la", R.string.TranslatorLanguage_la)));
            add(new Language("lv", LocaleController.getString("TranslatorLanguage_lv", R.string.TranslatorLanguage_lv)));
            add(new Language("lt", LocaleController.getString("TranslatorLanguage_lt", R.string.TranslatorLanguage_lt)));
            add(new Language("lb", LocaleController.getString("TranslatorLanguage_lb", R.string.TranslatorLanguage_lb)));
            add(new Language("mk", LocaleController.getString("TranslatorLanguage_mk", R.string.TranslatorLanguage_mk)));
            add(new Language("mg", LocaleController.getString("TranslatorLanguage_mg", R.string.TranslatorLanguage_mg)));
            add(new Language("ms", LocaleController.getString("TranslatorLanguage_ms", R.string.TranslatorLanguage_ms)));
            add(new Language("ml", LocaleController.getString("TranslatorLanguage_ml", R.string.TranslatorLanguage_ml)));
            add(new Language("mt", LocaleController.getString("TranslatorLanguage_mt", R.string.TranslatorLanguage_mt)));
            add(new Language("mi", LocaleController.getString("TranslatorLanguage_mi", R.string.TranslatorLanguage_mi)));
            add(new Language("mr", LocaleController.getString("TranslatorLanguage_mr", R.string.TranslatorLanguage_mr)));
            add(new Language("mn", LocaleController.getString("TranslatorLanguage_mn", R.string.TranslatorLanguage_mn)));
            add(new Language("my", LocaleController.getString("TranslatorLanguage_my", R.string.TranslatorLanguage_my)));
            add(new Language("ne", LocaleController.getString("TranslatorLanguage_ne", R.string.TranslatorLanguage_ne)));
            add(new Language("no", LocaleController.getString("TranslatorLanguage_no", R.string.TranslatorLanguage_no)));
            add(new Language("ny", LocaleController.getString("TranslatorLanguage_ny", R.string.TranslatorLanguage_ny)));
            add(new Language("ps", LocaleController.getString("TranslatorLanguage_ps", R.string.TranslatorLanguage_ps)));
            add(new Language("fa", LocaleController.getString("TranslatorLanguage_fa", R.string.TranslatorLanguage_fa)));
            add(new Language("pl", LocaleController.getString("TranslatorLanguage_pl", R.string.TranslatorLanguage_pl)));
            add(new Language("pt", LocaleController.getString("TranslatorLanguage_pt", R.string.TranslatorLanguage_pt)));
            add(new Language("pa", LocaleController.getString("TranslatorLanguage_pa", R.string.TranslatorLanguage_pa)));
            add(new Language("ro", LocaleController.getString("TranslatorLanguage_ro", R.string.TranslatorLanguage_ro)));
            add(new Language("ru", LocaleController.getString("TranslatorLanguage_ru", R.string.TranslatorLanguage_ru)));
            add(new Language("sm", LocaleController.getString("TranslatorLanguage_sm", R.string.TranslatorLanguage_sm)));
            add(new Language("gd", LocaleController.getString("TranslatorLanguage_gd", R.string.TranslatorLanguage_gd)));
            add(new Language("sr", LocaleController.getString("TranslatorLanguage_sr", R.string.TranslatorLanguage_sr)));
            add(new Language("st", LocaleController.getString("TranslatorLanguage_st", R.string.TranslatorLanguage_st)));
            add(new Language("sn", LocaleController.getString("TranslatorLanguage_sn", R.string.TranslatorLanguage_sn)));
            add(new Language("sd", LocaleController.getString("TranslatorLanguage_sd", R.string.TranslatorLanguage_sd)));
            add(new Language("si", LocaleController.getString("TranslatorLanguage_si", R.string.TranslatorLanguage_si)));
            add(new Language("sk", LocaleController.getString("TranslatorLanguage_sk", R.string.TranslatorLanguage_sk)));
            add(new Language("sl", LocaleController.getString("TranslatorLanguage_sl", R.string.TranslatorLanguage_sl)));
            add(new Language("so", LocaleController.getString("TranslatorLanguage_so", R.string.TranslatorLanguage_so)));
            add(new Language("es", LocaleController.getString("TranslatorLanguage_es", R.string.TranslatorLanguage_es)));
            add(new Language("su", LocaleController.getString("TranslatorLanguage_su", R.string.TranslatorLanguage_su)));
            add(new Language("sw", LocaleController.getString("TranslatorLanguage_sw", R.string.TranslatorLanguage_sw)));
            add(new Language("sv", LocaleController.getString("TranslatorLanguage_sv", R.string.TranslatorLanguage_sv)));
            add(new Language("tl", LocaleController.getString("TranslatorLanguage_tl", R.string.TranslatorLanguage_tl)));
            add(new Language("tg", LocaleController.getString("TranslatorLanguage_tg", R.string.TranslatorLanguage_tg)));
            add(new Language("ta", LocaleController.getString("TranslatorLanguage_ta", R.string.TranslatorLanguage_ta)));
            add(new Language("te", LocaleController.getString("TranslatorLanguage_te", R.string.TranslatorLanguage_te)));
            add(new Language("th", LocaleController.getString("TranslatorLanguage_th", R.string.TranslatorLanguage_th)));
            add(new Language("tr", LocaleController.getString("TranslatorLanguage_tr", R.string.TranslatorLanguage_tr)));
            add(new Language("uk", LocaleController.getString("TranslatorLanguage_uk", R.string.TranslatorLanguage_uk)));
            add(new Language("ur", LocaleController.getString("TranslatorLanguage_ur", R.string.TranslatorLanguage_ur)));
            add(new Language("uz", LocaleController.getString("TranslatorLanguage_uz", R.string.TranslatorLanguage_uz)));
            add(new Language("vi", LocaleController.getString("TranslatorLanguage_vi", R.string.TranslatorLanguage_vi)));
            add(new Language("cy", LocaleController.getString("TranslatorLanguage_cy", R.string.TranslatorLanguage_cy)));
            add(new Language("xh", LocaleController.getString("TranslatorLanguage_xh", R.string.TranslatorLanguage_xh)));
            add(new Language("yi", LocaleController.getString("TranslatorLanguage_yi", R.string.TranslatorLanguage_yi)));
            add(new Language("yo", LocaleController.getString("TranslatorLanguage_yo", R.string.TranslatorLanguage_yo)));
            add(new Language("zu", LocaleController.getString("TranslatorLanguage_zu", R.string.TranslatorLanguage_zu)));
        }};
        // Same pattern as the source list; the entries must use codes that the request's tl
        // parameter accepts.
        toLanguages = new ArrayList<Language>() {{
            add(new Language("af", LocaleController.getString("TranslatorLanguage_af", R.string.TranslatorLanguage_af)));
            add(new Language("sq", LocaleController.getString("TranslatorLanguage_sq", R.string.TranslatorLanguage_sq)));
            add(new Language("am", LocaleController.getString("TranslatorLanguage_am", R.string.TranslatorLanguage_am)));
            add(new Language("ar", LocaleController.getString("TranslatorLanguage_ar", R.string.TranslatorLanguage_ar)));
            add(new Language("hy", LocaleController.getString("TranslatorLanguage_hy", R.string.TranslatorLanguage_hy)));
            add(new Language("az", LocaleController.getString("TranslatorLanguage_az", R.string.TranslatorLanguage_az)));
            add(new Language("eu", LocaleController.getString("TranslatorLanguage_eu", R.string.TranslatorLanguage_eu)));
            add(new Language("be", LocaleController.getString("TranslatorLanguage_be", R.string.TranslatorLanguage_be)));
            add(new Language("bn", LocaleController.getString("TranslatorLanguage_bn", R.string.TranslatorLanguage_bn)));
            add(new Language("bs", LocaleController.getString("TranslatorLanguage_bs", R.string.TranslatorLanguage_bs)));
            add(new Language("bg", LocaleController.getString("TranslatorLanguage_bg", R.string.TranslatorLanguage_bg)));
            add(new Language("ca", LocaleController.getString("TranslatorLanguage_ca", R.string.TranslatorLanguage_ca)));
            add(new Language("ceb", LocaleController.getString("TranslatorLanguage_ceb", R.string.TranslatorLanguage_ceb)));
            add(new Language("zh", LocaleController.getString("TranslatorLanguage_zh", R.string.TranslatorLanguage_zh)));
            add(new Language("co", LocaleController.getString("TranslatorLanguage_co", R.string.TranslatorLanguage_co)));
            add(new Language("hr", LocaleController.getString("TranslatorLanguage_hr", R.string.TranslatorLanguage_hr)));
            add(new Language("cs", LocaleController.getString("TranslatorLanguage_cs", R.string.TranslatorLanguage_cs)));
            add(new Language("da", LocaleController.getString("TranslatorLanguage_da", R.string.TranslatorLanguage_da)));
            add(new Language("nl", LocaleController.getString("TranslatorLanguage_nl", R.string.TranslatorLanguage_nl)));
            add(new Language("en", LocaleController.getString("TranslatorLanguage_en", R.string.TranslatorLanguage_en)));
            add(new Language("eo", LocaleController.getString("TranslatorLanguage_eo", R.string.TranslatorLanguage_eo)));
            add(new Language("et", LocaleController.getString("TranslatorLanguage_et", R.string.TranslatorLanguage_et)));
            add(new Language("fi", LocaleController.getString("TranslatorLanguage_fi", R.string.TranslatorLanguage_fi)));
            add(new Language("fr", LocaleController.getString("TranslatorLanguage_fr", R.string.TranslatorLanguage_fr)));
            add(new Language("fy", LocaleController.getString("TranslatorLanguage_fy", R.string.TranslatorLanguage_fy)));
            add(new Language("gl", LocaleController.getString("TranslatorLanguage_gl", R.string.TranslatorLanguage_gl)));
            add(new Language("ka", LocaleController.getString("TranslatorLanguage_ka", R.string.TranslatorLanguage_ka)));
            add(new Language("de", LocaleController.getString("TranslatorLanguage_de", R.string.TranslatorLanguage_de)));
            add(new Language("el", LocaleController.getString("TranslatorLanguage_el", R.string.TranslatorLanguage_el)));
            add(new Language("gu", LocaleController.getString("TranslatorLanguage_gu", R.string.TranslatorLanguage_gu)));
            add(new Language("ht", LocaleController.getString("TranslatorLanguage_ht", R.string.TranslatorLanguage_ht)));
            add(new Language("ha", LocaleController.getString("TranslatorLanguage_ha", R.string.TranslatorLanguage_ha)));
            add(new Language("haw", LocaleController.getString("TranslatorLanguage_haw", R.string.TranslatorLanguage_haw)));
            add(new Language("he", LocaleController.getString("TranslatorLanguage_he", R.string.TranslatorLanguage_he)));
            add(new Language("hi", LocaleController.getString("TranslatorLanguage_hi", R.string.TranslatorLanguage_hi)));
            add(new Language("hmn", LocaleController.getString("TranslatorLanguage_hmn", R.string.TranslatorLanguage_hmn)));
            add(new Language("hu", LocaleController.getString("TranslatorLanguage_hu", R.string.TranslatorLanguage_hu)));
            add(new Language("is", LocaleController.getString("TranslatorLanguage_is", R.string.TranslatorLanguage_is)));
            add(new Language("ig", LocaleController.getString("TranslatorLanguage_ig", R.string.TranslatorLanguage_ig)));
            add(new Language("id", LocaleController.getString("TranslatorLanguage_id", R.string.TranslatorLanguage_id)));
            add(new Language("ga", LocaleController.getString("TranslatorLanguage_ga", R.string.TranslatorLanguage_ga)));
            add(new Language("it", LocaleController.getString("TranslatorLanguage_it", R.string.TranslatorLanguage_it)));
            add(new Language("ja", LocaleController.getString("TranslatorLanguage_ja", R.string.TranslatorLanguage_ja)));
            add(new Language("jw", LocaleController.getString("TranslatorLanguage_jw", R.string.TranslatorLanguage_jw)));
            add(new Language("kn", LocaleController.getString("TranslatorLanguage_kn", R.string.TranslatorLanguage_kn)));
            add(new Language("kk", LocaleController.getString("TranslatorLanguage_kk", R.string.TranslatorLanguage_kk)));
            add(new Language("km", LocaleController.getString("TranslatorLanguage_km", R.string.TranslatorLanguage_km)));
            add(new Language("ko", LocaleController.getString("TranslatorLanguage_ko", R.string.TranslatorLanguage_ko)));
            add(new Language("ku", LocaleController.getString("TranslatorLanguage_ku", R.string.TranslatorLanguage_ku)));
            add(new Language("ky", LocaleController.getString("TranslatorLanguage_ky", R.string.TranslatorLanguage_ky)));
            add(new Language("lo", LocaleController.getString("TranslatorLanguage_lo", R.string.TranslatorLanguage_lo)));
            add(new Language("la", LocaleController.getString("TranslatorLanguage_la", R.string.TranslatorLanguage_la)));
            add(new Language("lv", LocaleController.getString("TranslatorLanguage_lv", R.string.TranslatorLanguage_lv)));
            add(new Language("lt", LocaleController.getString("TranslatorLanguage_lt", R.string.TranslatorLanguage_lt)));
            add(new Language("lb", LocaleController.getString("TranslatorLanguage_lb", R.string.TranslatorLanguage_lb)));
            add(new Language("mk", LocaleController.getString("TranslatorLanguage_mk", R.string.TranslatorLanguage_mk)));
            add(new Language("mg", LocaleController.getString("TranslatorLanguage_mg", R.string.TranslatorLanguage_mg)));
            add(new Language("ms", LocaleController.getString("TranslatorLanguage_ms", R.string.TranslatorLanguage_ms)));
            add(new Language("ml", LocaleController.getString("TranslatorLanguage_ml", R.string.TranslatorLanguage_ml)));
            add(new Language("mt", LocaleController.getString("TranslatorLanguage_mt", R.string.TranslatorLanguage_mt)));
            add(new Language("mi", LocaleController.getString("TranslatorLanguage_mi", R.string.TranslatorLanguage_mi)));
            add(new Language("mr", LocaleController.getString("TranslatorLanguage_mr", R.string.TranslatorLanguage_mr)));
            add(new Language("mn", LocaleController.getString("TranslatorLanguage_mn", R.string.TranslatorLanguage_mn)));
            add(new Language("my", LocaleController.getString("TranslatorLanguage_my", R.string.TranslatorLanguage_my)));
            add(new Language("ne", LocaleController.getString("TranslatorLanguage_ne", R.string.TranslatorLanguage_ne)));
            add(new Language("no", LocaleController.getString("TranslatorLanguage_no", R.string.TranslatorLanguage_no)));
            add(new Language("ny", LocaleController.getString("TranslatorLanguage_ny", R.string.TranslatorLanguage_ny)));
            add(new Language("ps", LocaleController.getString("TranslatorLanguage_ps", R.string.TranslatorLanguage_ps)));
            add(new Language("fa", LocaleController.getString("TranslatorLanguage_fa", R.string.TranslatorLanguage_fa)));
            add(new Language("pl", LocaleController.getString("TranslatorLanguage_pl", R.string.TranslatorLanguage_pl)));
            add(new Language("pt", LocaleController.getString("TranslatorLanguage_pt", R.string.TranslatorLanguage_pt)));
            add(new Language("pa", LocaleController.getString("TranslatorLanguage_pa", R.string.TranslatorLanguage_pa)));
            add(new Language("ro", LocaleController.getString("TranslatorLanguage_ro", R.string.TranslatorLanguage_ro)));
            add(new Language("ru", LocaleController.getString("TranslatorLanguage_ru", R.string.TranslatorLanguage_ru)));
            add(new Language("sm", LocaleController.getString("TranslatorLanguage_sm", R.string.TranslatorLanguage_sm)));
            add(new Language("gd", LocaleController.getString("TranslatorLanguage_gd", R.string.TranslatorLanguage_gd)));
            add(new Language("sr", LocaleController.getString("TranslatorLanguage_sr", R.string.TranslatorLanguage_sr)));
            add(new Language("st", LocaleController.getString("TranslatorLanguage_st", R.string.TranslatorLanguage_st)));
            add(new Language("sn", LocaleController.getString("TranslatorLanguage_sn", R.string.TranslatorLanguage_sn)));
            add(new Language("sd", LocaleController.getString("TranslatorLanguage_sd", R.string.TranslatorLanguage_sd)));
            add(new Language("si", LocaleController.getString("TranslatorLanguage_si", R.string.TranslatorLanguage_si)));
            add(new Language("sk", LocaleController.getString("TranslatorLanguage_sk", R.string.TranslatorLanguage_sk)));
            add(new Language("sl", LocaleController.getString("TranslatorLanguage_sl", R.string.TranslatorLanguage_sl)));
            add(new Language("so", LocaleController.getString("TranslatorLanguage_so", R.string.TranslatorLanguage_so)));
            add(new Language("es", LocaleController.getString("TranslatorLanguage_es", R.string.TranslatorLanguage_es)));
            add(new Language("su", LocaleController.getString("TranslatorLanguage_su", R.string.TranslatorLanguage_su)));
            add(new Language("sw", LocaleController.getString("TranslatorLanguage_sw", R.string.TranslatorLanguage_sw)));
            add(new Language("sv", LocaleController.getString("TranslatorLanguage_sv", R.string.TranslatorLanguage_sv)));
            add(new Language("tl", LocaleController.getString("TranslatorLanguage_tl", R.string.TranslatorLanguage_tl)));
            add(new Language("tg", LocaleController.getString("TranslatorLanguage_tg", R.string.TranslatorLanguage_tg)));
            add(new Language("ta", LocaleController.getString("TranslatorLanguage_ta", R.string.TranslatorLanguage_ta)));
            add(new Language("te", LocaleController.getString("TranslatorLanguage_te", R.string.TranslatorLanguage_te)));
            add(new Language("th", LocaleController.getString("TranslatorLanguage_th", R.string.TranslatorLanguage_th)));
            add(new Language("tr", LocaleController.getString("TranslatorLanguage_tr", R.string.TranslatorLanguage_tr)));
            add(new Language("uk", LocaleController.getString("TranslatorLanguage_uk", R.string.TranslatorLanguage_uk)));
            add(new Language("ur", LocaleController.getString("TranslatorLanguage_ur", R.string.TranslatorLanguage_ur)));
            add(new Language("uz", LocaleController.getString("TranslatorLanguage_uz", R.string.TranslatorLanguage_uz)));
            add(new Language("vi", LocaleController.getString("TranslatorLanguage_vi", R.string.TranslatorLanguage_vi)));
            add(new Language("cy", LocaleController.getString("TranslatorLanguage_cy", R.string.TranslatorLanguage_cy)));
            add(new Language("xh", LocaleController.getString("TranslatorLanguage_xh", R.string.TranslatorLanguage_xh)));
            add(new Language("yi", LocaleController.getString("TranslatorLanguage_yi", R.string.TranslatorLanguage_yi)));
            add(new Language("yo", LocaleController.getString("TranslatorLanguage_yo", R.string.TranslatorLanguage_yo)));
            add(new Language("zu", LocaleController.getString("TranslatorLanguage_zu", R.string.TranslatorLanguage_zu)));
        }};
        // Sorting uses String.compareTo, which orders by UTF-16 code units rather than by locale
        // rules. Labels therefore keep a plain code-point order, for example uppercase letters
        // before lowercase and Latin before other scripts.
        Collections.sort(fromLanguages, (first, second) -> first.name.compareTo(second.name));
        Collections.sort(toLanguages, (first, second) -> first.name.compareTo(second.name));
        // auto is inserted after sorting so that it always sits at index 0. indexOfLanguage relies
        // on this, because its fallback of 0 must select auto.
        fromLanguages.add(0, new Language("auto", LocaleController.getString("TranslatorAuto", R.string.TranslatorAuto)));
        toLanguages.add(0, new Language("auto", LocaleController.getString("TranslatorAuto", R.string.TranslatorAuto)));
    }

    /**
     * Linear scan by exact, case-sensitive code. A null code returns false at once, and an empty
     * list also yields false.
     */
    private boolean containsLanguage(ArrayList<Language> languages, String code) {
        if (code != null) {
            for (int i = 0, imax = languages.size(); i < imax; i++) {
                if (code.equals(languages.get(i).code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first index whose code matches, or 0 when the code is null or absent. With auto
     * at index 0, a stored code that is missing from the list, such as zh-CN looked up in the
     * target list, therefore shows as the auto entry.
     */
    private int indexOfLanguage(ArrayList<Language> languages, String code) {
        if (code != null) {
            for (int i = 0, imax = languages.size(); i < imax; i++) {
                if (code.equals(languages.get(i).code)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Handler for a row tapped in the language picker. choice is the row that was checked when the
     * picker opened, and array is the list that was shown. Picking the same row does nothing;
     * picking another row stores its code on the side given by isSource, closes the open result
     * sheet and translates the text again with the new setting.
     */
    private void onLanguagePicked(int choice, ArrayList array, boolean isSource, String text, TranslationCallback callback,  DialogInterface dialogInterface, int which) {
        // Without this guard, re-tapping the current language would restart a request that already
        // matches the saved pair.
        if (which != choice) {
            Language lang = (Language) array.get(which);
            String code = lang.code;
            // Same preferences file and key names as translate() and the pickers, so the next
            // translate() call reads the code written here.
            SharedPreferences pref = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            if (isSource) {
                // Only the side being edited is written. The other side keeps its saved value,
                // including auto.
                editor.putString(inputMode ? "translator_from_input" : "translator_from", code);
            } else {
                editor.putString(inputMode ? "translator_to_input" : "translator_to", code);
            }
            editor.commit();
            try {
                // The null check covers a picker opened before any sheet exists. isShowing avoids
                // dismissing a sheet the user has already closed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
            // Starts a new task that reads the pair just saved. On success it builds a new sheet
            // and overwrites the dialog field.
            translate(text, callback);
        }
    }

    /**
     * The view argument is unused; it is there only to match the click lambda.
     */
    private void onToClicked(TranslationRequest req, TranslationCallback callback, View view) {
        showLanguagePicker(false, req.sourceText, callback);
    }

    /**
     * Writes both codes at once and re-runs the translation. The swap button uses it with the two
     * stored codes exchanged: stored from=auto, to=de becomes from=de, to=auto, and translate()
     * then turns that auto target into the interface language or en.
     */
    private void saveLanguagePairAndDismiss(String from, String to, TranslationRequest req, TranslationCallback callback, View view) {
        SharedPreferences pref = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // Codes are saved as given, without checking them against either list. A source code that
        // only exists in fromLanguages, saved as the target, is sent as tl unchanged but shows as
        // auto in the sheet.
        editor.putString(inputMode ? "translator_from_input" : "translator_from", from);
        editor.putString(inputMode ? "translator_to_input" : "translator_to", to);
        editor.commit();
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        // Translates the original source text again, not the translated text, so a swap
        // re-translates the same input in the other direction.
        translate(req.sourceText, callback);
    }

    private void onFromClicked(TranslationRequest req, TranslationCallback callback, View view) {
        showLanguagePicker(true, req.sourceText, callback);
    }

    /**
     * With a callback, the callback receives req and the sheet closes. req.translatedText holds
     * the fetched text, not any edits made in the field. Without a callback, the field's current
     * contents are copied and the sheet stays open.
     */
    private void onReplaceOrCopyClicked(TranslationCallback callback, TranslationRequest req, EditText editText, View view) {
        if (callback != null) {
            callback.onResult(req);
            try {
                // dialog needs no null check here because this handler belongs to the sheet stored
                // in dialog, which was assigned before the sheet could receive clicks.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                FileLog.e(e);
            }
        } else {
            // Copies the EditText contents, so any selection or edit the user made in the field is
            // what reaches the clipboard.
            AndroidUtilities.addToClipboard(editText.getText().toString());
        }
    }

    /**
     * Only closes the sheet. No request or callback is involved.
     */
    private void onCloseClicked(View view) {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    /**
     * Opens a single-choice list for one side, with the saved code pre-checked. When the saved
     * code is missing, indexOfLanguage's 0 checks auto. The choice is handled by onLanguagePicked.
     */
    private void showLanguagePicker(boolean isSource, String text, TranslationCallback callback) {
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        if (isSource) {
            b.setTitle(LocaleController.getString("TranslatorFrom", R.string.TranslatorFrom));
        } else {
            b.setTitle(LocaleController.getString("TranslatorTo", R.string.TranslatorTo));
        }
        SharedPreferences pref = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
        String lang;
        ArrayList languageList;
        if (isSource) {
            // auto is the default when nothing has been saved yet for this mode.
            lang = pref.getString(inputMode ? "translator_from_input" : "translator_from", "auto");
            languageList = fromLanguages;
        } else {
            lang = pref.getString(inputMode ? "translator_to_input" : "translator_to", "auto");
            languageList = toLanguages;
        }
        // choice is captured by the lambda below, so onLanguagePicked compares against the row
        // checked when the picker opened.
        int choice = indexOfLanguage(languageList, lang);
        String[] items = new String[languageList.size()];
        // Labels are copied in list order, so row i of the picker is element i of languageList,
        // and onLanguagePicked can index the same list with which.
        for (int i = 0, imax = items.length; i < imax; i++) {
            items[i] = ((Language) languageList.get(i)).name;
        }
        b.setSingleChoiceItems(items, choice, (dialogInterface, which) ->
                onLanguagePicked(choice, languageList, isSource, text, callback, dialogInterface, which));
        b.show();
    }

    /**
     * Builds and shows the result sheet, which has three rows. The first is the translated text in
     * a selectable field. The second is a language row laid out as target, swap, source. The third
     * holds replace-or-copy and close. The sheet is stored in the dialog field so that later
     * handlers can close it.
     */
    private void showTranslationDialog(TranslationRequest req, TranslationCallback callback) {
        SharedPreferences pref = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
        // The labels come from the saved codes, not from req. An auto target is therefore labelled
        // auto even though translate() sent a concrete code.
        String fromLang = pref.getString(inputMode ? "translator_from_input" : "translator_from", "auto");
        String toLang = pref.getString(inputMode ? "translator_to_input" : "translator_to", "auto");
        int idx = indexOfLanguage(fromLanguages, fromLang);
        String from = idx >= 0 ? fromLanguages.get(idx).name : LocaleController.getString("TranslatorAuto", R.string.TranslatorAuto);
        idx = indexOfLanguage(toLanguages, toLang);
        String to = idx >= 0 ? toLanguages.get(idx).name : LocaleController.getString("TranslatorAuto", R.string.TranslatorAuto);

        // Vertical container that stacks the text field, the language row and the button row, in
        // that order.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText editText = new EditText(context);
        editText.setTextColor(Theme.getColor("dialogTextBlack"));
        editText.setLinkTextColor(Theme.getColor("dialogTextLink"));
        // req.translatedText is non-empty here, because onPostExecute only calls this method after
        // checking it.
        editText.setText(req.translatedText);
        editText.setBackgroundResource(0);
        // Caps the field at 300 dp, so long translations scroll inside it instead of pushing the
        // buttons off the sheet.
        editText.setMaxHeight(AndroidUtilities.dp(300));
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.setTextIsSelectable(true);
        // Runs after setText, because it works on the Editable that holds the text just set.
        Emoji.replaceEmoji(editText.getText(), editText.getPaint().getFontMetricsInt(), AndroidUtilities.dp(20), false);
        layout.addView(editText, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, 10f, 0, 10, 0));

        BottomSheet.Builder b = new BottomSheet.Builder(context);
        LinearLayout langSelectionLayout = new LinearLayout(context);
        langSelectionLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The target cell is added first, and the source cell last, in this horizontal row.
        BottomSheet.BottomSheetCell toCell = new BottomSheet.BottomSheetCell(context, 1);
        toCell.setBackgroundDrawable(Theme.createSelectorDrawable(false));
        // The label is the localized prefix followed directly by the language name; no separator
        // is inserted here.
        toCell.setTextAndIcon(LocaleController.getString("TranslatorTo", R.string.TranslatorTo) + to, 0);
        toCell.setTextColor(Theme.getColor("dialogTextBlue2"));
        // Opens the target picker for the original source text. A choice there dismisses this
        // sheet and starts a new request.
        toCell.setOnClickListener(v -> onToClicked(req, callback, v));
        langSelectionLayout.addView(toCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, 1f, Gravity.RIGHT));
        ImageView swapCell = new ImageView(context);
        swapCell.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        swapCell.setImageResource(R.drawable.ic_swap);
        swapCell.setBackground(Theme.createSelectorDrawable(false));
        swapCell.setColorFilter(Theme.getColor("dialogIcon"), PorterDuff.Mode.MULTIPLY);
        swapCell.setContentDescription(LocaleController.getString("Change", R.string.Change));
        // Captures the stored codes read above, not the resolved target, so swapping an auto
        // target stores auto as the new source.
        swapCell.setOnClickListener(v -> saveLanguagePairAndDismiss(toLang, fromLang, req, callback, v));
        // The swap icon is a fixed 48x48 cell between the two weighted language cells, which share
        // the remaining width.
        langSelectionLayout.addView(swapCell, LayoutHelper.createFrame(48, 48, Gravity.CENTER));
        BottomSheet.BottomSheetCell fromCell = new BottomSheet.BottomSheetCell(context, 1);
        fromCell.setBackgroundDrawable(Theme.createSelectorDrawable(false));
        fromCell.setTextAndIcon(LocaleController.getString("TranslatorFrom", R.string.TranslatorFrom) + from, 0);
        fromCell.setTextColor(Theme.getColor("dialogTextBlue2"));
        fromCell.setOnClickListener(v -> onFromClicked(req, callback, v));
        langSelectionLayout.addView(fromCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, 1f, Gravity.LEFT));
        layout.addView(langSelectionLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        BottomSheet.BottomSheetCell replaceCell = new BottomSheet.BottomSheetCell(context, 1);
        replaceCell.setBackgroundDrawable(Theme.createSelectorDrawable(false));
        // The button reads replace when a callback exists, to hand the result back, and copy
        // otherwise. Both labels are upper-cased with the default locale.
        replaceCell.setTextAndIcon(callback != null ? LocaleController.getString("TranslatorReplace", R.string.TranslatorReplace).toUpperCase() : LocaleController.getString("Copy", R.string.Copy).toUpperCase(), 0);
        replaceCell.setTextColor(Theme.getColor("dialogTextBlue2"));
        // editText is captured so that the copy path reads the field at click time.
        replaceCell.setOnClickListener(v -> onReplaceOrCopyClicked(callback, req, editText, v));
        buttonLayout.addView(replaceCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, 1f, Gravity.LEFT));
        BottomSheet.BottomSheetCell closeCell = new BottomSheet.BottomSheetCell(context, 1);
        closeCell.setBackgroundDrawable(Theme.createSelectorDrawable(false));
        closeCell.setTextAndIcon(LocaleController.getString("Close", R.string.Close).toUpperCase(), 0);
        closeCell.setTextColor(Theme.getColor("dialogTextBlue2"));
        // Close only dismisses this sheet and leaves all saved preferences unchanged.
        closeCell.setOnClickListener(v -> onCloseClicked(v));
        buttonLayout.addView(closeCell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, 1f, Gravity.RIGHT));

        layout.addView(buttonLayout, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 48));

        b.setTitle(LocaleController.getString("Translator", R.string.Translator));
        b.setCustomView(layout);
        b.setApplyTopPadding(false);
        b.setApplyBottomPadding(false);
        // Overwrites any previous sheet reference. An older sheet that is still showing is no
        // longer reachable through this field.
        dialog = b.create();
        dialog.show();
    }

    /**
     * Public entry point. text must not be null, since its length is read. from is passed on as
     * saved, possibly auto. An auto target becomes the interface language when the target list has
     * it, and en otherwise; for example, interface language de gives tl=de.
     */
    public void translate(String text, TranslationCallback callback) {
        SharedPreferences pref = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
        String from = pref.getString(inputMode ? "translator_from_input" : "translator_from", "auto");
        String to = pref.getString(inputMode ? "translator_to_input" : "translator_to", "auto");
        // Codes are compared exactly, so an interface code that differs from the list's spelling
        // falls back to en.
        String lang = LocaleController.getInstance().getCurrentLocaleInfo().languageCode;
        if ("auto".equals(to)) {
            if (containsLanguage(toLanguages, lang)) {
                to = lang;
            } else {
                to = "en";
            }
        }
        // Texts over 5000 characters show an error toast and start no task, so no progress dialog
        // or sheet appears. A text of exactly 5000 characters is still sent.
        if ( text.length() > 5000) {
            Toast.makeText(context, LocaleController.getString("TranslatorError", R.string.TranslatorError), Toast.LENGTH_SHORT).show();
            return;
        }
        // translatedText starts as null. TranslateTask fills it only when a reply parses
        // successfully.
        TranslationRequest request = new TranslationRequest(text, null, from, to);
        // execute() must be called on the main thread, because the task shows and dismisses
        // dialogs from its main-thread steps.
        new TranslateTask(this, request, callback).execute();
    }

    /**
     * Public wrapper that saves a source and target pair for this object's mode, closes any open
     * sheet and translates req.sourceText again.
     */
    public void saveLanguagePair(String from, String to, TranslationRequest req, TranslationCallback callback, View view) {
        saveLanguagePairAndDismiss(from, to, req, callback, view);
    }
}
