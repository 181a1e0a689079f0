/*
 * Builds a fixed-height row that shows a chat's rounded avatar, a bold title, a subtitle with a
 * plural count of linked peers, and a trailing arrow icon. bindChat fills the texts and the avatar
 * from a chat and from the account's cached full chat data. updateColors recolours the title,
 * subtitle and arrow through the resources provider, and addColorKeys reports the two theme keys
 * it reads. dispatchDraw paints a theme background drawable centred behind the avatar before the
 * child views draw.
 */
package app.chat.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;

import org.telegram.messenger.R;
import org.telegram.messenger.AccountHolder;
import org.telegram.messenger.utils.CenteredDrawablePainter;
import org.telegram.messenger.ChatUtils;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ThemedColorKeys;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;

import layout.LayoutHelper;

public final class ChatRowView extends FrameLayout implements ThemedColorKeys
{
    public final BackupImageView avatarView;
    public final ImageView arrowView;
    public final TextView subtitleView;
    public final TextView titleView;
    public final ResourcesProvider resourceProvider;

    /**
     * Children are added as avatar, text column, arrow. The text column's 67dp left margin clears
     * the 20dp margin plus the 32dp avatar. Its 48dp right margin leaves room for the 24dp arrow
     * and its 11dp margin. updateColors runs last because it needs all three views to exist.
     */
    public ChatRowView(Context context, ResourcesProvider resourcesProvider)
    {
        super(context);
        this.resourceProvider = resourcesProvider;

        this.avatarView = new BackupImageView(context);
        this.avatarView.setRoundRadius(AndroidUtilities.dp(9.0F));
        addView(this.avatarView, LayoutHelper.createFrame(32, 32.0F, 19, 20.0F, 0.0F, 0.0F, 0.0F));

        LinearLayout textLayout = new LinearLayout(context);
        // Orientation 1 stacks the title above the subtitle in a vertical column.
        textLayout.setOrientation(1);
        textLayout.setGravity(16);
        this.titleView = new TextView(context);
        this.titleView.setTypeface(AndroidUtilities.getBoldTypeface());
        this.titleView.setTextSize(1, 16.0F);
        this.titleView.setSingleLine(true);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(this.titleView, LayoutHelper.createLinear(-1, -2));
        this.subtitleView = new TextView(context);
        this.subtitleView.setTextSize(1, 13.0F);
        this.subtitleView.setSingleLine(true);
        this.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        textLayout.addView(this.subtitleView, LayoutHelper.createLinearWithMargins(-1, -2, 0.0F, 2.0F, 0.0F, 0.0F));
        addView(textLayout, LayoutHelper.createFrame(-1, -2.0F, 19, 67.0F, 0.0F, 48.0F, 1.0F));

        this.arrowView = new ImageView(context);
        this.arrowView.setImageResource(R.drawable.msg_inputarrow);
        this.arrowView.setScaleType(ImageView.ScaleType.CENTER);
        addView(this.arrowView, LayoutHelper.createFrame(24, 24.0F, 21, 0.0F, 0.0F, 11.0F, 0.0F));

        updateColors();
    }

    /**
     * A null chat returns early, so the row keeps whatever title, subtitle and avatar it already
     * showed.
     */
    public final void bindChat(int accountId, TLRPC.Chat chat)
    {
        if (chat == null) {
            return;
        }
        var chatFull = AccountHolder.getInstance(accountId).getChatFull(chat.id);
        setTitle(ChatUtils.getTitle(chat));
        // When the account has no full chat data for this id, the plural string is formatted with
        // a count of 0.
        this.setSubtitle(LocaleController.formatPluralString(chatFull != null ? chatFull.linked_peers.size() : 0, "CommunityWithChats"));
        AvatarDrawable avatarDrawable = new AvatarDrawable(chat);
        this.avatarView.setForUserOrChat(chat, avatarDrawable);
    }

    /**
     * Lists the same two theme keys that updateColors reads.
     */
    @Override
    public final void addColorKeys(HashSet hashSet)
    {
        hashSet.add(Theme.key_secondaryText);
        hashSet.add(Theme.key_titleText);
    }

    @Override
    public final void dispatchDraw(Canvas canvas)
    {
        Drawable backgroundDrawable = Theme.avatarBackgroundDrawable;
        BackupImageView imageView = this.avatarView;
        // Uses the avatar's laid-out position, so the centre is only meaningful after layout. With
        // left 20, top 14 and size 32, the centre is (36, 30).
        float centerX = imageView.getLeft() + (float) imageView.getWidth() / 2.0F;
        float centerY = imageView.getTop() + (float) imageView.getHeight() / 2.0F;
        // Painted before super.dispatchDraw so the avatar image lands on top of the background,
        // which is sized to the avatar's height.
        CenteredDrawablePainter.draw(canvas, backgroundDrawable, centerX, centerY, imageView.getHeight());
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width spec passes through unchanged. The height is forced to exactly 60dp
        // (1073741824 is MeasureSpec.EXACTLY), whatever the parent offers.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(60.0F), 1073741824));
    }

    public void setSubtitle(CharSequence charSequence)
    {
        this.subtitleView.setText(charSequence);
    }

    public void setTitle(CharSequence charSequence)
    {
        this.titleView.setText(charSequence);
    }

    @Override
    public final void updateColors()
    {
        // The secondary key colours both the arrow tint and the subtitle; only the title uses the
        // title key.
        var primaryColor = Theme.key_secondaryText;
        this.arrowView.setColorFilter(Theme.getColor(primaryColor, this.resourceProvider));
        this.titleView.setTextColor(Theme.getColor(Theme.key_titleText, this.resourceProvider));
        this.subtitleView.setTextColor(Theme.getColor(primaryColor, this.resourceProvider));
    }
}
