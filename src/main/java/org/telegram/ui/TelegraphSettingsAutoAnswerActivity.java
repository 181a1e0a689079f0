/*
 * A settings screen for an automatic reply, built as a list with an on/off switch row and a row
 * holding a formatted message editor. onFragmentCreate fixes the row positions and loads the
 * stored reply text before createView builds the action bar, the editor and the list. The click
 * handlers and the adapter both read those positions. Long-pressing the switch row opens a sheet
 * whose choice is handled by the static onAnswerDialogClick. On destroy, when textChanged is set,
 * the reply text and its formatting entities are written to the user settings.
 */
package org.telegram.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

import org.telegram.messenger.AlertDialogFactory;
import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.AutoAnswerManager;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.TelegraphUserSettings;
import org.telegram.messenger.Utilities;
import org.telegram.tgnet.SerializedData;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BottomSheet;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SettingsThemeDescription;
import org.telegram.ui.Cells.TextCheckCell;
import org.telegram.ui.Cells.TextSettingsCell;
import org.telegram.ui.Components.BulletinFactory;
import org.telegram.ui.Components.EditTextCaption;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.Components.TextStyleParams;
import org.telegram.ui.Components.TextStyleSpan;
import org.telegram.ui.Components.TypefaceSpan;

public class TelegraphSettingsAutoAnswerActivity extends BaseFragment {

    /**
     * Positions of the list rows, assigned in order by onFragmentCreate: enableRow 0,
     * messageSeparatorRow 1, messageTitleRow 2, messageRow 3, endSeparatorRow 4, so rowCount ends
     * at 5; onClick and onLongClick compare adapter positions against these.
     */
    public int rowCount;
    public int messageTitleRow;
    public int enableRow;
    public int messageSeparatorRow;
    public int messageRow;
    public int endSeparatorRow;
    /**
     * Loaded from the auto-answer controller in onFragmentCreate, and the value that
     * onFragmentDestroy persists.
     */
    public Editable answerText;
    /**
     * Gates the write in onFragmentDestroy; while it stays false, nothing is stored when the
     * screen closes.
     */
    public boolean textChanged;
    private RecyclerListView listView;
    @Keep
    private LinearLayoutManager layoutManager;
    public AutoAnswerAdapter adapter;
    /**
     * resetItem has id 1 and moreItem id 0 in the action bar menu; both ids go to
     * ActionBarItemClickListener.
     */
    public ActionBarMenuItem moreItem, resetItem;
    public AnswerEditText answerEdit;
    public int pageIndex, pageCount;

