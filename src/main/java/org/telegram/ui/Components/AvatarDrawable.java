package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;

/**
 * The avatar a peer has while its photo is not loaded: the initials of its name on a circle in one
 * of the avatar colours, picked by its id.
 */
public class AvatarDrawable extends Drawable {

    /**
     * Parallel to COLORS: one index picks both the theme key and its built-in colour, so the two
     * arrays need the same length and order.
     */
    private static final String[] COLOR_KEYS = {
        "avatar_backgroundRed", "avatar_backgroundOrange", "avatar_backgroundViolet",
        "avatar_backgroundGreen", "avatar_backgroundCyan", "avatar_backgroundBlue", "avatar_backgroundPink"
    };
    private static final int[] COLORS = {0xffe56555, 0xfff28c48, 0xff8e85ee, 0xff76c84d, 0xff5fbed5, 0xff549cdd, 0xfff2749a};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String initials = "";
    private int color = COLORS[0];

    public AvatarDrawable() {
        namePaint.setColor(0xffffffff);
        namePaint.setFakeBoldText(true);
    }

    public AvatarDrawable(TLRPC.User user) {
        this();
        setInfo(user);
    }

    public AvatarDrawable(TLRPC.Chat chat) {
        this();
        setInfo(chat);
    }

    public void setInfo(int account, TLObject peer) {
        setInfo(peer);
    }

    public void setInfo(TLObject peer) {
        long id = 0;
        String name = null;
        if (peer instanceof TLRPC.User) {
            TLRPC.User user = (TLRPC.User) peer;
            id = user.id;
            name = UserObject.getUserName(user);
        } else if (peer instanceof TLRPC.Chat) {
            TLRPC.Chat chat = (TLRPC.Chat) peer;
            id = chat.id;
            name = chat.title;
        }
        // Peers other than users and chats keep id 0 and a null name, which gives index 0 and no
        // initials. Example: id 10 gives 10 % 7 = 3, the fourth key.
        int index = (int) (Math.abs(id) % COLORS.length);
        color = Theme.getColor(COLOR_KEYS[index]);
        // A theme that leaves the key at its default value gets the built-in colour instead.
        if (color == Theme.getDefaultColor(COLOR_KEYS[index])) {
            color = COLORS[index];
        }
        initials = makeInitials(name);
        invalidateSelf();
    }

    /** The avatar colour of a peer id, as setInfo picks it. */
    public static int getColorForId(long id) {
        int index = (int) (Math.abs(id) % COLORS.length);
        int color = Theme.getColor(COLOR_KEYS[index]);
        return color == Theme.getDefaultColor(COLOR_KEYS[index]) ? COLORS[index] : color;
    }

    /** The first letters of the first two words: "Anna Lee" gives "AL", "anna" gives "A". */
    static String makeInitials(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        // trim and the \s+ split drop runs of spaces. A blank name splits to one empty word, which
        // the isEmpty check skips, so the result is "".
        for (String word : name.trim().split("\\s+")) {
            if (!word.isEmpty() && out.length() < 2) {
                // Whole code points are taken, so a letter outside the BMP is not cut in half.
                out.appendCodePoint(Character.toUpperCase(word.codePointAt(0)));
            }
        }
        return out.toString();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        paint.setColor(color);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), size / 2f, paint);
        if (!initials.isEmpty()) {
            // Text height is 40% of the circle's diameter, so a 100 px avatar gets 40 px text.
            namePaint.setTextSize(size * 0.4f);
            float width = namePaint.measureText(initials);
            Paint.FontMetrics metrics = namePaint.getFontMetrics();
            // ascent is negative, so subtracting the mean of ascent and descent moves the baseline
            // down and centres the glyphs vertically.
            canvas.drawText(initials, bounds.exactCenterX() - width / 2f,
                bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f, namePaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        namePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
