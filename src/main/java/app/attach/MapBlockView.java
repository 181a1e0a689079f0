/*
 * Shows a page map block as a static map picture with a centered placeholder icon and an editable
 * caption below it. bindRow stores the row and listener, clears the cached image key and asks for
 * a new layout. onMeasure derives mapHeight from the block's aspect ratio, onLayout places the
 * image, click overlay and caption, and updateMapImage then requests a picture sized to that area
 * in density-independent units. lastImageKey holds the last requested coordinates and size so
 * repeated layouts skip reloading. onDraw paints the background, icon, picture, an optional pin
 * and a selection highlight.
 */
package app.attach;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import app.animation.BlockClickListener;
import app.host.TaggedWrapper;
import app.layout.ViewLayoutParams;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.MapWebFile;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.Cells.ArticleSelectionHelper;
import org.telegram.ui.Cells.TextSelectableBlock;
import org.telegram.ui.TextViewFactory;

public final class MapBlockView extends CellBase implements ThemedColorKeys, TextSelectableBlock, CaptionHost {
    public final ResourcesProvider theme;
    public final int accountId;
    public final ImageReceiver imageReceiver;
    public final Drawable mapIcon;
    public final View clickOverlay;
    public final CaptionEditor captionPanel;

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public final TextPaint textPaint = new TextPaint(1);

    /**
     * Pixel height of the map area, set in onMeasure and read by layout, drawing and
     * updateMapImage; while it is zero, updateMapImage returns without requesting anything.
     */
    public int mapHeight;
    /**
     * Latitude, longitude and requested size of the last image request; null forces the next
     * updateMapImage to request again.
     */
    public String lastImageKey;

    public RowClickListener listener;
    /**
     * Map provider read from the account when a new image is requested; value 2 selects the
     * web-file source and the pin overlay.
     */
    public int mapType;
    /**
     * Loaded lazily on the first draw that needs a pin.
     */
    public Drawable pinDrawable;

    public MapBlockView(Context context, int currentAccount, ResourcesProvider resourcesProvider) {
        super(context);
        accountId = currentAccount;
        theme = resourcesProvider;
        // ViewGroups skip onDraw by default, so this is needed for the background, icon and
        // picture to be painted.
        setWillNotDraw(false);

        textPaint.setTextSize(AndroidUtilities.dp(15));
        textPaint.setTextAlign(Paint.Align.CENTER);

        imageReceiver = new ImageReceiver(this);
        // mutate() lets the color filter set in updateColors stay on this copy rather than on the
        // shared resource drawable.
        mapIcon = getContext().getResources().getDrawable(R.drawable.msg_map).mutate();
        setContentPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(6), AndroidUtilities.dp(16), AndroidUtilities.dp(4));

        clickOverlay = new View(context);
        // Taps on the map reach this overlay, which is sized to exactly the map rectangle so
        // caption taps go to the caption instead.
        clickOverlay.setOnClickListener(new BlockClickListener(this, 7));
        addView(clickOverlay, ViewLayoutParams.createFrame(-1, -2, Gravity.LEFT | Gravity.TOP));

        captionPanel = new CaptionEditor(context, resourcesProvider, new TaggedWrapper(this, 20));
        addView(captionPanel.editText, ViewLayoutParams.createFrame(-2, -2, Gravity.LEFT | Gravity.TOP));

