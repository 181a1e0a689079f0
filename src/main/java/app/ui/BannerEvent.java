/*
 * Each instance carries an int kind and two Object slots, target and holder, and each method casts
 * those slots to the types it needs, so only the methods that match the constructor used can run
 * without a ClassCastException. The no-argument constructor builds a keyed pool: a HashMap from
 * TimerState keys to AmountFormatter groups, threaded on a circular linked list around a sentinel.
 * In it, addEntry appends, popEntry moves a key to the front and takes its newest value, and
 * pollEvicted drains from the back. Other constructors pair the slots with CSS rules, a spotlight
 * view, a seek state or a guarded Runnable, and deriveKeys fills both slots with hashed 32-byte
 * arrays.
 */
package app.ui;

import app.spotlight.SpotlightRadius;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.ViewGroup;

import app.merge.ResultProvider;
import app.merge.ResultSet;
import app.lists.ListHolder;
import app.data.DataSource;
import app.merged.MergedList;
import app.map.MapHolder;
import app.gc.GarbageRunnable;
import app.reveal.DelayedShow;
import app.counter.AnimatedCounter;
import app.target.SpotlightTarget;

import ir.ilmili.telegraph.spotlight.SpotlightView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.position.PositionSource;

import app.animator.FactorState;
import app.animator.QrGrid;
import app.animator.PendingAnimationTask;
import app.animator.MosaicAnimationListener;
import app.animator.TileVideoChangeTask;
import app.animator.FactorObserver;

import app.gl.DpUtils;

import app.backdrop.IntentHandler;
import app.backdrop.QrScanOverlay;

import org.osmdroid.util.GeoPoint;
import org.telegram.messenger.FileLog;
import org.telegram.messenger.Utilities;
import org.telegram.messenger.browser.Browser;
import org.telegram.messenger.ProgressData;
import org.telegram.messenger.MediaItem;
import org.telegram.messenger.ResultCallback;
import org.telegram.messenger.PrefsBox;
import org.telegram.messenger.PhotoEntry;
import org.telegram.messenger.MessageChange;
import org.telegram.messenger.ContextHolder;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.ReplyInfo;
import org.telegram.messenger.CssRule;
import org.telegram.messenger.HtmlUtils;
import org.telegram.messenger.LatLon;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.tgnet.tl.TL_keyboard;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.CellHeader;
import org.telegram.ui.Cells.CellGroup;
import org.telegram.ui.Cells.CellListener;
import org.telegram.ui.Cells.MessageCell;
import org.telegram.ui.Cells.SpanCell;
import org.telegram.ui.Components.AnimatedEmojiSpan;
import org.telegram.ui.Components.EditTextBoldCursor;
import org.telegram.ui.Components.Paint.Views.PaintViewState;
import org.telegram.ui.Components.Paint.Views.PhotoPickerSheet;
import org.telegram.ui.Components.Paint.Views.AvatarSearchListener;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.ItemState;
import org.telegram.ui.Components.PanelController;
import org.telegram.ui.Components.RowCallback;
import org.telegram.ui.Components.SeekHolder;
import org.telegram.ui.Components.SliderHolder;
import org.telegram.ui.Components.IdleTask;
import org.telegram.ui.Components.ProgressView;
import org.telegram.ui.Components.ListCallback;
import org.telegram.ui.Components.AudioPlayer;
import org.telegram.ui.Components.SpanListener;
import org.telegram.ui.Components.SpanInput;
import org.telegram.ui.Stories.VideoController;
import org.telegram.ui.Stories.StoryEditor;
import org.telegram.ui.Stories.recorder.RecorderCallback;
import org.telegram.ui.Stories.StoryUtils;
import org.telegram.ui.Wallet.WalletListFragment;
import org.telegram.ui.AvatarSearchSheet;
import org.telegram.ui.MenuHolder;
import org.xml.sax.Attributes;

import app.collection.CollectionHolder;

import app.tools.ViewCallback;
import app.tools.AnimationList;
import app.tools.TaskHolder;

/**
 * The interfaces are implemented together so one instance can be handed to whichever listener slot
 * its kind serves. Callbacks its kind does not use do nothing, or return false, null, zero or true
 * as written.
 */
