/*
 * Lets a user pin NFT gift stickers onto a wallet card: stickers fly in from a tray of item views,
 * can be dragged, rotated, scaled, chosen to style the card with their backdrop, dropped on a
 * trash target or sent back, and the layout is mirrored to SharedPreferences and to the server.
 * Each sticker is an NftStickerRenderer in stickersByAddress whose springs hold position, scale,
 * rotation and effect levels, and whose animationState decides who draws it: onDraw paints
 * stickers in flight in this view's space, drawCardEffects paints settled ones in the card face's
 * space. frontMatrix and inverseMatrix, refreshed by updateFrontMetrics, convert between those
 * spaces, so most operations call it first and give up when it fails. Edits call saveState for the
 * local copy and scheduleSave, which arms saveRunnable after a 1.5 s pause; syncCard sends
 * setCardStickers and re-arms the same runnable when it must wait. setCard applies a card from the
 * server or cache unless a save is pending or in flight.
 */
package org.telegram.ui.Wallet;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Random;
import java.util.Set;

import host.WalletHost;
import org.telegram.ui.Components.LayoutHelper;
import org.json.JSONObject;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.FloatOps;
import org.telegram.messenger.GiftSlugState;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.OrderKeyFunction;
import org.telegram.messenger.R;
import org.telegram.messenger.MessagesStorage;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.ConnectionsManager;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_stars;
import org.telegram.tgnet.tl.TL_stories;
import org.telegram.tgnet.tl.TL_wallet;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.PopupOptions;
import org.telegram.ui.Components.RLottieDrawable;
import org.telegram.ui.LocaleFormatter;
import org.telegram.ui.RandomUtil;
import org.telegram.ui.Stories.recorder.HintView;
import util.Outlines;

public final class WalletCardView extends View {
    /**
     * Values of NftStickerRenderer.animationState. drawCardEffects paints ANIM_PLACED stickers and
     * most ANIM_APPEAR ones on the card face; onDraw paints ANIM_DRAGGING, ANIM_DISMISS,
     * ANIM_TRASH, and ANIM_APPEAR stickers launched from the tray while their pulse is above 0.3.
     * IDLE_STATE stickers are drawn by neither.
     */
    private static final int IDLE_STATE = 0;
    private static final int ANIM_APPEAR = 1;
    private static final int ANIM_PLACED = 2;
    private static final int ANIM_DRAGGING = 3;
    private static final int ANIM_DISMISS = 4;
    private static final int ANIM_TRASH = 5;
    /**
     * gestureMode value for a drag that began on a sticker already on the card; only then does
     * startDrag enable the trash target, and finishTouch returns a cancelled drag to
     * restoreX/restoreY instead of to the tray.
     */
    private static final int GESTURE_ON_CARD = 2;
    private static final String PREF_STYLE = "style";
    /**
     * Global preference flag rather than a per-wallet one; startDrag sets it once the first-drag
     * hint is consumed, so showHint starts false in later instances.
     */
    private static final String PREF_HINT_SHOWN = "walletcardstickerhint";

    public static final int INITIAL_STATE;
    /**
     * Source of the numbers stored in NftStickerRenderer.lastFrameTime when a sticker first lands
     * on the card. A 0 there means the sticker has no spawn number, so the counter is
     * pre-incremented and the first number handed out is 1.
     */
    public long spawnCounter;
    /**
     * The style transition runs from previousSticker's backdrop to selectedSticker's; setSelected
     * shifts the current selection into previous and restarts selectionProgress at 0.
     */
    public NftStickerRenderer previousSticker;
    public NftStickerRenderer selectedSticker;
    public float tiltX;
    public boolean fromTouch;
    public float tiltY;
    public float frontWidth;
    public float frontHeight;
    public boolean released;
    public TL_wallet.card walletCard;
    public boolean trashed;
    /**
     * Text form of the last card passed to setCard, built by buildCardSignature; syncCard compares
     * its own layout text against it to skip sending an unchanged layout.
     */
    public String cardSignature;
    public NftStickerRenderer pressedSticker;
    /**
     * Set by scheduleSave and cleared by syncCard; while true, setCard keeps the local layout
     * instead of applying the incoming card.
     */
    public boolean savePending;
    /**
     * Sticker last tapped in interactive mode. drawCardEffects draws the dashed ring with side
     * handles around it while it stays ANIM_PLACED, and startDrag and release clear it.
     */
    public NftStickerRenderer pendingSticker;
    /**
     * True only while setCard repositions stickers, so scheduleSave ignores changes caused by
     * applying the incoming card.
     */
    public boolean rebuilding;
    public boolean scaling;
    /**
     * Id of the setCardStickers request in flight; while it is nonzero, syncCard and setCard both
     * return early.
     */
    public int saveRequestId;
    public boolean hintOnTrash;
    public boolean dragging;
    public boolean hintReset;
    public boolean rotating;
    public NftStickerRenderer focusedSticker;
    public boolean trashEnabled;
    public NftItemView focusedView;
    public boolean menuShown;
    /**
     * Suggested spot as {x, y, scale} in front-face pixels. updateOutlinePath draws
     * focusedSticker's outline there, and findFreeSpot reuses it when the focused sticker is
     * placed on an empty card without an anchor.
     */
    public float[] stickerPosition;
    public boolean pendingTouch;
    /**
     * Phase driving the focused tray item's wiggle (computeWiggle reads it modulo 2) and the
     * marching offset of the dashed spot outline.
     */
    public float wigglePhase;
    public boolean pendingDrag;
    public boolean menuOpen;
    public boolean overTrash;
    public boolean interactive;
    public int gestureFlags;
    /**
     * Vertical release speed saved by finishTouch; dropSticker reads it to pick the lower
     * glowAlpha for fast flings and then zeroes it.
     */
    public float flingVelocity;
    public HintView tooltipTop;
    public float touchStartX;
    public HintView tooltipBottom;
    public float touchStartY;
    /**
     * Finger-to-sticker offset captured when a drag starts, so the sticker doesn't jump under the
     * finger; updateDragTarget multiplies it by 0.9 on every move, so 40 px becomes 36, then 32.4,
     * and the sticker slides under the finger.
     */
    public float dragOffsetX;
    public float dragOffsetY;
    /**
     * Angle of the previous finger sample around the sticker centre, NaN when there is none.
     * rotationAccum sums the wrapped differences, and baseRotation plus rotationAccum gives the
     * gesture's rotation.
     */
    public float lastTouchAngle;
    public float rotationAccum;
    public float baseRotation;
    /**
     * Finger-to-centre distance at the first updateTransformGesture call; a NaN value makes that
     * call capture it together with baseScale.
     */
    public float initialTouchDist;
    public float baseScale;
    /**
     * Front-face position, scale and rotation that a card sticker returns to when its drag is
     * cancelled.
     */
    public float restoreX;
    public float restoreY;
    public float restoreScale;
    public float restoreRotation;
    public int gestureMode;
    public boolean snapped;
    public long lastFrameTime;
    /**
     * Pre-incremented into lastUpdateTime whenever a sticker changes state or is placed; setCard
     * also refreshes it in the card's listed order.
     */
    public long orderCounter;
    public VelocityTracker velocityTracker;
    /**
     * Style chosen for a sticker that is still flying in from the tray; onStickerTapped clears it
     * again when the fly-in could not start.
     */
    public String pendingStyleKey;
    /**
     * One renderer per NFT address, created lazily by getOrCreateSticker. Drawing and syncing go
     * through getStickersSorted rather than this map's insertion order.
     */
    public final LinkedHashMap<String, NftStickerRenderer> stickersByAddress = new LinkedHashMap<>();
    /**
     * Tray item views registered by registerCardView; findViewFor only matches the ones currently
     * attached to a window.
     */
    public final ArrayList<NftItemView> cardViews = new ArrayList<>();
    public final ArrayList<SparkParticle> bursts = new ArrayList<>();
    public final Matrix frontMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public final Matrix viewToSelf = new Matrix();
    public final Matrix selfInverse = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Paint auxPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final RectF tmpRect = new RectF();
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF tmpDrawRect = new RectF();
    public final Path clipPath = new Path();
    /**
     * Vertex and colour buffers for drawCurledBitmap's 14x14-cell mesh: 15 x 15 = 225 vertices,
     * two floats each for the points.
     */
    public final float[] meshPoints = new float[450];
    public final int[] meshColors = new int[225];
    public final SpringAnimator trashRevealAnim = new SpringAnimator(0, 260, 0.78f);
    public final SpringAnimator trashHoverAnim = new SpringAnimator(0, 420, 0.72f);
    public final SpringAnimator flipAnim = new SpringAnimator(1, 420, 0.38f);
    public final SpringAnimator hoverAnim = new SpringAnimator(0, 170, 0.42f);
    public final SpringAnimator settleAnim = new SpringAnimator(0, 170, 0.42f);
    public final ArrayList<ConfettiParticle> sparkles = new ArrayList<>();
    public final Path sparklePath = new Path();
    public final Paint sheenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Unit-width horizontal gradient that is transparent except for a faint white band around 0.5.
     * drawCardEffects stretches, rotates and slides it with the tilt, and SRC_ATOP on sheenPaint
     * keeps the streak on sticker pixels only.
     */
    public final LinearGradient sheenShader = new LinearGradient(0, 0, 1, 0, new int[]{0x00FFFFFF, 0x00FFFFFF, 0x14FFFFFF, 0x00FFFFFF, 0x00FFFFFF}, new float[]{0, 0.36f, 0.5f, 0.64f, 1}, Shader.TileMode.CLAMP);
    public final Matrix sheenMatrix = new Matrix();
    public final SpringAnimator iconFrameAnim = new SpringAnimator(0, 120, 1);
    public final Paint trashIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dashedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dotStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Progress of the style transition from 0 to 1, and its origin as fractions of the card face.
     * updateStickerShader eases the progress, and drawPatternBackdrop centres its hole on the
     * origin.
     */
    public float selectionProgress = 1f;
    public float selectionX = 0.5f;
    public float selectionY = 0.5f;
    public final ActionRunnable saveRunnable = new ActionRunnable(this, 1);
    /**
     * Shared result buffer of computeWiggle holding curl, lift and pop; each call overwrites it,
     * so callers read it before calling again.
     */
    public final float[] tiltValues = new float[3];
    public final SpringAnimator wiggleAlphaAnim = new SpringAnimator(0, 260, 1);
    public final SpringAnimator glowAnim = new SpringAnimator(0, 220, 1);
    public final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint shadowStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Matrix pathMatrix = new Matrix();
    public final Path pathOutline = new Path();
    public final RectF strokeBounds = new RectF();
    public final ScrollListener scrollListener = new ScrollListener(this, 1);
    public final PreDrawListener preDrawListener = new PreDrawListener(this, 2);
    public final ActionRunnable longPressRunnable = new ActionRunnable(this, 2);
    public final ActionRunnable dismissRunnable = new ActionRunnable(this, 3);
    public final StickerAnimationTask invalidateRunnable = new StickerAnimationTask(this);
    public final RectF intersectBounds = new RectF();
    public final Paint cutoutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Rect visibleRect;
    public final BaseFragment parentFragment;
    /**
     * True when a card is passed to the constructor: the view then only displays that card, with
     * no preferences, no local saving and no server sync.
     */
    public final boolean previewMode;
    public final RLottieDrawable trashDrawable;
    public final StickerCardHost cardHost;
    public final WalletHost tgHost;
    public final SharedPreferences prefs;
    /**
     * Address of the sticker whose backdrop styles the card, or null; it is persisted under
     * PREF_STYLE and sent as the background NFT.
     */
    public String styleKey;
    public boolean showHint;
    public final FrontLayerView frontLayer;
    public final WalletDrawView stickerLayer;

    static {
        INITIAL_STATE = 0;
    }

    public WalletCardView(BaseFragment parentFragment, StickerCardHost cardHost, WalletHost tgHost, TL_wallet.card walletCard) {
        super(parentFragment.getContext());
        // DST_OUT with opaque black erases whatever it covers; drawCardEffects uses it to punch
        // the host's cutout shape out of a sticker's layer.
        cutoutPaint.setColor(Color.BLACK);
        cutoutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        visibleRect = new Rect();
        this.parentFragment = parentFragment;
        // Passing a card selects preview mode; the live editor loads its own card further down.
        previewMode = walletCard != null;
        trashDrawable = new RLottieDrawable(R.raw.wallet_gift_trash, dp(42), dp(42), true, null);
        trashDrawable.setMasterParent(this);
        this.cardHost = cardHost;
        this.tgHost = tgHost;
        sheenPaint.setShader(sheenShader);
        sheenPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // One preference file per account and wallet address, so stickers saved for one wallet
        // don't appear on another.
        prefs = previewMode ? null : getContext().getSharedPreferences("wallet_card_stickers_" + parentFragment.getCurrentAccount() + "_" + WalletController.getInstance(parentFragment.getCurrentAccount()).getAddress(), Context.MODE_PRIVATE);
        styleKey = !previewMode ? prefs.getString(PREF_STYLE, null) : null;
        // The first-drag hint is offered only if the global flag was never set.
        showHint = !previewMode && !AccountHolder.getGlobalPrefs().getBoolean(PREF_HINT_SHOWN, false);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        shadowStrokePaint.setColor(Color.WHITE);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Raised above siblings; createHint adds one more unit so tooltips sit above this view.
        setTranslationZ(dp(24));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTypeface(AndroidUtilities.getBoldTypeface());
        frontLayer = new FrontLayerView(this, getContext());
        stickerLayer = new WalletDrawView(this, getContext());
        frontLayer.setTag(CardTags.FRONT_LAYER);
        // frontLayer goes to index 0 of the card face and stickerLayer to the index the host
        // chooses, so card-space drawing is layered among the face's other children.
        cardHost.getFrontFace().addView(frontLayer, 0, LayoutHelper.createFrame(-1f, -1));
        cardHost.getFrontFace().addView(stickerLayer, cardHost.getStickerLayerIndex(), LayoutHelper.createFrame(-1f, -1));
        // Preview mode shows the given card at once; the layout listener is attached only in this
        // mode.
        if (previewMode) {
            stickerLayer.addOnLayoutChangeListener(new StickerLayoutListener(this, 0));
            setCard(walletCard);
            return;
        }

        final int currentAccount = parentFragment.getCurrentAccount();
        MessagesController accountHolder = MessagesController.getInstance(currentAccount);
        final long userId = UserConfig.getInstance(currentAccount).getClientUserId();
        TLRPC.UserFull userFull = accountHolder.getUserFull(userId);
        // Uses the cached full user when there is one, falling back to an empty card when that
        // user has none; otherwise the card arrives through loadFullUser's callback.
        if (userFull != null) {
            TL_wallet.card cached = userFull.wallet_card;
            setCard(cached == null ? new TL_wallet.card() : cached);
            return;
        }
        accountHolder.loadFullUser(accountHolder.getUser(userId), 0, true, new UserFullCallback(this, 4));
    }