    @Override
    public View createView(Context context) {
        setHasOwnBackground(true);
        // createView can run again for the same fragment, so the editor from an earlier call is
        // released before a new one replaces it.
        if (this.answerEdit != null)
            this.answerEdit.release();

        simpleActionBar.setBackButtonImage(R.drawable.ic_ab_back);
        simpleActionBar.setTitle(LocaleController.getString(R.string.AutoAnswerSection, null));
        simpleActionBar.setActionBarMenuOnItemClick(new ActionBarItemClickListener(this));

        ActionBarMenu menu = simpleActionBar.createMenu();
        this.resetItem = menu.addItem(1, R.drawable.ic_reset, null, null, AndroidUtilities.dp(48.0F), LocaleController.getString(R.string.ResetTelegraphSection, null));
        this.moreItem = menu.addItem(0, R.drawable.ic_ab_other, null, null, AndroidUtilities.dp(48.0F), LocaleController.getString(R.string.AccDescrMoreOptions, null));
        // The overflow item starts untagged and hidden; its sub-items reuse the formatting choices
        // that extendActionMode adds to the text selection menu, under ids 50 to 60.
        this.moreItem.setTag(null);
        this.moreItem.setVisibility(View.GONE);
        this.moreItem.addSubItem(60, LocaleController.getString(R.string.TranslatorTranslate, null));
        this.moreItem.addSubItem(57, LocaleController.getString(R.string.Spoiler, null));
        // Each label carries a span over its whole length, so the menu entry is drawn in the
        // typeface or style it applies.
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(LocaleController.getString(R.string.Bold, null));
        ssb1.setSpan(new TypefaceSpan(AndroidUtilities.getBoldTypeface()), 0, ssb1.length(), 33);
        this.moreItem.addSubItem(50, ssb1);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(LocaleController.getString(R.string.Italic, null));
        ssb2.setSpan(new TypefaceSpan(AndroidUtilities.getTypeface("fonts/ritalic.ttf")), 0, ssb2.length(), 33);
        this.moreItem.addSubItem(51, ssb2);
        SpannableStringBuilder ssb3 = new SpannableStringBuilder(LocaleController.getString(R.string.Mono, null));
        ssb3.setSpan(new TypefaceSpan(Typeface.MONOSPACE), 0, ssb3.length(), 33);
        this.moreItem.addSubItem(52, ssb3);
        SpannableStringBuilder ssb4 = new SpannableStringBuilder(LocaleController.getString(R.string.Strike, null));
        TextStyleParams params = new TextStyleParams(0);
        params.flags |= 8;
        ssb4.setSpan(new TextStyleSpan(params, 0), 0, ssb4.length(), 33);
        this.moreItem.addSubItem(55, ssb4);
        SpannableStringBuilder ssb5 = new SpannableStringBuilder(LocaleController.getString(R.string.Underline, null));
        TextStyleParams params2 = new TextStyleParams(0);
        params2.flags |= 16;
        ssb5.setSpan(new TextStyleSpan(params2, 0), 0, ssb5.length(), 33);
        this.moreItem.addSubItem(56, ssb5);
        this.moreItem.addSubItem(53, LocaleController.getString(R.string.CreateLink, null));
        this.moreItem.addSubItem(58, LocaleController.getString(R.string.MentionWithId, null));
        this.moreItem.addSubItem(59, LocaleController.getString(R.string.MentionWithContact, null));
        this.moreItem.addSubItem(54, LocaleController.getString(R.string.Regular, null));

        FragmentLayout fragmentView = new FragmentLayout(this, context, 6, false);
        // consume touches that no child handles
        fragmentView.setOnTouchListener((v, event) -> true);
        this.fragmentView = fragmentView;
        // The editor is created after fragmentView exists because that layout is passed to it as
        // its container.
        this.answerEdit = new AnswerEditText(this, context, fragmentView, this, 1);
        this.answerEdit.setHint("Text");
        EditTextCaption editText = this.answerEdit.editText;
        editText.setLineColors(0, 0, 0);
        // Padding depends on the editor state: enabled with style 0 reserves 40dp on the end side
        // (the left in RTL, the right otherwise) plus 8dp at the bottom; another style uses 11dp
        // top and 12dp bottom; a disabled editor gets only 8dp at the bottom.
        if (editText.isEnabled()) {
            if (this.answerEdit.currentStyle == 0) {
                editText.setPadding(LocaleController.isRTL ? AndroidUtilities.dp(40.0F) : 0, 0,
                        LocaleController.isRTL ? 0 : AndroidUtilities.dp(40.0F), AndroidUtilities.dp(8.0F));
            } else {
                editText.setPadding(0, AndroidUtilities.dp(11.0F), 0, AndroidUtilities.dp(12.0F));
            }
        } else {
            editText.setPadding(0, 0, 0, AndroidUtilities.dp(8.0F));
        }
        // Multi-line text input with sentence capitalisation and autocorrect, so replies can span
        // several lines.
        this.answerEdit.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        this.answerEdit.getEditText().addTextChangedListener(new FragmentTextWatcher(this, 17));

        listView = new RecyclerListView(context);
        listView.setSections();
        listView.setSectionsDrawBackground(true);
        listView.setFocusable(true);
        // Vertical, non-reversed layout; the manager is kept in a field as well as set on the
        // list.
        listView.setLayoutManager(layoutManager = new LinearLayoutManager(context, 1, false));
        fragmentView.addView(listView, org.telegram.ui.Components.LayoutHelper.createFrame(-1.0F, -1));
        listView.setAdapter(adapter = new AutoAnswerAdapter(this, context));
        // Clicks and long clicks go to onClick and onLongClick with the adapter position, which
        // they match against the row fields.
        listView.setOnItemClickListener((view, position) -> onClick(view, position));
        listView.setOnItemLongClickListener((view, position) -> onLongClick(view, position));
        return fragmentView;
    }

