/*
 * Keeps a static registry of views, grouped by a Class and keyed by tutorial key, and walks a
 * fragment through spotlight tutorials for those views one at a time. Views are added with
 * registerView or registerViews. showTutorialsFor fetches the map for a class and calls
 * showNextTutorial, which picks the first key TutorialPreferences has not marked as displayed and,
 * 1000 ms later on the UI thread, builds and shows a SpotlightView aimed at that view. When that
 * spotlight's listener fires, it clears the shared spotlightView field and calls showNextTutorial
 * again, so the remaining keys follow in turn. hideSpotlight and destroySpotlight end the current
 * spotlight and clear the same field.
 */
package org.telegram.messenger;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.View;

import ir.ilmili.telegraph.R;
import ir.ilmili.telegraph.spotlight.prefs.TutorialPreferences;
import ir.ilmili.telegraph.spotlight.SpotlightView;

import java.util.HashMap;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.LaunchActivity;

public class SpotlightTutorialHelper {
    /**
     * The inner maps hold the views themselves and outlive any one fragment; a key stays until its
     * spotlight has been shown, and registering the same key again replaces its view.
     */
    private static HashMap<Class, HashMap<String, View>> viewsByClass = new HashMap<>();
    /**
     * Non-null exactly while a spotlight from this helper is up; showNextTutorial shows nothing
     * while it is set, which keeps at most one spotlight on screen.
     */
    private static SpotlightView spotlightView;

    /**
     * Spotlight: Register views to show spotlight tutorial
     */
    public static void registerView(Class clazz, String key, View view) {
        // The inner map is created on the first registration for a class and then reused for later
        // keys of that class.
        HashMap<String, View> views = viewsByClass.get(clazz);

        if (views == null) {
            views = new HashMap<>();
            viewsByClass.put(clazz, views);
        }

        views.put(key, view);
    }

    /**
     * On the first call for a class the caller's map is stored as is, not copied, so keys removed
     * after showing also disappear from the caller's map, and later changes by the caller show up
     * here.
     */
    public static void registerViews(Class clazz, HashMap<String, View> keyAndViewMap) {
        HashMap<String, View> views = viewsByClass.get(clazz);

        if (views == null) {
            viewsByClass.put(clazz, keyAndViewMap);
            return;
        }

        // For a class that already has views, the new entries are merged in, and duplicate keys
        // take the new view.
        views.putAll(keyAndViewMap);
    }

    /**
     * Spotlight: Hide already showing spotlight view
     */
    public static void hideSpotlight() {
        // The field is cleared after hiding so that a later showNextTutorial is not blocked by a
        // spotlight that is gone.
        if (spotlightView != null) {
            spotlightView.hide();
            spotlightView = null;
        }
    }

    /**
     * Spotlight: Check if the tutorial is already shown for given key
     */
    public static boolean isTutorialHidden(String key) {
        // Returns true once the key is recorded as displayed; a new TutorialPreferences is built
        // on each call.
        TutorialPreferences sh = new TutorialPreferences(ApplicationLoader.applicationContext);
        return sh.isDisplayed(key);
    }

    /**
     * Spotlight: Check if spotlight is already showing
     */
    public static boolean isSpotlightShowing() {
        return spotlightView != null;
    }

    /**
     * Spotlight: Destroy already showing spotlight view
     */
    public static void destroySpotlight() {
        // Like hideSpotlight, this clears the field; otherwise no further tutorial could be shown.
        if (spotlightView != null) {
            spotlightView.destroy();
            spotlightView = null;
        }
    }

    /**
     * Spotlight: Show spotlights for the given fragment class
     */
    public static void showTutorialsFor(BaseFragment fragment, Class clazz) {
        // A class with no registered views does nothing.
        HashMap<String, View> views = viewsByClass.get(clazz);
        if (views != null) showNextTutorial(fragment, views);
    }

