package org.telegram.ui.Wallet;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The wallet card that stickers are put on. Its front face (a 336:205 rounded card) holds, from
 * the bottom: the card's colour (the style that WalletCardView hands in), the layers that
 * WalletCardView adds (its pattern layer at index 0 and its sticker layer at
 * getStickerLayerIndex()), and on top the card's marks: the chip, the spec lines, the ring of the
 * cutout (a hole through the card) and their highlight. A mark that stickers cover gets a backing
 * plate as strong as the cover (chipCover, specCover, cutoutCover), so it stays readable.
 */
public class StickerCardHost extends FrameLayout {
    /** The card's marks on the 336x205 reference card, in the order getStickerObstacles keeps. */
    private static final float[][] OBSTACLES = {
            {288, 20, 316, 48},  // 0 the cutout
            {26, 76, 70, 110},   // 1 the chip
            {196, 160, 310, 184}, // 2 the spec lines, growing to the left
            {0, 0, 336, 60},     // 3 the top bar the cutout is in
            {288, 48, 316, 62},  // 4 the cutout ring's lower edge
            {26, 22, 50, 46},    // 5 the pin (the diamond mark)
    };

    public final FrontFace frontFace;
    public final MarkView chipView;
    public final MarkView specView;
    public final MarkView cutoutView;
    public final MarkView highlightView;
    public float chipCover;
    public float specCover;
    public float cutoutCover;
    public float highlightAlpha;
    public float[] stickerStyle;
    public int signX;
    public int signY;
    public final CardState cardState = new CardState();
    private final Matrix tmpMatrix = new Matrix();

