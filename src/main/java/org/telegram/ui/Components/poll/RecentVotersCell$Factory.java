/*
 * Supplies list rows that each show one poll voter. of() packs the voter object, peer id, date and
 * click listener into a UItem bound to this factory. createView builds a VoterCell with a selector
 * background, and bindView copies the object, date and listener into it. Rows are matched by peer
 * id alone.
 */
package org.telegram.ui.Components.poll;

import android.content.Context;
import android.view.View;

import org.telegram.tgnet.TLObject;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.UItemAdapter;
import org.telegram.ui.Components.UItemListView;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.UItem;
import org.telegram.ui.Components.UItem$UItemFactory;
import org.telegram.ui.VoterCell;

public class RecentVotersCell$Factory extends UItem$UItemFactory<VoterCell> {
    static {
        setup(new RecentVotersCell$Factory());
    }

    public static UItem of(TLObject object, long peerId, int date, View.OnClickListener onClickListener) {
        UItem item = UItem.ofFactory(RecentVotersCell$Factory.class);
        item.object = object;
        item.dialogId = peerId;
        item.intValue = date;
        item.clickCallback = onClickListener;
        return item;
    }

    @Override
    public VoterCell createView(Context context, RecyclerListView listView, int currentAccount, int classGuid, ResourcesProvider resourcesProvider) {
        VoterCell cell = new VoterCell(context);
        cell.setBackground(Theme.getSelectorDrawable(false));
        return cell;
    }

    @Override
    public void bindView(View view, UItem item, boolean divider, UItemAdapter callbacks, UItemListView options) {
        VoterCell cell = (VoterCell) view;
        // The date comes back out of intValue, where of() stored it; the peer id is not passed to
        // the cell.
        cell.setData((TLObject) item.object, item.intValue, true);
        cell.setOnClickListener(item.clickCallback);
    }

    @Override
    public boolean contentsEquals(UItem a, UItem b) {
        // Only dialogId is compared, so a row whose date or voter object changed while its peer
        // stayed the same counts as unchanged content.
        return a.dialogId == b.dialogId;
    }

    @Override
    public boolean equals(UItem a, UItem b) {
        return a.dialogId == b.dialogId;
    }
}
