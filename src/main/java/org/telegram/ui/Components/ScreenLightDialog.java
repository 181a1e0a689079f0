/*
 * Dialog for tuning a tinted screen overlay: a switch turns it on or off and four sliders set its
 * alpha, red, green and blue, all persisted in the "telegraph" shared preferences under
 * screen_light keys. Each slider change is committed and, while the overlay is enabled, followed
 * by an update intent to ScreenLightService; the switch sends start or stop. On API 25 and newer,
 * when drawing over other apps isn't allowed, the dialog shows only a message and a button that
 * opens the system overlay permission screen. Night and Reset buttons load a preset or drop the
 * stored values; their handlers are attached in onCreate.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.ScreenLightService;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.TextCheckCell;

import ir.ilmili.telegraph.R;

public class ScreenLightDialog extends AlertDialog {
    private int alphaValue;
    private int redValue;
    private int greenValue;
    private int blueValue;
    /**
     * Mirrors the screen_light preference and decides whether slider, Night and Reset changes are
     * pushed to the service.
     */
    private boolean lightEnabled;

    private SeekBarView alphaSlider;
    private SeekBarView redSlider;
    private SeekBarView greenSlider;
    private SeekBarView blueSlider;
    /**
     * Set only when the controls were built; onCreate wires Night and Reset only then, as the
     * sliders stay null otherwise.
     */
    private boolean overlayAllowed;

    public ScreenLightDialog(Context context) {
        super(context, 0);
        // All reads and writes in this dialog go through this same private preferences file.
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
        setTitle(LocaleController.getString("ScreenLightTitle", R.string.ScreenLightTitle));
        // Default positive button only dismisses; the permission branch below replaces it in the
        // same slot.
        setButton(DialogInterface.BUTTON_POSITIVE, LocaleController.getString("Close", R.string.Close), (dialog, which) -> onCloseClick(dialog, which));

        // Below API 25 the controls are built without any permission check.
        if (Build.VERSION.SDK_INT >= 25 && !Settings.canDrawOverlays(context)) {
            setMessage(LocaleController.getString("ScreenLightPermission", R.string.ScreenLightPermission));
            // Replaces Close: opening the permission settings also dismisses this dialog.
            setButton(DialogInterface.BUTTON_POSITIVE, LocaleController.getString("PermissionOpenSettings", R.string.PermissionOpenSettings), (dialogInterface, i) -> openOverlaySettingsAndDismiss(dialogInterface, i));
        } else {
            overlayAllowed = true;
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            // Switch row; its initial check state comes straight from the preference, and clicks
            // toggle it through onEnableClick.
            TextCheckCell cell = new TextCheckCell(context, 1);
            cell.setTextAndValueAndCheck(LocaleController.getString("ScreenLightEnable", R.string.ScreenLightEnable), "", preferences.getBoolean("screen_light", false), false, true);
            cell.setOnClickListener(v -> onEnableClick(v));
            linearLayout.addView(cell, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            LinearLayout linearLayout2 = new LinearLayout(context);
            linearLayout2.setOrientation(LinearLayout.VERTICAL);
            linearLayout2.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(10));
            linearLayout.addView(linearLayout2, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            // Each channel gets a label and slider pair built the same way; labels align right in
            // right-to-left locales.
            TextView textView = new TextView(context);
            textView.setTextColor(Theme.getColor("dialogTextBlack"));
            textView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
            textView.setText(LocaleController.getString("ScreenLightAlpha", R.string.ScreenLightAlpha));
            textView.setPadding(AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5));
            linearLayout2.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            alphaSlider = new SeekBarView(context);
            alphaSlider.setColors(Theme.getColor("dialogLineProgressBackground"), Theme.getColor("dialogLineProgress"));
            linearLayout2.addView(alphaSlider, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 30));

            textView = new TextView(context);
            textView.setTextColor(Theme.getColor("dialogTextBlack"));
            textView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
            textView.setText(LocaleController.getString("ScreenLightRed", R.string.ScreenLightRed));
            textView.setPadding(AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5));
            linearLayout2.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            redSlider = new SeekBarView(context);
            redSlider.setColors(Theme.getColor("dialogLineProgressBackground"), Theme.getColor("dialogLineProgress"));
            linearLayout2.addView(redSlider, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 30));

            textView = new TextView(context);
            textView.setTextColor(Theme.getColor("dialogTextBlack"));
            textView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
            textView.setText(LocaleController.getString("ScreenLightGreen", R.string.ScreenLightGreen));
            textView.setPadding(AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5));
            linearLayout2.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            greenSlider = new SeekBarView(context);
            greenSlider.setColors(Theme.getColor("dialogLineProgressBackground"), Theme.getColor("dialogLineProgress"));
            linearLayout2.addView(greenSlider, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 30));

            textView = new TextView(context);
            textView.setTextColor(Theme.getColor("dialogTextBlack"));
            textView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
            textView.setText(LocaleController.getString("ScreenLightBlue", R.string.ScreenLightBlue));
            textView.setPadding(AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5), AndroidUtilities.dp(5));
            linearLayout2.addView(textView, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT));

            blueSlider = new SeekBarView(context);
            blueSlider.setColors(Theme.getColor("dialogLineProgressBackground"), Theme.getColor("dialogLineProgress"));
            linearLayout2.addView(blueSlider, LayoutHelper.createLinear(LayoutHelper.MATCH_PARENT, 30));

            // Defaults of alpha 51 and colors 0 apply when nothing is stored, including after
            // Reset removed the keys.
            lightEnabled = preferences.getBoolean("screen_light", false);
            alphaValue = preferences.getInt("screen_light_a", 51);
            redValue = preferences.getInt("screen_light_r", 0);
            greenValue = preferences.getInt("screen_light_g", 0);
            blueValue = preferences.getInt("screen_light_b", 0);

            alphaSlider.setReportChanges(true);
            redSlider.setReportChanges(true);
            greenSlider.setReportChanges(true);
            blueSlider.setReportChanges(true);

            // The alpha slider runs opposite to the stored alpha value
            alphaSlider.setProgress((230 - alphaValue) / 255.0f);
            // Color channels map 0..255 directly onto 0..1 progress.
            redSlider.setProgress(redValue / 255.0f);
            greenSlider.setProgress(greenValue / 255.0f);
            blueSlider.setProgress(blueValue / 255.0f);

            alphaSlider.setDelegate(new SeekBarView.SeekBarViewDelegate() {
                public void onSeekBarDrag(boolean fromUser, float progress) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE).edit();
                    // Example: progress 1.0 gives 230 and stores 0, progress 0 stores 230, so
                    // dragging right lowers the stored alpha.
                    alphaValue = (int) (progress * 230.0f);
                    editor.putInt("screen_light_a", 230 - alphaValue);
                    // commit writes synchronously, so the new value is saved before the service is
                    // asked to update.
                    editor.commit();
                    if (lightEnabled) {
                        Intent intent = new Intent(getContext(), ScreenLightService.class);
                        intent.setAction("org.telegram.screenlight.update");
                        getContext().startService(intent);
                    }
                }
            });
            redSlider.setDelegate(new SeekBarView.SeekBarViewDelegate() {
                public void onSeekBarDrag(boolean fromUser, float progress) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE).edit();
                    // Same save-then-notify pattern as alpha, without inversion: progress 0.5
                    // stores 127.
                    redValue = (int) (progress * 255.0f);
                    editor.putInt("screen_light_r", redValue);
                    editor.commit();
                    if (lightEnabled) {
                        Intent intent = new Intent(getContext(), ScreenLightService.class);
                        intent.setAction("org.telegram.screenlight.update");
                        getContext().startService(intent);
                    }
                }
            });
            greenSlider.setDelegate(new SeekBarView.SeekBarViewDelegate() {
                public void onSeekBarDrag(boolean fromUser, float progress) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE).edit();
                    greenValue = (int) (progress * 255.0f);
                    editor.putInt("screen_light_g", greenValue);
                    editor.commit();
                    if (lightEnabled) {
                        Intent intent = new Intent(getContext(), ScreenLightService.class);
                        intent.setAction("org.telegram.screenlight.update");
                        getContext().startService(intent);
                    }
                }
            });
            blueSlider.setDelegate(new SeekBarView.SeekBarViewDelegate() {
                public void onSeekBarDrag(boolean fromUser, float progress) {
                    SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE).edit();
                    blueValue = (int) (progress * 255.0f);
                    editor.putInt("screen_light_b", blueValue);
                    editor.commit();
                    if (lightEnabled) {
                        Intent intent = new Intent(getContext(), ScreenLightService.class);
                        intent.setAction("org.telegram.screenlight.update");
                        getContext().startService(intent);
                    }
                }
            });
            setView(linearLayout);
            // Null listeners here; onCreate attaches onResetClick and onNightClick directly to
            // these two buttons.
            setButton(DialogInterface.BUTTON_NEGATIVE, LocaleController.getString("Reset", R.string.Reset), (DialogInterface.OnClickListener) null);
            setButton(DialogInterface.BUTTON_NEUTRAL, LocaleController.getString("ScreenLightNight", R.string.ScreenLightNight), (DialogInterface.OnClickListener) null);
        }
    }

    /**
     * Used by the prompt from checkOverlayPermission; unlike openOverlaySettingsAndDismiss it
     * leaves this dialog open. Failure to start the settings screen is only logged.
     */
    private void openOverlaySettings(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + ApplicationLoader.applicationContext.getPackageName()));
            getContext().startActivity(intent);
        } catch (Exception e) {
            FileLog.e(e);
        }
    }

    private void onCloseClick(DialogInterface dialog, int which) {
        dismiss();
    }

    /**
     * Shown only when permission was missing at construction; the dialog is dismissed even if the
     * settings screen couldn't open.
     */
    private void openOverlaySettingsAndDismiss(DialogInterface dialogInterface, int i) {
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getContext().getPackageName()));
            getContext().startActivity(intent);
        } catch (Exception e) {
            FileLog.e(e);
        }
        dismiss();
    }

    /**
     * Toggles the overlay. Permission is checked again here, and without it a prompt is shown and
     * nothing changes. The new state is committed before the start or stop intent is sent, and the
     * switch is updated to match.
     */
    private void onEnableClick(View view) {
        if (!checkOverlayPermission()) {
            return;
        }
        SharedPreferences preferences = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE);
        boolean enabled = !lightEnabled;
        SharedPreferences.Editor editor = preferences.edit();
        lightEnabled = enabled;
        editor.putBoolean("screen_light", enabled);
        editor.commit();
        ((TextCheckCell) view).setChecked(enabled);
        if (enabled) {
            Intent intent = new Intent(getContext(), ScreenLightService.class);
            intent.setAction("org.telegram.screenlight.start");
            ApplicationLoader.applicationContext.startService(intent);
        } else {
            Intent intent = new Intent(getContext(), ScreenLightService.class);
            intent.setAction("org.telegram.screenlight.stop");
            ApplicationLoader.applicationContext.startService(intent);
        }
    }

    /**
     * Night preset of alpha 50, red 200, green 100 and blue 0, written to preferences and mirrored
     * in fields and sliders; the alpha slider gets (230 - 50)/255 ≈ 0.71.
     */
    private void onNightClick(View view) {
        SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE).edit();
        editor.putInt("screen_light_a", 50);
        editor.putInt("screen_light_r", 200);
        editor.putInt("screen_light_g", 100);
        editor.putInt("screen_light_b", 0);
        alphaValue = 50;
        redValue = 200;
        greenValue = 100;
        blueValue = 0;
        alphaSlider.setProgress((230 - alphaValue) / 255.0f);
        redSlider.setProgress(this.redValue / 255.0f);
        greenSlider.setProgress(this.greenValue / 255.0f);
        blueSlider.setProgress(this.blueValue / 255.0f);
        // Committed before the update intent so the service is notified after the preset is saved.
        editor.commit();
        if (lightEnabled) {
            Intent intent = new Intent(getContext(), ScreenLightService.class);
            intent.setAction("org.telegram.screenlight.update");
            getContext().startService(intent);
        }
    }

    /**
     * Removes the four color keys rather than writing values, so the constructor's getInt defaults
     * (51, 0, 0, 0) apply on the next load; the same defaults are set here for the sliders.
     */
    private void onResetClick(View view) {
        SharedPreferences.Editor editor = ApplicationLoader.applicationContext.getSharedPreferences("telegraph", Context.MODE_PRIVATE).edit();
        editor.remove("screen_light_a");
        editor.remove("screen_light_r");
        editor.remove("screen_light_g");
        editor.remove("screen_light_b");
        alphaValue = 51;
        redValue = 0;
        greenValue = 0;
        blueValue = 0;
        alphaSlider.setProgress((230 - alphaValue) / 255.0f);
        redSlider.setProgress(this.redValue / 255.0f);
        greenSlider.setProgress(this.greenValue / 255.0f);
        blueSlider.setProgress(this.blueValue / 255.0f);
        editor.commit();
        if (lightEnabled) {
            Intent intent = new Intent(getContext(), ScreenLightService.class);
            intent.setAction("org.telegram.screenlight.update");
            getContext().startService(intent);
        }
    }

    /**
     * Returns true below API 25 or when overlays are allowed; otherwise shows a separate prompt
     * whose button opens the overlay settings, and returns false.
     */
    public boolean checkOverlayPermission() {
        if (Build.VERSION.SDK_INT >= 25 && !Settings.canDrawOverlays(getContext())) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(getContext());
            builder.setTitle(LocaleController.getString("AppName", R.string.AppName));
            builder.setMessage(LocaleController.getString("ScreenLightPermission", R.string.ScreenLightPermission));
            builder.setPositiveButton(LocaleController.getString("PermissionOpenSettings", R.string.PermissionOpenSettings), (DialogInterface.OnClickListener) (dialogInterface, i) -> openOverlaySettings(dialogInterface, i));
            builder.show();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (overlayAllowed) {
            // Attached after super.onCreate, on the button views themselves; neither handler calls
            // dismiss.
            getButton(BUTTON_NEUTRAL).setOnClickListener(v -> onNightClick(v));
            getButton(BUTTON_NEGATIVE).setOnClickListener(v -> onResetClick(v));
        }
    }
}