    public StickerCardHost(Context context) {
        super(context);
        frontFace = new FrontFace(context);
        addView(frontFace, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The kind is the OBSTACLES row the mark draws. 5, the highlight, draws from the pin's row
        // and also rings the cutout.
        chipView = new MarkView(context, 1);
        specView = new MarkView(context, 2);
        cutoutView = new MarkView(context, 0);
        highlightView = new MarkView(context, 5);
        // Added in this order, so the chip is the first mark and the highlight draws on top.
        for (View mark : new View[]{chipView, specView, cutoutView, highlightView}) {
            frontFace.addView(mark, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public ViewGroup getFrontFace() {
        return frontFace;
    }

    /** Stickers go under the card's marks. */
    public int getStickerLayerIndex() {
        // Read at each call, so layers added below the marks move this index along. A sticker
        // layer inserted here sits under all marks.
        return frontFace.indexOfChild(chipView);
    }

    /** A fresh list (callers grow the rects) of the marks' rects in front-face pixels. */
    public ArrayList<RectF> getStickerObstacles() {
        ArrayList<RectF> list = new ArrayList<>(OBSTACLES.length);
        for (int i = 0; i < OBSTACLES.length; i++) {
            // Uses the current face size, so before layout every rect is empty.
            list.add(obstacle(i, frontFace.getWidth(), frontFace.getHeight()));
        }
        return list;
    }

    public static RectF obstacle(int index, float width, float height) {
        float[] r = OBSTACLES[index];
        // Scaled from the 336x205 reference card: on a 672px-wide face sx = 2, and the cutout
        // spans 576..632.
        float sx = width / 336f, sy = height / 205f;
        return new RectF(r[0] * sx, r[1] * sy, r[2] * sx, r[3] * sy);
    }

    /** The hole through the card, in front-face pixels of a width x height face; path is rewound. */
    public void buildCutoutPath(Path path, float width, float height) {
        path.rewind();
        RectF cut = obstacle(0, width, height);
        // Radius 0.3 of the cutout box's smaller side: 28 · 0.3 = 8.4 on the reference card.
        path.addCircle(cut.centerX(), cut.centerY(), Math.min(cut.width(), cut.height()) * 0.3f, Path.Direction.CW);
    }

    /**
     * The style WalletCardView makes: previous and current colour (rgb at 0 and 3), the tapped
     * point (6, 7), the change's progress (8), whether it came from a tap (9), and the previous and
     * current edge colours (10 and 14, see BackdropColors).
     */
    public void setStickerStyle(float[] style) {
        stickerStyle = style;
        frontFace.invalidate();
    }

    /** A sticker landing squeezes the card a little; 1 is at rest. */
    public void setStickerImpact(float value) {
        // The face scales, not the host, so the host's measured size stays the same.
        frontFace.setScaleX(value);
        frontFace.setScaleY(value);
    }

    public float getCardRotationX() {
        return cardState.rotationX;
    }

    public float getCardRotationY() {
        return cardState.rotationY;
    }

    /** Maps from the front face to target's coordinates; false when target's matrix can't be inverted. */
    public boolean getFrontMatrix(View target, Matrix out) {
        getViewMatrix(frontFace, out);
        getViewMatrix(target, tmpMatrix);
        // Inverted in place. A failed inversion leaves out holding only the face's matrix.
        if (!tmpMatrix.invert(tmpMatrix)) {
            return false;
        }
        // Face to window, then window to target.
        out.postConcat(tmpMatrix);
        return true;
    }

    /** The matrix from view's own coordinates to its window's. */
    public static void getViewMatrix(View view, Matrix out) {
        out.reset();
        View v = view;
        while (true) {
            // The view's own transform (rotation, scale about its pivot) comes first, then its
            // offset in the parent, then the parent's scroll.
            out.postConcat(v.getMatrix());
            out.postTranslate(v.getLeft(), v.getTop());
            // Stops at the view root, whose parent is not a View.
            if (!(v.getParent() instanceof View)) {
                break;
            }
            v = (View) v.getParent();
            out.postTranslate(-v.getScrollX(), -v.getScrollY());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            // With no limit the card is 336dp wide. With an upper limit it is at most 336dp.
            width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? dp(336) : Math.min(width, dp(336));
        }
        // Integer division: 336 wide gives 205, 1008 gives 615.
        int height = width * 205 / 336;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The card is shown at the rotation its state gives (its own tilt plus the stickers' push).
        if (frontFace.getRotationX() != cardState.rotationX || frontFace.getRotationY() != cardState.rotationY) {
            frontFace.setRotationX(cardState.rotationX);
            frontFace.setRotationY(cardState.rotationY);
        }
        super.dispatchDraw(canvas);
    }

    /** The card's face: its colour, clipped to the rounded card and with the cutout left open. */
    public final class FrontFace extends FrameLayout {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path cutout = new Path();

        public FrontFace(Context context) {
            super(context);
            setWillNotDraw(false);
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // The corner radius is 7.5% of the width, 25.2 on the reference card.
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() * 0.075f);
                }
            });
            // This also clips the layers and stickers inside the face to the rounded card.
            setClipToOutline(true);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            canvas.save();
            // Rebuilt on every draw, because the size may change and the tap branch below reuses
            // this path for its circle.
            buildCutoutPath(cutout, w, h);
            // The hole stays unpainted. The clip is restored before the children draw, so it only
            // keeps the colour out of the hole.
            canvas.clipPath(cutout, Region.Op.DIFFERENCE);
            float[] s = stickerStyle;
            if (s == null) {
                paint.setShader(null);
                paint.setColor(BackdropColors.DEFAULT_COLOR);
                canvas.drawRect(0, 0, w, h, paint);
            } else {
                float progress = s[8];
                // The previous colour is painted at full strength under the new one.
                drawGradient(canvas, BackdropColors.toColor(s, 0), BackdropColors.toColor(s, 10), w, h, 255);
                if (s[9] == 1) {
                    // A tap: the new colour grows out of the tapped point.
                    float cx = s[6] * w, cy = s[7] * h;
                    // The radius reaches the farthest corner, so at progress 1 the circle covers
                    // the whole face.
                    float far = (float) Math.hypot(Math.max(cx, w - cx), Math.max(cy, h - cy));
                    cutout.rewind();
                    cutout.addCircle(cx, cy, far * progress, Path.Direction.CW);
                    // Intersects with the clip already set, so the hole stays open inside the
                    // circle.
                    canvas.clipPath(cutout);
                    drawGradient(canvas, BackdropColors.toColor(s, 3), BackdropColors.toColor(s, 14), w, h, 255);
                } else {
                    // progress is clamped to 0..1 before it becomes an alpha.
                    drawGradient(canvas, BackdropColors.toColor(s, 3), BackdropColors.toColor(s, 14), w, h, (int) (255 * Math.max(0, Math.min(1, progress))));
                }
            }
            canvas.restore();
        }

        private void drawGradient(Canvas canvas, int center, int edge, float w, float h, int alpha) {
            // At least 1, because RadialGradient rejects a radius that is not positive.
            paint.setShader(new RadialGradient(w / 2, h / 2, Math.max(1, w * 0.7f), center, edge, Shader.TileMode.CLAMP));
            // The alpha applies to the shader's colours too.
            paint.setAlpha(alpha);
            canvas.drawRect(0, 0, w, h, paint);
            paint.setShader(null);
        }
    }

    /** One of the card's marks (kind: the obstacle it stands on; 5 is the highlight of pin and cutout). */
    public final class MarkView extends View {
        public final int kind;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        public MarkView(Context context, int kind) {
            super(context);
            this.kind = kind;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = getWidth(), h = getHeight();
            if (w <= 0 || h <= 0) {
                return;
            }
            RectF r = obstacle(kind, w, h);
            // Only the chip, spec and cutout marks get a plate; the highlight has none.
            float cover = kind == 1 ? chipCover : kind == 2 ? specCover : kind == 0 ? cutoutCover : 0;
            if (cover > 0) {
                paint.setStyle(Paint.Style.FILL);
                // A cover of 1 gives alpha 70. The plate reaches 3dp beyond the mark on each side.
                paint.setColor(Color.argb((int) (cover * 70), 0, 0, 0));
                rect.set(r);
                rect.inset(-dp(3), -dp(3));
                canvas.drawRoundRect(rect, dp(6), dp(6), paint);
            }
            switch (kind) {
                case 1:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xC0FFFFFF);
                    canvas.drawRoundRect(r, r.height() * 0.2f, r.height() * 0.2f, paint);
                    break;
                case 2:
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0xB0FFFFFF);
                    // The box is split into five bands, with lines in bands 1 and 3. The second
                    // line starts 30% in, so it is shorter.
                    float line = r.height() / 5;
                    for (int i = 0; i < 2; i++) {
                        float top = r.top + line * (1 + i * 2);
                        canvas.drawRoundRect(r.left + (i == 0 ? 0 : r.width() * 0.3f), top, r.right, top + line, line / 2, line / 2, paint);
                    }
                    break;
                case 0: {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(1.5f));
                    paint.setColor(0x80FFFFFF);
                    // The ring sits 2dp outside the hole's radius.
                    canvas.drawCircle(r.centerX(), r.centerY(), Math.min(r.width(), r.height()) * 0.3f + dp(2), paint);
                    break;
                }
                default: {
                    // Lit while a sticker touches the pin or the cutout, brighter the more the cutout is covered.
                    if (highlightAlpha <= 0) {
                        break;
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(dp(2));
                    // With highlightAlpha at 1 the alpha runs from 120 when uncovered to 220 when
                    // fully covered. Both values are expected in 0..1 to stay within 255.
                    paint.setColor(Color.argb((int) (highlightAlpha * (120 + 100 * cutoutCover)), 255, 255, 255));
                    RectF cut = obstacle(0, w, h);
                    canvas.drawCircle(cut.centerX(), cut.centerY(), Math.min(cut.width(), cut.height()) * 0.3f + dp(4), paint);
                    // Here r is row 5, the pin.
                    canvas.drawRoundRect(r, dp(4), dp(4), paint);
                    break;
                }
            }
        }
    }
}
