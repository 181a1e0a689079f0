package org.telegram.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

/** A row of a poll's voters: the voter's avatar and name, and when the vote was cast. */
public class VoterCell extends FrameLayout {

    private final BackupImageView avatarView;
    private final TextView nameView;
    private final TextView dateView;
    private boolean divider;

    public VoterCell(Context context) {
        super(context);
        avatarView = new BackupImageView(context);
        avatarView.setRoundRadius(AndroidUtilities.dp(18));
        addView(avatarView, LayoutHelper.createFrame(36, 36, Gravity.LEFT | Gravity.CENTER_VERTICAL, 14, 0, 0, 0));
        nameView = new TextView(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        nameView.setSingleLine();
        addView(nameView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL, 64, 0, 90, 0));
        dateView = new TextView(context);
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        dateView.setTextColor(Theme.getColor("windowBackgroundWhiteGrayText"));
        addView(dateView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 16, 0));
        // FrameLayout skips onDraw by default, so without this the divider would never be drawn.
        setWillNotDraw(false);
    }

    /** The voter (a user or a chat) and the date of the vote in seconds (0: none). */
    public void setData(TLObject object, int date, boolean divider) {
        this.divider = divider;
        // An object that is neither a user nor a chat shows an empty name.
        String name = object instanceof TLRPC.User ? UserObject.getUserName((TLRPC.User) object)
                : object instanceof TLRPC.Chat ? ((TLRPC.Chat) object).title : "";
        nameView.setText(name);
        avatarView.setForUserOrChat(object, object instanceof TLRPC.Chat ? new AvatarDrawable((TLRPC.Chat) object) : new AvatarDrawable((TLRPC.User) object));
        // Seconds to milliseconds in long arithmetic, since 1700000000 * 1000 would overflow an
        // int. Only the time of day is shown, not the date.
        dateView.setText(date != 0 ? DateFormat.getTimeFormat(getContext()).format(date * 1000L) : "");
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every row is 56dp high, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(56), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (divider) {
            // Drawn on the bottom pixel row and starting at 64dp, the name's left edge, so it runs
            // under the text but not under the avatar.
            canvas.drawLine(AndroidUtilities.dp(64), getHeight() - 1, getWidth(), getHeight() - 1, Theme.dividerPaint);
        }
    }
}