        // Runs last because it tints mapIcon and styles the caption, both created above.
        updateColors();
    }
    public static final int DEFAULT_TYPE = 0;

    private TL_iv.pageBlockMap getMap() {
        // Null when there is no row or the row holds another block type; callers then draw no map
        // and request no image.
        if (row != null && row.block instanceof TL_iv.pageBlockMap) return (TL_iv.pageBlockMap) row.block;
        return null;
    }

    public void bindRow(PageBlockRow row, RowClickListener listener) {
        this.row = row;
        this.listener = listener;
        applyRow(row);
        // Cleared after the new row is applied so updateMapImage issues a request even if the key
        // would match the previous row's.
        lastImageKey = null;

        captionPanel.refreshText();
        updateMapImage();
        requestLayout();
        invalidate();
    }

    @Override
    public PageEditText getCaptionEditText() {
        return captionPanel.editText;
    }

    @Override
    public PageBlockRow getRow() {
        return row;
    }

    @Override
    public boolean containsPoint(int x, int y) {
        return captionPanel.hitTestText(x, y);
    }

    @Override
    public int getContentOffset() {
        return 0;
    }

    @Override
    public void refreshCaption() {
        captionPanel.syncCaptionText();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        imageReceiver.onAttachedToWindow();
        // The key is cleared so updateMapImage requests the image again after reattachment instead
        // of skipping it as unchanged.
        lastImageKey = null;
        updateMapImage();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        imageReceiver.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int padLeft = getPaddingLeft();
        int padRight = getPaddingRight();
        int availableWidth = Math.max(0, width - padLeft - padRight);

        TL_iv.pageBlockMap map = getMap();
        // The map keeps the block's aspect ratio, with width reduced by 32dp and the height
        // clamped to 120dp–420dp. At density 2 with 1000px available, mapAvailW is 936; a 600x400
        // block gives 624, which lies inside 240..840.
        if (map != null && map.w > 0 && map.h > 0) {
            int mapAvailW = availableWidth - AndroidUtilities.dp(32);
            // The product is computed as long so large block sizes cannot overflow int.
            long scaledHeight = (long) map.h * mapAvailW / map.w;
            mapHeight = Math.min((int) scaledHeight, AndroidUtilities.dp(420));
            mapHeight = Math.max(mapHeight, AndroidUtilities.dp(120));
        } else {
            // Without usable dimensions the whole cell, padding included, is 200dp tall.
            mapHeight = AndroidUtilities.dp(200) - getPaddingTop() - getPaddingBottom();
        }

        int captionH = captionPanel.measureCaptionHeight(padLeft, padRight, width);

        int clickWidthSpec = View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.EXACTLY);
        // Measured exactly to the map rectangle so the overlay never covers the caption.
        int clickHeightSpec = View.MeasureSpec.makeMeasureSpec(mapHeight, View.MeasureSpec.EXACTLY);
        clickOverlay.measure(clickWidthSpec, clickHeightSpec);

        int totalHeight = getPaddingTop() + mapHeight + captionH + getPaddingBottom();

        setMeasuredDimension(width, totalHeight);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int padLeft = getPaddingLeft();
        int padRight = getPaddingRight();
        int contentWidth = Math.max(0, right - left - padLeft - padRight);

        imageReceiver.setImageCoords(padLeft, getPaddingTop(), contentWidth, mapHeight);

        clickOverlay.layout(padLeft, getPaddingTop(), padLeft + contentWidth, getPaddingTop() + mapHeight);
        // The caption starts directly under the map area.
        captionPanel.layoutCaption(padLeft, padRight, right - left, getPaddingTop() + mapHeight);

        // Called here because the width and mapHeight it needs are only known after measuring.
        updateMapImage();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the caption appears above them.
        captionPanel.drawCaption(canvas);
    }

    @Override
    public void onDraw(Canvas canvas) {
        TL_iv.pageBlockMap map = getMap();
        if (map != null) {
            // The background and icon are painted first, so they act as a placeholder until the
            // picture covers them.
            canvas.drawRect(imageReceiver.getImageX(), imageReceiver.getImageY(), imageReceiver.getImageX2(), imageReceiver.getImageY2(), backgroundPaint);

            int iconX = (int) imageReceiver.getCenterX();
            int iconY = (int) imageReceiver.getCenterY();
            if (mapIcon != null) {
                iconX = TextViewFactory.centeredLeft(mapIcon, 2, iconX);
                iconY = TextViewFactory.centeredTop(mapIcon, 2, iconY);
                mapIcon.setBounds(iconX, iconY, iconX + mapIcon.getIntrinsicWidth(), iconY + mapIcon.getIntrinsicHeight());
                mapIcon.draw(canvas);
            }

            // Only geo points get a picture; other geo values keep the placeholder icon.
            if (map != null && map.geo instanceof TLRPC.TL_geoPoint) {
                imageReceiver.draw(canvas);

                // For provider 2 the pin is added when imageReceiver.hasNotThumb() reports true.
                if (mapType == 2 && imageReceiver.hasNotThumb()) {
                    if (pinDrawable == null) {
                        pinDrawable = getContext().getResources().getDrawable(R.drawable.map_pin).mutate();
                    }
                    // The pin is scaled to 80% and its bottom edge sits on the image center. An
                    // intrinsic 50x60 pin becomes 40x48, drawn from centerX-20 and centerY-48.
                    float scale = 0.8f;
                    int pinW = (int) (pinDrawable.getIntrinsicWidth() * scale);
                    int pinH = (int) (pinDrawable.getIntrinsicHeight() * scale);
                    int left = (int) (imageReceiver.getCenterX() - pinW / 2f);
                    int top = (int) (imageReceiver.getCenterY() - pinH);
                    // The pin takes the picture's current alpha so both appear together.
                    pinDrawable.setAlpha((int) (255 * imageReceiver.getCurrentAlpha()));
                    pinDrawable.setBounds(left, top, left + pinW, top + pinH);
                    pinDrawable.draw(canvas);
                }
            }
        }

        if (listener != null) {
            // The listener must be a RichPanelHolder here, otherwise this cast throws.
            ArticleSelectionHelper selectionHelper = ((RichPanelHolder) listener).panel.getTextSelectionHelper();
            if (selectionHelper != null && selectionHelper.isInSelectionMode() && getParent() instanceof RecyclerView) {
                RecyclerView rv = (RecyclerView) getParent();
                int position = rv.getChildAdapterPosition(this);
                // Position -1 means the view is not bound to an adapter item. The range excludes
                // startViewPosition and includes endViewPosition, and a match tints the map
                // rectangle.
                if (position >= 0 && position > selectionHelper.startViewPosition && position <= selectionHelper.endViewPosition) {
                    canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + mapHeight, selectionPaint);
                }
            }
        }
    }

    public void updateMapImage() {
        TL_iv.pageBlockMap map = getMap();
        if (map == null || !(map.geo instanceof TLRPC.TL_geoPoint)) {
            imageReceiver.setImageBitmap((Drawable) null);
            lastImageKey = null;
            return;
        }

        int availableWidth = getMeasuredWidth();
        int availableHeight = mapHeight;
        // Returns before setting lastImageKey, so the request is retried after layout.
        if (availableWidth <= 0 || availableHeight <= 0) return;

        // Pixels are converted to dp for the request. A width of 1080px at density 2.625 gives
        // 411.
        int imageW = (int) (availableWidth / AndroidUtilities.density);
        int imageH = (int) (availableHeight / AndroidUtilities.density);
        // Any change in coordinates or in size produces a new key and a new request.
        String key = map.geo.lat + "_" + map.geo._long + "_" + imageW + "x" + imageH;

        if (key.equals(lastImageKey)) return;
        lastImageKey = key;

        mapType = AccountHolder.getInstance(accountId).mapProvider;

        if (mapType == 2) {
            // Zoom is 15. The scale is ceil(density) capped at 2, so density 2.625 gives 3, which
            // is then capped to 2.
            imageReceiver.setImage(ImageLocation.getForWebFile(MapWebFile.createWithGeoPoint(map.geo, imageW, imageH, 15, Math.min(2, (int) Math.ceil(AndroidUtilities.density)))), null, null, null, null, 0);
        } else {
            imageReceiver.setImage(AndroidUtilities.getMapImageSource(accountId, map.geo.lat, map.geo._long, imageW, imageH, true, 15, -1), null, null, null, 0L);
        }
    }

    @Override
    public void updateColors() {
        backgroundPaint.setColor(Theme.getColor(Theme.key_blockBackground, theme));
        borderPaint.setColor(Theme.getColor(Theme.key_blockBorder, theme));
        selectionPaint.setColor(Theme.getColor(Theme.key_textSelection, theme));
        textPaint.setColor(Theme.multAlpha(0.5f, Theme.getColor(Theme.key_blockText, theme)));
        // SRC_IN recolors the icon's opaque pixels to the block text color at half alpha.
        PorterDuffColorFilter iconFilter = new PorterDuffColorFilter(Theme.multAlpha(0.5f, Theme.getColor(Theme.key_blockText, theme)), PorterDuff.Mode.SRC_IN);
        mapIcon.setColorFilter(iconFilter);
        if (captionPanel != null) captionPanel.applyStyle();
    }

    @Override
    public void collectTextLayouts(ArrayList array) {
        captionPanel.collectLayouts(array);
    }

    @Override
    public void addColorKeys(HashSet keys) {
        keys.add(Theme.key_blockBackground);
        keys.add(Theme.key_blockBorder);
        keys.add(Theme.key_textSelection);
        keys.add(Theme.key_blockText);
    }
}
