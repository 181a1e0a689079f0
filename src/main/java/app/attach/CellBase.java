package app.attach;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.Cells.DrawItem;

/**
 * A block view of the editor that holds one row of the page: its block, its side padding and the
 * text layouts it shows, for the text selection.
 */
public abstract class CellBase extends FrameLayout {

    public PageBlockRow row;
    public TL_iv.PageBlock pageBlock;
    /**
     * 14 dp on each side, the same as the text fields' padding in BlockView.
     */
    public int sidePadding = AndroidUtilities.dp(14);

    public CellBase(Context context) {
        super(context);
    }

    /**
     * Adds nothing by default. Views with text add their layouts to out.
     */
    public void collectTextLayouts(ArrayList<DrawItem> out) {
    }
}
