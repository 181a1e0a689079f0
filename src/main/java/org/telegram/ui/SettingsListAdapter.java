package org.telegram.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.HeaderCell;
import org.telegram.ui.Cells.HeaderCell2;
import org.telegram.ui.Cells.ShadowCell;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextInfoCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Cells.TextValueCell;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RLottieImageView;
import org.telegram.ui.Components.RecyclerListView;

/**
 * Base of the settings screens' list adapters: holds the screen and the context, makes the rows that
 * the lists share and the texts of their labels.
 */
public abstract class SettingsListAdapter<A> extends RecyclerListView.SelectionAdapter {
    /**
     * Kept as the concrete screen type so subclasses can read its row numbers and row count
     * without a cast.
     */
    protected final A activity;
    protected final Context context;

    protected SettingsListAdapter(A activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    /** The shared row of the view type; a list with rows of its own overrides this. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built from the adapter's own context rather than from the parent's.
        return createHolder(context, viewType);
    }

    /**
     * The row of each view type that the lists share: 0 shadow, 1 header, 2 value, 3 toggle, 4 plain
     * text (opens a screen or a dialog), 5 section header, 6 note. All but the shadow and the note lie
     * on the white background.
     */
    static RecyclerView.ViewHolder createHolder(Context context, int viewType) {
        // Type 2 and any unknown type get a TextValueCell, so a list's own types must be handled
        // before this is called.
        View view;
        switch (viewType) {
            case 0:
                view = new ShadowCell(context);
                break;
            case 1:
                view = new HeaderCell2(context);
                break;
            case 3:
                view = new TextCheckCell(context);
                break;
            case 4:
                view = new TextSettingsCell(context);
                break;
            case 5:
                view = new HeaderCell(context);
                break;
            case 6:
                view = new TextInfoCell(context);
                break;
            default:
                view = new TextValueCell(context);
                break;
        }
        // The shadow (0) and the note (6) keep their own background; every other row is painted
        // white.
        return holder(view, viewType != 0 && viewType != 6);
    }

    /** The holder of a row that fills the list's width, on the white background if white. */
    static RecyclerView.ViewHolder holder(View view, boolean white) {
        if (white) {
            view.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        }
        // Full width and content height; any layout params the view already had are replaced.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerListView.Holder(view);
    }

    /** The intro animation at the top of the passcode screens' lists, played once. */
    static View createAnimationView(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        RLottieImageView imageView = new RLottieImageView(context);
        // Loaded at 100 by 100 to match the frame it is placed in below.
        imageView.setAnimation(R.raw.tsv_setup_intro, 100, 100);
        // It plays once on creation and does not repeat.
        imageView.setAutoRepeat(false);
        imageView.playAnimation();
        // Centred horizontally, 16 down from the frame's top.
        frameLayout.addView(imageView, LayoutHelper.createFrame(100, 100.0f, Gravity.CENTER_HORIZONTAL, 0.0f, 16.0f, 0.0f, 0.0f));
        return frameLayout;
    }

    static String str(int resId) {
        return LocaleController.getString(resId, null);
    }

    // The label of a stored choice; a value outside the list shows the first label.
    static String pick(int index, int... labels) {
        // Example: pick(5, a, b, c) shows a, and so does pick(-1, a, b, c).
        return str(labels[index >= 0 && index < labels.length ? index : 0]);
    }

    // The labels whose bit is set in mask, joined; bits null means label i has bit 1 << i.
    static String mask(int mask, int[] bits, int... labels) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            // With bits null, mask 0b101 picks labels 0 and 2, giving "a, c". A bits array must be
            // at least as long as labels.
            if ((mask & (bits != null ? bits[i] : 1 << i)) != 0) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(str(labels[i]));
            }
        }
        // No bit matched, including a mask of 0: the row shows Disabled instead of an empty
        // string.
        return sb.length() > 0 ? sb.toString() : str(R.string.Disabled);
    }
}
