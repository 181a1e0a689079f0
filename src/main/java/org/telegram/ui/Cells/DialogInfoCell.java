package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContactChangeManager;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.PhotoViewer;

// A user or chat in a list: its initial as avatar, its name, an info text of one or more lines,
// an icon at the end and a count badge. A tap on the avatar goes to the delegate.
public class DialogInfoCell extends FrameLayout {

    public interface AvatarClickDelegate {
        /** id: the user id, or the chat's dialog id; isUser: the row is a user. */
        boolean onClick(long id, boolean isUser, PhotoViewer.PhotoViewerProvider provider, TLRPC.FileLocation location);

        BaseFragment getParentFragment();
    }

    public final TextView avatarTextView;
    public final TextView nameTextView;
    public final TextView infoTextView;
    public final TextView countTextView;
    public final ImageView endImageView;
    private final int padding;
    private AvatarClickDelegate delegate;
    private TLObject object;
    private TLRPC.FileLocation photo;
    private int lines = 1;
    private boolean needDivider;

    public DialogInfoCell(Context context, int padding, int checkbox) {
        super(context);
        this.padding = padding;
        avatarTextView = CellViews.text(context, 18, 0xffffffff);
        avatarTextView.setGravity(Gravity.CENTER);
        avatarTextView.setBackgroundColor(Theme.getColor(Theme.key_avatar_backgroundBlue));
        // In RTL the avatar moves to the right edge. The padding is added to both side margins, so
        // either edge gets it.
        addView(avatarTextView, LayoutHelper.createFrame(46, 46, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, 7 + padding, 8, 7 + padding, 0));
        nameTextView = CellViews.text(context, 17, Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(nameTextView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 60 : 68 + padding, 8, LocaleController.isRTL ? 68 + padding : 60, 0));
        infoTextView = CellViews.text(context, 14, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        infoTextView.setSingleLine(false);
        addView(infoTextView, LayoutHelper.createFrame(-1, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, LocaleController.isRTL ? 60 : 68 + padding, 32, LocaleController.isRTL ? 68 + padding : 60, 0));
        countTextView = CellViews.text(context, 13, Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        addView(countTextView, LayoutHelper.createFrame(-2, -2, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.TOP, 16, 10, 16, 0));
        endImageView = new ImageView(context);
        endImageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(endImageView, LayoutHelper.createFrame(24, 24, (LocaleController.isRTL ? Gravity.LEFT : Gravity.RIGHT) | Gravity.BOTTOM, 16, 0, 16, 10));
        // FrameLayout skips onDraw by default; this turns onDraw on so that the divider is drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height grows 20dp per info line, with a floor of 62dp. For example, 1 line gives 40
        // + 20 = 60, which is raised to 62; 2 lines give 80; 3 lines give 100.
        int height = Math.max(AndroidUtilities.dp(62), AndroidUtilities.dp(40 + 20 * lines));
        // The height is fixed (EXACTLY) whatever the parent offers. The divider adds one pixel
        // under the content.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    public void setOnAvatarClickListener(AvatarClickDelegate delegate) {
        this.delegate = delegate;
    }

    /** The number of info lines the row makes room for. */
    public void setIsBig(int lines) {
        // Any value below one becomes one line, so the row never gets shorter than 62dp.
        this.lines = Math.max(1, lines);
        requestLayout();
    }

    /**
     * object: a TLRPC.User or TLRPC.Chat (null while unknown); name: shown instead of the object's
     * name when set; icon: the end icon (0 none); photo: the photo that the avatar stands for;
     * count: the badge (0 none).
     */
    public void setData(TLObject object, CharSequence name, CharSequence info, int icon, ContactChangeManager.PhotoLocations photo, int count, boolean divider) {
        this.object = object;
        // The big location of a given photo wins. Without one, a user's own profile photo is used
        // below; a chat gets no photo unless one is passed.
        this.photo = photo != null ? photo.photoBig : null;
        String title;
        if (name != null) {
            title = name.toString();
        } else if (object instanceof TLRPC.User) {
            title = UserObject.getUserName((TLRPC.User) object);
        } else if (object instanceof TLRPC.Chat) {
            title = ((TLRPC.Chat) object).title;
        } else {
            title = "";
        }
        if (this.photo == null && object instanceof TLRPC.User && ((TLRPC.User) object).photo != null) {
            this.photo = ((TLRPC.User) object).photo.photo_big;
        }
        nameTextView.setText(title);
        // The avatar shows the first character of the title in upper case; an empty title leaves
        // the avatar blank.
        avatarTextView.setText(title == null || title.isEmpty() ? "" : title.substring(0, 1).toUpperCase());
        infoTextView.setText(info);
        endImageView.setImageResource(icon);
        // Icon 0 makes the end image GONE, so it takes no space.
        endImageView.setVisibility(icon != 0 ? View.VISIBLE : View.GONE);
        // A count of zero or below clears the badge.
        countTextView.setText(count > 0 ? String.valueOf(count) : "");
        needDivider = divider;
        // The divider changes the measured height, so a layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    /** Redraws the row (mask: what changed; 0 everything). */
    public void update(int mask) {
        // The mask is not looked at; every call redraws the whole row.
        invalidate();
    }

    /** Whether the point (in the cell) falls on the avatar. */
    public boolean checkAvatarHit(float x, float y) {
        // Uses the avatar's laid-out bounds within this cell, so the result is only right after
        // layout. Points on the edges count as inside.
        return x >= avatarTextView.getLeft() && x <= avatarTextView.getRight() && y >= avatarTextView.getTop() && y <= avatarTextView.getBottom();
    }

    /** Hands an avatar tap to the delegate; true when it took it. */
    public boolean handleAvatarClick() {
        // With no delegate, or before any object is set, the tap is reported as not taken.
        if (delegate == null || object == null) {
            return false;
        }
        if (object instanceof TLRPC.User) {
            return delegate.onClick(((TLRPC.User) object).id, true, null, photo);
        }
        // A chat is passed by its dialog id, which is its id negated: chat 123 gives -123. Any
        // other object gives 0.
        return delegate.onClick(object instanceof TLRPC.Chat ? -((TLRPC.Chat) object).id : 0, false, null, photo);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            CellViews.divider(this, canvas);
        }
    }
}