    /**
     * Called once from showTutorialsFor and again from each spotlight's listener, forming the
     * chain through the map.
     */
    private static void showNextTutorial(BaseFragment fragment, HashMap<String, View> views) {
        TutorialPreferences sh = new TutorialPreferences(ApplicationLoader.applicationContext);

        // HashMap iteration order is unspecified, so tutorials do not necessarily appear in the
        // order their views were registered.
        for (String key : views.keySet()) {
            if (!sh.isDisplayed(key)) {
                // First key whose tutorial has not been shown yet
                AndroidUtilities.runOnUIThread(() -> {
                    // The view is looked up again when the task runs, because the map can change
                    // during the 1000 ms delay; a missing key gives null and nothing is shown.
                    View view = views.get(key);
                    // If any check fails, such as another fragment now on top or the view
                    // detached, the task just ends, leaving the key in the map and scheduling no
                    // retry until the next showTutorialsFor.
                    if (fragment != null
                            && fragment.getParentActivity() != null
                            && fragment.getParentActivity() instanceof LaunchActivity
                            && fragment.isLastFragment()
                            && spotlightView == null
                            && view != null && view.getParent() != null) {
                        try {
                            SpotlightView.Builder builder = new SpotlightView.Builder(fragment.getParentActivity());
                            builder.introAnimationDuration(200);
                            builder.enableRevealAnimation(true);
                            builder.fadeinTextDuration(200);
                            builder.headingTvColor(Theme.getColor("actionBarDefault"));
                            builder.headingTvSize(32);
                            builder.subHeadingTvColor(Color.WHITE);
                            builder.subHeadingTvSize(16);
                            builder.maskColor(0xdc000000);
                            builder.target(view);
                            builder.lineAnimDuration(200);
                            builder.lineAndArcColor(Theme.getColor("actionBarDefault"));
                            builder.dismissOnTouch(true);
                            builder.dismissOnBackPress(true);
                            builder.enableDismissAfterShown(true);
                            builder.usageId(key);
                            // The listener clears spotlightView before recursing; otherwise the
                            // next task would find it set and the chain would stop.
                            builder.setListener((spotlight) -> {
                                spotlightView = null;
                                // Init next view
                                showNextTutorial(fragment, views);
                            });

                            // A key not listed here still gets a spotlight, but with no heading or
                            // subheading text set.
                            switch (key) {
                                case "tutorial_main_activity_menu":
                                    builder.headingTvText(LocaleController.getString("TutorialMainActivityMenuTitle", R.string.TutorialMainActivityMenuTitle));
                                    builder.subHeadingTvText(LocaleController.getString("TutorialMainActivityMenu", R.string.TutorialMainActivityMenu));
                                    break;
                                case "tutorial_main_activity_more":
                                    builder.headingTvText(LocaleController.getString("TutorialMainActivityMoreTitle", R.string.TutorialMainActivityMoreTitle));
                                    builder.subHeadingTvText(LocaleController.getString("TutorialMainActivityMore", R.string.TutorialMainActivityMore));
                                    break;
                                case "tutorial_special_contact":
                                    builder.headingTvText(LocaleController.getString("TutorialSpecialContactStatusTitle", R.string.TutorialSpecialContactStatusTitle));
                                    builder.subHeadingTvText(LocaleController.getString("TutorialSpecialContactStatus", R.string.TutorialSpecialContactStatus));
                                    break;
                                case "tutorial_contacts_mutual":
                                    String title = LocaleController.getString("TutorialContactsMutual", R.string.TutorialContactsMutual);

                                    SpannableStringBuilder ssb = new SpannableStringBuilder(title);
                                    // Find {mutual} text in title
                                    int iconIndexStart = title.indexOf("{mutual}");

                                    // Without the placeholder the subheading stays plain text;
                                    // with it, the span covers the 8 characters of "{mutual}", so
                                    // the tinted 25 dp icon is drawn in their place.
                                    if (iconIndexStart != -1) {
                                        // Tint the drawable white
                                        Drawable copiedDrawable = ApplicationLoader.applicationContext.getResources().getDrawable(R.drawable.menu_groups);
                                        copiedDrawable.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
                                        copiedDrawable.setBounds(0, 0, AndroidUtilities.dp(25), AndroidUtilities.dp(25));

                                        // Replace {mutual} text with drawable
                                        ssb.setSpan(new ImageSpan(copiedDrawable, ImageSpan.ALIGN_BASELINE), iconIndexStart, iconIndexStart + 8, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    builder.headingTvText(LocaleController.getString("TutorialContactsMutualTitle", R.string.TutorialContactsMutualTitle));
                                    builder.subHeadingTvText(ssb);
                                    break;
                                case "tutorial_contacts_options":
                                    builder.headingTvText(LocaleController.getString("TutorialContactsOptionsTitle", R.string.TutorialContactsOptionsTitle));
                                    builder.subHeadingTvText(LocaleController.getString("TutorialContactsOptions", R.string.TutorialContactsOptions));
                                    break;
                                case "tutorial_time_line":
                                    builder.headingTvText(LocaleController.getString("TutorialTimeLineTitle", R.string.TutorialTimeLineTitle));
                                    builder.subHeadingTvText(LocaleController.getString("TutorialTimeLine", R.string.TutorialTimeLine));
                                    break;
                                case "tutorial_short_messages":
                                    builder.headingTvText(LocaleController.getString("TutorialShortMessagesTitle", R.string.TutorialShortMessagesTitle));
                                    builder.subHeadingTvText(LocaleController.getString("TutorialShortMessages", R.string.TutorialShortMessages));
                                    break;
                                case "tutorial_multi_forward":
                                    builder.headingTvText(LocaleController.getString("TutorialMultiForwardTitle", R.string.TutorialMultiForwardTitle));
                                    builder.subHeadingTvText(LocaleController.getString("TutorialMultiForward", R.string.TutorialMultiForward));
                                    break;
                                case "tutorial_chat_bar1":
                                    builder.headingTvText(LocaleController.getString("TutorialChatBar1Title", R.string.TutorialChatBar1Title));
                                    builder.subHeadingTvText(LocaleController.getString("TutorialChatBar1", R.string.TutorialChatBar1));
                                    break;
                                case "tutorial_chat_bar2":
                                    builder.headingTvText(LocaleController.getString("TutorialChatBar2Title", R.string.TutorialChatBar2Title));
                                    builder.subHeadingTvText(LocaleController.getString("TutorialChatBar2", R.string.TutorialChatBar2));
                                    break;
                            }

                            // Storing the shown view here is what the null check in later tasks
                            // and in hideSpotlight and destroySpotlight relies on.
                            spotlightView = builder.show();
                            // Spotlight shown once for this view
                            // Remove view from map
                            views.remove(key);
                        } catch (Exception e) {
                            // On failure the key is not removed from the map, so it is tried again
                            // on a later showTutorialsFor.
                            FileLog.e(e);
                        }
                    }
                }, 1000);
                // Only one task is scheduled per call; the other unseen keys wait for the listener
                // of the spotlight shown by that task.
                break;
            }
        }
    }
}