    /**
     * Two-decimal US-locale text of x, y, w and rotation mod 360, leaving h out; syncCard and
     * setCard compare layouts in this form. A null gives "". Example: x=60, y=68, w=18.48,
     * rotation=370 gives "60.00,68.00,18.48,10.00".
     */
    public static String formatCoordinates(TL_stories.MediaAreaCoordinates coords) {
        if (coords == null) {
            return "";
        }
        return String.format(Locale.US, "%.2f,%.2f,%.2f,%.2f", coords.x, coords.y, coords.w, coords.rotation % 360.0);
    }

    /**
     * Checks the gift slug, minus the part after its last "-", against the account's available
     * slug set; for example "abc-42" is looked up as "abc". A dash at index 0 leaves the slug
     * whole, and an empty slug or a null set gives false.
     */
    public static boolean isGiftSlugSaved(int currentAccount, String slug) {
        if (!TextUtils.isEmpty(slug)) {
            int dash = slug.lastIndexOf('-');
            Set<String> slugs = ((GiftSlugState) AccountHolder.getInstance(currentAccount).giftStyles.availableSlugs.value).slugs;
            if (slugs != null && slugs.contains(dash > 0 ? slug.substring(0, dash) : slug)) {
                return true;
            }
        }
        return false;
    }

    // traces the opaque contour of the outline bitmap into a smoothed path centered at the origin
    public static Path buildOutlinePath(NftStickerRenderer renderer) {
        // Traces once and caches the result in renderer.clipPath; later calls return the cache,
        // and a null renderer or a missing outlineBitmap yields the cached path or null.
        if (renderer != null && renderer.clipPath == null && renderer.outlineBitmap != null) {
            // Works on a 128x128 copy, so the trace always scans 16384 pixels; the copy is
            // recycled only when createScaledBitmap returned a new bitmap.
            Bitmap small = Bitmap.createScaledBitmap(renderer.outlineBitmap, 128, 128, true);
            int[] pixels = new int[16384];
            small.getPixels(pixels, 0, 128, 0, 0, 128, 128);
            if (small != renderer.outlineBitmap) {
                small.recycle();
            }
            boolean[] ok = new boolean[16384];
            int start = -1;
            for (int i = 0; i < 16384; i++) {
                // A pixel counts as inside when its alpha (the top byte) is at least 110 of 255.
                // start is the first inside pixel in row-major order, so the pixel to its left is
                // outside or off the grid, and the trace uses it as its first backtrack.
                ok[i] = pixels[i] >>> 24 >= 110;
                if (start < 0 && ok[i]) {
                    start = i;
                }
            }
            if (start < 0) {
                return null;
            }
            // The eight neighbour offsets in clockwise order on screen, starting west: W, NW, N,
            // NE, E, SE, S, SW.
            int[] ndx = {-1, -1, 0, 1, 1, 1, 0, -1};
            int[] ndy = {0, -1, -1, -1, 0, 1, 1, 1};
            // Moore-neighbour contour tracing: (cx, cy) is the current boundary pixel and (bx, by)
            // the outside neighbour it was entered from.
            int sx = start % 128, sy = start / 128, cx = sx, cy = sy, bx = cx - 1, by = cy;
            float[] raw = new float[512];
            int n = 0;
            // The 20000-step guard bounds the walk if it never returns to the start; raw doubles
            // whenever it fills up, starting at room for 256 points.
            for (int guard = 0; guard < 20000; guard++) {
                if (n * 2 + 2 > raw.length) {
                    raw = Arrays.copyOf(raw, raw.length * 2);
                }
                // Stores pixel centres, hence the +0.5.
                raw[n * 2] = cx + 0.5f;
                raw[n * 2 + 1] = cy + 0.5f;
                n++;
                int from = 0;
                // Finds the direction in which the backtrack lies, then scans clockwise from the
                // next direction; the first inside neighbour becomes current, and the direction
                // checked just before it, (d + 7) % 8, becomes the new backtrack.
                for (int i = 0; i < 8; i++) {
                    if (ndx[i] == bx - cx && ndy[i] == by - cy) {
                        from = i;
                        break;
                    }
                }
                boolean moved = false;
                for (int i = 1; i <= 8; i++) {
                    int d = (from + i) % 8, nx = cx + ndx[d], ny = cy + ndy[d];
                    if (nx >= 0 && ny >= 0 && nx < 128 && ny < 128 && ok[ny * 128 + nx]) {
                        int prevIdx = (d + 7) % 8;
                        bx = cx + ndx[prevIdx];
                        by = cy + ndy[prevIdx];
                        cx = nx;
                        cy = ny;
                        moved = true;
                        break;
                    }
                }
                // Stops on an isolated pixel with no inside neighbour, or on returning to the
                // start pixel.
                if (!moved || cx == sx && cy == sy) {
                    break;
                }
            }
            // Only every second traced point is kept, so pairs = ceil(n / 2); fewer than 3 can't
            // enclose an area, and null is returned without caching, so the next call traces
            // again.
            int pairs = (n + 1) / 2;
            if (pairs < 3) {
                return null;
            }
            float[] smooth = new float[pairs * 2];
            // Each kept point i is the mean of the 7 raw points i-3..i+3, wrapping around the
            // closed contour, then mapped from 0..128 into -0.5..0.5; a mean x of 96 gives 96/128
            // - 0.5 = 0.25. smooth stores point i at index i, which is pair i/2.
            for (int i = 0; i < n; i += 2) {
                float sumX = 0, sumY = 0;
                for (int k = -3; k <= 3; k++) {
                    int idx = ((i + k) % n + n) % n;
                    sumX += raw[idx * 2];
                    sumY += raw[idx * 2 + 1];
                }
                smooth[i] = sumX / 7 / 128 - 0.5f;
                smooth[i + 1] = sumY / 7 / 128 - 0.5f;
            }
            Path p = new Path();
            // Quadratic curves use the kept points as control points and pass through the
            // midpoints between neighbours, which gives a smooth closed outline; it starts at the
            // midpoint of pairs 0 and 1 and wraps back there.
            p.moveTo((smooth[0] + smooth[2]) / 2, (smooth[1] + smooth[3]) / 2);
            for (int i = 1; i <= pairs; i++) {
                int j = i % pairs;
                int nj = (i + 1) % pairs;
                float px = smooth[j * 2];
                float py = smooth[j * 2 + 1];
                p.quadTo(px, py, (smooth[nj * 2] + px) / 2, (smooth[nj * 2 + 1] + py) / 2);
            }
            p.close();
            renderer.clipPath = p;
            return p;
        }
        return renderer == null ? null : renderer.clipPath;
    }

    /**
     * Points the hint downward (direction 3) with its arrow at x, and shifts it up by its layout
     * height so its bottom edge sits at y; createHint gives hints a height of 150.
     */
    public static void placeHint(HintView hint, float x, float y) {
        setHintDirection(hint, 3);
        hint.setJointPx(0, x - hint.getPaddingLeft());
        hint.setTranslationY(y - hint.getLayoutParams().height);
        hint.invalidate();
    }

    /**
     * Rounds to two decimals, for example 18.4816 -> 1848.16 -> 1848 -> 18.48.
     */
    public static double roundTo2(float value) {
        return Math.round(value * 100f) / 100d;
    }

    /**
     * Concatenates "address:coords;" for every sticker with an NFT, in the card's order, then
     * "bg:" and the background address; a missing background appends the text "null". syncCard
     * builds the sticker part of its own string the same way to decide whether anything changed.
     */
    public static String buildCardSignature(TL_wallet.card card) {
        StringBuilder sb = new StringBuilder();
        if (card.stickers != null) {
            for (TL_wallet.cardSticker sticker : card.stickers) {
                if (sticker.nft != null) {
                    sb.append(sticker.nft.address).append(':');
                    sb.append(formatCoordinates(sticker.coordinates)).append(';');
                }
            }
        }
        sb.append("bg:").append(card.bg_nft_item == null ? null : card.bg_nft_item.address);
        return sb.toString();
    }

