/*
 * Shows a styled alert dialog once per install and then restyles its built-in views. A
 * SharedPreferences gate runs first. A font and an icon are then loaded from assets, an
 * AlertDialog is built and shown, and its window is sized from the display metrics. Its framework
 * views are then found by id, their URL-encoded texts are decoded, and colors, padding and the
 * font are applied. The first call returns the loaded Typeface, and each later call returns null
 * before any UI work.
 */
package dialog.maker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URLDecoder;

public class LogoDialog {

    /**
     * The view lookups and styling come after show(), when the dialog's layout is in place, so
     * they must stay below the show calls.
     */
    public static Object show(Context context) {

        // show only once: skip when the files dir has already been stored
        {
            SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
            // A missing key reads as the default, so the first call stores the files dir and
            // continues, and every later call returns null here.
            if (preferences.getString("files_dir", "").equals("")) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("files_dir", context.getFilesDir().getAbsolutePath());
                editor.apply();
            } else {
                return null;
            }
        }

        String file = "MapleMono.ttf";
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), file);

        int titleColor = Color.parseColor("#FFFFFFFF");
        int messageColor = Color.parseColor("#FF5D5D5D");
        int positiveTextColor = Color.parseColor("#FF018576");
        int neutralTextColor = Color.parseColor("#FF018555");
        int dialogColor = Color.parseColor("#FFFFFFFF");
        int layoutColor = Color.parseColor("#FF018577");
        int titleGravity = 17;

        BitmapDrawable icon = null;
        // If the icon asset can't be opened or decoded, the process is killed rather than the
        // dialog shown.
        try {
            InputStream ins = context.getAssets().open("search.png");
            icon = (BitmapDrawable) BitmapDrawable.createFromStream(ins, null);
        } catch (Exception e) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        // The title and message are passed URL-encoded, with '+' for spaces, and stay that way
        // until they are decoded after show().
        AlertDialog.Builder logoDialog = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar_MinWidth)
                .setTitle("Demo-Studio+%E2%9C%A8%E2%9C%A8%E2%9C%A8%E2%9C%A8%E2%9C%A8%E2%9C%A8")
                .setIcon(icon)
                .setMessage("join+us+for+more+killed%2Fmod+apps")
                .setPositiveButton("Telegram", new PositiveClickListener())
                .setNeutralButton("Cancel", new NeutralClickListener())
                .setCancelable(false);
        Dialog dialog = logoDialog.create();

        CustomBackground customBackground = new CustomBackground();
        // Builds the window background from the dialog color with 20 as the second argument,
        // replacing the theme's default background.
        Drawable drawable = customBackground.getDrawable(dialogColor, 20);

        dialog.getWindow().setBackgroundDrawable(drawable);

        dialog.show();
        if (!dialog.isShowing()) {
            dialog.show();
        }

        try {
            if (dialog.getClass().getMethod("isShowing").invoke(dialog) == Boolean.FALSE) {
                dialog.getClass().getMethod("show").invoke(dialog);
            }
        } catch (Exception e) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        float screenWidth = displayMetrics.widthPixels;
        // The dialog is narrower on denser screens. For example, 1080 px at 480 dpi gives 0.75 and
        // a width of 810 px, while 1440 px at 640 dpi gives 0.6 and 864 px.
        float dialogWidthRatio = displayMetrics.densityDpi >= 960 ? 0.5f :
                displayMetrics.densityDpi >= 640 ? 0.6f : 0.75f;
        float customWidth = screenWidth * dialogWidthRatio;
        dialog.getWindow().setLayout((int) customWidth, WindowManager.LayoutParams.WRAP_CONTENT);

        // The title bar and title text ids are looked up by name in the platform's alert layout.
        // getIdentifier returns 0 for a name the platform lacks.
        LinearLayout titleLayout = dialog.findViewById(context.getResources().getIdentifier("title_template", "id", "android"));
        ImageView iconView = dialog.findViewById(android.R.id.icon);
        TextView titleTextView = dialog.findViewById(context.getResources().getIdentifier("alertTitle", "id", "android"));
        TextView messageTextView = dialog.findViewById(android.R.id.message);
        Button positiveButton = dialog.findViewById(android.R.id.button1);
        Button neutralButton = dialog.findViewById(android.R.id.button3);

        // URL-decode message and title as UTF-8
        try {
            // URLDecoder turns '+' into a space and %XX runs into UTF-8 characters. A malformed
            // escape throws, and the catch shows a fixed error text instead.
            String message = URLDecoder.decode(messageTextView.getText().toString(), "UTF-8");
            messageTextView.setText(message);
        } catch (Exception e) {
            messageTextView.setText("Error: failed to decode one or multiple special characters");
        }

        try {
            titleTextView.setText(URLDecoder.decode(titleTextView.getText().toString(), "UTF-8"));
        } catch (Exception e) {
            titleTextView.setText("Unknown special characters");
        }

        // This converts dp to pixels using the display density. At density 3.0, 20 dp becomes 60
        // px and 15 dp becomes 45 px.
        int paddingHorizontal = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0f, displayMetrics);
        int paddingVertical = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, displayMetrics);
        titleLayout.setBackgroundColor(layoutColor);
        titleLayout.setGravity(titleGravity);
        titleLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        // The icon is forced to a 65 dp square, and FIT_XY stretches the bitmap to fill it
        // whatever its aspect ratio.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65.0f, displayMetrics);
        LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconLayoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, displayMetrics);
        iconView.setLayoutParams(iconLayoutParams);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);

        // A value of 1 makes alignment follow gravity, and 17 is center horizontal plus center
        // vertical, so the message is centered.
        int textGravity = 1;
        messageTextView.setTextAlignment(textGravity);
        messageTextView.setGravity(17);
        messageTextView.setTextColor(messageColor);

        messageTextView.setTypeface(typeface);
        // The face's own bold flag picks the style, so a regular font file is not faked bold.
        titleTextView.setTypeface(typeface, typeface.isBold() ? Typeface.BOLD : Typeface.NORMAL);
        titleTextView.setTextColor(titleColor);

        LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleTextView.setLayoutParams(titleLayoutParams);
        // Long titles are cut to two lines, ending in an ellipsis.
        titleTextView.setMaxLines(2);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);

        positiveButton.setTextColor(positiveTextColor);
        positiveButton.setTypeface(typeface);
        neutralButton.setTextColor(neutralTextColor);
        neutralButton.setTypeface(typeface);
        // The loaded font is handed back so the caller can reuse it.
        return typeface;
    }
}