public final class BannerEvent
        implements QrGrid,
        SpanListener,
        ListCallback,
        RowCallback,
        ViewCallback,
        RecorderCallback,
        CellListener,
        ResultProvider,
        FactorObserver,
        IntentHandler {
    /**
     * Fixed at construction. Only toString reads it: 0 selects the keyed-pool format and every
     * other value falls back to Object.toString.
     */
    public final int kind;
    /**
     * Untyped slot whose runtime type is set by the constructor used, for example a HashMap in the
     * keyed pool, an Attributes in the CSS role, or a PaintViewState or AnimatedCounter in other
     * roles.
     */
    public Object target;
    /**
     * Second untyped slot. In the keyed pool it is the sentinel AmountFormatter, in the CSS role
     * an ArrayList of CssRule or null, and in the activity role the SpotlightView.
     */
    public Object holder;

    /**
     * Leaves target and holder null; deriveKeys uses this with kind 4 and then fills the slots.
     */
    public BannerEvent(int kind) {
        this.kind = kind;
    }

    /**
     * Returns kind 4 with holder and target set to two 32-byte arrays mixed from digests of msgKey
     * and slices of authKey, and useVariant shifts every authKey slice by 8 bytes. Version 1
     * hashes four SHA-1 inputs and reads authKey up to offset+128, while version 2 hashes two
     * SHA-256 inputs and reads up to offset+76, so authKey must be at least that long. Any other
     * version leaves both slots null.
     */
    public static BannerEvent deriveKeys(int version, boolean useVariant, byte[] authKey, byte[] msgKey) {
        BannerEvent result = new BannerEvent(4);

        // Null or empty authKey returns before any slicing, so both slots stay null instead of an
        // out-of-range read.
        if (authKey == null || authKey.length == 0) {
            result.target = null;
            result.holder = null;
            return result;
        }

        // Example: useVariant true gives offset 8, so version 1 reads authKey bytes 8..39 for the
        // first digest and bytes 40..55 plus 56..71 for the second.
        int offset = useVariant ? 8 : 0;

        switch (version) {
            case 1: {
                // Each buffer's bytes are copied out with toByteArray for hashing before cleanup
                // is called on it.
                SerializedData d1 = new SerializedData();
                d1.writeBytes(msgKey);
                d1.writeBytes(authKey, offset, 32);
                // msgKey is written whole here, while version 2 writes only its first 16 bytes.
                byte[] msgKey1 = Utilities.computeSHA1(d1.toByteArray());
                d1.cleanup();

                SerializedData d2 = new SerializedData();
                d2.writeBytes(authKey, offset + 32, 16);
                d2.writeBytes(msgKey);
                d2.writeBytes(authKey, offset + 48, 16);
                byte[] msgKey2 = Utilities.computeSHA1(d2.toByteArray());
                d2.cleanup();

                SerializedData d3 = new SerializedData();
                d3.writeBytes(authKey, offset + 64, 32);
                d3.writeBytes(msgKey);
                byte[] msgKey3 = Utilities.computeSHA1(d3.toByteArray());
                d3.cleanup();

                SerializedData d4 = new SerializedData();
                d4.writeBytes(msgKey);
                d4.writeBytes(authKey, offset + 96, 32);
                byte[] msgKey4 = Utilities.computeSHA1(d4.toByteArray());
                d4.cleanup();

                // holder gets 8 + 12 + 12 = 32 bytes: bytes 0-7 of the first digest, 8-19 of the
                // second and 4-15 of the third.
                SerializedData out1 = new SerializedData();
                out1.writeBytes(msgKey1, 0, 8);
                out1.writeBytes(msgKey2, 8, 12);
                out1.writeBytes(msgKey3, 4, 12);
                result.holder = out1.toByteArray();
                out1.cleanup();

                // target gets 12 + 8 + 4 + 8 = 32 bytes, taking bytes 8-19, 0-7, 16-19 and 0-7 of
                // the four digests in order. The fourth digest feeds only target.
                SerializedData out2 = new SerializedData();
                out2.writeBytes(msgKey1, 8, 12);
                out2.writeBytes(msgKey2, 0, 8);
                out2.writeBytes(msgKey3, 16, 4);
                out2.writeBytes(msgKey4, 0, 8);
                result.target = out2.toByteArray();
                out2.cleanup();
                break;
            }

            case 2: {
                SerializedData d1 = new SerializedData();
                // Writes 16 bytes of msgKey, then 36 bytes of authKey from offset. The second
                // digest swaps the order and starts 40 bytes later, for example bytes 48..83 when
                // offset is 8.
                d1.writeBytes(msgKey, 0, 16);
                d1.writeBytes(authKey, offset, 36);
                byte[] msgKey1 = Utilities.computeSHA256(d1.toByteArray());
                d1.cleanup();

                SerializedData d2 = new SerializedData();
                d2.writeBytes(authKey, offset + 40, 36);
                d2.writeBytes(msgKey, 0, 16);
                byte[] msgKey2 = Utilities.computeSHA256(d2.toByteArray());
                d2.cleanup();

                // holder takes bytes 0-7 of the first SHA-256 digest, 8-23 of the second and 24-31
                // of the first, 8 + 16 + 8 = 32 bytes. target mirrors this with the two digests
                // swapped.
                SerializedData out1 = new SerializedData();
                out1.writeBytes(msgKey1, 0, 8);
                out1.writeBytes(msgKey2, 8, 16);
                out1.writeBytes(msgKey1, 24, 8);
                result.holder = out1.toByteArray();
                out1.cleanup();

                SerializedData out2 = new SerializedData();
                out2.writeBytes(msgKey2, 0, 8);
                out2.writeBytes(msgKey1, 8, 16);
                out2.writeBytes(msgKey2, 24, 8);
                result.target = out2.toByteArray();
                out2.cleanup();
                break;
            }
        }
        return result;
    }

    @Override
    public DataSource getDataSource() {
        return null;
    }

    /**
     * Marks key as most recently used by moving its entry right after the sentinel, creating and
     * mapping an entry first if the key is new. It then removes and returns the last value added
     * for that key, or null when the group has none. When an entry already exists, the passed key
     * is reset rather than stored, so the map keeps the key object it was first given. An emptied
     * entry stays in the map; pollEvicted is what drops empty groups.
     */
    public Object popEntry(TimerState key) {
        HashMap<TimerState, AmountFormatter> map = (HashMap<TimerState, AmountFormatter>) target;
        AmountFormatter entry = map.get(key);

        if (entry == null) {
            entry = new AmountFormatter(key);
            map.put(key, entry);
        } else {
            key.reset();
        }

        // Move entry to the front of the list, right after the sentinel
        entry.prev.next = entry.next;
        // Unlinking must come before relinking, otherwise the old neighbours would still point at
        // the entry after it moves.
        entry.next.prev = entry.prev;

        AmountFormatter sentinel = (AmountFormatter) holder;
        // The entry is inserted between the sentinel and its old next, and the last two writes
        // point both neighbours back at it.
        entry.prev = sentinel;
        entry.next = sentinel.next;
        entry.next.prev = entry;
        entry.prev.next = entry;

        // Values come off the end of the list, so the newest value for a key comes out first:
        // after adding a then b, pops return b, then a, then null.
        int size = entry.values != null ? entry.values.size() : 0;
        return size > 0 ? entry.values.remove(size - 1) : null;
    }

    @Override
    public void onVisibilityChanged(boolean b) {

    }

    @Override
    public boolean canSelect(MessageCell messageCell) {
        return false;
    }

    @Override
    public void onRecycle() {

    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public void onCellAttached(MessageCell messageCell) {

    }

    @Override
    public void onReactionClick(MessageCell messageCell, TLRPC.ReactionCount reactionCount, boolean b, float v, float v1) {

    }

    @Override
    public void onScroll(float v) {

    }

    @Override
    public void onTouchDown(MessageCell messageCell, float v, float v1) {

    }

    @Override
    public void onOffsetChanged(float v) {

    }

    @Override
    public void onScaleChanged(float v) {

    }

    @Override
    public void onTouchMove(MessageCell messageCell, float v, float v1) {

    }

    @Override
    public boolean isSelectable(int i) {
        return false;
    }

    @Override
    public void onCellDetached(MessageCell messageCell) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onLayoutComplete() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onProgress(float v) {

    }

    @Override
    public void onPositionChanged(MessageCell messageCell, int i, int i1) {

    }

    @Override
    public void onCellPress(MessageCell messageCell) {

    }

    @Override
    public void onCellMove(MessageCell messageCell, float v, float v1, boolean b) {

    }

    @Override
    public String getCellText(MessageCell messageCell) {
        return null;
    }

    @Override
    public void onMessageAdded(MessageObject messageObject) {

    }

    @Override
    public void onCellRelease(MessageCell messageCell) {

    }

    @Override
    public void onItemsSelected(MessageCell messageCell, ArrayList arrayList, int i, int i1, int i2) {

    }

    @Override
    public boolean canOpenMessage(MessageCell messageCell, MessageObject messageObject) {
        return false;
    }

    @Override
    public boolean isCellEnabled(MessageCell messageCell) {
        return false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onTimeUpdate(long l) {

    }

    @Override
    public void onObjectLoaded(MessageCell messageCell, TLObject tlObject, boolean b) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDocumentSelected(MessageCell messageCell, TLRPC.User user, TLRPC.Document document, String s) {

    }

    @Override
    public void onPageScroll(float v, int i) {

    }

    @Override
    public void onSeek(long l, boolean b) {

    }

    /**
     * The id argument is not used; the answer comes from the shared ItemState in target.
     */
    @Override
    public boolean isExpanded(long i) {
        return ((ItemState) target).expanded;
    }

    @Override
    public void onCellLongPress(MessageCell messageCell) {

    }

    @Override
    public void onCellUnbind(MessageCell messageCell) {

    }

    @Override
    public void onCellsUpdated(MessageCell messageCell, ArrayList arrayList) {

    }

    @Override
    public void onLoading(boolean b) {

    }

    /**
     * Reads the field text, trims it and cuts it to 16 characters, so "  my label  " gives "my
     * label". An empty result becomes null only when the ItemState is not expanded; when it is
     * expanded, the empty string is returned.
     */
    @Override
    public String getTextOrNull(long id) {
        String text = ((EditTextBoldCursor) holder).getText().toString().trim();
        if (text.length() > 16) text = text.substring(0, 16);
        if (!((ItemState) target).expanded && TextUtils.isEmpty(text)) text = null;
        return text;
    }

    @Override
    public void onSpanClicked(MessageCell messageCell, CharacterStyle characterStyle, String s, boolean b) {

    }

    @Override
    public void onCellSwipe(MessageCell messageCell) {

    }

    @Override
    public void onCellHide(MessageCell messageCell) {

    }

    /**
     * Any selected view is cleared first, with the second argument true, before the overlay is
     * hidden. restoreOverlay reverses the hiding.
     */
    @Override
    public void hideOverlay() {
        PaintViewState state = (PaintViewState) target;
        if (state.selectedView != null) {
            state.selectView(null, true);
        }
        state.overlay.setViewHidden(true);
    }

    /**
     * As with isExpanded, the id is not used and the shared ItemState decides.
     */
    @Override
    public boolean isVisible(long id) {
        return ((ItemState) target).visible;
    }

    @Override
    public void onCellFocus(MessageCell messageCell) {

    }

    @Override
    public CellHeader getHeader() {
        return null;
    }

    @Override
    public void onCellIndexChanged(int index, MessageCell messageCell) {

    }

    @Override
    public void onChange(MessageChange messageChange) {

    }

    /**
     * playbackSpeed is a static field, so the new speed is what every VideoController reads from
     * then on, while only this editor's current player, if any, is changed at once. fromUser is
     * passed on to applyFlag for the speed control. When dismissMenu is set and the popup menu has
     * swipe back, swiping is turned back on.
     */
    public void applySpeed(boolean fromUser, boolean dismissMenu, float speed) {
        ActionBarPopupWindow.ActionBarPopupWindowLayout menu =
                (ActionBarPopupWindow.ActionBarPopupWindowLayout) this.holder;
        StoryEditor editor = (StoryEditor) this.target;

        VideoController controller = editor.videoController;
        VideoController.playbackSpeed = speed;
        if (controller.player != null) {
            controller.player.setSpeed(speed);
        }

        StoryUtils.applyFlag(editor.speedControl, fromUser);

        if (dismissMenu && menu.getSwipeBack() != null) {
            menu.getSwipeBack().setSwipeEnabled(true);
        }
    }

    @Override
    public void onInlineButton(MessageCell messageCell, TL_keyboard.KeyboardInlineButton keyboardInlineButton) {

    }

    @Override
    public void onDismiss() {

    }

    /**
     * Appends value to key's group. A new key gets an entry linked just before the sentinel, the
     * least recently used end that pollEvicted reads first. An existing key keeps its list
     * position, and the passed key is reset.
     */
    public void addEntry(TimerState key, Object value) {
        HashMap<TimerState, AmountFormatter> map = (HashMap<TimerState, AmountFormatter>) target;
        AmountFormatter entry = map.get(key);

        if (entry == null) {
            entry = new AmountFormatter(key);

            // Insert before sentinel (end of list)
            entry.prev = entry;
            // Tail insert: the new entry goes between the old last entry and the sentinel, and
            // both neighbours are pointed at it.
            AmountFormatter sentinel = (AmountFormatter) holder;
            entry.prev = sentinel.prev;
            entry.next = sentinel;
            sentinel.prev = entry;
            entry.prev.next = entry;

            map.put(key, entry);
        } else {
            key.reset();
        }

        // The values list is created on the first add, which is why readers treat a null list as a
        // count of zero.
        if (entry.values == null) {
            entry.values = new ArrayList<>();
        }
        entry.values.add(value);
    }

    @Override
    public void onCellSelected(MessageCell messageCell) {

    }

    /**
     * holder must be a Runnable in this role, and it runs on the calling thread.
     */
    @Override
    public void runTask() {
        ((Runnable) holder).run();
    }

    /**
     * Scans from the least recently used end toward the front and returns the newest value of the
     * first group that has one. Each empty group met on the way is unlinked, removed from the map
     * and has its key reset, so repeated calls drain and discard groups from back to front.
     * Returns null once only the sentinel is left.
     */
    public Object pollEvicted() {
        AmountFormatter sentinel = (AmountFormatter) holder;

        // The loop stops at the sentinel by equals and advances only inside its body, after an
        // empty entry is removed.
        for (AmountFormatter entry = sentinel.prev; !entry.equals(sentinel); ) {
            int size = entry.values != null ? entry.values.size() : 0;
            Object value = size > 0 ? entry.values.remove(size - 1) : null;

            if (value != null) {
                return value;
            }

            // Entry empty: detach and remove from map
            Object key = entry.key;
            entry.prev.next = entry.next;
            entry.next.prev = entry.prev;

            @SuppressWarnings("unchecked")
            HashMap<TimerState, AmountFormatter> map = (HashMap<TimerState, AmountFormatter>) target;
            map.remove(key);
            ((TimerState) key).reset();

            // The removed entry's own links are left intact, so entry.prev still leads to its
            // former predecessor and the walk continues toward the front.
            entry = entry.prev;
        }
        return null;
    }

    @Override
    public boolean onCellAction(int i, MessageCell messageCell) {
        return false;
    }

    @Override
    public void onCellEvent(int i, MessageCell messageCell) {

    }

    /**
     * Loads the drawable through target's context. When the result is null, the map holder is
     * reset rather than keeping its old icon.
     */
    public void setDrawableResource(int resId) {
        MapHolder mapHolder = (MapHolder) holder;
        ContextHolder contextHolder = (ContextHolder) target;
        Drawable icon = contextHolder.context.getResources().getDrawable(resId);
        if (icon != null) {
            mapHolder.icon = icon;
        } else {
            mapHolder.reset();
        }
    }

    @Override
    public boolean isHighlighted(MessageObject messageObject) {
        return org.telegram.ui.TextViewFactory.isHighlighted(messageObject);
    }

    @Override
    public boolean canToggleTodo(MessageCell messageCell, TLRPC.TodoItem todoItem, boolean isComplete) {
        return false;
    }

    /**
     * Sets a circle shape centred on the target, with the view's padding as radius, and takes
     * focus if takesFocus is set. Both happen before the shown check, so even a view already shown
     * gets its shape. If the prefs record shownKey as true, the view is returned without being
     * attached. Otherwise it is added to the activity's decor view, marked ready, and DelayedShow
     * runs 100 ms later on the view's handler.
     */
    public SpotlightView showSpotlight() {
        SpotlightView spotlightView = (SpotlightView) this.holder;

        // Build shape from target position and radius
        SpotlightTarget focalTarget = spotlightView.target;
        int radius = spotlightView.padding;
        SpotlightRadius shape = new SpotlightRadius();
        shape.target = focalTarget;
        // The focal target must also be a PositionSource, because its centre anchors the circle.
        shape.center = ((PositionSource) focalTarget).getCenter();
        shape.updateRadius(radius);
        spotlightView.setCircleShape(shape);

        if (spotlightView.takesFocus) {
            spotlightView.setFocusableInTouchMode(true);
            spotlightView.setFocusable(true);
            spotlightView.requestFocus();
        }

        Activity activity = (Activity) this.target;
        PrefsBox prefsBox = spotlightView.prefs;
        // A missing key reads as false, so a spotlight with no recorded flag is displayed.
        if (((SharedPreferences) prefsBox.preferences).getBoolean(spotlightView.shownKey, false)) {
            return spotlightView;
        }

        // Attach to DecorView, then start after a short delay
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(spotlightView);
        spotlightView.setReady(true);
        spotlightView.handler.postDelayed(new DelayedShow(spotlightView, activity, 0), 100L);

        return spotlightView;
    }

    /**
     * Maps a 0..1 progress to a player position scaled slightly above linear, stores it in
     * seekHolder.position and seeks. With no player set, it returns early without touching the
     * view.
     */
    @Override
    public void seekToFraction(float progress, boolean instant) {
        ProgressView view = (ProgressView) this.holder;
        SeekHolder seekHolder = (SeekHolder) this.target;
        AudioPlayer player = seekHolder.player;
        if (player == null) {
            return;
        }

        // Stretch the progress by a small factor that shrinks for longer tracks
        long duration = player.getDuration();
        float overshoot = 2.8F;
        float maxTime = 60;
        // Worked numbers: duration 100 gives snapBack 2.8 / 100 = 0.028 and gravity 0.028 / 0.972
        // ≈ 0.0288, so progress 0.5 seeks to 51 and progress 1.0 to 102. Durations up to 60 use 60
        // as the divisor, giving gravity ≈ 0.049, and duration 0 seeks to 0.
        float snapBack = overshoot / Math.max(maxTime, duration);
        float gravity = snapBack / (1.0F - snapBack);
        long targetMs = (long) ((progress + progress * gravity) * duration);
        seekHolder.position = targetMs;

        // A non-instant seek passes true as the second argument, then cancels the progress view's
        // animation and schedules it to hide 120 ms later.
        seekHolder.player.seekTo(targetMs, !instant);

        if (!instant) {
            AndroidUtilities.cancelAnimation(view);
            AndroidUtilities.scheduleHide(120L, view);
        }
    }

    @Override
    public boolean canSwipe() {
        return false;
    }

    /**
     * Forwards to the SpotlightView in holder, so it is valid only for an instance built from an
     * Activity.
     */
    public void setSubHeading(CharSequence subHeading) {
        SpotlightView spotlightView = (SpotlightView) this.holder;
        spotlightView.setSubHeadingTvText(subHeading);
    }

    @Override
    public void onKeyboardButton(MessageCell messageCell, TL_keyboard.KeyboardButtonProto keyboardButtonProto) {

    }

    /**
     * Completes the overlay's task before running the Runnable held in target.
     */
    @Override
    public void onOverlayDismissed(QrScanOverlay qrScanOverlay) {
        AndroidUtilities.completeTask(qrScanOverlay);
        ((Runnable) target).run();
    }

    @Override
    public void onTimeTick(long timeMillis) {

    }

    /**
     * skipNext suppresses exactly one navigation and is cleared as it is consumed. Otherwise
     * navigation moves to step 1 and the first entry of the shared AnimationList.items is shown.
     */
    @Override
    public void onNavigate() {
        PaintViewState ps = (PaintViewState) this.target;

        if (ps.skipNext) {
            ps.skipNext = false;
            return;
        }

        ps.navigation.setStep(1);
        ps.showItem((AnimationList) AnimationList.items.get(0));
    }

    @Override
    public void onCellDrag(MessageCell messageCell, float v, float v1) {

    }

    @Override
    public void onChatSelected(MessageCell messageCell, TLRPC.Chat chat, int i, float v, float v1, boolean b) {

    }

    @Override
    public boolean canSelectChat(MessageCell messageCell, TLRPC.Chat chat, CellGroup group) {
        return false;
    }

    /**
     * Rules are checked in list order and the first one defining key wins, so with classes "a b"
     * that both set a colour, a's value is used. When no rule defines it, or holder is null
     * because the element had neither style nor class, the element's own HTML attribute of that
     * name is used.
     */
    public String resolveAttribute(String key) {
        @SuppressWarnings("unchecked") ArrayList<CssRule> rules = (ArrayList<CssRule>) this.holder;
        String value = null;

        if (rules != null && !rules.isEmpty()) {
            int size = rules.size();
            int i = 0;
            while (i < size) {
                value = (String) rules.get(i).properties.get(key);
                if (value != null) {
                    break;
                }
                i++;
            }
        }
        if (value == null) {
            value = HtmlUtils.getAttribute(key, (Attributes) this.target);
        }
        return value;
    }

    /**
     * getAndSet lets only the first caller start the thread, even when calls are concurrent. The
     * flag is not cleared anywhere here, so later calls return at once. The thread runs
     * GarbageRunnable with this instance at minimum priority.
     */
    public void startGarbageCollector() {
        AtomicBoolean started = (AtomicBoolean) this.holder;
        if (started.getAndSet(true)) {
            return; // already running
        }
        Thread gcThread = new Thread(new GarbageRunnable(this));
        gcThread.setName("GarbageCollector");
        gcThread.setPriority(Thread.MIN_PRIORITY);
        gcThread.start();
    }

    @Override
    public void onFactorScroll(float v, int i) {

    }

    @Override
    public void onCellDragEnd(MessageCell messageCell, float v, float v1) {

    }

    @Override
    public boolean hasPending() {
        return false;
    }

    @Override
    public void onCellChecked(MessageCell messageCell, boolean b, boolean b1) {

    }

    @Override
    public int getCurrentPage() {
        return 0;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onCellVisibility(MessageCell messageCell, boolean b) {

    }

    @Override
    public void onReplyInfo(MessageCell messageCell, ReplyInfo replyInfo) {

    }

    @Override
    public void onCellClicked(MessageCell messageCell) {

    }

    @Override
    public void onKeyboardButtonPress(MessageCell messageCell, TL_keyboard.KeyboardButtonProto keyboardButtonProto) {

    }

    @Override
    public RecyclerListView getListView() {
        return null;
    }

    /**
     * Ignores its arguments and adds one sticker from the picker's selection, taking whichever
     * photo the HashMap iterates first; that order is not defined when several are selected. With
     * an empty selection nothing happens and the picker stays open. Any failure is logged, and a
     * failure before dismiss also leaves the picker open.
     */
    @Override
    public void didPressedButton(int type, boolean enabled, boolean alsoAnimate, int i, int extra, long time, boolean invert, boolean force, long stickerId) {
        PaintViewState ps = (PaintViewState) this.target;
        PhotoPickerSheet picker = (PhotoPickerSheet) this.holder;

        try {
            HashMap<Object, Object> photos = picker.photoSelector.getSelectedPhotos();
            if (photos.isEmpty()) {
                return;
            }

            Object photo = photos.values().iterator().next();

            if (photo instanceof PhotoEntry) {
                PhotoEntry entry = (PhotoEntry) photo;
                // localPath is preferred, and fileName is used only when localPath is null.
                String path = entry.localPath != null ? entry.localPath : entry.fileName;
                ps.addSticker(ps.loadSticker(path, true));
            } else if (photo instanceof TLObject) {
                ps.addSticker(ps.loadStickerFromObject((TLObject) photo));
            }

            // This is also reached when the photo is neither a PhotoEntry nor a TLObject, so the
            // picker closes without adding a sticker.
            picker.dismiss();
        } catch (Throwable e) {
            FileLog.e(e);
        }
    }

    @Override
    public void didSelectBot(TLRPC.User user) {

    }

    /**
     * Runs the task at once on the calling thread instead of deferring it; the runnable has to be
     * an IdleTask.
     */
    @Override
    public void doOnIdle(Runnable runnable) {
        ((IdleTask) runnable).run();
    }

    @Override
    public void drawingButtonPressed(int i) {

    }

    /**
     * Concatenates target's list with other's items into a new list sized for both, so 3 and 2
     * items give a list of 5 in that order. When other has no items, target's list itself is
     * passed on rather than a copy, so later changes to either are shared. MergedList also
     * receives holder's list.
     */
    @Override
    public ResultSet combine(ListHolder other) {
        List<Object> stickers = (List<Object>) target;
        List<Object> otherStickers = (List<Object>) other.items;
        int count = (otherStickers != null) ? otherStickers.size() : 0;

        List<Object> merged;
        if (count > 0) {
            merged = new ArrayList<>(stickers.size() + count);
            merged.addAll(stickers);
            merged.addAll(otherStickers);
        } else {
            merged = stickers;
        }
        return new MergedList(other, (List<Object>) this.holder, merged);
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void onLayoutChanged(int i) {

    }

    @Override
    public void onScrollState(int i) {

    }

    @Override
    public void onFactorStep(float v, int i) {

    }

    @Override
    public boolean isDragging() {
        return false;
    }

    @Override
    public void onPollVote(MessageCell messageCell, TLRPC.PollAnswer pollAnswer, TLRPC.MessageMedia messageMedia, int i) {

    }

    /**
     * Opens url with the cell's context; the web page and the flag are not used.
     */
    @Override
    public void onLinkClick(MessageCell messageCell, TLRPC.WebPage webPage, String url, boolean z) {
        Browser.openUrl(messageCell.getContext(), url);
    }

    @Override
    public int getCellIndex(MessageCell messageCell) {
        return 0;
    }

    @Override
    public CharSequence getContentDescription() {
        return null;
    }

    @Override
    public BaseFragment getFragment() {
        return null;
    }

    @Override
    public BaseFragment getParentFragment() {
        return null;
    }

    @Override
    public void onCellHover(MessageCell messageCell) {

    }

    @Override
    public CharacterStyle getStyle(MessageCell messageCell) {
        return null;
    }

    @Override
    public void onCellLayout(MessageCell messageCell) {

    }

    /**
     * This and the other animation callbacks ignore the passed task and forward to the
     * MosaicAnimationListener in holder, with the TileVideoChangeTask in target.
     */
    @Override
    public boolean hasChanges(PendingAnimationTask instance) {
        return ((MosaicAnimationListener) this.holder).hasChanges((TileVideoChangeTask) this.target);
    }

    @Override
    public void onCellFocusOut(MessageCell messageCell) {

    }

    @Override
    public void onMessageLink(MessageObject messageObject, String s, String s1, String s2, String s3, int i, int i1) {

    }

    @Override
    public boolean onAnimatedEmojiPressed(AnimatedEmojiSpan animatedEmojiSpan) {
        return false;
    }

    @Override
    public void onCellMeasure(MessageCell messageCell) {

    }

    @Override
    public void onCancel() {

    }

    /**
     * This check has a side effect: when something is selected, it is deselected and false is
     * returned to report that there was a selection. A second call right after then returns true.
     */
    @Override
    public boolean isSelectionEmpty() {
        PaintViewState ps = (PaintViewState) this.target;
        boolean nothingSelected = ps.selectedView == null;
        if (!nothingSelected) {
            ps.selectView(null, true);
        }
        return nothingSelected;
    }

    @Override
    public void onDetach() {

    }

    @Override
    public void onBackdropAlpha(float v) {

    }

    /**
     * Resolves the value through resolveAttribute, then parses everything after the first
     * character as hex, so "#ff0000" gives 0xFF0000 with the alpha byte zero. If parsing fails,
     * nine English names are matched case-insensitively to Color constants, so "Blue" gives
     * Color.BLUE, and anything else gives null. Eight hex digits above 7fffffff do not fit
     * parseInt and fall through to the name lookup.
     */
    public Integer parseColor(String attrName) {
        Integer result = null;
        String value = resolveAttribute(attrName);

        if (value == null) {
            return null;
        }

        try {
            int parsed = Integer.parseInt(value.substring(1), 16);
            result = parsed;
        } catch (NumberFormatException ignored) {
            switch (value.toLowerCase()) {
                case "yellow":
                    result = Color.YELLOW;
                    break;
                case "red":
                    result = Color.RED;
                    break;
                case "blue":
                    result = Color.BLUE;
                    break;
                case "cyan":
                    result = Color.CYAN;
                    break;
                case "gray":
                    result = Color.GRAY;
                    break;
                case "black":
                    result = Color.BLACK;
                    break;
                case "green":
                    result = Color.GREEN;
                    break;
                case "white":
                    result = Color.WHITE;
                    break;
                case "magenta":
                    result = Color.MAGENTA;
                    break;
                default:
                    break;
            }
        }
        return result;
    }

    @Override
    public void onCellExit(MessageCell messageCell) {

    }

    @Override
    public void onExtendedMedia(MessageCell messageCell, TLRPC.MessageExtendedMedia messageExtendedMedia) {

    }

    @Override
    public void onUserTouch(MessageCell messageCell, TLRPC.User user, float v, float v1) {

    }

    @Override
    public void onCellEnter(MessageCell messageCell) {

    }

    @Override
    public boolean onPollAnswer(MessageCell messageCell, TLRPC.PollAnswer pollAnswer) {
        return false;
    }

    @Override
    public boolean canShowMessage(MessageObject messageObject) {
        return true;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public MenuHolder getMenu() {
        return null;
    }

    @Override
    public void onReset() {

    }

    @Override
    public boolean needEnterComment() {
        return false;
    }

    @Override
    public void onResult(String result) {
        ((ResultCallback) this.holder).onResult(result);
    }

    @Override
    public void onCommit(String commitId, String requestId) {
    }

    @Override
    public void onCellDragMove(MessageCell messageCell, float v, float v1) {

    }

    @Override
    public boolean onApplyMetadataAnimation(PendingAnimationTask instance, float v) {
        return ((MosaicAnimationListener) this.holder).onApplyMetadataAnimation((TileVideoChangeTask) this.target, v);
    }

    @Override
    public void onCameraOpened() {

    }

    /**
     * Resets the counter state to 1 when it is 3, or when it is 2 and the current alpha is exactly
     * 0.
     */
    @Override
    public void onFactorChangeFinished(int id, float factor, FactorState mode) {
        AnimatedCounter counter = (AnimatedCounter) this.target;

        float currentAlpha = counter.current();
        boolean shouldUpdate = false;

        // && binds tighter than ||, so state 3 resets whatever the alpha is.
        if (currentAlpha == 0.0F && counter.state == 2 || counter.state == 3) {
            counter.state = 1;
            shouldUpdate = true;
        }

        // A finished factor of exactly 1 snaps current to goal. The holder Runnable runs only if
        // either change happened, while finish is called in every case.
        if (factor == 1.0F) {
            if (counter.current != counter.goal) {
                counter.current = counter.goal;
                shouldUpdate = true;
            }
        }

        if (shouldUpdate) {
            ((Runnable) this.holder).run();
        }

        counter.finish();
    }

    /**
     * Applies the second argument to the alpha, scale and offset factors alike. The other three
     * arguments are not used, and the holder Runnable runs after every call.
     */
    @Override
    public void onFactorChanged(int alphaCurrent, float alphaGoal, float alphaStart, FactorState alphaIncrement) {
        AnimatedCounter counter = (AnimatedCounter) this.target;

        counter.alphaFactor.setFactor(alphaGoal);
        counter.scaleFactor.setFactor(alphaGoal);
        counter.offsetFactor.setFactor(alphaGoal);

        ((Runnable) this.holder).run();
    }

    @Override
    public void onFinishMetadataAnimation(PendingAnimationTask instance, boolean b) {
        ((MosaicAnimationListener) this.holder).onFinishMetadataAnimation((TileVideoChangeTask) this.target, b);
    }

    @Override
    public void onForceApplyChanges(PendingAnimationTask instance) {
        ((MosaicAnimationListener) this.holder).onForceApplyChanges((TileVideoChangeTask) this.target);
    }

    @Override
    public void onItemsChanged(PendingAnimationTask instance) {
        ((MosaicAnimationListener) this.holder).onItemChanged((TileVideoChangeTask) this.target);
    }

    @Override
    public void onPrepareMetadataAnimation(PendingAnimationTask instance) {
        ((MosaicAnimationListener) this.holder).onPrepareMetadataAnimation((TileVideoChangeTask) this.target);
    }

    /**
     * Copies the input's current text into the cell on every span change.
     */
    @Override
    public void onSpansChanged() {
        SpanCell cell = (SpanCell) target;
        cell.updateText(((SpanInput) holder).getText());
    }

    @Override
    public void onWallpaperSelected(Object wallpaper) {

    }

    /**
     * Does nothing when the picker sheet has no hiddenProgress fragment. Otherwise it builds an
     * avatar search sheet over a fresh params map and photo list, gives its listener this instance
     * and the same params map, sets mode 1 and shows it as a sheet from that fragment.
     */
    @Override
    public void openAvatarsSearch() {
        PhotoPickerSheet sheet = (PhotoPickerSheet) this.holder;
        BaseFragment fragment = sheet.hiddenProgress;
        if (fragment == null) {
            return;
        }

        HashMap params = new HashMap<>();
        ArrayList photos = new ArrayList<>();
        PaintViewState ps = (PaintViewState) this.target;

        AvatarSearchSheet avatarSearch = new AvatarSearchSheet(
                0,
                null,
                params,
                photos,
                1,
                false,
                null,
                true,
                true,
                ps.avatarSource
        );
        avatarSearch.listener = new AvatarSearchListener(this, params);
        avatarSearch.setMode(1, false);

        fragment.showAsSheet(avatarSearch);
    }

    @Override
    public void onCellText(MessageCell messageCell, String s) {

    }

    @Override
    public void onCellOffset(MessageCell messageCell, int i, float v, float v1, boolean b) {

    }

    @Override
    public void onScrollOffset(float v, int i) {

    }

    @Override
    public void onMediaSelected(MessageCell messageCell, MediaItem mediaItem) {

    }

    @Override
    public void onZoom(float v) {

    }

    /**
     * Latitude is read from the point's b and longitude from its a.
     */
    public LatLon getLatLon() {
        MapHolder mapHolder = (MapHolder) this.holder;
        GeoPoint point = mapHolder.point;
        double latitude = point.b;
        double longitude = point.a;
        return new LatLon(latitude, longitude);
    }

    @Override
    public void onDocumentRect(MessageCell messageCell, TLRPC.Document document, RectF rectF) {

    }

    /**
     * Dismisses the toolbar host's panel before making the overlay visible again, undoing
     * hideOverlay.
     */
    @Override
    public void restoreOverlay() {
        PaintViewState ps = (PaintViewState) this.target;
        ps.toolbar.host.dismissPanel();
        ps.overlay.setViewHidden(false);
    }

    @Override
    public void onCellToggle(MessageCell messageCell, boolean b, boolean b1) {

    }

    @Override
    public void onCellCollapse(MessageCell messageCell) {

    }

    @Override
    public boolean onTodoClick(MessageCell messageCell, TLRPC.TodoItem todoItem) {
        return false;
    }

    @Override
    public void onCellFocusIn(MessageCell messageCell) {

    }

    @Override
    public boolean selectItemOnClicking() {
        System.currentTimeMillis();
        return true;
    }

    @Override
    public void sendAudio(ArrayList audios, CharSequence caption, boolean notify, int ttl, int count, long time, boolean flag, long extra) {

    }

    /**
     * Invalidates only when a preview view exists; nothing else is redrawn.
     */
    @Override
    public void refreshView() {
        PaintViewState ps = (PaintViewState) this.target;
        if (ps.previewView != null) {
            ps.previewView.invalidate();
        }
    }

    @Override
    public void onCellRecycle(MessageCell messageCell) {

    }

    @Override
    public void onCellProgress(MessageCell messageCell, int i, float v, float v1, float v2) {

    }

    /**
     * Kind 0 prints each group from front to back as {key:count}, for example "GroupedLinkedMap(
     * {A:2}, {B:0} )". An empty pool prints "GroupedLinkedMap(  )".
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");

                AmountFormatter sentinel = (AmountFormatter) this.holder;
                // Set once any entry is appended, and only then are the last two characters, the
                // trailing ", ", deleted.
                boolean first = false;
                for (AmountFormatter entry = sentinel.next; !entry.equals(sentinel); entry = entry.next) {
                    first = true;
                    sb.append('{');
                    sb.append(entry.key);
                    sb.append(':');
                    ArrayList<?> values = entry.values;
                    sb.append(values != null ? values.size() : 0);
                    sb.append("}, ");
                }

                if (first) {
                    sb.delete(sb.length() - 2, sb.length());
                }

                return sb.append(" )").toString();
            }

            default:
                return super.toString();
        }
    }

    @Override
    public void onMessageRemoved(MessageObject messageObject) {

    }

    @Override
    public void onCellHoverOut(MessageCell messageCell) {

    }

    @Override
    public boolean canEdit(MessageCell messageCell) {
        return false;
    }

    @Override
    public void onCellTimer(MessageCell messageCell, long l) {

    }

    @Override
    public void onAmount(float v) {

    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public void onIndexTime(int index, long timeMs) {

    }

    @Override
    public boolean onCellToggleChecked(MessageCell messageCell, boolean b) {
        return false;
    }

    @Override
    public void onCellDrop(MessageCell messageCell) {

    }

    @Override
    public void onScaleProgress(float v) {

    }

    @Override
    public void onCellTouchUp(MessageCell messageCell) {

    }

    @Override
    public boolean canOpenUser(MessageCell messageCell, TLRPC.User user, CellGroup group) {
        return false;
    }

    @Override
    public boolean canOpenBlock(MessageCell messageCell, TL_iv.PageBlock pageBlock) {
        return false;
    }

    @Override
    public void onAttach() {

    }

    /**
     * Writes val into the slider's ProgressData, refreshes the slider and invalidates its list
     * views, then hands the same data object to the panel. commit is not used.
     */
    @Override
    public void updateValue(float val, boolean commit) {
        SliderHolder inner = (SliderHolder) target;
        ProgressData data = inner.data;
        data.value = val;

        inner.refresh();
        inner.list.invalidateViews();

        PanelController panel = (PanelController) holder;
        panel.updateData(data);
    }

    @Override
    public void onCellResume(MessageCell messageCell) {

    }

    /**
     * Reports busy while progressValue is positive or the fragment reports itself active.
     */
    public boolean isBusy() {
        WalletListFragment limits = (WalletListFragment) this.target;
        return limits.progressValue > 0.0F || limits.isActive();
    }

    /**
     * Generic constructor: val goes to target and date to holder, in that order.
     */
    public BannerEvent(Object val, Object date, int n) {
        this.kind = n;
        this.target = val;
        this.holder = date;
    }

    /**
     * Argument order is the reverse of the three-argument constructor: dialog goes to holder and
     * duration to target, and cancelable is not stored.
     */
    public BannerEvent(Object dialog, Object duration, boolean cancelable, int n) {
        this.kind = n;
        this.holder = dialog;
        this.target = duration;
    }

    /**
     * Builds the empty keyed pool: a sentinel AmountFormatter with a null key in holder and an
     * empty HashMap in target. The sentinel is never put into the map and marks both ends of the
     * list.
     */
    public BannerEvent() {
        this.kind = 0;
        this.holder = new AmountFormatter(null);
        this.target = new HashMap<>();
    }

    /**
     * The flag starts false, so the first startGarbageCollector call launches the thread.
     */
    public BannerEvent(Runnable value) {
        this.kind = 18;
        this.holder = new AtomicBoolean(false);
        this.target = value;
    }

    /**
     * The ProgressView is built with this instance and 10, and seekToFraction later cancels and
     * hides it.
     */
    public BannerEvent(SeekHolder state) {
        this.kind = 11;
        this.target = state;
        this.holder = new ProgressView(this, 10);
    }

    /**
     * Only holder is set, and target stays null.
     */
    public BannerEvent(TaskHolder controller) {
        this.kind = 20;
        this.holder = controller;
    }

    /**
     * holder starts as an empty LinkedList next to the collection in target.
     */
    public BannerEvent(CollectionHolder holder) {
        this.kind = 19;
        this.target = holder;
        this.holder = new LinkedList<>();
    }

    /**
     * Preconfigures a SpotlightView for the activity and stores it in holder for showSpotlight to
     * attach later. Heading and line share one colour, padding 20 is the circle radius
     * showSpotlight uses, and extraPadding is converted from 36 dp. prepare is called last, after
     * every field is set.
     */
    public BannerEvent(Activity activity) {
        this.kind = 22;
        this.target = activity;

        SpotlightView spotlightView = new SpotlightView(activity);
        spotlightView.maskColor = 1879048192;
        spotlightView.fadeInDuration = 400L;
        spotlightView.revealAnimationEnabled = true;
        spotlightView.revealAnimationDuration = 400L;
        spotlightView.padding = 20;
        spotlightView.extraPadding = DpUtils.dp(36);
        spotlightView.animateLine = true;
        spotlightView.headingTextSize = 24;
        spotlightView.headingPadding = 24;
        spotlightView.headingColor = Color.parseColor("#eb273f");
        spotlightView.headingText = "Hello";
        spotlightView.subHeadingTextSize = 24;
        spotlightView.subHeadingColor = Color.parseColor("#ffffff");
        spotlightView.subHeadingText = "Hello";
        spotlightView.lineAnimationDuration = 300L;
        spotlightView.lineColor = Color.parseColor("#eb273f");
        spotlightView.typeface = null;
        spotlightView.prepare(activity);
        this.holder = spotlightView;
    }

    /**
     * Collects the CSS rules that apply to an element. An inline style attribute wins outright and
     * becomes the only rule; otherwise each space-separated class name found in rules is added in
     * order, and unknown names are skipped. With neither attribute, holder stays null and
     * resolveAttribute falls back to the element's attributes.
     */
    public BannerEvent(Attributes attributes, HashMap<String, CssRule> rules) {
        this.kind = 5;
        this.target = attributes;
        String style = HtmlUtils.getAttribute("style", attributes);
        if (style != null) {
            ArrayList<CssRule> list = new ArrayList<>();
            this.holder = list;
            list.add(new CssRule(style));
        } else {
            String className = HtmlUtils.getAttribute("class", attributes);
            if (className != null) {
                this.holder = new ArrayList<>();
                // Splitting on a single space means doubled spaces yield empty names, which trim
                // to "" before the lookup.
                String[] classNames = className.split(" ");
                for (int i = 0; i < classNames.length; i++) {
                    CssRule rule = rules.get(classNames[i].trim());
                    if (rule != null) {
                        ((ArrayList<CssRule>) this.holder).add(rule);
                    }
                }
            }
        }
    }
}