    /**
     * Draws in card-face coordinates: sparkles, burst rings, the suggested-spot outline, every
     * settled sticker with its shadow and sheen, and the edit ring, then pushes quantized overlap
     * levels to the host's cover views. paint is shared with onDraw, so its shader and filter are
     * cleared first. Nothing is drawn until frontWidth is known.
     */
    public static void drawCardEffects(WalletCardView view, Canvas canvas) {
        RectF bounds = view.intersectBounds;
        Path scratch = view.clipPath;
        StickerCardHost host = view.cardHost;
        Matrix gradientMatrix = view.sheenMatrix;
        Paint strokePen = view.strokePaint;
        RectF rect = view.tmpDrawRect;
        Path sparklePath = view.sparklePath;
        if (view.frontWidth <= 0) {
            return;
        }
        view.paint.setShader(null);
        view.paint.setColorFilter(null);
        // settle sparkles
        for (ConfettiParticle p : view.sparkles) {
            // Appear rises linearly over the first 10% of the life, then falls quadratically; at
            // age 0.55 the fade is 1 - 0.45/0.9 = 0.5, appear is 0.25 and alpha is 0.25 * 130 =
            // 32.
            float age = p.age / p.life;
            float appear;
            if (age < 0.1f) {
                appear = age / 0.1f;
            } else {
                float fade = 1 - (age - 0.1f) / 0.9f;
                appear = fade * fade;
            }
            float size = androidx.core.app.nul_2.y(appear, 0.4f, 0.6f, p.size);
            view.paint.setColor(Color.WHITE);
            view.paint.setAlpha((int) (Utilities.clamp01(appear) * 130));
            canvas.save();
            canvas.translate(p.x, p.y);
            canvas.rotate(p.angle);
            // A four-pointed star with tips at 2 x size on the axes and inner corners at 0.35 x
            // size on the diagonals.
            sparklePath.rewind();
            sparklePath.moveTo(0, -size * 2);
            sparklePath.lineTo(size * 0.35f, -size * 0.35f);
            sparklePath.lineTo(size * 2, 0);
            sparklePath.lineTo(size * 0.35f, size * 0.35f);
            sparklePath.lineTo(0, size * 2);
            sparklePath.lineTo(-size * 0.35f, size * 0.35f);
            sparklePath.lineTo(-size * 2, 0);
            sparklePath.lineTo(-size * 0.35f, -size * 0.35f);
            sparklePath.close();
            canvas.drawPath(sparklePath, view.paint);
            canvas.restore();
        }
        view.paint.setAlpha(255);
        // expanding rings
        for (SparkParticle p : view.bursts) {
            // Rings fade linearly over an age of 0.42, with alpha from 90 and stroke width from
            // dp(2.4) both shrinking to zero.
            float linear = 1 - Utilities.clamp01(p.age / 0.42f);
            float k = LocaleFormatter.subtractProduct(linear, linear, linear, 1);
            strokePen.setColor(Color.WHITE);
            strokePen.setAlpha((int) (linear * 90));
            strokePen.setStrokeWidth(dp(2.4f) * linear);
            canvas.drawCircle(p.x, p.y, androidx.core.app.nul_2.y(k, 0.43f, 0.42f, view.getBaseSize()), strokePen);
        }
        // outline of the suggested spot
        Paint fillPen = view.shadowStrokePaint;
        Path outline = view.pathOutline;
        Paint outlinePen = view.dashPaint;
        float reveal = Utilities.clamp01(view.glowAnim.value);
        // Drawn only once glowAnim passes 0.01 and updateOutlinePath has a path: a faint fill, a
        // dark wide dashed stroke, then a thinner white dashed stroke on top.
        if (!(reveal < 0.01f) && view.updateOutlinePath()) {
            fillPen.setAlpha((int) (22f * reveal));
            canvas.drawPath(outline, fillPen);
            float dashOn = dp(6), dashOff = dp(4.5f), dashCycle = dashOn + dashOff;
            // The dash phase moves with wigglePhase, at dp(18) per unit wrapped to one dash cycle,
            // so the dashes march along the outline.
            float drift = dashCycle - view.wigglePhase * dp(18) % dashCycle;
            outlinePen.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, drift));
            outlinePen.setStrokeWidth(dp(3.2f));
            outlinePen.setColor(Color.argb((int) (40f * reveal), 0, 18, 48));
            canvas.drawPath(outline, outlinePen);
            outlinePen.setStrokeWidth(dp(1.8f));
            outlinePen.setColor(Color.argb((int) (reveal * 180f), 255, 255, 255));
            canvas.drawPath(outline, outlinePen);
        }
        // sheen streak on the card
        float tilt = androidx.car.app.utils.com1_2.z(view.tiltX, 0.6f, view.tiltY, 10f);
        // The unit gradient is stretched to 1.5 card widths, tilted by -24 degrees and slid
        // horizontally by an offset computed from tiltX and tiltY, so the streak moves as the card
        // tilts.
        gradientMatrix.setScale(view.frontWidth * 1.5f, 1);
        gradientMatrix.postRotate(-24f);
        float width = view.frontWidth;
        gradientMatrix.postTranslate(androidx.core.app.nul_2.v(tilt, width, 0.45f, -width * 0.25f), 0);
        view.sheenShader.setLocalMatrix(gradientMatrix);
        // The host's obstacle rectangles, indexed 0 to 5 and named locally oCut, oChip, oSpec,
        // oBar, oChipLow and oPin; the loop measures how much each settled sticker covers them.
        ArrayList<RectF> obstacles = host.getStickerObstacles();
        RectF oCut = obstacles.get(0), oChip = obstacles.get(1), oSpec = obstacles.get(2), oBar = obstacles.get(3), oChipLow = obstacles.get(4), oPin = obstacles.get(5);
        float cutoutIntensity = 0, chipIntensity = 0, pinIntensity = 0, specIntensity = 0;
        for (NftStickerRenderer s : view.getStickersSorted()) {
            int state = s.animationState;
            SpringAnimator rotation = s.tiltSpring;
            SpringAnimator ys = s.bounceSpring;
            SpringAnimator xs = s.spinSpring;
            SpringAnimator pulse = s.pulseSpring;
            SpringAnimator wobble = s.wobbleSpring;
            SpringAnimator lift = s.liftSpring;
            // Skips stickers not settled on the card; tray launches still lifted above 0.3 pulse
            // are left to onDraw.
            if (state != ANIM_PLACED && (state != ANIM_APPEAR || (s.flipped && pulse.value > 0.3f))) {
                continue;
            }
            Bitmap bm = s.renderStickerBitmap();
            float shake = s.shakeSpring.value;
            float sink = Utilities.clamp01(s.sinkSpring.value);
            float base = view.getBaseSize() * s.popSpring.value * s.fadeSpring.value;
            float size = androidx.core.app.nul_2.y(sink, 0.2f, 0.8f, ((1 - s.driftSpring.value * 0.9f) * (0.04f * shake) + 1) * base);
            // Stickers whose bitmap isn't ready, or that have shrunk below one pixel, are skipped.
            if (bm == null || size < 1) {
                continue;
            }
            // raise is the larger of the lift pulse and 70% of the shake; it thickens the shadow
            // from dp(1.5) up to dp(10.5), lifts the sticker by up to dp(4) and scales the tilt
            // offsets.
            float raise = Math.max(pulse.value, 0.7f * shake);
            float shadow = dp(9) * raise + dp(1.5f);
            // The tilt offset is sin(angle) times 2.2 shadow lengths, with tiltY moving it
            // sideways and tiltX vertically; the sticker is shifted by that offset, while the
            // shadow moves by -0.3 of it and sits 0.22 shadow lengths lower.
            float shadowDx = (float) Math.sin(Math.toRadians(view.tiltY)) * shadow * 2.2f;
            float shadowDy = (float) Math.sin(Math.toRadians(view.tiltX)) * shadow * 2.2f;
            float bx = xs.value + s.dipSpring.value + shadowDx;
            float by = ys.value + s.settleSpring.value + shadowDy - dp(4) * raise;
            float sx = xs.value - shadowDx * 0.3f;
            float sy = 0.22f * shadow + (ys.value - shadowDy * 0.3f);
            float shadowAlpha = Utilities.clamp01(shake * 1.5f + 3 * raise + lift.value + wobble.value);
            // bounds covers both sticker and shadow with a full size of margin. Only when it meets
            // the bar obstacle is the sticker drawn into its own layer, so the host cutout path
            // can be erased from it afterwards with cutoutPaint.
            bounds.set(Math.min(bx, sx) - size, Math.min(by, sy) - size, Math.max(bx, sx) + size, Math.max(by, sy) + size);
            boolean overlaps = RectF.intersects(bounds, oBar);
            // The coverage test uses a box of 0.8 x size around the sticker centre, weighted by
            // sink; each cover level keeps the maximum over all stickers.
            float reach = size * 0.4f;
            rect.set(bx - reach, by - reach, bx + reach, by + reach);
            cutoutIntensity = Math.max(cutoutIntensity, Math.max(overlapRatio(rect, oCut), overlapRatio(rect, oChipLow)) * sink);
            chipIntensity = Math.max(chipIntensity, overlapRatio(rect, oChip) * sink);
            pinIntensity = Math.max(pinIntensity, overlapRatio(rect, oPin) * sink);
            specIntensity = Math.max(specIntensity, overlapRatio(rect, oSpec) * sink);
            int saved = -1;
            if (overlaps) {
                saved = canvas.saveLayer(bounds, null);
            }
            canvas.save();
            canvas.rotate(rotation.value, sx, sy);
            view.drawStickerShadow(canvas, s, sx, sy, androidx.core.app.nul_2.y(lift.value, 0.07f, 0.08f * raise + 0.97f, size), Math.max(raise, wobble.value * 0.5f), lift.value, shadowAlpha * sink);
            canvas.restore();
            float left = bx - size, top = by - size, right = bx + size, bottom = by + size;
            // A layer per sticker, so the SRC_ATOP sheen rectangle lands only on the sticker's own
            // pixels.
            int stickerLayer = canvas.saveLayer(left, top, right, bottom, null);
            view.paint.setAlpha((int) (sink * 255));
            float curl = wobble.value;
            // A wobble above 0.004 draws the sticker folded by drawCurledBitmap along the
            // direction (scale, baseScale) stored by flyStickerTo; otherwise a plain rotated
            // bitmap with an edge of size is drawn.
            if (curl > 0.004f) {
                view.drawCurledBitmap(canvas, bm, bx, by, size, curl, 1, rotation.value, s.scale, s.baseScale);
            } else {
                canvas.save();
                canvas.rotate(rotation.value, bx, by);
                float half = size / 2;
                rect.set(bx - half, by - half, bx + half, by + half);
                canvas.drawBitmap(bm, null, rect, view.paint);
                canvas.restore();
            }
            view.paint.setAlpha(255);
            canvas.drawRect(left, top, right, bottom, view.sheenPaint);
            canvas.restoreToCount(stickerLayer);
            if (overlaps) {
                if (overlaps) {
                    host.buildCutoutPath(scratch, view.frontWidth, view.frontHeight);
                    canvas.drawPath(scratch, view.cutoutPaint);
                }
                canvas.restoreToCount(saved);
            }
        }
        // dashed ring with handles around the sticker being edited
        Paint ringFillPen = view.dotFillPaint;
        Paint ringStrokePen = view.dotStrokePaint;
        Paint dashPen = view.dashedPaint;
        NftStickerRenderer active = view.pendingSticker;
        // The edit ring is a dashed circle dp(9) outside the sticker's half size, drawn as two
        // half arcs, with a handle dot at each horizontal end, all rotated with the sticker.
        if (active != null && active.animationState == ANIM_PLACED) {
            float cx = active.spinSpring.value + active.dipSpring.value;
            float cy = active.bounceSpring.value + active.settleSpring.value;
            float radius = view.getStickerSize(active) * 0.5f + dp(9);
            dashPen.setColor(Color.WHITE);
            dashPen.setStyle(Paint.Style.STROKE);
            dashPen.setStrokeCap(Paint.Cap.ROUND);
            dashPen.setStrokeWidth(dp(2));
            if (dashPen.getPathEffect() == null) {
                dashPen.setPathEffect(new DashPathEffect(new float[]{dp(10), dp(10)}, 0.5f));
            }
            dashPen.setShadowLayer(dp(0.75f), 0, 0, 0x50000000);
            ringStrokePen.setColor(Color.WHITE);
            ringStrokePen.setStyle(Paint.Style.STROKE);
            ringStrokePen.setStrokeWidth(dp(2.66f));
            ringStrokePen.setShadowLayer(dp(0.75f), 0, 0, 0x50000000);
            ringFillPen.setColor(0xFF1A9CFF);
            canvas.save();
            canvas.rotate(active.tiltSpring.value, cx, cy);
            float left = cx - radius, top = cy - radius, right = cx + radius, bottom = cy + radius;
            canvas.drawArc(left, top, right, bottom, 0, 180, false, dashPen);
            canvas.drawArc(left, top, right, bottom, 180, 180, false, dashPen);
            for (int side = -1; side <= 1; side += 2) {
                float hx = side * radius + cx;
                canvas.drawCircle(hx, cy, dp(5.66f), ringStrokePen);
                canvas.drawCircle(hx, cy, dp(4.66f), ringFillPen);
            }
            canvas.restore();
        }
        View highlight = host.highlightView;
        // Cover levels are rounded to steps of 0.05, so host views are invalidated only when a
        // step changes; 0.37 -> 7.4 -> 7 -> 0.35. The highlight is either on or off: any pin or
        // cutout coverage turns it on.
        float specLevel = Math.round(specIntensity * 20f) / 20f;
        if (specLevel != host.specCover) {
            host.specCover = specLevel;
            host.specView.invalidate();
        }
        float highlightLevel = Math.max(pinIntensity, cutoutIntensity) > 0 ? 1 : 0;
        if (highlightLevel != host.highlightAlpha) {
            host.highlightAlpha = highlightLevel;
            highlight.invalidate();
        }
        float cutoutLevel = Math.round(cutoutIntensity * 20f) / 20f;
        float chipLevel = Math.round(chipIntensity * 20f) / 20f;
        if (cutoutLevel != host.cutoutCover) {
            host.cutoutCover = cutoutLevel;
            highlight.invalidate();
            host.cutoutView.invalidate();
        }
        if (chipLevel != host.chipCover) {
            host.chipCover = chipLevel;
            host.chipView.invalidate();
        }
    }

    /**
     * Only NFT items that carry a gift can be placed or used for styling.
     */
    public static boolean isGiftSticker(NftStickerRenderer renderer) {
        return renderer != null && renderer.item != null && renderer.item.gift != null;
    }

    /**
     * Wraps into [-180, 180]: % keeps the sign, then one correction either way; 350 -> -10, -190
     * -> 170, 540 -> 180.
     */
    public static float normalizeAngle(float angle) {
        float a = angle % 360;
        if (a > 180) {
            a -= 360;
        }
        return a < -180 ? a + 360 : a;
    }

    /**
     * Writes the card into the cached UserFull and local storage; without a cached UserFull
     * nothing is stored. syncCard calls it before its request goes out, so the local copy changes
     * first.
     */
    public static void saveWalletCard(int currentAccount, TL_wallet.card card) {
        final long userId = UserConfig.getInstance(currentAccount).getClientUserId();
        TLRPC.UserFull userFull = MessagesController.getInstance(currentAccount).getUserFull(userId);
        if (userFull == null) {
            return;
        }
        userFull.wallet_card = card;
        MessagesStorage.getInstance(currentAccount).updateUserInfo(userFull, false);
    }

    /**
     * Share of b's area covered by a, times 4 and clamped, so quarter coverage already saturates;
     * b of 100x50 with a 25x20 overlap gives 500/5000*4 = 0.4. An empty b or no overlap gives 0.
     */
    public static float overlapRatio(RectF a, RectF b) {
        float overlapX = Math.min(a.right, b.right) - Math.max(a.left, b.left);
        float overlapY = Math.min(a.bottom, b.bottom) - Math.max(a.top, b.top);
        if (overlapX <= 0 || overlapY <= 0 || b.width() <= 0 || b.height() <= 0) {
            return 0;
        }
        return Utilities.clamp01(overlapX * overlapY / (b.height() * b.width()) * 4);
    }

    /**
     * The Integer tag remembers the last direction, so repeated calls don't reset the joint every
     * frame.
     */
    public static void setHintDirection(HintView hint, int direction) {
        if (hint.getTag() instanceof Integer && (Integer) hint.getTag() == direction) {
            return;
        }
        hint.setTag(direction);
        hint.setDirection(direction);
        hint.setJointPx(1, 0);
    }

    /**
     * Maps t from [from, to] onto a clamped 0..1 progress before easing it; t = 0.635 in [0.45,
     * 0.82] gives 0.5, and values outside clamp to 0 or 1.
     */
    public static float easeRange(float t, float from, float to) {
        float x = Utilities.clamp01((t - from) / (to - from));
        return androidx.core.app.nul_2.A(x, 2f, 3f, x * x);
    }

    /**
     * Picks {x, y, scale} in front-face pixels for target. A non-tight call just accepts the
     * anchor at the current scale target. A tight call scores every cell of a dp(5) grid, sizing
     * each by its room to the edges, the host's obstacles and the other card stickers, and returns
     * null when no cell allows at least a dp(32) sticker.
     */
    public final float[] findFreeSpot(NftStickerRenderer target, float anchorX, float anchorY, boolean tight) {
        if (!tight) {
            target.hovered = false;
            return new float[]{anchorX, anchorY, target.fadeSpring.target};
        }
        ArrayList<RectF> obstacles = cardHost.getStickerObstacles();
        // Obstacles are grown by 1.2% of the width on every side, and obstacle 2 by another 3.5%
        // to the left, before clearance is measured.
        float inset = frontWidth * 0.012f;
        for (RectF obstacle : obstacles) {
            obstacle.inset(-inset, -inset);
        }
        obstacles.get(2).left -= frontWidth * 0.035f;
        // Smallest allowed scale, a dp(32) sticker; with dp(32) = 84 px and a 231 px base size it
        // is about 0.36.
        float minScale = dp(32) / getBaseSize();
        float defaultScale = target.fadeSpring.target;
        target.hovered = false;
        ArrayList<NftStickerRenderer> placed = new ArrayList<>();
        for (NftStickerRenderer other : stickersByAddress.values()) {
            if (other != target && other.isAnimating()) {
                placed.add(other);
            }
        }
        boolean anchored = !Float.isNaN(anchorX) && !Float.isNaN(anchorY);
        // With no anchor, no other stickers and a suggestion already shown for this focused
        // sticker, a copy of the suggested spot is returned, so the sticker lands where the
        // outline was drawn.
        if (!anchored && target == focusedSticker && stickerPosition != null && placed.isEmpty()) {
            return stickerPosition.clone();
        }
        if (!anchored) {
            // Default anchor at 60% across and 68% down the card.
            anchorX = frontWidth * 0.6f;
            anchorY = frontHeight * 0.68f;
        }
        // The seed mixes the address, the number of other stickers and a 0.4 s time bucket, so
        // calls within the same bucket with the same crowd make the same random choices.
        long seed = target.address.hashCode() * 7919L + placed.size() * 31L + System.nanoTime() / 400000000L;
        Random rnd = new Random(seed);
        float spacing = RandomUtil.nextFloat(rnd, 0.04f, 0.05f);
        float phaseX = ((rnd.nextFloat() - 0.5f) * 0.08f + 0.5f) * frontWidth;
        float phaseY = frontHeight * ((rnd.nextFloat() - 0.5f) * 0.08f + 0.55f);
        float half = getBaseSize() * minScale * 0.5f;
        float bestScore = -Float.MAX_VALUE;
        float[] best = null;
        // Cells start half a minimum-size sticker in from each edge.
        for (float y = half; y <= frontHeight - half; y += dp(5)) {
            for (float x = half; x <= frontWidth - half; x += dp(5)) {
                float margin = Math.min(Math.min(x, frontWidth - x), Math.min(y, frontHeight - y));
                // clip is the largest scale this cell allows. The default shrinks by spacing for
                // each other sticker, to no less than 74% (4 others at spacing 0.045 leave 0.82 of
                // defaultScale), and is capped by the edge margin, by obstacle distance over 0.44
                // base sizes, and by each other sticker's distance over 0.29 base sizes minus its
                // scale.
                float clip = Math.min(Math.max(0.74f, 1 - placed.size() * spacing) * defaultScale, margin / (getBaseSize() * 0.5f));
                float nearest = Float.MAX_VALUE;
                for (RectF obstacle : obstacles) {
                    float ox = Math.max(obstacle.left, Math.min(obstacle.right, x));
                    float oy = Math.max(obstacle.top, Math.min(obstacle.bottom, y));
                    nearest = Math.min(nearest, Utilities.dist(x, y, ox, oy));
                }
                clip = Math.min(clip, nearest / (getBaseSize() * 0.44f));
                for (NftStickerRenderer other : placed) {
                    clip = Math.min(clip, Utilities.dist(x, y, other.spinSpring.target, other.bounceSpring.target) / (getBaseSize() * 0.29f) - other.fadeSpring.target);
                }
                // Cells with less than dp(14) of spare margin lose up to 10% of scale, so stickers
                // tucked against an edge come out slightly smaller.
                float scale = (Utilities.clamp01((margin - getBaseSize() * 0.5f * clip) / dp(14)) * 0.1f + 0.9f) * clip;
                if (scale < minScale) {
                    continue;
                }
                float score;
                // Alone on the card, a bigger scale scores higher, distance to a point built from
                // the anchor and the default anchor costs 0.45 per pixel, and up to dp(5) of
                // jitter is added.
                if (placed.isEmpty()) {
                    float guideX = frontWidth * 0.6f;
                    float cx = Outlines.subMulAdd(anchorX, guideX, 0.2f, guideX);
                    float guideY = frontHeight * 0.68f;
                    float pull = Utilities.dist(x, y, cx, Outlines.subMulAdd(anchorY, guideY, 0.2f, guideY)) * -0.45f;
                    float sizeScore = getBaseSize() * (1.1f * scale) + pull;
                    score = rnd.nextFloat() * dp(5) + sizeScore;
                } else {
                    // With company, gapScore rewards clearance up to 0.3 base sizes and punishes
                    // overlap 2.5 times harder. The scale-squared weighted centre of all stickers
                    // should stay near the random phase point. linePull adds up to 1 for each
                    // sticker in nearly the same column or row and is penalized. Clearance,
                    // nearness to (0.5w, 0.55h), nearness to an anchor and up to dp(10) of jitter
                    // complete the score.
                    float wy = y * scale * scale;
                    float wt = scale * scale;
                    float wx = x * scale * scale;
                    float gap = Float.MAX_VALUE;
                    float linePull = 0;
                    for (NftStickerRenderer other : placed) {
                        float ox = other.spinSpring.target;
                        float oy = other.bounceSpring.target;
                        float otherScale = other.fadeSpring.target;
                        gap = Math.min(gap, Utilities.dist(x, y, ox, oy) - (otherScale + scale) * (getBaseSize() * 0.4f));
                        float w = otherScale * otherScale;
                        wx = ox * w + wx;
                        wy = oy * w + wy;
                        wt += w;
                        float pullX = Math.max(0, 1 - Math.abs(ox - x) / (getBaseSize() * 0.12f)) + linePull;
                        linePull = Math.max(0, 1 - Math.abs(oy - y) / (getBaseSize() * 0.12f)) + pullX;
                    }
                    float gapScore = (gap < 0 ? gap * 2.5f : Math.min(gap, getBaseSize() * 0.3f)) * 1.2f;
                    float sizeScore = getBaseSize() * (scale * 0.9f) + gapScore;
                    float order = Math.min(Math.min(margin, nearest), getBaseSize()) * 0.2f + sizeScore
                            - Utilities.dist(wx / wt, wy / wt, phaseX, phaseY) * 0.35f - getBaseSize() * linePull * 0.08f
                            - Utilities.dist(x, y, frontWidth * 0.5f, frontHeight * 0.55f) * 0.04f;
                    score = rnd.nextFloat() * dp(10) + order - (anchored ? Utilities.dist(x, y, anchorX, anchorY) * 0.04f : 0);
                }
                if (score > bestScore) {
                    best = new float[]{x, y, scale};
                    bestScore = score;
                }
            }
        }
        return best;
    }

    /**
     * Allows one pixel of rounding: the view counts as fully visible when its on-screen rect is at
     * least its size minus 1 in both directions.
     */
    public final boolean isViewFullyVisible(NftItemView view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        return visibleRect.width() >= view.getWidth() - 1 && visibleRect.height() >= view.getHeight() - 1;
    }

    /**
     * Refreshes the card face size and the face-to-view matrix with its inverse. Returns false
     * when the face isn't laid out, when the host can't supply the matrix, or when the matrix
     * can't be inverted; callers then skip their work.
     */
    public final boolean updateFrontMetrics() {
        frontWidth = cardHost.getFrontFace().getWidth();
        frontHeight = cardHost.getFrontFace().getHeight();
        if (frontWidth <= 0 || frontHeight <= 0) {
            return false;
        }
        return cardHost.getFrontMatrix(this, frontMatrix) && frontMatrix.invert(inverseMatrix);
    }

    /**
     * Builds a hint with no timeout (duration -1), wrapped at the width cutInFancyHalf picks for
     * the text, and adds it to the parent as a full-width band 150 high at the top; placeHint then
     * positions it.
     */
    public final HintView createHint(int textRes, boolean closeButton) {
        HintView hint = new HintView(getContext(), 3)
                .setMultilineText(true).setInnerPadding(11, 6, closeButton ? 15 : 11, 7).setCloseButton(closeButton)
                .setTextAlign(Layout.Alignment.ALIGN_NORMAL).setRounding(12).setDuration(-1);
        String text = LocaleController.getString(textRes, null);
        hint.setMaxWidthPx(HintView.cutInFancyHalf(text, hint.getTextPaint()));
        hint.setText(text);
        hint.setPadding(dp(16), 0, dp(16), 0);
        hint.setTranslationZ(getTranslationZ() + 1);
        ((ViewGroup) getParent()).addView(hint, LayoutHelper.createFrame(-1, 150, Gravity.TOP));
        return hint;
    }

    /**
     * The outline is in -0.5..0.5 units, so scaling by the sticker's edge length and translating
     * gives front-face pixels; a 231 px base size and scale 0.8 make it 184.8 px wide at
     * stickerPosition. Returns false when there is no suggestion or no traceable outline.
     */
    public final boolean updateOutlinePath() {
        Path path = stickerPosition == null ? null : buildOutlinePath(focusedSticker);
        if (path == null) {
            return false;
        }
        float width = getBaseSize() * stickerPosition[2];
        Matrix matrix = pathMatrix;
        matrix.setScale(width, width);
        matrix.postTranslate(stickerPosition[0], stickerPosition[1]);
        path.transform(matrix, pathOutline);
        return true;
    }

    /**
     * One wiggle cycle over pos 0..2. Curl rises over 0.45-0.82 and falls over 1.3-1.72, peaking
     * at 0.9. Lift rises over 0.6-0.92 and falls over 1.18-1.46, with a sine bump of 0.035 between
     * 0.92 and 1.18. Pop swells over 1.58-1.7 and is gone by 1.92.
     */
    public final float[] computeWiggle(float pos) {
        float curl = (easeRange(pos, 0.45f, 0.82f) - easeRange(pos, 1.3f, 1.72f)) * 0.9f;
        tiltValues[0] = curl;
        float lift = easeRange(pos, 0.6f, 0.92f) - easeRange(pos, 1.18f, 1.46f);
        tiltValues[1] = (float) Math.sin(Utilities.clamp01((pos - 0.92f) / 0.26f) * Math.PI) * 0.035f + lift;
        tiltValues[2] = easeRange(pos, 1.58f, 1.7f) - easeRange(pos, 1.7f, 1.92f);
        return tiltValues;
    }

    /**
     * Sends a sticker back toward its tray item. It enters ANIM_DISMISS in view coordinates, and
     * the flight's start is stored on the renderer: x in offsetY, y in alpha, size in rotation and
     * rotation in pressScale, with offsetX starting at 0. It also loses its spawn number and
     * styling, and saveState runs at once.
     */
    public final void dropSticker(NftStickerRenderer renderer) {
        renderer.lastFrameTime = 0;
        SpringAnimator scale = renderer.fadeSpring;
        SpringAnimator y = renderer.bounceSpring;
        SpringAnimator x = renderer.spinSpring;
        if (renderer.address.equals(styleKey)) {
            clearStyle();
        }
        // On-card stickers hold front-face coordinates; converting them through frontMatrix keeps
        // them in place now that they are drawn in this view's space.
        if (renderer.isAnimating()) {
            float[] screen = mapToFrontFace(x.value, y.value);
            x.reset(screen[0]);
            y.reset(screen[1]);
        }
        renderer.animationState = ANIM_DISMISS;
        renderer.offsetX = 0;
        renderer.offsetY = x.value;
        renderer.alpha = y.value;
        renderer.rotation = renderer.popSpring.value * scale.value;
        renderer.pressScale = renderer.tiltSpring.value;
        // Fast flings get the lower glow of 0.32; the velocity is consumed here.
        renderer.glowAlpha = flingVelocity > dp(650) ? 0.32f : 0.44f;
        flingVelocity = 0;
        NftItemView view = findViewFor(renderer);
        if (view != null) {
            view.animate().cancel();
            view.cancelPress();
        }
        // baseAlpha records the tray view's current scale, or 1 when there is no view.
        renderer.baseAlpha = view != null ? view.getScaleX() : 1;
        RectF rect = getStickerScreenRect(renderer);
        if (rect != null) {
            // Unit direction from the sticker to its tray item, used as the curl direction in
            // onDraw; 30 px right and 40 px down gives (0.6, 0.8), and within dp(6) it falls back
            // to (0, 1).
            float dx = rect.centerX() - renderer.offsetY;
            float dy = rect.centerY() - renderer.alpha;
            float dist = (float) Math.hypot(dx, dy);
            renderer.scale = dist > dp(6) ? dx / dist : 0;
            renderer.baseScale = dist > dp(6) ? dy / dist : 1;
        }
        renderer.shakeSpring.reset(0);
        scale.reset(1);
        renderer.lastUpdateTime = ++orderCounter;
        saveState();
        scheduleInvalidate();
    }

    /**
     * A copy of the renderers, ordered by the long key that OrderKeyFunction(4) supplies; drawing
     * and syncing follow this order.
     */
    public final ArrayList<NftStickerRenderer> getStickersSorted() {
        ArrayList<NftStickerRenderer> list = new ArrayList<>(stickersByAddress.values());
        list.sort(Comparator.comparingLong(new OrderKeyFunction(4)));
        return list;
    }

    /**
     * Starts the ANIM_APPEAR flight from `from` to `to`, each {x, y, scale} in front-face pixels.
     * Tray launches (fromTray) use slower, bouncier position springs and arc sideways; moves
     * within the card use stiffer springs with damping 1. A sticker new to the card gets a spawn
     * number, and the card is trimmed to ten stickers first.
     */
    public final void flyStickerTo(NftStickerRenderer renderer, float[] from, float[] to, boolean fromTray) {
        long placedOrder = renderer.lastFrameTime;
        SpringAnimator sinkAnim = renderer.settleSpring;
        SpringAnimator driftAnim = renderer.dipSpring;
        if (placedOrder == 0) {
            renderer.lastFrameTime = ++spawnCounter;
            ArrayList<NftStickerRenderer> all = new ArrayList<>();
            for (NftStickerRenderer other : stickersByAddress.values()) {
                if (other != renderer && other.isAnimating()) {
                    all.add(other);
                }
            }
            // keep at most ten stickers on the card, the oldest ones leave
            if (all.size() >= 10) {
                all.sort(Comparator.comparingLong(new OrderKeyFunction(5)));
                // Removes all.size() - 9 of the others, so with the newcomer the card holds ten;
                // with 12 others, indices 0..2 go. They fly back when the tray is visible and
                // vanish at once otherwise.
                for (int i = 0; i <= all.size() - 10; i++) {
                    NftStickerRenderer other = all.get(i);
                    if (tgHost.isTrayVisible()) {
                        dropSticker(other);
                    } else {
                        resetSticker(other);
                    }
                }
                scheduleSave();
            }
        }
        renderer.animationState = ANIM_APPEAR;
        renderer.dismissing = false;
        renderer.hasBackdrop = false;
        renderer.highlighted = false;
        // locked and flipped mark a tray launch; onDraw keeps drawing flipped stickers in view
        // space while their pulse is above 0.3.
        renderer.locked = fromTray;
        renderer.flipped = fromTray;
        renderer.lastUpdateTime = ++orderCounter;
        driftAnim.reset(0);
        sinkAnim.reset(0);
        SpringAnimator x = renderer.spinSpring;
        x.stiffness = fromTray ? 150 : 500;
        x.damping = fromTray ? 0.82f : 1;
        x.reset(from[0]);
        x.target = to[0];
        SpringAnimator y = renderer.bounceSpring;
        y.stiffness = fromTray ? 150 : 500;
        y.damping = fromTray ? 0.82f : 1;
        y.reset(from[1]);
        y.target = to[1];
        renderer.fadeSpring.target = to[2];
        renderer.popSpring.stiffness = 300;
        renderer.popSpring.damping = 0.5f;
        renderer.popSpring.target = 1;
        renderer.pulseSpring.stiffness = fromTray ? 110 : 150;
        renderer.pulseSpring.damping = 0.9f;
        renderer.pulseSpring.target = 0;
        renderer.flashSpring.target = 1;
        renderer.shakeSpring.target = 0;
        // Unit flight direction, used as the fold direction of the wobble curl, which starts at
        // 0.9 and flattens to 0; under dp(6) of travel it falls back to (0, 1).
        float dx = to[0] - from[0];
        float dy = to[1] - from[1];
        float len = Math.max(1, (float) Math.hypot(dx, dy));
        renderer.scale = len > dp(6) ? dx / len : 0;
        renderer.baseScale = len > dp(6) ? dy / len : 1;
        renderer.wobbleSpring.reset(0.9f);
        renderer.wobbleSpring.target = 0;
        // For tray launches the dip and settle springs, which are added to x and y when drawing,
        // get an initial velocity from a lift of up to min(dp(110), 0.32 of the distance); this
        // bends the path into an arc whose side flips with the horizontal direction.
        if (fromTray) {
            float liftSize = Math.min(dp(110), 0.32f * len);
            float direction = dx >= 0 ? -1 : 1;
            driftAnim.reset(0);
            driftAnim.velocity = -dy / len * liftSize * direction * 20f;
            sinkAnim.reset(0);
            sinkAnim.velocity = androidx.core.app.nul_2.A(liftSize, 0.5f, dx / len * liftSize * direction, 20f);
        }
        saveState();
        scheduleInvalidate();
    }

    /**
     * Puts a sticker directly onto its saved spot with no animation. coords are percent of the
     * card face: x and y scale by frontWidth and frontHeight, and w turns back into scale by
     * dividing by 23.1, since toCoordinates writes w = 0.231 x scale x 100; w 18.48 gives scale
     * 0.8.
     */
    public final void placeStickerFromCoordinates(NftStickerRenderer renderer, TL_stories.MediaAreaCoordinates coords, boolean hovered) {
        renderer.fadeSpring.reset((float) (coords.w / 23.1f));
        renderer.tiltSpring.reset(normalizeAngle((float) coords.rotation));
        renderer.hovered = hovered;
        renderer.spinSpring.reset((float) coords.x / 100f * frontWidth);
        renderer.bounceSpring.reset((float) coords.y / 100f * frontHeight);
        renderer.popSpring.reset(1);
        renderer.pulseSpring.reset(0);
        renderer.wobbleSpring.reset(0);
        renderer.dipSpring.reset(0);
        renderer.settleSpring.reset(0);
        renderer.shakeSpring.reset(0);
        renderer.animationState = ANIM_PLACED;
        renderer.lastUpdateTime = ++orderCounter;
        renderer.flashSpring.reset(1);
        // An existing spawn number is kept, so re-placing a sticker doesn't change its spawn
        // order.
        if (renderer.lastFrameTime == 0) {
            renderer.lastFrameTime = ++spawnCounter;
        }
        // The style sticker is selected without a transition (progress 1).
        if (renderer.address.equals(styleKey)) {
            selectedSticker = renderer;
            previousSticker = renderer;
            selectionProgress = 1;
            updateStickerShader();
        }
    }

    /**
     * Maps a front-face point through frontMatrix into this view's coordinates; inverseMatrix maps
     * the other way, as updateDragTarget does.
     */
    public final float[] mapToFrontFace(float x, float y) {
        float[] point = {x, y};
        frontMatrix.mapPoints(point);
        return point;
    }

    /**
     * Turns the finger position, in view coordinates, into scale and rotation targets around the
     * sticker centre. In scaling mode the scale follows the ratio of finger distances (100 px at
     * the start, 150 px now, base 0.8 -> 1.2); otherwise Outlines.subMulAdd derives it from the
     * distance change over dp(110). Scale is clamped to [dp(32)/base, 1.21].
     */
    public final void updateTransformGesture(NftStickerRenderer s, float fx, float fy) {
        SpringAnimator x = s.spinSpring;
        SpringAnimator scale = s.fadeSpring;
        float[] center = mapToFrontFace(x.value, s.bounceSpring.value);
        boolean snap = false;
        float dist = Utilities.dist(fx, fy, center[0], center[1]);
        if (Float.isNaN(initialTouchDist)) {
            initialTouchDist = dist;
            baseScale = scale.target;
        }
        // Once the finger distance has changed by more than dp(5), driftSpring heads to 1, which
        // cancels 90% of the shake size bump in getStickerSize.
        if (Math.abs(dist - initialTouchDist) > dp(5)) {
            SpringAnimator drift = s.driftSpring;
            drift.stiffness = 700;
            drift.damping = 1;
            drift.target = 1;
        }
        float minScale = dp(32) / getBaseSize();
        float newScale;
        if (scaling) {
            newScale = baseScale * dist / Math.max(1, initialTouchDist);
        } else {
            newScale = Outlines.subMulAdd(1.21f, minScale, (dist - initialTouchDist) / dp(110), baseScale);
        }
        scale.stiffness = 900;
        scale.damping = 1;
        scale.target = Math.max(minScale, Math.min(1.21f, newScale));
        // Within dp(14) of the centre the angle jumps too much, so rotation pauses and the next
        // sample starts fresh.
        if (dist < dp(14)) {
            lastTouchAngle = Float.NaN;
            return;
        }
        float angle = (float) Math.toDegrees(Math.atan2(fy - center[1], fx - center[0]));
        if (!Float.isNaN(lastTouchAngle)) {
            // Wrapped differences keep the sum continuous across +-180: going from 170 to -175
            // degrees adds 15, not -345.
            rotationAccum = normalizeAngle(angle - lastTouchAngle) + rotationAccum;
        }
        lastTouchAngle = angle;
        float rotation = baseRotation + rotationAccum;
        // Within 5 degrees of a multiple of 90 the target snaps to it, with one haptic tick on
        // entering the snap.
        float snappedRotation = Math.round(rotation / 90f) * 90;
        if (Math.abs(rotation - snappedRotation) < 5) {
            snap = true;
        }
        if (snap && !snapped) {
            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
        snapped = snap;
        SpringAnimator r = s.tiltSpring;
        r.stiffness = 900;
        r.damping = 0.95f;
        r.target = snap ? snappedRotation : rotation;
    }

    /**
     * Mirrors the local layout into the per-wallet preferences: for each on-card sticker, JSON
     * with x and y as fractions of the face (600 of 1000 px -> 0.6), rotation r, scale s and
     * hovered q; other stickers' entries are removed. Skipped in preview mode and before the face
     * is measured, since the fractions need its size.
     */
    public final void saveState() {
        if (previewMode || frontWidth <= 0 || frontHeight <= 0) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (NftStickerRenderer s : stickersByAddress.values()) {
            String address = s.address;
            if (s.isAnimating()) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("x", s.spinSpring.target / frontWidth);
                    object.put("y", s.bounceSpring.target / frontHeight);
                    object.put("r", s.tiltSpring.target);
                    object.put("s", s.fadeSpring.target);
                    object.put("q", s.hovered);
                    editor.putString(address, object.toString());
                } catch (Exception ignore) {
                }
                continue;
            }
            editor.remove(address);
        }
        if (styleKey == null) {
            editor.remove(PREF_STYLE);
        } else {
            editor.putString(PREF_STYLE, styleKey);
        }
        editor.apply();
    }

    /**
     * Edge length as drawn: base size x pop x scale, plus up to 4% from the shake spring, which
     * driftSpring cuts by 90%; shake 1 gives x1.04 at drift 0 and x1.004 at drift 1.
     */
    public final float getStickerSize(NftStickerRenderer s) {
        float base = getBaseSize() * s.popSpring.value * s.fadeSpring.value;
        float shake = s.shakeSpring.value * 0.04f;
        return ((1 - s.driftSpring.value * 0.9f) * shake + 1) * base;
    }

    /**
     * Pushes the layout to the server. It runs only with a save pending and none in flight; while
     * menuShown is set or the face can't be measured it retries after 1 s, unless the view is
     * released. If the layout text equals cardSignature, the pending flag is dropped without a
     * request.
     */
    public final void syncCard() {
        if (!savePending || saveRequestId != 0) {
            return;
        }
        if (!released && (menuShown || !updateFrontMetrics())) {
            AndroidUtilities.runOnUIThreadDelayed(1000L, saveRunnable);
            return;
        }
        StringBuilder sb = new StringBuilder();
        String candidate = null;
        for (NftStickerRenderer s : getStickersSorted()) {
            if (s.isAnimating()) {
                sb.append(s.address).append(':');
                sb.append(formatCoordinates(toCoordinates(s))).append(';');
                // The background goes out only for the style sticker, only while it is on the card
                // and its gift slug is still available.
                if (s.address.equals(styleKey) && isStyleCandidate(s)) {
                    candidate = s.address;
                }
            }
        }
        if (Outlines.appendAndBuild(sb, "bg:", candidate).equals(cardSignature)) {
            savePending = false;
            return;
        }
        TL_wallet.setCardStickers setCardStickers = new TL_wallet.setCardStickers();
        for (NftStickerRenderer s : getStickersSorted()) {
            if (!s.isAnimating()) {
                continue;
            }
            TL_wallet.inputWalletCardSticker sticker = new TL_wallet.inputWalletCardSticker();
            sticker.nft_address = s.address;
            sticker.coordinates = toCoordinates(s);
            setCardStickers.stickers.add(sticker);
            if (s.address.equals(styleKey) && isStyleCandidate(s)) {
                setCardStickers.bg_nft_address = s.address;
            }
        }

        // Clears the pending flag before sending, so edits made while the request is out set it
        // again.
        savePending = false;
        final int currentAccount = parentFragment.getCurrentAccount();
        TL_wallet.card previousCard = walletCard;
        // Builds the card the server should now hold, keeping address and balance and listing only
        // stickers whose renderer has an item, and stores it locally right away.
        TL_wallet.card card = new TL_wallet.card();
        if (walletCard != null) {
            card.address = walletCard.address;
            card.balance = walletCard.balance;
        }
        for (TL_wallet.inputWalletCardSticker c : setCardStickers.stickers) {
            NftStickerRenderer s = stickersByAddress.get(c.nft_address);
            if (s != null && s.item != null) {
                TL_wallet.cardSticker cardSticker = new TL_wallet.cardSticker();
                cardSticker.nft = s.item;
                cardSticker.coordinates = c.coordinates;
                card.stickers.add(cardSticker);
                if (c.nft_address.equals(setCardStickers.bg_nft_address)) {
                    card.bg_nft_item = s.item;
                }
            }
        }
        saveWalletCard(currentAccount, card);
        // The id marks a request as in flight; the callback receives the card as it was before
        // this save.
        saveRequestId = ConnectionsManager.getInstance(currentAccount)
                .sendRequestTyped(setCardStickers, new androidx.arch.core.executor.aux_2(7), new CardUpdateCallback(this, currentAccount, previousCard));
    }

    /**
     * Linear search of the current card by NFT address; null when it is absent or there is no
     * card.
     */
    public final TL_wallet.cardSticker findCardSticker(String address) {
        if (walletCard != null && walletCard.stickers != null) {
            for (TL_wallet.cardSticker sticker : walletCard.stickers) {
                if (sticker.nft != null && address.equals(sticker.nft.address)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /**
     * Long-press menu for a tray item. It cancels the pending long press and velocity tracking,
     * hands touch back to the parent, and folds the view's press scale into its base scale before
     * animating to 1. Items that are neither gifts nor on the card get no menu. It offers apply or
     * remove colour when the sticker can style or already does, and add to or remove from the
     * card.
     */
    public final void showStickerMenu(NftItemView view) {
        removeCallbacks(longPressRunnable);
        menuOpen = true;
        menuShown = false;
        getParent().requestDisallowInterceptTouchEvent(false);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        view.animate().cancel();
        view.setBaseScale(view.getScaleX() * view.scale);
        view.setScaleX(1);
        view.setScaleY(1);
        view.animateScale(1, 150, null);
        NftStickerRenderer s = getOrCreateSticker(view.item);
        String address = s.address;
        if (!isGiftSticker(s) && !s.isAnimating()) {
            menuOpen = false;
            return;
        }
        PopupOptions options = PopupOptions.create((ViewGroup) getParent(), parentFragment.getResourceProvider(), view);
        options.gravity = Gravity.TOP | Gravity.LEFT;
        if (isStyleCandidate(s) || address.equals(styleKey)) {
            options.add(R.drawable.msg_colors, LocaleController.getString(address.equals(styleKey) ? R.string.WalletGiftRemoveColor : R.string.WalletGiftApplyColor, null), new RunnableTask(this, s, 0), false);
        }
        options.add(R.drawable.msg_sticker, LocaleController.getString(s.isAnimating() ? R.string.WalletGiftRemoveFromCard : R.string.WalletGiftAddToCard, null), new RunnableTask(this, s, 1), false);
        options.onDismiss = new ActionRunnable(this, 0);
        options.show();
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }

    /**
     * Full-scale sticker edge: 23.1% of the face width, 231 px on a 1000 px face; positions and
     * scales elsewhere are relative to it.
     */
    public final float getBaseSize() {
        return frontWidth * 0.231f;
    }

    /**
     * Takes a sticker off the card at once, without dropSticker's flight, and pops its tray item
     * from 0.93 back to 1.
     */
    public final void resetSticker(NftStickerRenderer sticker) {
        if (sticker.address.equals(styleKey)) {
            clearStyle();
        }
        sticker.hovered = false;
        resetStickerState(sticker);
        View itemView = findViewFor(sticker);
        if (itemView != null) {
            itemView.setScaleX(0.93f);
            itemView.setScaleY(0.93f);
            itemView.animate().scaleX(1).scaleY(1).setDuration(260).setInterpolator(new OvershootInterpolator(2)).start();
        }
        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        saveState();
        scheduleInvalidate();
    }

    /**
     * Lifts a sticker under the finger at (tx, ty) and switches it to ANIM_DRAGGING in view
     * coordinates. From the card it starts at its current spot and the trash becomes a target;
     * from the tray it starts at the tray item's centre with pop matched to the item's on-screen
     * size, and the tray hide is scheduled with no delay.
     */
    public final void startDrag(NftStickerRenderer s, float tx, float ty) {
        pendingSticker = null;
        dragging = true;
        trashEnabled = gestureMode == GESTURE_ON_CARD;
        // The first drag consumes the one-time hint; hintOnTrash records whether this was the
        // focused tray sticker being dragged from the tray.
        if (showHint) {
            hintOnTrash = s == focusedSticker && !trashEnabled;
            hintReset = false;
            showHint = false;
            AccountHolder.getGlobalPrefs().edit().putBoolean(PREF_HINT_SHOWN, true).apply();
        }
        SpringAnimator flash = s.flashSpring;
        SpringAnimator y = s.bounceSpring;
        SpringAnimator x = s.spinSpring;
        // A hovered sticker grows back to full scale as it is picked up.
        if (s.hovered) {
            s.hovered = false;
            s.fadeSpring.stiffness = 420;
            s.fadeSpring.damping = 0.8f;
            s.fadeSpring.target = 1;
        }
        View view = findViewFor(s);
        if (view != null) {
            view.animate().scaleX(1).scaleY(1).setDuration(220).start();
        }
        overTrash = false;
        float[] point;
        if (trashEnabled) {
            point = mapToFrontFace(x.value, y.value);
        } else {
            RectF rect = getStickerScreenRect(s);
            // Returns early when the tray item isn't on screen, leaving the sticker's animation
            // state unchanged.
            if (rect == null) {
                return;
            }
            point = new float[]{rect.centerX(), rect.centerY()};
            SpringAnimator pop = s.popSpring;
            pop.stiffness = 500;
            pop.damping = 0.75f;
            // pop x base equals the tray image width: a 200 px view, scale 0.77 and base 231 give
            // pop 0.667, a 154 px sticker.
            pop.reset(getStickerScale(s) * rect.width() / getBaseSize());
            flash.reset(0);
            WalletActivity.scheduleTrayHide((WalletActivity) tgHost.fragment, 0L);
        }
        // Stiff springs so the sticker follows the finger closely.
        x.stiffness = 1100;
        x.damping = 0.9f;
        x.reset(point[0]);
        y.stiffness = 1100;
        y.damping = 0.9f;
        y.reset(point[1]);
        s.animationState = ANIM_DRAGGING;
        s.lastUpdateTime = ++orderCounter;
        flash.target = 1;
        s.pulseSpring.stiffness = 320;
        s.pulseSpring.damping = 0.75f;
        s.pulseSpring.target = 1;
        s.shakeSpring.reset(0);
        dragOffsetX = point[0] - tx;
        dragOffsetY = point[1] - ty;
        trashRevealAnim.target = trashEnabled ? 1 : 0;
        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
    }

    /**
     * Abandons a pending press: its timers, the pressed sticker and velocity tracking; no sticker
     * moves.
     */
    public final void cancelTouch() {
        pendingTouch = false;
        removeCallbacks(dismissRunnable);
        removeCallbacks(longPressRunnable);
        pressedSticker = null;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        scheduleInvalidate();
    }

    /**
     * Starts a style transition from the current selection to target. selectionProgress restarts
     * at 0, and the origin moves to the target's landing spot as face fractions, while a null
     * target keeps the old origin.
     */
    public final void setSelected(NftStickerRenderer target, boolean fromTouch) {
        previousSticker = selectedSticker;
        selectedSticker = target;
        selectionProgress = 0f;
        this.fromTouch = fromTouch;
        if (target != null) {
            selectionX = target.spinSpring.target / frontWidth;
            selectionY = target.bounceSpring.target / frontHeight;
        }
        scheduleInvalidate();
    }

    /**
     * Creates renderers for any gift items in the result, then removes the renderer of every NFT
     * that appears in a non-failed transaction, together with its saved preference entry, clearing
     * the style if it pointed there. A sticker being dragged is kept. When something was removed,
     * the live editor saves locally and schedules a sync.
     */
    public final void applyTransactions(CollectiblesLoader result) {
        for (TL_wallet.nftItem nft : result.items) {
            if (nft.gift != null) {
                getOrCreateSticker(nft);
            }
        }

        boolean changed = false;
        Iterator<NftStickerRenderer> iterator = stickersByAddress.values().iterator();
        while (iterator.hasNext()) {
            NftStickerRenderer renderer = iterator.next();
            if (renderer.animationState == ANIM_DRAGGING) {
                continue;
            }
            String address = renderer.address;
            for (TL_wallet.walletTransaction transaction : result.transactions) {
                // One matching transaction is enough; break moves on to the next renderer.
                if (!transaction.failed && transaction.nft != null && WalletController.addressesEqual(transaction.nft.address, address)) {
                    if (address.equals(styleKey) || address.equals(pendingStyleKey)) {
                        pendingStyleKey = null;
                        styleKey = null;
                        setSelected(null, true);
                    }
                    iterator.remove();
                    if (prefs != null) {
                        prefs.edit().remove(address).apply();
                    }
                    changed = true;
                    break;
                }
            }
        }

        if (changed && !previewMode) {
            saveState();
            scheduleSave();
        }
        scheduleInvalidate();
    }

    /**
     * Rect of the renderer's tray view in this view's coordinates, built from both views' global
     * matrices; null when the view is missing or hidden, the matrix can't be inverted, or the rect
     * lies wholly above or below this view.
     */
    public final RectF getStickerScreenRect(NftStickerRenderer renderer) {
        View view = findViewFor(renderer);
        if (view == null || !view.isShown()) {
            return null;
        }
        StickerCardHost.getViewMatrix(view, viewToSelf);
        StickerCardHost.getViewMatrix(this, selfInverse);
        if (!selfInverse.invert(selfInverse)) {
            return null;
        }
        viewToSelf.postConcat(selfInverse);
        RectF rect = new RectF(0, 0, view.getWidth(), view.getHeight());
        viewToSelf.mapRect(rect);
        if (rect.bottom <= 0 || rect.top >= getHeight()) {
            return null;
        }
        return rect;
    }

    /**
     * Saves spring targets rather than current values, so a sticker in mid-flight is stored where
     * it will land. All values are percent of the face with two decimals, and rotation wraps into
     * [0, 360), so -30 becomes 330.
     */
    public final TL_stories.TL_mediaAreaCoordinates toCoordinates(NftStickerRenderer s) {
        TL_stories.TL_mediaAreaCoordinates c = new TL_stories.TL_mediaAreaCoordinates();
        float size = getBaseSize() * s.fadeSpring.target;
        c.x = roundTo2(s.spinSpring.target / frontWidth * 100);
        c.y = roundTo2(s.bounceSpring.target / frontHeight * 100);
        c.w = roundTo2(size / frontWidth * 100);
        c.h = roundTo2(size / frontHeight * 100);
        float r = s.tiltSpring.target % 360;
        c.rotation = roundTo2(r < 0 ? r + 360 : r);
        return c;
    }

    /**
     * Adopts a card from the server or cache. The card and its signature are always kept, but the
     * layout is left alone while a save is pending or in flight or menuShown is set, so local
     * edits aren't undone.
     */
    public final void setCard(TL_wallet.card card) {
        walletCard = card;
        cardSignature = buildCardSignature(card);
        if (savePending || saveRequestId != 0 || menuShown) {
            return;
        }
        String bgAddress = card.bg_nft_item == null ? null : card.bg_nft_item.address;
        // A different background address replaces the style and drops any pending style.
        boolean sameStyle = TextUtils.equals(bgAddress, styleKey);
        if (!sameStyle) {
            styleKey = bgAddress;
            pendingStyleKey = null;
        }
        if (card.stickers != null) {
            for (TL_wallet.cardSticker sticker : card.stickers) {
                if (sticker.nft != null && sticker.nft.gift != null) {
                    getOrCreateSticker(sticker.nft);
                }
            }
        }
        // Preview mode only reflects the background style, with no transition.
        if (previewMode) {
            NftStickerRenderer bgSticker = null;
            if (card.bg_nft_item != null && card.bg_nft_item.gift != null) {
                bgSticker = getOrCreateSticker(card.bg_nft_item);
            }
            previousSticker = bgSticker;
            selectedSticker = bgSticker;
            selectionProgress = 1;
            updateStickerShader();
            scheduleInvalidate();
            return;
        }
        if (!updateFrontMetrics()) {
            scheduleInvalidate();
            return;
        }
        // rebuilding suppresses scheduleSave while the card's positions are applied.
        rebuilding = true;
        for (NftStickerRenderer s : getStickersSorted()) {
            // Only revealed stickers are repositioned, and ones being dragged, dismissed or
            // trashed are left to finish.
            if (!s.revealed) {
                continue;
            }
            int state = s.animationState;
            if (state == ANIM_DRAGGING || state == ANIM_DISMISS || state == ANIM_TRASH) {
                continue;
            }
            TL_wallet.cardSticker sticker = findCardSticker(s.address);
            if (sticker != null) {
                // Comparing the two-decimal text avoids a jump when the sticker already sits where
                // the card says.
                if (s.isAnimating() && formatCoordinates(toCoordinates(s)).equals(formatCoordinates(sticker.coordinates))) {
                    continue;
                }
                placeStickerFromCoordinates(s, sticker.coordinates, s.hovered);
                continue;
            }
            // On the card locally but missing from the incoming card: sent back to the tray.
            if (s.isAnimating()) {
                dropSticker(s);
            }
        }
        if (card.stickers != null) {
            // Refreshes lastUpdateTime in the card's listed order.
            for (TL_wallet.cardSticker sticker : card.stickers) {
                NftStickerRenderer s = sticker.nft == null ? null : stickersByAddress.get(sticker.nft.address);
                if (s != null && s.animationState == ANIM_PLACED) {
                    s.lastUpdateTime = ++orderCounter;
                }
            }
        }
        // A changed style is selected only if its sticker is on the card; otherwise the selection
        // clears.
        if (!sameStyle) {
            NftStickerRenderer s = styleKey == null ? null : stickersByAddress.get(styleKey);
            if (s != null && s.isAnimating()) {
                setSelected(s, false);
            } else {
                setSelected(null, true);
            }
        }
        rebuilding = false;
        saveState();
        scheduleInvalidate();
    }

    /**
     * Takes an on-card sticker off (with the return flight when the tray is visible) or flies an
     * idle gift in; a save is scheduled either way.
     */
    public final void toggleSticker(TL_wallet.nftItem item) {
        if (!updateFrontMetrics()) {
            return;
        }
        NftStickerRenderer renderer = getOrCreateSticker(item);
        if (renderer.isAnimating()) {
            if (tgHost.isTrayVisible()) {
                dropSticker(renderer);
            } else {
                resetSticker(renderer);
            }
        } else if (renderer.animationState == IDLE_STATE && isGiftSticker(renderer)) {
            animateStickerIn(renderer);
        }
        scheduleSave();
    }

    /**
     * Packs the style transition into an 18-float array for the host: slots 0-2 hold the previous
     * backdrop colours, 3-5 the current ones, 6-7 the origin, 8 the eased progress and 9 the touch
     * flag, and writePatternColors adds the pattern colours of both. Without touch the ease is 1 -
     * (1 - p)^4, so p = 0.5 gives 0.9375.
     */
    public final void updateStickerShader() {
        float[] incoming = BackdropColors.toColorArray(previousSticker == null ? null : previousSticker.backdrop);
        float[] current = BackdropColors.toColorArray(selectedSticker == null ? null : selectedSticker.backdrop);
        float progress;
        if (fromTouch) {
            float p = selectionProgress;
            progress = androidx.core.app.nul_2.A(p, 2f, 3f, p * p);
        } else {
            progress = 1 - (float) Math.pow(1 - selectionProgress, 4.0);
        }
        float[] style = new float[18];
        float[] fill = {incoming[0], incoming[1], incoming[2], current[0], current[1], current[2], selectionX, selectionY, progress, fromTouch ? 1 : 0};
        System.arraycopy(fill, 0, style, 0, 10);
        BackdropColors.writePatternColors(style, 0, previousSticker == null ? null : previousSticker.backdrop);
        BackdropColors.writePatternColors(style, 1, selectedSticker == null ? null : selectedSticker.backdrop);
        cardHost.setStickerStyle(style);
    }

    /**
     * Tapping the style sticker clears the style; tapping a candidate makes it the style. If that
     * sticker isn't on the card it is flown in with its style marked pending, and the style is
     * rolled back when it stays idle because no spot was found or the face wasn't ready.
     */
    public final void onStickerTapped(NftStickerRenderer renderer) {
        String address = renderer.address;
        if (address.equals(styleKey)) {
            clearStyle();
        } else if (isStyleCandidate(renderer)) {
            styleKey = address;
            if (renderer.isAnimating()) {
                setSelected(renderer, false);
                scheduleSave();
            } else {
                pendingStyleKey = address;
                animateStickerIn(renderer);
                if (renderer.animationState == IDLE_STATE) {
                    pendingStyleKey = null;
                    styleKey = null;
                } else {
                    scheduleSave();
                }
            }
            saveState();
        }
    }

    /**
     * Ratio of the tray image width to its view width, times 288/268, the factor drawFocusedCard
     * also applies to the image width; an image 150 px wide in a 200 px view gives about 0.806.
     * Returns 0.77 while the sizes are unknown.
     */
    public final float getStickerScale(NftStickerRenderer s) {
        NftItemView view = findViewFor(s);
        if (view != null && view.getWidth() > 0 && view.imageView.getWidth() > 0) {
            return (float) view.imageView.getWidth() / view.getWidth() * 288f / 268f;
        }
        return 0.77f;
    }

    /**
     * Flies a tray sticker to a spot from a tight findFreeSpot. It starts at the tray item's
     * centre mapped into face coordinates, with pop matching the item's size, flash 0 and pulse 1
     * so it begins lifted. The tray hide is scheduled for 2.6 s even when nothing flies.
     */
    public final void animateStickerIn(NftStickerRenderer renderer) {
        WalletActivity.scheduleTrayHide((WalletActivity) tgHost.fragment, 2600L);
        if (!updateFrontMetrics()) {
            return;
        }
        float[] spot = findFreeSpot(renderer, Float.NaN, Float.NaN, true);
        RectF rect = getStickerScreenRect(renderer);
        if (spot != null && rect != null) {
            renderer.popSpring.reset(getStickerScale(renderer) * rect.width() / getBaseSize());
            renderer.flashSpring.reset(0);
            renderer.pulseSpring.reset(1);
            float[] frontPoint = {rect.centerX(), rect.centerY()};
            inverseMatrix.mapPoints(frontPoint);
            flyStickerTo(renderer, frontPoint, spot, true);
            performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
            return;
        }
        // no free spot: shake the tray item
        NftItemView view = findViewFor(renderer);
        if (view != null) {
            view.animate().rotation(3).setDuration(90).withEndAction(new ScaleEndAction(view, 0)).start();
        }
    }

    /**
     * Back to IDLE_STATE with the springs reset and the spawn number cleared; the tray view's
     * running animation is cancelled and its scale restored.
     */
    public final void resetStickerState(NftStickerRenderer renderer) {
        renderer.animationState = IDLE_STATE;
        renderer.lastFrameTime = 0;
        renderer.popSpring.reset(1);
        renderer.fadeSpring.reset(1);
        renderer.tiltSpring.reset(0);
        renderer.flashSpring.reset(0);
        renderer.pulseSpring.reset(0);
        renderer.wobbleSpring.reset(0);
        View view = findViewFor(renderer);
        if (view != null) {
            view.animate().cancel();
            view.setScaleX(1);
            view.setScaleY(1);
        }
    }

    /**
     * Width of the expanded trash pill: the 15dp label plus dp(72) for the icon and padding. Sets
     * textPaint's size as a side effect, which the label drawing in onDraw relies on.
     */
    public final float getTrashWidth() {
        textPaint.setTextSize(dp(15));
        float padding = dp(72);
        return textPaint.measureText(LocaleController.getString(R.string.Remove, null)) + padding;
    }

    /**
     * Coalesces frame requests: a pending post is removed before invalidateRunnable is posted for
     * the next animation frame; nothing is posted after release or while detached.
     */
    public final void scheduleInvalidate() {
        if (!released && isAttachedToWindow()) {
            removeCallbacks(invalidateRunnable);
            postOnAnimation(invalidateRunnable);
        }
    }

    /**
     * Centre line of the trash pill, dp(64) above the navigation bar.
     */
    public final float getTrayY() {
        return getHeight() - dp(64) - AndroidUtilities.navigationBarHeight;
    }

    /**
     * Adds a tray item only once and shows it as revealed (1) when its sticker isn't idle.
     */
    public final void registerCardView(NftItemView itemView) {
        if (!cardViews.contains(itemView)) {
            cardViews.add(itemView);
        }
        NftStickerRenderer renderer = getOrCreateSticker(itemView.item);
        float revealed = renderer.animationState == IDLE_STATE ? 0 : 1;
        itemView.setSelectionState(renderer.locateActive, false, revealed);
        scheduleInvalidate();
    }

    /**
     * First attached registered tray view with the renderer's address; detached views are skipped.
     */
    public final NftItemView findViewFor(NftStickerRenderer renderer) {
        for (NftItemView v : cardViews) {
            if (v.isAttachedToWindow() && v.item.address.equals(renderer.address)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Debounces syncing: each call marks a save as pending and restarts a 1.5 s timer. Ignored in
     * preview mode and while setCard rebuilds.
     */
    public final void scheduleSave() {
        if (previewMode || rebuilding) {
            return;
        }
        savePending = true;
        AndroidUtilities.cancelRunOnUIThread(saveRunnable);
        AndroidUtilities.runOnUIThreadDelayed(1500L, saveRunnable);
    }

    /**
     * Drops both the style and any pending style, animates the selection to none as a touch
     * transition, and saves locally and to the server.
     */
    public final void clearStyle() {
        pendingStyleKey = null;
        styleKey = null;
        setSelected(null, true);
        saveState();
        scheduleSave();
    }

    /**
     * A sticker can style the card only if it is a gift whose slug is in the account's available
     * set.
     */
    public final boolean isStyleCandidate(NftStickerRenderer renderer) {
        return isGiftSticker(renderer) && isGiftSlugSaved(parentFragment.getCurrentAccount(), renderer.item.gift.slug);
    }

    @Override
    public final void onAttachedToWindow() {
        // Registers the scroll and pre-draw listeners and reattaches each renderer's image
        // receivers; onDetachedFromWindow and release undo the receiver part.
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        for (NftStickerRenderer renderer : stickersByAddress.values()) {
            renderer.lottieReceiver.onAttachedToWindow();
            renderer.patternReceiver.onAttachedToWindow();
        }
        scheduleInvalidate();
    }

    @Override
    public final void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        removeCallbacks(invalidateRunnable);
        removeCallbacks(longPressRunnable);
        for (NftStickerRenderer s : stickersByAddress.values()) {
            s.lottieReceiver.onDetachedFromWindow();
            s.patternReceiver.onDetachedFromWindow();
        }
        lastFrameTime = 0;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Draws in this view's space: the trash pill while revealed, then every sticker in flight,
        // back to front in getStickersSorted order.
        if (!updateFrontMetrics()) {
            return;
        }
        float reveal = trashRevealAnim.value;
        RectF rect = tmpDrawRect;
        if (reveal >= 0.01f) {
            // hover may overshoot to 1.2, stretching the pill past its full width; colours and
            // icon position use it clamped to 1.
            float hover = Math.max(0, Math.min(1.2f, trashHoverAnim.value));
            float hi = Utilities.clamp01(hover);
            // Width grows from dp(56) to getTrashWidth as hover rises.
            float w0 = dp(56), w = (getTrashWidth() - dp(56)) * hover + w0;
            canvas.save();
            // The pill rises from dp(90) below getTrayY and grows from 60% to full size as reveal
            // goes from 0 to 1.
            canvas.translate(getWidth() / 2f, (1 - reveal) * dp(90) + getTrayY());
            float scale = reveal * 0.4f + 0.6f;
            canvas.scale(scale, scale);
            paint.setColor(ColorUtils.blendARGB(Theme.getColor(Theme.key_trashBackground, parentFragment.getResourceProvider()), 0xFFE5484D, hi));
            paint.setAlpha((int) (Utilities.clamp01(reveal) * 255));
            float left = -w / 2, right = w / 2;
            rect.set(left, -dp(28), right, dp(28));
            canvas.drawRoundRect(rect, dp(28), dp(28), paint);
            // The icon sits at the centre at hi 0 and moves to dp(30) from the left edge at hi 1.
            float iconX = (left + dp(30)) * hi;
            float iconSize = dp(21);
            int frame = Math.round(iconFrameAnim.value);
            trashDrawable.setCurrentFrame(frame, false);
            float icoX = iconX - iconSize, icoY = -iconSize, iconR = iconX + iconSize, iconB = iconSize;
            trashDrawable.setBounds((int) icoX, (int) icoY, (int) iconR, (int) iconB);
            trashIconPaint.setColorFilter(new PorterDuffColorFilter(ColorUtils.blendARGB(Theme.getColor(Theme.key_trashIcon, parentFragment.getResourceProvider()), Color.WHITE, hi), PorterDuff.Mode.SRC_IN));
            trashIconPaint.setAlpha((int) (Utilities.clamp01(reveal) * 255));
            // The Lottie icon is drawn into a layer whose paint tints it with SRC_IN, blending
            // from the theme's icon colour to white.
            int layer = canvas.saveLayer(icoX, icoY, iconR, iconB, trashIconPaint);
            trashDrawable.draw(canvas);
            canvas.restoreToCount(layer);
            if (hi > 0.02f) {
                Paint textPen = textPaint;
                textPen.setColor(Color.WHITE);
                // The label fades in over hi 0.4..1 and is clipped between the icon and dp(16)
                // before the right edge.
                textPen.setAlpha((int) (Utilities.clamp01((hi - 0.4f) / 0.6f) * 255));
                Paint.FontMetrics fm = textPen.getFontMetrics();
                canvas.save();
                canvas.clipRect(dp(22) + iconX, -dp(28), right - dp(16), dp(28));
                canvas.drawText(LocaleController.getString(R.string.Remove, null), iconX + dp(22), -(fm.ascent + fm.descent) / 2, textPen);
                canvas.restore();
            }
            canvas.restore();
        }
        paint.setShader(null);
        paint.setColorFilter(null);
        paint.setAlpha(255);
        for (NftStickerRenderer sticker : getStickersSorted()) {
            SpringAnimator x = sticker.spinSpring;
            SpringAnimator rotation = sticker.tiltSpring;
            float dx = x.value, dy = sticker.bounceSpring.value;
            float size = getBaseSize() * sticker.popSpring.value * sticker.fadeSpring.value;
            float pulse = sticker.pulseSpring.value;
            int state = sticker.animationState;
            // Tray launches still lifted above 0.3 pulse hold face coordinates and are mapped
            // here; every state other than drag, dismiss and trash is otherwise left to
            // drawCardEffects.
            if (state == ANIM_APPEAR && sticker.flipped && pulse > 0.3f) {
                float[] f = mapToFrontFace(dx + sticker.dipSpring.value, dy + sticker.settleSpring.value);
                dx = f[0];
                dy = f[1];
                size = androidx.core.app.nul_2.y(pulse, 0.15f, 1f, size);
            } else if (state != ANIM_DRAGGING && state != ANIM_DISMISS && state != ANIM_TRASH) {
                continue;
            }
            Bitmap artwork = sticker.renderStickerBitmap();
            if (artwork == null || size < 1) {
                continue;
            }
            canvas.save();
            canvas.rotate(rotation.value, dx, dy);
            float shadowY = dp(1.5f) + dy;
            // The shadow drops by up to dp(5) as the pulse rises.
            drawStickerShadow(canvas, sticker, dx, dp(5) * pulse + shadowY, androidx.core.app.nul_2.y(pulse, 0.04f, 1f, size), pulse, 0, 1);
            canvas.restore();
            // flash cross-fades from stickerBitmap to the bitmap from renderStickerBitmap.
            float flash = Utilities.clamp01(sticker.flashSpring.value);
            if (sticker.animationState == ANIM_DISMISS && sticker.offsetX > 0.6f && findViewFor(sticker) != null) {
                // curl the sticker as it lands back in the tray
                float dismiss = Utilities.clamp01((sticker.offsetX - 0.6f) / 0.4f);
                float curl = (1 - (3 - dismiss * 2) * (dismiss * dismiss)) * 0.45f;
                // Folds are flatter when heading up: a direction y of -1 gives 0.22, while
                // downward gives 0.55.
                float flatness = (1 - Utilities.clamp01(-sticker.baseScale) * 0.6f) * 0.55f;
                if (flash < 1) {
                    paint.setAlpha((int) ((1 - flash) * 255));
                    drawCurledBitmap(canvas, sticker.stickerBitmap, dx, dy, size, curl, flatness, rotation.value, sticker.scale, sticker.baseScale);
                }
                if (flash > 0) {
                    paint.setAlpha((int) (flash * 255));
                    drawCurledBitmap(canvas, artwork, dx, dy, size, curl, flatness, rotation.value, sticker.scale, sticker.baseScale);
                }
                paint.setAlpha(255);
            } else {
                canvas.save();
                canvas.rotate(rotation.value, dx, dy);
                float half = size / 2;
                rect.set(dx - half, dy - half, dx + half, dy + half);
                if (flash < 1) {
                    paint.setAlpha((int) ((1 - flash) * 255));
                    canvas.drawBitmap(sticker.stickerBitmap, null, rect, paint);
                }
                if (flash > 0) {
                    paint.setAlpha((int) (flash * 255));
                    canvas.drawBitmap(artwork, null, rect, paint);
                }
                paint.setAlpha(255);
                canvas.restore();
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scheduleInvalidate();
    }

    public final void release() {
        // Final teardown: removes the tooltips, saves locally and, if a save is pending, runs
        // syncCard at once, which with released set skips its wait for the menu and metrics.
        // Timers, velocity tracking, image receivers and tray views are then let go.
        AndroidUtilities.removeFromParent(tooltipTop);
        AndroidUtilities.removeFromParent(tooltipBottom);
        tooltipBottom = null;
        tooltipTop = null;
        saveState();
        AndroidUtilities.cancelRunOnUIThread(saveRunnable);
        pendingSticker = null;
        released = true;
        if (savePending) {
            syncCard();
        }
        trashDrawable.recycle(false);
        removeCallbacks(invalidateRunnable);
        removeCallbacks(longPressRunnable);
        removeCallbacks(dismissRunnable);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        for (NftStickerRenderer s : stickersByAddress.values()) {
            s.lottieReceiver.onDetachedFromWindow();
            s.patternReceiver.onDetachedFromWindow();
        }
        cardViews.clear();
    }

    /**
     * Moves a dragged sticker's targets toward the finger. Off the face and within dp(78) of the
     * trash pill it hovers the trash, snapping to the icon at dp(38), with a haptic tick on each
     * change. On the face it grows to 1.24; off it, to 1.24 times its tray size.
     */
    public final void updateDragTarget(NftStickerRenderer s, float fx, float fy) {
        dragOffsetX *= 0.9f;
        dragOffsetY *= 0.9f;
        float[] point = {dragOffsetX + fx, dragOffsetY + fy};
        inverseMatrix.mapPoints(point);
        boolean inside = point[0] >= 0 && point[0] <= frontWidth && point[1] >= 0 && point[1] <= frontHeight;
        boolean hover = trashEnabled && !inside && Utilities.dist(fx, fy, getWidth() / 2f, getTrayY()) < dp(78);
        if (hover != overTrash) {
            performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK);
        }
        overTrash = hover;
        trashRevealAnim.target = trashEnabled && !inside ? 1 : 0;
        trashHoverAnim.target = hover ? 1 : 0;
        float offset;
        if (hover) {
            fx = getWidth() / 2f - getTrashWidth() / 2f;
            offset = dp(30);
        } else {
            offset = dragOffsetX;
        }
        s.spinSpring.target = fx + offset;
        s.bounceSpring.target = hover ? getTrayY() - dp(46) : fy + dragOffsetY;
        RectF rect = getStickerScreenRect(s);
        float width = rect == null ? getBaseSize() : rect.width();
        s.popSpring.target = hover ? dp(38) / getBaseSize() : 1.24f * (inside ? 1 : width * 0.77f / getBaseSize());
        // Card drags rotate toward 0 off the face and back to restoreRotation on it, taking the
        // shorter way around.
        if (trashEnabled) {
            SpringAnimator r = s.tiltSpring;
            r.stiffness = 260;
            r.damping = 0.9f;
            float current = r.value;
            r.target = normalizeAngle((inside ? restoreRotation : 0) - current) + current;
        }
    }

    // draws the bitmap as a 14x14 mesh with a page-curl fold along (dirX, dirY)
    public final void drawCurledBitmap(Canvas canvas, Bitmap bitmap, float cx, float cy, float size, float curl, float flatness, float angle, float dirX, float dirY) {
        // The fold line lies at along = edge: curl 0 puts it at the back edge, where nothing
        // folds, and 0.5 at the centre. Points behind it wrap round a cylinder of radius 0.3 x
        // size up to 0.72 x flatness radians, then continue flat at that angle.
        float edge = size * curl + -size / 2f;
        float radius = 0.3f * size;
        float depth = 3.2f * size;
        float maxAngle = 0.72f * flatness;
        float arc = radius * maxAngle;
        // Grid vertices are rotated by angle and never rotated back, so the bitmap comes out
        // rotated without a canvas rotation.
        float cosA = (float) Math.cos(Math.toRadians(angle));
        float sinA = (float) Math.sin(Math.toRadians(angle));
        int pointIndex = 0;
        for (int ry = 0; ry <= 14; ry++) {
            for (int rx = 0; rx <= 14; rx++, pointIndex++) {
                float x = (rx / 14f - 0.5f) * size;
                float y = (ry / 14f - 0.5f) * size;
                float rotX = x * cosA - y * sinA;
                float rotY = y * cosA + x * sinA;
                float along = rotY * dirY + rotX * dirX;
                float across = rotY * dirX + -rotX * dirY;
                float over = edge - along;
                float lift = 0;
                float shade = 1f;
                // With size 100, curl 0.25 and flatness 1: edge -25, radius 30, maxAngle 0.72. The
                // far-edge point (along -50) is 25 past the fold: theta 0.72 and flat 3.4, so it
                // moves to about -47.3, lifts about 9.7 and is shaded to about 0.91.
                if (over > 0) {
                    float theta = Math.min(maxAngle, over / radius);
                    float flat = Math.max(0, over - arc);
                    along = edge - (float) Math.sin(theta) * radius - (float) Math.cos(theta) * flat;
                    float bend = (1 - (float) Math.cos(theta)) * radius;
                    lift = flat * (float) Math.sin(theta) + bend;
                    shade = (float) Math.cos(theta) * 0.38f + 0.62f;
                }
                // Lifted points are enlarged by a perspective with depth 3.2 x size and shifted up
                // by 0.15 of the lift.
                float apparentScale = depth / (depth - lift);
                meshPoints[pointIndex * 2] = (along * dirX - across * dirY) * apparentScale + cx;
                meshPoints[pointIndex * 2 + 1] = FloatOps.mulAddMulAdd(across, dirX, along * dirY, apparentScale, cy) - lift * 0.15f;
                int gray = (int) (255 * shade);
                meshColors[pointIndex] = Color.rgb(gray, gray, gray);
            }
        }
        // The 14 x 14 cells use all 225 vertices and colours; the grey vertex colours modulate the
        // bitmap, darkening the folded part.
        canvas.drawBitmapMesh(bitmap, 14, 14, meshPoints, 0, meshColors, 0, paint);
    }

    /**
     * Paints the focused tray item's sticker with the computeWiggle wiggle, faded in by
     * wiggleAlphaAnim, in the item view's coordinates; any other view draws nothing here. Lift
     * adds a shadow, raises and tilts the sticker, and cross-fades it to the outline bitmap, which
     * is fully shown from lift of about 0.71.
     */
    public final void drawFocusedCard(Canvas canvas, NftItemView itemView) {
        NftStickerRenderer renderer = focusedSticker;
        if (itemView != focusedView || renderer == null || renderer.stickerBitmap == null) {
            return;
        }
        paint.setShader(null);
        paint.setColorFilter(null);
        float blend = Utilities.clamp01(wiggleAlphaAnim.value);
        float[] w = computeWiggle(wigglePhase % 2f);
        float curl = w[0] * blend;
        float lift = w[1] * blend;
        float pop = w[2] * blend;
        View image = itemView.imageView;
        View content = itemView.contentView;
        // Centre of the image within the item view, offset by the content view's position.
        float cx = image.getWidth() / 2f + (image.getLeft() + content.getLeft());
        float cy = image.getHeight() / 2f + (image.getTop() + content.getTop());
        float size = androidx.core.app.nul_2.A(pop, 0.025f, 0.07f * lift + 1, image.getWidth() * 288 / 268f);
        if (lift > 0.01f && renderer.maskBitmap != null) {
            float shadowHalf = 176f * size / 128f / 2f;
            float shadowY = dp(2) * lift + cy;
            tmpDrawRect.set(cx - shadowHalf, shadowY - shadowHalf, cx + shadowHalf, shadowY + shadowHalf);
            paint.setColor(Color.BLACK);
            paint.setAlpha((int) (60f * lift));
            canvas.drawBitmap(renderer.maskBitmap, null, tmpDrawRect, paint);
            paint.setColor(Color.WHITE);
        }
        float holoAmount = renderer.outlineBitmap == null ? 0 : Utilities.clamp01(1.4f * lift);
        float centerY = cy - dp(5) * lift;
        float tilt = lift * -5f;
        if (holoAmount < 0.99f) {
            paint.setAlpha(255);
            // With direction (0.24, 0.97) the fold starts at the upper edge.
            drawCurledBitmap(canvas, renderer.stickerBitmap, cx, centerY, size, curl, 1, tilt, 0.24f, 0.97f);
        }
        if (holoAmount > 0.01f) {
            paint.setAlpha((int) (holoAmount * 255));
            drawCurledBitmap(canvas, renderer.outlineBitmap, cx, centerY, size, curl, 1, tilt, 0.24f, 0.97f);
        }
        paint.setAlpha(255);
    }

    /**
     * Tiles the backdrop's pattern icon over the card face in the opaque pattern colour, clipped
     * to the rounded card minus the host cutout. holeR < 0 draws the plain grid. Otherwise a
     * circle of radius holeR around the selection origin either reveals icons that grow in (flat
     * false, also clipped to the circle) or shrinks and fades them out (flat true).
     */
    public final void drawPatternBackdrop(Canvas canvas, NftStickerRenderer renderer, float patternAlpha, float holeR, boolean flat) {
        ImageReceiver background = renderer.patternReceiver;
        TL_stars.starGiftAttributeBackdrop backdrop = renderer.backdrop;
        Bitmap bitmap = background.getBitmap();
        if (bitmap == null || backdrop == null) {
            return;
        }
        canvas.save();
        float ow = frontWidth;
        float oh = frontHeight;
        Path oval = clipPath;
        oval.rewind();
        oval.addRoundRect(0, 0, ow, oh, ow * 0.15f / 2f, oh * 0.15f / 1.212122f, Path.Direction.CW);
        canvas.clipPath(oval);
        cardHost.buildCutoutPath(oval, frontWidth, frontHeight);
        canvas.clipPath(oval, Region.Op.DIFFERENCE);
        if (holeR >= 0 && !flat) {
            oval.rewind();
            oval.addCircle(selectionX * frontWidth, selectionY * frontHeight, holeR, Path.Direction.CW);
            canvas.clipPath(oval);
        }
        paint.setColorFilter(new PorterDuffColorFilter(backdrop.pattern_color | 0xFF000000, PorterDuff.Mode.SRC_IN));
        // pattern grid on a 336x205 reference card, odd columns shifted by half a row
        float scaleX = frontWidth / 336f;
        float scaleY = frontHeight / 205f;
        int col = 0;
        // 10 columns of 6 or 5 rows give 55 icons, each 12 reference units wide.
        for (int gx = 16; gx < 336; gx += 33, col++) {
            for (int gy = col % 2 * 18 + 16; gy < 205; gy += 37) {
                float x = gx * scaleX;
                float y = gy * scaleY;
                float size = scaleX * 12f;
                // Icons within 48 units of the reference edge fade; one at (16, 16) starts from
                // 16/48, about 0.33, before easing.
                float fade = Utilities.clamp01(Math.min(Math.min(gx, 336 - gx), Math.min(gy, 205 - gy)) / 48f);
                float alpha = patternAlpha * 0.15f * androidx.core.app.nul_2.A(fade, 2f, 3f, fade * fade);
                if (holeR >= 0) {
                    // d is 1 well inside the circle and 0 outside it, ramping over dp(120) inside
                    // its edge.
                    float d = Utilities.clamp01((holeR - Utilities.dist(x, y, selectionX * frontWidth, selectionY * frontHeight)) / dp(120));
                    if (flat) {
                        size = androidx.core.app.nul_2.A(d, 0.8f, 1f, size);
                        alpha *= 1 - Utilities.clamp01(d * 1.6f);
                    } else {
                        // Inside the revealed circle icons grow from 0.2 to 1 of their size (0.824
                        // at d 0.5, with the sine bump) and are fully opaque from d 0.625; in the
                        // flat case they are fully gone from d 0.625.
                        size *= ((float) Math.sin(d * Math.PI) * 0.28f + d) * 0.8f + 0.2f;
                        alpha *= Utilities.clamp01(d * 1.6f);
                    }
                }
                paint.setAlpha((int) (alpha * 255));
                float half = size / 2f;
                RectF patternRect = tmpDrawRect;
                patternRect.set(x - half, y - half, x + half, half + y);
                canvas.drawBitmap(bitmap, null, patternRect, paint);
            }
        }
        paint.setColorFilter(null);
        paint.setAlpha(255);
        canvas.restore();
    }

    /**
     * Draws the mask bitmap in dark blue as a soft shadow, 176/128 of shadowSize and 5% larger per
     * unit of growth. Opacity starts at 0.16, drops 0.05 per unit of growth and rises 0.12 per
     * unit of lift, then scales with flash and alpha; growth 1 and lift 0 give 0.11 x 255, about
     * 28. The colour is reset to white and the alpha restored.
     */
    public final void drawStickerShadow(Canvas canvas, NftStickerRenderer renderer, float centerX, float centerY, float shadowSize, float growth, float lift, float alpha) {
        if (alpha <= 0.01f || renderer.maskBitmap == null) {
            return;
        }
        float half = (0.05f * growth + 1) * (shadowSize * 176f / 128f) / 2f;
        RectF r = tmpDrawRect;
        r.set(centerX - half, centerY - half, centerX + half, centerY + half);
        int oldAlpha = paint.getAlpha();
        paint.setColor(0xFF0B2E5C);
        float base = Utilities.clamp01(lift * 0.12f + (growth * -0.049999997f + 0.16f)) * 255;
        paint.setAlpha((int) (Utilities.clamp01(renderer.flashSpring.value) * base * alpha));
        canvas.drawBitmap(renderer.maskBitmap, null, r, paint);
        paint.setColor(Color.WHITE);
        paint.setAlpha(oldAlpha);
    }

    /**
     * One renderer per address, created on first use; the item is replaced on every call, so
     * renderers see the newest NFT data.
     */
    public final NftStickerRenderer getOrCreateSticker(TL_wallet.nftItem nft) {
        NftStickerRenderer renderer = stickersByAddress.get(nft.address);
        if (renderer == null) {
            renderer = new NftStickerRenderer(nft, this);
            stickersByAddress.put(nft.address, renderer);
        }
        renderer.item = nft;
        return renderer;
    }

    /**
     * Ends a touch on a sticker: decides where a drag lands, treats a plain press as a tap and
     * settles a rotate or scale, then clears every gesture flag. velocityY is kept for
     * dropSticker's glow choice.
     */
    public final void finishTouch(float velocityX, float velocityY, boolean cancelled) {
        getParent().requestDisallowInterceptTouchEvent(false);
        removeCallbacks(longPressRunnable);
        removeCallbacks(dismissRunnable);
        flingVelocity = velocityY;
        if (dragging) {
            WalletActivity fragment = (WalletActivity) tgHost.fragment;
            float trayProgress = fragment.trayProgress;
            TrayHideTask hideTask = fragment.trayHideTask;
            // A released drag restarts the tray's hide timer at 1.65 s while the tray is showing.
            if (trayProgress > 0) {
                AndroidUtilities.cancelRunOnUIThread(hideTask);
                AndroidUtilities.runOnUIThreadDelayed(1650L, hideTask);
            }
        }
        NftStickerRenderer sticker = pressedSticker;
        if (sticker != null) {
            ImageReceiver lottie = sticker.lottieReceiver;
            SpringAnimator popScale = sticker.popSpring;
            SpringAnimator tilt = sticker.tiltSpring;
            SpringAnimator y = sticker.bounceSpring;
            SpringAnimator x = sticker.spinSpring;
            View view = findViewFor(sticker);
            if (view != null) {
                view.animate().scaleX(1).scaleY(1).setDuration(220).start();
            }
            if (dragging) {
                // A cancelled drag from the card returns to the spot, scale and rotation it had
                // before the drag.
                if (cancelled && gestureMode == GESTURE_ON_CARD) {
                    float[] pos = {x.value, y.value};
                    inverseMatrix.mapPoints(pos);
                    float scale = sticker.fadeSpring.target = restoreScale;
                    tilt.target = restoreRotation;
                    flyStickerTo(sticker, pos, new float[]{restoreX, restoreY, scale}, false);
                } else if (cancelled) {
                    dropSticker(sticker);
                } else if (overTrash) {
                    // Dropped on the trash, the sticker flies into the icon, shrinks to nothing
                    // and loses its spawn number and style; the icon animation restarts from at
                    // least frame 30.
                    sticker.animationState = ANIM_TRASH;
                    sticker.lastUpdateTime = ++orderCounter;
                    sticker.lastFrameTime = 0;
                    trashed = true;
                    iconFrameAnim.reset(Math.max(30f, iconFrameAnim.value));
                    x.stiffness = 500;
                    x.damping = 0.9f;
                    x.target = getWidth() / 2f - getTrashWidth() / 2f + dp(30);
                    y.stiffness = 500;
                    y.damping = 0.9f;
                    y.target = getTrayY();
                    popScale.stiffness = 240;
                    popScale.damping = 0.95f;
                    popScale.target = 0;
                    sticker.pulseSpring.target = 0;
                    tilt.target = 0;
                    if (sticker.address.equals(styleKey)) {
                        clearStyle();
                    }
                    performHapticFeedback(HapticFeedbackConstants.CONFIRM);
                } else {
                    // Released elsewhere: inside the face it stays where it is. A fast release
                    // during a tray drag (over dp(700), inside or upward faster than dp(600))
                    // projects 0.08 s ahead, clamped to the face, and searches near there; 2000
                    // px/s upward from y 500 aims at y 340. Without a spot it goes back to the
                    // tray.
                    float[] point = {x.value, y.value};
                    inverseMatrix.mapPoints(point);
                    boolean inside = point[0] >= 0 && point[0] <= frontWidth && point[1] >= 0 && point[1] <= frontHeight;
                    boolean fling = !trashEnabled && (float) Math.hypot(velocityX, velocityY) > dp(700) && (inside || velocityY < -dp(600));
                    float[] spot = null;
                    if (inside) {
                        spot = findFreeSpot(sticker, point[0], point[1], false);
                    }
                    if (fling) {
                        spot = findFreeSpot(sticker, Math.max(0, Math.min(frontWidth, velocityX * 0.08f + point[0])), Math.max(0, Math.min(frontHeight, velocityY * 0.08f + point[1])), true);
                    }
                    if (spot != null) {
                        flyStickerTo(sticker, point, spot, false);
                    } else {
                        dropSticker(sticker);
                    }
                    if (spot != null) {
                        // locked marks a fling landing, which also settles on softer springs.
                        sticker.locked = fling;
                        if (fling) {
                            x.stiffness = 260;
                            x.damping = 0.8f;
                            y.stiffness = 260;
                            y.damping = 0.8f;
                        }
                    }
                }
            } else if (!rotating && !scaling) {
                // Plain tap: non-interactive cards open the gift, while interactive ones mark the
                // sticker for editing, kick its pop and play its Lottie animation.
                if (!cancelled) {
                    if (!interactive) {
                        ((WalletActivity) parentFragment).openGift(sticker.item);
                    } else {
                        pendingSticker = sticker;
                        popScale.velocity += 3;
                        sticker.lastUpdateTime = ++orderCounter;
                        sticker.dismissing = true;
                        sticker.hasBackdrop = false;
                        lottie.setAllowStartLottieAnimation(true);
                        lottie.startAnimation();
                        performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
                    }
                }
            } else {
                // End of a rotate or scale: the shake settles, and rotation value and target are
                // each wrapped into [-180, 180], so 370 becomes 10 and saved angles stay small.
                SpringAnimator shake = sticker.shakeSpring;
                shake.stiffness = 380;
                shake.damping = 0.62f;
                shake.target = 0;
                tilt.value = normalizeAngle(tilt.value);
                tilt.target = normalizeAngle(tilt.target);
            }
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        // Only gestures that dragged, rotated or scaled schedule a server save.
        if (sticker != null && (dragging || rotating || scaling)) {
            scheduleSave();
        }
        hintOnTrash = false;
        trashEnabled = false;
        overTrash = false;
        scaling = false;
        rotating = false;
        dragging = false;
        pendingTouch = false;
        menuShown = false;
        pressedSticker = null;
        trashRevealAnim.target = 0;
        trashHoverAnim.target = 0;
        saveState();
        scheduleInvalidate();
    }
}
