/*
 * Routes animator lifecycle callbacks to one of many small teardown or setup routines, chosen by
 * the integer type fixed at construction. Both target and extra are untyped, and each branch casts
 * them to the classes its type expects. onAnimationStart handles types 8, 7 and 4, onAnimationEnd
 * handles every type from 0 to 27 plus a catch-all default, and onAnimationCancel handles 11, 9, 4
 * and 5. Several branches first check that the finishing animator is still the one the target
 * records as current. This keeps a stale animator that has been replaced from tearing down state
 * that belongs to its successor.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import ads.NativeAdSlot;

import ads2.DispatchRunnable;

import app.attach.ArticleView;
import app.attach.TypedAnimatorUpdater;

import effects.EffectItem;
import effects.EffectQueue;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.PasscodeManager;
import org.telegram.messenger.ViewAnimationState;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.TransitionInfo;
import org.telegram.ui.Components.Crop.CropAreaView;
import org.telegram.ui.Components.Paint.Views.FlippableView;
import org.telegram.ui.Components.Paint.Views.PaintEntityView;
import org.telegram.ui.Components.Premium.FrameInfo;
import org.telegram.ui.Components.Premium.PremiumFeatureView;
import org.telegram.ui.Components.Premium.PremiumPagerView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.AnimatedPanelView;
import org.telegram.ui.Components.ListSwitcherView;
import org.telegram.ui.Components.TransitionLayout;
import org.telegram.ui.Components.SpringAnimatedView;
import org.telegram.ui.Components.TransitionOverlayView;
import org.telegram.ui.Components.HostView;
import org.telegram.ui.Components.FloatingOverlay;
import org.telegram.ui.Components.PopupOverlayLayout;
import org.telegram.ui.Components.PulseView;
import org.telegram.ui.Components.ViewHideTask;
import org.telegram.ui.Stories.ProfileStoriesView;
import org.telegram.ui.Stories.StoryCaptionHolder;
import org.telegram.ui.Stories.recorder.EditorScrollView;
import org.telegram.ui.Stories.recorder.PreviewOverlayView;
import org.telegram.ui.Stories.recorder.RecorderPreviewView;
import org.telegram.ui.Stories.recorder.StoryTransitionHelper;
import org.telegram.ui.RecorderPreviewHolder;

/**
 * One instance serves a single type. If the type is paired with target or extra objects of the
 * wrong classes, the callback fails with a ClassCastException when it fires, not when the listener
 * is built.
 */
public   final class MultiAnimatorListener extends AnimatorListenerAdapter {