    @Override
    public boolean extendActionMode(Menu menu) {
        // Leaves the menu unchanged but still returns true when nothing is selected, when there is
        // no copy item, or when menu_bold is already present, so a second pass over the same menu
        // adds no duplicates.
        if (this.answerEdit.getSelectionLength() == 0 || menu.findItem(android.R.id.copy) == null || menu.findItem(R.id.menu_bold) != null)
            return true;
        menu.removeItem(android.R.id.shareText);
        // Every new entry takes the next order value from 6 up, so the entries keep the order in
        // which they are added here.
        int order = 6;
        menu.add(R.id.menu_groupbolditalic, R.id.menu_translate, order++, LocaleController.getString(R.string.TranslatorTranslate, null));
        menu.add(R.id.menu_groupbolditalic, R.id.menu_spoiler, order++, LocaleController.getString(R.string.Spoiler, null));
        SpannableStringBuilder ssb1 = new SpannableStringBuilder(LocaleController.getString(R.string.Bold, null));
        ssb1.setSpan(new TypefaceSpan(AndroidUtilities.getBoldTypeface()), 0, ssb1.length(), 33);
        menu.add(R.id.menu_groupbolditalic, R.id.menu_bold, order++, (CharSequence) ssb1);
        SpannableStringBuilder ssb2 = new SpannableStringBuilder(LocaleController.getString(R.string.Italic, null));
        ssb2.setSpan(new TypefaceSpan(AndroidUtilities.getTypeface("fonts/ritalic.ttf")), 0, ssb2.length(), 33);
        menu.add(R.id.menu_groupbolditalic, R.id.menu_italic, order++, (CharSequence) ssb2);
        SpannableStringBuilder ssb3 = new SpannableStringBuilder(LocaleController.getString(R.string.Mono, null));
        ssb3.setSpan(new TypefaceSpan(Typeface.MONOSPACE), 0, ssb3.length(), 33);
        menu.add(R.id.menu_groupbolditalic, R.id.menu_mono, order++, (CharSequence) ssb3);
        SpannableStringBuilder ssb4 = new SpannableStringBuilder(LocaleController.getString(R.string.Strike, null));
        TextStyleParams params = new TextStyleParams(0);
        params.flags |= 8;
        ssb4.setSpan(new TextStyleSpan(params, 0), 0, ssb4.length(), 33);
        menu.add(R.id.menu_groupbolditalic, R.id.menu_strike, order++, (CharSequence) ssb4);
        SpannableStringBuilder ssb5 = new SpannableStringBuilder(LocaleController.getString(R.string.Underline, null));
        TextStyleParams params2 = new TextStyleParams(0);
        params2.flags |= 16;
        ssb5.setSpan(new TextStyleSpan(params2, 0), 0, ssb5.length(), 33);
        menu.add(R.id.menu_groupbolditalic, R.id.menu_underline, order++, (CharSequence) ssb5);
        menu.add(R.id.menu_groupbolditalic, R.id.menu_link, order++, LocaleController.getString(R.string.CreateLink, null));
        menu.add(R.id.menu_groupbolditalic, R.id.menu_mention, order++, LocaleController.getString(R.string.MentionWithId, null));

        // The mention-by-contact entry is left out while the PhotoViewer instance is visible.
        if (!(PhotoViewer.hasInstance() && PhotoViewer.getInstance().isVisible())) {
            menu.add(R.id.menu_groupbolditalic, R.id.menu_mention_contact, order++, LocaleController.getString(R.string.MentionWithContact, null));
        }
        menu.add(R.id.menu_groupbolditalic, R.id.menu_regular, order++, LocaleController.getString(R.string.Regular, null));
        return true;
    }

    @Override
    public RecyclerListView getListViewForSimpleGlass() {
        return listView;
    }

