package org.telegram.messenger;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Screen measures, the UI thread, the keyboard and window input modes, the clipboard, typefaces
 * and small view animations shared by the whole program.
 */
public class AndroidUtilities {
    /**
     * Stays 1 until checkDisplaySize has run, so dp() returns unscaled values before that.
     */
    public static float density = 1;
    public static float screenRefreshRate = 60;
    public static Point displaySize = new Point();
    public static int statusBarHeight = 0;
    /** The bars' height beyond the display size (status and navigation bar), for overlays that cover the whole screen. */
    public static int displayPadding = 0;
    public static int navigationBarHeight = 0;
    public static boolean isInMultiwindow;
    public static int cachedMediaSize;
    public static DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    public static AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();
    private static Boolean isTablet;
    private static int adjustOwnerId;
    private static int altFocusableClassGuid;

    static {
        // Without a context yet, the screen measures keep their defaults until checkDisplaySize is
        // called.
        if (ApplicationLoader.applicationContext != null) {
            checkDisplaySize(ApplicationLoader.applicationContext, null);
        }
    }

    public static int dp(float value) {
        // Zero returns early. Any other value is rounded up, so a positive value is at least 1 px.
        // At density 2.625, dp(1) is 3 and dp(-1) is -2.
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    public static float dpf(float value) {
        return density * value;
    }

    /** Reads density, display size and status bar height from the context's resources. */
    public static void checkDisplaySize(Context context, Configuration newConfiguration) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;
            displaySize.set(metrics.widthPixels, metrics.heightPixels);
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the resource is missing, statusBarHeight keeps its previous value, while
            // navigationBarHeight below drops to 0.
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            int navigationId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            navigationBarHeight = navigationId > 0 ? context.getResources().getDimensionPixelSize(navigationId) : 0;
            displayPadding = statusBarHeight + navigationBarHeight;
            // isInMultiWindowMode exists only from API 24.
            if (context instanceof Activity && Build.VERSION.SDK_INT >= 24) {
                isInMultiwindow = ((Activity) context).isInMultiWindowMode();
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    /** A page's theme: its colours are read from the provider when asked for, nothing to apply ahead. */
    public static void applyTheme(org.telegram.ui.ActionBar.ResourcesProvider resourcesProvider) {
    }

    /** text with its **marked** part (else all of it) a link that runs onClick. */
    public static android.text.SpannableStringBuilder replaceLink(String text, Runnable onClick) {
        // "Tap **here** now" gives start 4 and end 10. The result is "Tap here now", with the link
        // on 4..8; end - 2 accounts for the removed opening marker.
        int start = text.indexOf("**");
        int end = start < 0 ? -1 : text.indexOf("**", start + 2);
        android.text.SpannableStringBuilder b;
        int from, to;
        if (start >= 0 && end > start) {
            b = new android.text.SpannableStringBuilder(text.substring(0, start)).append(text, start + 2, end).append(text.substring(end + 2));
            from = start;
            to = end - 2;
        } else {
            // With no closing marker the whole text is the link, and any lone "**" stays in it.
            b = new android.text.SpannableStringBuilder(text);
            from = 0;
            to = text.length();
        }
        b.setSpan(new android.text.style.ClickableSpan() {
            @Override
            public void onClick(android.view.View widget) {
                onClick.run();
            }
        }, from, to, android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return b;
    }

    /** text followed by an arrow (a link that leads on). */
    public static CharSequence withArrow(CharSequence text, boolean spaced) {
        return new android.text.SpannableStringBuilder(text).append(spaced ? " \u203A" : "\u203A");
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        // A delay of 0 still posts, so the runnable runs later even when called on the UI thread,
        // never inline.
        if (delay == 0) {
            uiHandler.post(runnable);
        } else {
            uiHandler.postDelayed(runnable, delay);
        }
    }

    /** Perceived brightness of a colour, 0 (black) to 1 (white). */
    public static float computePerceivedBrightness(int color) {
        // Rec. 709 luma weights. They sum to 1, so white gives 1 and black gives 0.
        return (android.graphics.Color.red(color) * 0.2126f + android.graphics.Color.green(color) * 0.7152f + android.graphics.Color.blue(color) * 0.0722f) / 255f;
    }

    public static float lerp(float a, float b, float f) {
        // f is not clamped: 0 gives a, 1 gives b, and values outside 0..1 extrapolate.
        return a + f * (b - a);
    }

    public static float dpToPx(float value) {
        return density * value;
    }

    public static void runDelayed(long delay, Runnable runnable) {
        runOnUIThread(runnable, delay);
    }

    public static void runOnUIThreadDelayed(long delay, Runnable runnable) {
        runOnUIThread(runnable, delay);
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        // This removes only pending posts of this same Runnable instance. A run already started is
        // not stopped.
        uiHandler.removeCallbacks(runnable);
    }

    /** The activity a view's context belongs to, through context wrappers; null when none. */
    public static Activity findActivity(Context context) {
        // Activity is itself a ContextWrapper, so it is checked before unwrapping further.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        return activity != null && (activity.isInMultiWindowMode() || activity.isInPictureInPictureMode());
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }

    // From Android 13 the system shows its own note when something is copied.
    public static boolean shouldShowClipboardToast() {
        return android.os.Build.VERSION.SDK_INT < 33;
    }

    public static void addToClipboard(CharSequence str) {
        try {
            ClipboardManager clipboard = (ClipboardManager) ApplicationLoader.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("label", str));
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    public static boolean showKeyboard(View view) {
        if (view == null) {
            return false;
        }
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm != null && imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            FileLog.e(e);
        }
        return false;
    }

    /** True while the soft keyboard covers part of the view's window. */
    public static boolean isKeyboardShowed(View view) {
        if (view == null) {
            return false;
        }
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm != null && imm.isActive(view);
        } catch (Exception e) {
            FileLog.e(e);
        }
        return false;
    }

    public static boolean isHardwareKeyboard() {
        Configuration configuration = ApplicationLoader.applicationContext.getResources().getConfiguration();
        // A hardware keyboard counts only when one exists and is not hidden.
        return configuration.keyboard != Configuration.KEYBOARD_NOKEYS && configuration.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO;
    }

    /** A window soft-input mode requested by one fragment (by its class guid). */
    public static void requestAdjustResize(Activity activity, int classGuid) {
        setSoftInputMode(activity, classGuid, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void requestAdjustNothing(Activity activity, int classGuid) {
        setSoftInputMode(activity, classGuid, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    /** Gives the window back its pan mode unless another fragment requested a mode since. */
    public static void removeAdjustResize(Activity activity, int classGuid) {
        // Only the fragment that set the mode last may reset it. An older fragment's call is
        // ignored, and 0 means no owner.
        if (activity == null || adjustOwnerId != classGuid) {
            return;
        }
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        adjustOwnerId = 0;
    }

    private static void setSoftInputMode(Activity activity, int classGuid, int mode) {
        if (activity == null) {
            return;
        }
        activity.getWindow().setSoftInputMode(mode);
        // The last caller becomes the owner, replacing any earlier one.
        adjustOwnerId = classGuid;
    }

    /** Lets the fragment's window take text input (clears the alt-focusable flag). */
    public static void requestAltFocusable(Activity activity, int classGuid) {
        if (activity == null) {
            return;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        altFocusableClassGuid = classGuid;
    }

    /** True when the device has fingerprint hardware with at least one finger enrolled. */
    public static boolean isFingerprintEnrolled() {
        try {
            androidx.core.hardware.fingerprint.FingerprintManagerCompat manager = androidx.core.hardware.fingerprint.FingerprintManagerCompat.from(ApplicationLoader.applicationContext);
            // Any failure, including a missing fingerprint service, ends in false.
            return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            FileLog.e(e);
        }
        return false;
    }

    /** Chats can be hidden only once the hidden section has its password. */
    public static boolean canAccessHiddenDialogs(org.telegram.ui.ActionBar.BaseFragment fragment) {
        // An empty password counts as none.
        return TelegraphSettings.hiddenKey != null && TelegraphSettings.hiddenKey.length() != 0;
    }

    /** The chat lists are read again after a chat was hidden or shown. */
    public static void onHiddenDialogsChanged(org.telegram.ui.ActionBar.BaseFragment fragment) {
        DialogFlagsManager.getInstance(fragment.getCurrentAccount()).resetChats();
    }

    public static boolean isTablet() {
        if (isTablet == null) {
            // Computed once on the first call. Later configuration changes are not seen.
            isTablet = ApplicationLoader.applicationContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }
        return isTablet;
    }

    public static boolean isSmallScreen() {
        // At density 2, dp(650) is 1300, so a 1280 × 720 display counts as small.
        return Math.max(displaySize.x, displaySize.y) <= dp(650);
    }

    public static int getPhotoSize(boolean highQuality) {
        return getPhotoSize();
    }

    /** A size for people: 1023 B, 1.5 KB, 2.0 MB; removeZero drops a trailing ".0". */
    public static String formatFileSize(long size, boolean removeZero, boolean makeShort) {
        if (size < 1024) {
            // Sizes below 1024, negatives included, are shown in bytes, e.g. "-5 B".
            return String.format(Locale.US, "%d B", size);
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // Units stop at GB: 2 TB shows as "2048.0 GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        String number = String.format(Locale.US, "%.1f", value);
        // 1536 gives "1.5 KB". 2097152 gives "2.0 MB", or "2 MB" with removeZero.
        if (removeZero && number.endsWith(".0")) {
            number = number.substring(0, number.length() - 2);
        }
        return number + " " + units[unit];
    }

    public static int getPhotoSize() {
        return 1280;
    }

    public static int getShadowHeight() {
        if (density >= 4.0f) {
            return 3;
        } else if (density >= 2.0f) {
            return 2;
        }
        return 1;
    }

    public static Typeface getTypeface(String assetPath) {
        // The lock covers the get-then-put, so two threads never both load the same asset.
        synchronized (typefaceCache) {
            Typeface t = typefaceCache.get(assetPath);
            if (t == null) {
                try {
                    t = Typeface.createFromAsset(ApplicationLoader.applicationContext.getAssets(), assetPath);
                } catch (Exception e) {
                    // The font file is not shipped: fall back to the system typeface of that style.
                    t = Typeface.create(Typeface.DEFAULT, assetPath.contains("medium") || assetPath.contains("bold") ? Typeface.BOLD : assetPath.contains("italic") ? Typeface.ITALIC : Typeface.NORMAL);
                }
                // The fallback is cached as well, so a missing asset is not tried again.
                typefaceCache.put(assetPath, t);
            }
            return t;
        }
    }

    public static Typeface getBoldTypeface() {
        return getTypeface("fonts/rmedium.ttf");
    }

    /** The regular typeface of texts. */
    public static Typeface defaultTypeface() {
        return getTypeface("fonts/rregular.ttf");
    }

    // Where the text of a chat list row starts (dp), behind the avatar.
    public static final int leftBaseline = 72;

    /** Text with <b>..</b> made bold and <br> made line breaks. */
    public static SpannableStringBuilder replaceTags(String str) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Line breaks are replaced before the bold tags are looked for.
        str = str.replace("<br>", "\n").replace("<br/>", "\n");
        int start;
        int pos = 0;
        while ((start = str.indexOf("<b>", pos)) >= 0) {
            int end = str.indexOf("</b>", start);
            // An unclosed <b> stops the scan; the rest, tag included, is copied as it is.
            if (end < 0) {
                break;
            }
            builder.append(str, pos, start);
            int spanStart = builder.length();
            builder.append(str, start + 3, end);
            builder.setSpan(new StyleSpan(Typeface.BOLD), spanStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // "a<b>bc</b>d" gives "abcd" with bold on 1..3. Adding 4 skips "</b>". Nested tags are
            // not handled.
            pos = end + 4;
        }
        builder.append(str, pos, str.length());
        return builder;
    }

    public static int getOffsetColor(int color1, int color2, float offset, float alpha) {
        int rF = Color.red(color2);
        int gF = Color.green(color2);
        int bF = Color.blue(color2);
        int aF = Color.alpha(color2);
        int rS = Color.red(color1);
        int gS = Color.green(color1);
        int bS = Color.blue(color1);
        int aS = Color.alpha(color1);
        // offset 0 gives color1 and 1 gives color2. alpha scales only the alpha channel: two
        // opaque colours at alpha 0.5 give 127.
        return Color.argb((int) ((aS + (aF - aS) * offset) * alpha), (int) (rS + (rF - rS) * offset), (int) (gS + (gF - gS) * offset), (int) (bS + (bF - bS) * offset));
    }

    /**
     * Shows or hides the view, scaling from scaleFactor and fading; a hidden view becomes GONE when
     * goneOnHide, else INVISIBLE.
     */
    public static void updateViewVisibilityAnimated(View view, boolean show, float scaleFactor, boolean goneOnHide, boolean animated) {
        if (view == null) {
            return;
        }
        if (view.getParent() == null) {
            // A view that is not attached cannot animate, so its state is set directly.
            animated = false;
        }
        // The listener is cleared before cancelling, so a running hide cannot set GONE or
        // INVISIBLE after a show.
        view.animate().setListener(null).cancel();
        if (!animated) {
            view.setVisibility(show ? View.VISIBLE : goneOnHide ? View.GONE : View.INVISIBLE);
            // The tag holds the target state: 1 for shown, null for hidden. Repeated calls for the
            // same state then do nothing.
            view.setTag(show ? 1 : null);
            view.setAlpha(1f);
            view.setScaleX(1f);
            view.setScaleY(1f);
        } else if (show && view.getTag() == null) {
            view.setVisibility(View.VISIBLE);
            view.setTag(1);
            view.setAlpha(0f);
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
            view.animate().alpha(1f).scaleY(1f).scaleX(1f).setDuration(150).start();
        } else if (!show && view.getTag() != null) {
            // The tag is cleared at the start, so a show during the hide animation starts again
            // from there.
            view.setTag(null);
            view.animate().alpha(0).scaleY(scaleFactor).scaleX(scaleFactor).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(goneOnHide ? View.GONE : View.INVISIBLE);
                }
            }).setDuration(150).start();
        }
    }

    public static void updateViewVisibilityAnimated(View view, boolean show) {
        updateViewVisibilityAnimated(view, show, 1f, true, true);
    }

    /** Shakes the view sideways by x pixels (in dp), then runs next. */
    public static void shakeView(float x, View view, Runnable next) {
        if (view == null) {
            return;
        }
        // The moves are +x, -x, +x, -x, then 0, at 50 ms each, 250 ms in all.
        view.animate().translationX(dp(x)).setDuration(50).setListener(new AnimatorListenerAdapter() {
            int step;

            @Override
            public void onAnimationEnd(Animator animation) {
                step++;
                if (step < 5) {
                    view.animate().translationX(step == 4 ? 0 : (step % 2 == 0 ? dp(x) : -dp(x))).setDuration(50).start();
                } else {
                    // The listener is removed so that later animations of the view do not run
                    // these steps again.
                    view.animate().setListener(null);
                    if (next != null) {
                        next.run();
                    }
                }
            }
        }).start();
    }

    /** Shakes the view and gives haptic feedback: the input was wrong. */
    public static void vibrateView(View view) {
        if (view == null) {
            return;
        }
        // The flag makes it vibrate even when haptic feedback is off in the system settings.
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        shakeView(2, view, null);
    }

    /** The roots of the storage volumes the app may write to (internal first). */
    public static ArrayList<File> getRootDirs() {
        ArrayList<File> result = new ArrayList<>();
        File[] dirs = ApplicationLoader.applicationContext.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                String path = dir.getAbsolutePath();
                // "/storage/emulated/0/Android/data/<pkg>/files" gives "/storage/emulated/0". A
                // path without "/Android" is kept as it is.
                int idx = path.indexOf("/Android");
                result.add(idx > 0 ? new File(path.substring(0, idx)) : dir);
            }
        }
        // When no volume is reported, the primary external storage is used.
        if (result.isEmpty()) {
            result.add(Environment.getExternalStorageDirectory());
        }
        return result;
    }

    /** Copies the file's bytes; false when it could not be read or written. */
    public static boolean copyFile(File sourceFile, File destFile) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(sourceFile);
             java.io.FileOutputStream out = new java.io.FileOutputStream(destFile)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (Exception e) {
            FileLog.e(e);
        }
        return false;
    }

    /**
     * Asks the launcher to pin a home-screen shortcut that opens the timeline (type 0) or the
     * hashtags list (type 1); the launch intent carries the type as "shortcut_type".
     */
    public static void openAddToHome(int type) {
        Context context = ApplicationLoader.applicationContext;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("shortcut_type", type);
        // Every type other than 0 is treated as the hashtags shortcut.
        String label = LocaleController.getString(type == 0 ? R.string.TimeLine : R.string.HashtagsPlus, null);
        // The shortcut id is fixed per type, so pinning again reuses the same id.
        androidx.core.content.pm.ShortcutInfoCompat shortcut = new androidx.core.content.pm.ShortcutInfoCompat.Builder(context, type == 0 ? "timeline" : "hashtags")
                .setShortLabel(label)
                .setIcon(androidx.core.graphics.drawable.IconCompat.createWithResource(context, context.getApplicationInfo().icon))
                .setIntent(intent)
                .build();
        androidx.core.content.pm.ShortcutManagerCompat.requestPinShortcut(context, shortcut, null);
    }

    /** Per-account preferences file: name for account 0, name + account for the others. */
    public static SharedPreferences getAccountPreferences(String name, int mode, int account) {
        // "mainconfig" for account 2 is "mainconfig2".
        return ApplicationLoader.applicationContext.getSharedPreferences(account == 0 ? name : name + account, mode);
    }

    /** Starts the app again from its launcher activity and ends this process. */
    public static void restartApp() {
        Context context = ApplicationLoader.applicationContext;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // CLEAR_TASK works only together with NEW_TASK; it drops the old activity stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        // The process is killed even when no launch intent was found.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Opens the store page of this app, where its other builds are offered (the main menu's
     * "another build" item finds none installed).
     */
    public static void openTelegraphsDownload(org.telegram.ui.ActionBar.BaseFragment fragment, int account) {
        Activity activity = fragment.getParentActivity();
        if (activity == null) {
            return;
        }
        try {
            // If no app handles market: links, the exception is logged and nothing opens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            FileLog.e(e);
        }
    }
}