    @Override
    public void onAnimationStart(Animator animation) {
        // Only types 8, 7 and 4 act at start; every other type defers to the adapter's empty
        // default.
        switch (type) {
            // Types 7 and 8 come from the two-Runnable constructor, where extra holds the first
            // runnable. That runnable runs here at start, and the second runnable, stored in
            // target, runs at end.
            case 8:
                ((Runnable) extra).run();

                break;

            case 7:
                ((Runnable) extra).run();

                break;

            // The action bar's mode container is made visible before the mode animation plays, so
            // the animation is seen; the type 4 end branch later hides the title and item views.
            case 4:
                ((ActionBar) target).modeContainer.setVisibility(View.VISIBLE);

                break;

            default:
                super.onAnimationStart(animation);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (type) {
            // The pager scroll has finished, so the scrolling flag is cleared and the frame offset
            // is reset to 0.
            case 16:
                ((PremiumPagerView) target).scrolling = false;
                ((FrameInfo) extra).setOffset(0.0f);
                super.onAnimationEnd(animation);

                break;

            // Here extra is a list of overlay views. Each one is removed from the layout, and then
            // the layout's overlay list, active overlay and animating flag are reset so that a new
            // transition can begin.
            case 13:
                for (int i = 0; i < ((ArrayList) extra).size(); i++) {
                    ((TransitionLayout) target).removeView((View) ((ArrayList) extra).get(i));
                }
                ((TransitionLayout) target).overlayViews.clear();
                ((TransitionLayout) target).activeOverlay = null;
                ((TransitionLayout) target).animating = false;

                break;

            case 6:
                ((ActionBarLayout) target).inPreviewOpenAnimation = false;
                ((BaseFragment) extra).onPreviewOpenAnimationEnd();

                break;

            // The helper's current animator and target are cleared before the optional runnable
            // runs. This way, a transition started from inside that runnable is not wiped out by
            // these resets.
            case 24:
                ((StoryTransitionHelper) target).currentAnimator = null;
                ((StoryTransitionHelper) target).currentTarget = null;
                if (extra != null) {
                    ((Runnable) extra).run();
                }

                break;

            // Drawing is switched back on for the entity view in extra, and then the overlay is
            // detached. The instanceof test also skips the removal when the overlay has no parent
            // (getParent() returns null).
            case 25:
                ((PaintEntityView) extra).setDraw(true);
                if (((PreviewOverlayView) target).getParent() instanceof ViewGroup) {
                    ((ViewGroup) ((PreviewOverlayView) target).getParent()).removeView((View) (target));
                }

                break;

            // removeViewImmediate throws when the overlay is no longer attached to the window. The
            // exception is swallowed so that the tooltip recycling below still runs.
            case 18:
                try {
                    ((WindowManager) extra).removeViewImmediate(((FloatingOverlay) target).overlay);
                } catch (Exception ignored) {
                }
                if (((FloatingOverlay) target).tooltip != null) {
                    AndroidUtilities.recycle(((FloatingOverlay) target).tooltip);
                }
                break;

            // The article view's banner, send button container, icon (22dp at alpha 255) and
            // indicator are restored to their resting state, and then the runnable in extra runs.
            case 1:
                ((ArticleView) target).addressText = false;
                ((ArticleView) target).bannerAdListener.setAlpha(1.0f);
                ((ArticleView) target).bannerAdListener.sendButtonContainer.setVisibility(View.VISIBLE);
                ((ArticleView) target).icon.setSize(AndroidUtilities.dp(22.0f));
                ((ArticleView) target).icon.setAlpha(255);
                ((ArticleView) target).indicatorView.visible = true;
                ((ArticleView) target).indicatorView.invalidate();
                ((Runnable) extra).run();

                break;

            // This is the single-overlay form of type 13: extra is one overlay view, not a list.
            case 12:
                ((TransitionLayout) target).removeView((TransitionOverlayView) extra);
                ((TransitionLayout) target).overlayViews.clear();
                ((TransitionLayout) target).activeOverlay = null;
                ((TransitionLayout) target).animating = false;

                break;

            // The same teardown is applied to a popup overlay layout, and the host's
            // pendingOverlay reference is cleared as well.
            case 14:
                ((PopupOverlayLayout) target).removeView((TransitionOverlayView) extra);
                ((PopupOverlayLayout) target).activeOverlay = null;
                ((PopupOverlayLayout) target).host.pendingOverlay = null;
                ((PopupOverlayLayout) target).animating = false;

                break;

            // The tracked state is marked finished and its animator reference is dropped. If extra
            // is given, it is a view that is invalidated so it redraws in the final state.
            case 3:
                ((ViewAnimationState) target).finished = true;
                ((ViewAnimationState) target).animator = null;
                if (extra != null) {
                    ((View) extra).invalidate();
                }

                break;

            // Here extra is a one-element flag array. flipDelegate.apply runs only while the flag
            // is false, and setting the flag to true first stops anyone else holding the same
            // array from applying it a second time. The rotation and progress are then snapped to
            // 0 and 1 on every end.
            case 15:
                if (!((boolean[]) extra)[0]) {
                    ((boolean[]) extra)[0] = true;
                    ((FlippableView) target).flipDelegate.apply(((FlippableView) target).flipState, false);
                }
                ((FlippableView) target).setRotationY(0F);
                ((FlippableView) target).flipProgress = 1f;

                break;

            // The transition tracker is finished on every end. The rest of the teardown runs only
            // when this animator is still the layout's currentAnimation, so a replaced animator
            // that ends late leaves the newer transition's pending lists untouched.
            case 5:
                ((ActionBarLayout) target).transitionTracker.finish();
                if (animation.equals(((ActionBarLayout) target).currentAnimation)) {
                    ((ActionBarLayout) target).pendingRemovals.clear();
                    ((ActionBarLayout) target).pendingShows.clear();
                    ((ActionBarLayout) target).pendingHides.clear();
                    ((ActionBarLayout) target).pendingActions.clear();
                    ((ActionBarLayout) target).resetTransitionViews();
                    ((ActionBarLayout) target).resetTransitionViews();
                    // Theme.transitionTarget is static, so this clears it for every layout, not
                    // only for this one.
                    Theme.transitionTarget = null;
                    ((ActionBarLayout) target).oldFragment = null;
                    ((ActionBarLayout) target).newFragment = null;
                    ((ActionBarLayout) target).currentAnimation = null;
                    // onComplete is optional and runs last, after the layout has been fully reset
                    // to idle.
                    if (((TransitionInfo) extra).onComplete != null) {
                        ((TransitionInfo) extra).onComplete.run();
                    }
                }

                break;

            // This teardown is for an overlay container whose host is a CursorHost. After the
            // overlay is removed, cursor drawing in the host's editor is turned back on.
            case 0:
                ((OverlayContainer) (target)).removeView((TransitionOverlayView) (extra));
                ((OverlayContainer) (target)).overlayViews.clear();
                ((OverlayContainer) (target)).activeOverlay = null;
                ((OverlayContainer) (target)).animating = false;
                ((CursorHost) ((OverlayContainer) (target)).host).editor.setAllowDrawCursor(true);

                break;

            // Same as type 0, except the host is an EditorScrollView. After the cursor is
            // re-enabled, the host's callback runs, and a pending scroll to the bottom is done
            // once, with the flag cleared so it does not repeat.
            case 26:
                ((OverlayContainer) (target)).removeView((TransitionOverlayView) (extra));
                ((OverlayContainer) (target)).overlayViews.clear();
                ((OverlayContainer) (target)).activeOverlay = null;
                ((OverlayContainer) (target)).animating = false;
                ((EditorScrollView) ((OverlayContainer) (target)).host).editor.setAllowDrawCursor(true);
                if (((EditorScrollView) ((OverlayContainer) (target)).host).callback != null) {
                    ((EditorScrollView) ((OverlayContainer) (target)).host).callback.run();
                }
                if (((EditorScrollView) ((OverlayContainer) (target)).host).scrollToBottom) {
                    ((EditorScrollView) ((OverlayContainer) (target)).host).fullScroll(View.FOCUS_DOWN);
                    ((EditorScrollView) ((OverlayContainer) (target)).host).scrollToBottom = false;
                }

                break;

            // When the animation ends, the DispatchRunnable in extra is handed to the slot.
            case 2:
                ((NativeAdSlot) target).dispatch(((DispatchRunnable) extra));

                break;

            // super runs first; then the caption view's animator reference is cleared and the
            // keyboard is hidden through the view in extra.
            case 21:
                super.onAnimationEnd(animation);
                ((StoryCaptionHolder) target).captionView.currentAnimator = null;
                AndroidUtilities.hideKeyboard((View) extra);

                break;

            // The feature view is snapped to its finished state, with progress set to 1. If extra
            // holds a drawable, a second int animator running from 0 to 255 is started, with a
            // TypedAnimatorUpdater bound to this listener, that drawable and mode 7.
            case 17:
                ((PremiumFeatureView) target).animating = false;
                ((PremiumFeatureView) target).progress = 1f;
                ((PremiumFeatureView) target).previewView.invalidate();
                if (((Drawable) extra) != null) {
                    ValueAnimator burningAnimator = ValueAnimator.ofInt(0, 255);
                    burningAnimator.addUpdateListener(new TypedAnimatorUpdater(this, ((Drawable) extra), 7));
                    burningAnimator.start();
                }
                super.onAnimationEnd(animation);

                break;

            // The optional view in extra becomes INVISIBLE and keeps its layout space, while the
            // owner's preview container becomes GONE and gives up its space.
            case 23:
                if (((View) (extra)) != null) {
                    ((View) (extra)).setVisibility(View.INVISIBLE);
                }
                ((RecorderPreviewView) ((RecorderPreviewHolder) target).owner).previewContainer.setVisibility(View.GONE);

                break;

            // Only a target view that is still visible is reset, with alpha back to 1 and
            // visibility INVISIBLE, so the next time it is shown it starts at full opacity. The
            // runnable in extra runs in either case.
            case 10:
                if (((ViewHideTask) target).owner.targetView.getVisibility() == View.VISIBLE) {
                    ((ViewHideTask) target).owner.targetView.setAlpha(1.0f);
                    ((ViewHideTask) target).owner.targetView.setVisibility(View.INVISIBLE);
                }
                ((Runnable) extra).run();

                break;

            // This uses the same one-shot flag pattern as type 15. The haptic feedback and the
            // task delayed by 180 fire only on the first end that finds the flag unset, and only
            // when PasscodeManager.getLevel() is above 0. Progress is set to 1 and the view
            // redraws on every end.
            case 22:
                if (!((boolean[]) extra)[0]) {
                    ((boolean[]) extra)[0] = true;
                    if (PasscodeManager.getLevel() > 0) {
                        AndroidUtilities.performHaptic(((ProfileStoriesView) target));
                        AndroidUtilities.runDelayed(180L, new org.telegram.advertisement.graph.AdvertisementTask(((ProfileStoriesView) target), 29));
                    }
                }
                ((ProfileStoriesView) target).progress = 1f;
                ((ProfileStoriesView) target).invalidate();

                break;

            // This runs only for the switcher's current animator. The list is returned to
            // translation 0 and given padding according to which list it is: primary gets bottom
            // only, secondary gets 5dp on each side plus bottom, and tertiary gets top and bottom.
            // A list that matches none of the three keeps its padding.
            case 11:
                if (animation.equals(((ListSwitcherView) target).activeAnimator)) {
                    ((RecyclerListView) extra).setTranslationY(0);
                    if (((RecyclerListView) extra) == ((ListSwitcherView) target).primaryList) {
                        ((RecyclerListView) extra).setPadding(0, 0, 0, ((ListSwitcherView) target).bottomPadding);
                    } else if (((RecyclerListView) extra) == ((ListSwitcherView) target).secondaryList) {
                        ((RecyclerListView) extra).setPadding(AndroidUtilities.dp(5), 0, AndroidUtilities.dp(5), ((ListSwitcherView) target).bottomPadding);
                    } else if (((RecyclerListView) extra) == ((ListSwitcherView) target).tertiaryList) {
                        ((RecyclerListView) extra).setPadding(0, ((ListSwitcherView) target).topPadding, 0, ((ListSwitcherView) target).bottomPadding);
                    }
                    ((ListSwitcherView) target).activeAnimator = null;
                }

                break;

            // The animating flag is cleared before the optional runnable runs, so the runnable
            // sees the panel as idle.
            case 19:
                ((AnimatedPanelView) target).animating = false;
                if (extra != null) {
                    ((Runnable) extra).run();
                }
                if (((AnimatedPanelView) target).delegate != null) {
                    ((AnimatedPanelView) target).delegate.getClass();
                }

                break;

            // The final crop rectangle in extra is committed as the actual rect, and the animator
            // reference is dropped.
            case 27:
                ((CropAreaView) target).setActualRect((RectF) extra);
                ((CropAreaView) target).areaAnimator = null;

                break;

            // The pulse is reset to 0, and both the pulse view and the host view in extra are
            // redrawn.
            case 20:
                ((PulseView) target).pulseProgress = 0f;
                ((PulseView) target).invalidate();
                ((HostView) extra).invalidate();

                break;

            // The runnable in extra runs only when this is still the view's current animator and
            // the spring animation exists and has stopped. If either condition fails, nothing
            // happens here.
            case 9:
                if (SpringAnimatedView.animatorOf(((SpringAnimatedView) target)) != null && SpringAnimatedView.currentAnimatorOf(((SpringAnimatedView) target)).equals(animation)) {
                    if (((SpringAnimatedView) target).springAnimation != null && !((SpringAnimatedView) target).springAnimation.isRunning()) {
                        ((Runnable) extra).run();
                    }
                }

                break;

            // Only the action bar's current mode animation is finalized. The title view, a
            // subtitle view with non-empty text, and the accessory view are then hidden.
            case 4:
                if (((ActionBar) target).modeAnimation != null && ((ActionBar) target).modeAnimation.equals(animation)) {
                    ((ActionBar) target).modeAnimation = null;
                    if (((ActionBar) target).titleViews[0] != null) {
                        ((ActionBar) target).titleViews[0].setVisibility(View.INVISIBLE);
                    }
                    if (((ActionBar) target).subtitleView != null && !TextUtils.isEmpty(((ActionBar) target).subtitle)) {
                        ((ActionBar) target).subtitleView.setVisibility(View.INVISIBLE);
                    }
                    if (((ActionBar) target).accessoryView != null) {
                        ((ActionBar) target).accessoryView.setVisibility(View.INVISIBLE);
                    }
                    if (((ActionBar) target).itemViews != null) {
                        // Hide every item view unless the flags array marks it as kept
                        for (int i = 0; i < ((ActionBar) target).itemViews.length; i++) {
                            if (((ActionBar) target).itemViews[i] != null) {
                                boolean[] hideFlags = (boolean[]) extra;
                                // A true flag hides the item. For example, with flags {true,
                                // false} and three items, item 0 is hidden, item 1 stays, and item
                                // 2 is hidden because index 2 lies beyond the array. A null array
                                // hides every item.
                                if (hideFlags == null || i >= hideFlags.length || hideFlags[i]) {
                                    ((ActionBar) target).itemViews[i].setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }

                break;

            // This is the end half of the two-Runnable form: target holds the second runnable.
            case 7:
                ((Runnable) target).run();

                break;

            case 8:
                ((Runnable) target).run();

                break;

            // Any type not matched above ends up here and is treated as an effect-queue removal.
            // The item in extra is removed from activeItems, and the queue is refreshed.
            default:
                ((EffectQueue) target).activeItems.remove((EffectItem) extra);
                ((EffectQueue) target).refresh();

                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after a cancel. For types 11, 4 and 5, the cancel branch
        // clears the current-animator reference first, so the end branch that follows fails its
        // identity check and skips the final-state work.
        switch (type) {
            case 11:
                if (animation.equals(((ListSwitcherView) target).activeAnimator)) {
                    ((ListSwitcherView) target).activeAnimator = null;
                }

                break;

            case 9:
                // The view's animator is cleared and the view is told about the cancel, but only
                // if this animator is still the current one.
                if (SpringAnimatedView.runningAnimatorOf(((SpringAnimatedView) target)) != null && SpringAnimatedView.activeAnimatorOf(((SpringAnimatedView) target)).equals(animation)) {
                    SpringAnimatedView.clearAnimator(((SpringAnimatedView) target));
                    SpringAnimatedView.onAnimationCancelled(((SpringAnimatedView) target));
                }

                break;

            case 4:
                if (((ActionBar) target).modeAnimation != null && ((ActionBar) target).modeAnimation.equals(animation)) {
                    ((ActionBar) target).modeAnimation = null;
                }

                break;

            // This is the same teardown as the type 5 end branch, minus
            // transitionTracker.finish(). That call still runs in the end callback that follows
            // the cancel.
            case 5:
                if (animation.equals(((ActionBarLayout) target).currentAnimation)) {
                    ((ActionBarLayout) target).pendingRemovals.clear();
                    ((ActionBarLayout) target).pendingShows.clear();
                    ((ActionBarLayout) target).pendingHides.clear();
                    ((ActionBarLayout) target).pendingActions.clear();
                    ((ActionBarLayout) target).resetTransitionViews();
                    ((ActionBarLayout) target).resetTransitionViews();
                    Theme.transitionTarget = null;
                    ((ActionBarLayout) target).oldFragment = null;
                    ((ActionBarLayout) target).newFragment = null;
                    ((ActionBarLayout) target).currentAnimation = null;
                    if (((TransitionInfo) extra).onComplete != null) {
                        ((TransitionInfo) extra).onComplete.run();
                    }
                }

                break;

            // Unlisted types use the adapter's empty cancel handler.
            default:
                super.onAnimationCancel(animation);

                break;
        }
    }

    /**
     * Selects the branch in each callback and stays fixed for the listener's lifetime.
     */
    public final int type;

    /**
     * The object the chosen branch acts on. In the two-Runnable constructor, it holds the second
     * runnable.
     */
    public final Object target;
    /**
     * A secondary argument whose meaning depends on type: a runnable, a view, a list, a flag
     * array, a rect, a drawable and so on. Several branches accept null here.
     */
    public final Object extra;

    public MultiAnimatorListener(Object target,
                                 Object extra,
                                 int     type) {

        this.type = type;
        this.target = target;
        this.extra = extra;
    }

    /**
     * The arguments are stored crosswise: the first runnable goes into extra and the second into
     * target. This matches start branches 7 and 8 running extra and end branches 7 and 8 running
     * target.
     */
    public MultiAnimatorListener(
            Runnable    runnable1,
            Runnable    runnable2,
            int         type) {

        this.type = type;
        this.extra = runnable1;
        this.target = runnable2;
    }
}