    @Override
    public ArrayList<SettingsThemeDescription> getThemeDescriptions() {
        ArrayList<SettingsThemeDescription> themeDescriptions = new ArrayList<SettingsThemeDescription>();
        // The first six entries cover the list cells; the editor entries are added only once
        // answerEdit exists, so before createView the list has six entries.
        themeDescriptions.add(new SettingsThemeDescription(this.listView, 16, new Class[]{TextSettingsCell.class, TextCheckCell.class, LinearLayout.class}, null, null, null, Theme.key_windowBackgroundWhite));
        themeDescriptions.add(new SettingsThemeDescription(this.listView, 0, new Class[]{TextSettingsCell.class}, new String[]{"textView"}, null, null, null, Theme.key_settingsCellText));
        themeDescriptions.add(new SettingsThemeDescription(this.listView, 0, new Class[]{TextCheckCell.class}, new String[]{"textView"}, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
        themeDescriptions.add(new SettingsThemeDescription(this.listView, 0, new Class[]{TextCheckCell.class}, new String[]{"valueTextView"}, null, null, null, Theme.key_windowBackgroundWhiteGrayText));
        themeDescriptions.add(new SettingsThemeDescription(this.listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrack));
        themeDescriptions.add(new SettingsThemeDescription(this.listView, 0, new Class[]{TextCheckCell.class}, new String[]{"checkBox"}, null, null, null, Theme.key_switchTrackChecked));
        if (this.answerEdit != null) {
            themeDescriptions.add(new SettingsThemeDescription(this.answerEdit, 4, null, null, null, null, Theme.key_windowBackgroundWhiteBlackText));
            themeDescriptions.add(new SettingsThemeDescription(this.answerEdit, 8388608, null, null, null, null, Theme.key_windowBackgroundWhiteHintText));
            themeDescriptions.add(new SettingsThemeDescription(this.answerEdit, 32, null, null, null, null, Theme.key_windowBackgroundWhiteInputField));
            themeDescriptions.add(new SettingsThemeDescription(this.answerEdit, 65568, null, null, null, null, Theme.key_windowBackgroundWhiteInputFieldActivated));
        }
        return themeDescriptions;
    }

    @Override
    public boolean onBackPressed(boolean b) {
        // While the editor is expanded, back never leaves the screen: it returns false, and hides
        // the popup only when b is true; otherwise the base class decides.
        if (this.answerEdit != null && this.answerEdit.expanded) {
            if (b) {
                this.answerEdit.hidePopup(true);
            }
            return false;
        } else return super.onBackPressed(b);
    }

    @Override
    public boolean onFragmentCreate() {
        // Rows are numbered by post-increment from zero, so changing the order of these lines
        // changes both the positions and rowCount.
        rowCount = 0;
        enableRow = rowCount++;
        messageSeparatorRow = rowCount++;
        messageTitleRow = rowCount++;
        messageRow = rowCount++;
        endSeparatorRow = rowCount++;
        // The stored text is read here, before createView, so it is already in answerText when the
        // views are built.
        answerText = getAutoAnswerController().getAnswerText();
        return super.onFragmentCreate();
    }

    @Override
    public void onFragmentDestroy() {
        // Persists only when the text changed and the editor was built: the plain text goes under
        // auto_answer_text and the formatting under auto_answer_entities, so each save writes both
        // keys together.
        if (this.textChanged && this.answerEdit != null) {
            AutoAnswerManager controller = getAutoAnswerController();
            CharSequence text = this.answerText;
            controller.getTSettingsUser().putString("auto_answer_text", text.toString());
            // The entities are taken from the spans of answerText; they are wrapped in a
            // TL_graph_messageEntities object so they can be serialized as one object.
            ArrayList<TLRPC.MessageEntity> entities = controller.getMediaDataController().getEntities(new CharSequence[]{text}, true);
            TLRPC.TL_graph_messageEntities messageEntities = new TLRPC.TL_graph_messageEntities();
            messageEntities.entities = entities;
            // The buffer is sized from getObjectSize, so serializeToStream fills it and
            // toByteArray yields the serialized bytes, which are stored as a hex string.
            SerializedData data = new SerializedData(messageEntities.getObjectSize());
            messageEntities.serializeToStream(data);
            controller.getTSettingsUser().putString("auto_answer_entities", Utilities.bytesToHex(data.toByteArray()));
        }

        super.onFragmentDestroy();
        // Undoes the requestAdjustResize made in onResume for this fragment's classGuid.
        AndroidUtilities.removeAdjustResize(getParentActivity(), this.classGuid);
        // The editor is released after its text has been saved above.
        if (this.answerEdit != null)
            this.answerEdit.release();
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the editor only when createView has already built it.
        if (this.answerEdit != null)
            this.answerEdit.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.answerEdit != null)
            this.answerEdit.onResume();
        // Paired with removeAdjustResize in onFragmentDestroy, keyed by the same classGuid.
        AndroidUtilities.requestAdjustResize(getParentActivity(), this.classGuid);
    }

    @Override
    public void restoreSelfArgs(Bundle args) {
        // Reads the key written by saveSelfArgs; if the editor has not been created yet, the saved
        // text is ignored.
        String str = args.getString("answerTextView");
        if (str != null && this.answerEdit != null)
            this.answerEdit.setText(str);
    }

    @Override
    public void saveSelfArgs(Bundle args) {
        CharSequence str;
        // Null or empty text is not stored, so on restore the key is missing and the editor keeps
        // whatever it had.
        if (this.answerEdit != null && (str = this.answerEdit.getText()) != null && str.length() != 0)
            args.putString("answerTextView", str.toString());
    }

    @Override
    public boolean useSimpleActionBar() {
        return true;
    }

    public TelegraphSettingsAutoAnswerActivity(Bundle args) {
        super(args);
    }

    /**
     * Static handler for the long-press sheet: itemId 0 copies the link built for entityType and
     * shows a copy bulletin; any other id performs a reset.
     */
    public static void onAnswerDialogClick(TelegraphSettingsAutoAnswerActivity activity, int entityType, int row, int itemId) {
        if (itemId == 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(entityType));
            BulletinFactory.of(activity).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, entityType, null, " ", new StringBuilder()), activity.resourceProvider).show();
        } else {
            // Only the switch row has a reset; any other row is just rebound.
            if (row == activity.enableRow) {
                TelegraphUserSettings settings = activity.getTSettingsUser();
                // Removes the stored key instead of writing false, and clears the in-memory flag
                // so that the cached setting agrees with storage.
                activity.getTSettingsUser().removeSetting("auto_answer_enable");
                settings.autoAnswerEnabled = false;
            }
            // Rebinding the row lets the cell redraw from the updated setting.
            activity.adapter.notifyItemChanged(row);
        }
    }

    private void onClick(View view, int id) {
        // Disabled cells ignore clicks.
        if (!view.isEnabled())
            return;
        // Stays false for every row except enableRow, so a TextCheckCell at any other position
        // would be drawn unchecked.
        boolean checked = false;
        if (id == this.enableRow) {
            // Flips the cached flag, stores the new value and keeps it in checked; for example,
            // true becomes false, false is stored and the switch is drawn off.
            getTSettingsUser().putBoolean("auto_answer_enable", checked = getTSettingsUser().autoAnswerEnabled = !getTSettingsUser().autoAnswerEnabled);
        }
        if (view instanceof TextCheckCell) {
            TextCheckCell cell = (TextCheckCell) view;
            cell.setChecked(checked);
        }
    }

    private boolean onLongClick(View view, final int row) {
        // Returning false for disabled cells leaves the long press unconsumed.
        if (!view.isEnabled())
            return false;

        boolean needDialog = false;
        int entityType = 0;
        // Only the switch row has a link and a reset, so only it opens the sheet.
        if (row == this.enableRow) {
            entityType = 1601;
            needDialog = true;
        }

        if (needDialog) {
            final BottomSheet popupWindow = AlertDialogFactory.createSheet(getParentActivity(), false, false, null);
            // Two sheet items, Copy link and Reset; ChatLinkMenuListener receives the entity type,
            // the row and this fragment to act on the choice.
            popupWindow.setItems(new String[]{LocaleController.getString(R.string.CopyLink, null), LocaleController.getString(R.string.Reset, null)},
                                                        new int[]{R.drawable.msg_link, R.drawable.ic_reset},
                                                        new ChatLinkMenuListener(entityType, row, 5, this));
            showDialog(popupWindow);
            // The Reset item at index 1 is coloured with the red dialog keys after the sheet is
            // shown.
            popupWindow.setItemColorKey(1, Theme.key_dialogRedText, Theme.key_dialogRedIcon);
            return true;
        }

        if (entityType > 0) {
            AndroidUtilities.addToClipboard(DialogHelper.getInstance().getLink(entityType));
            BulletinFactory.of(this).createCopyBulletin(LinkTextBuilder.build(R.string.LinkCopied, entityType, null, " ", new StringBuilder()), this.resourceProvider).show();
            return true;
        }

        // Any other row leaves the long press unconsumed.
        return false;
    }
}
