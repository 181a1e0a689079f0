/*
 * Connects the emoji and sticker panel to the article editor held in enterView. Picking an emoji
 * or custom emoji inserts it at the insertion point of the edit text that ArticleView reports as
 * the target. Backspace sends a delete key event to that field. Settings clicks open a
 * StickersActivity through enterView. Opening search records the focused field and its cursor in
 * enterView, and each later insert moves that saved cursor past the new emoji, so picks made while
 * searching land in order. Most of the other callbacks return 0 or false, or have empty bodies.
 */
package app.attach;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

import org.telegram.messenger.Emoji;
import org.telegram.messenger.SendAnimationData;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Components.AnimatedEmojiDrawable;
import org.telegram.ui.Components.AnimatedEmojiSpan;
import org.telegram.ui.Components.EmojiViewDelegate;
import org.telegram.ui.Components.TrendingStickersLayout;
import org.telegram.ui.StickersActivity;

public final class EnterViewCallbacks implements EmojiViewDelegate {
    /**
     * Shared editor state; the search fields read and written here live on this object.
     */
    public final ArticleView enterView;

    public EnterViewCallbacks(ArticleView enterView) {
        this.enterView = enterView;
    }

    @Override
    public void onStickerSelected(View view, TLRPC.Document sticker, String query, Object parent, SendAnimationData sendAnimationData, boolean clearsInput, int scheduleDate, int ttl, boolean isMasks) {

    }

    @Override
    public void showTrendingStickersAlert(TrendingStickersLayout layout) {

    }

    @Override
    public long getDialogId() {
        return 0;
    }

    @Override
    public void onStickersSettingsClick() {
        // The first argument differs from the 5 used for emoji settings, and no set list is
        // passed.
        StickersActivity fragment = new StickersActivity(0, null);
        enterView.presentFragment(fragment);
    }

    @Override
    public void onAnimatedEmojiUnlockClick() {

    }

    @Override
    public void onStickersGroupClick(long groupChatId) {

    }

    @Override
    public boolean canSchedule() {
        return false;
    }

    @Override
    public boolean isInScheduleMode() {
        return false;
    }

    @Override
    public void onStickerSetAdd(TLRPC.StickerSetCovered stickerSet) {

    }

    @Override
    public void onStickerSetRemove(TLRPC.StickerSetCovered stickerSet) {

    }

    @Override
    public void onStickerSetShowOptions(TLRPC.StickerSet stickerSet) {

    }

    @Override
    public void onShowStickerSet(TLRPC.StickerSet stickerSet, TLRPC.InputStickerSet inputStickerSet, boolean showEmoji) {

    }


    @Override
    public int getThreadId() {
        return 0;
    }

    @Override
    public boolean isUserSelf() {
        return false;
    }

    @Override
    public void invalidateEnterView() {

    }

    @Override
    public void onTabOpened(int i) {

    }

    @Override
    public void onEmojiSelected(String code) {
        // With no target field, the pick is dropped.
        PageEditText editText = ArticleView.getTargetEditText(enterView);
        if (editText == null) {
            return;
        }
        // Taken before the text changes, so the insert and the new cursor both count from the same
        // offset.
        int start = ArticleView.getInsertionPoint(enterView, editText);
        try {
            // Uses the field's own font metrics, so the emoji is sized to its text.
            CharSequence emoji = Emoji.replaceEmoji(code, editText.getPaint().getFontMetricsInt(), false, null);
            editText.setText(editText.getText().insert(start, emoji));
            // The cursor goes to just after the insert; for example, start 5 and an emoji of
            // length 2 give 7.
            int newPosition = start + emoji.length();
            editText.setSelection(newPosition, newPosition);
            // The saved search cursor is only advanced when the insert went into the field that
            // search was opened from, so successive picks stay in sequence.
            if (editText == enterView.searchTargetEditText) {
                enterView.searchTargetSelection = newPosition;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onCustomEmojiSelected(long documentId, TLRPC.Document document, String emoticon, boolean isRecent) {
        PageEditText editText = ArticleView.getTargetEditText(enterView);
        if (editText == null) {
            return;
        }
        int start = ArticleView.getInsertionPoint(enterView, editText);
        try {
            // The span covers this whole string, so its length fixes both the span range and the
            // new cursor offset.
            SpannableString emoji = new SpannableString(emoticon == null ? "\uD83D\uDE00" : emoticon);
            // A full document is preferred; without one, the span is built from the id alone.
            AnimatedEmojiSpan span = document != null
                    ? new AnimatedEmojiSpan(document, editText.getPaint().getFontMetricsInt())
                    : new AnimatedEmojiSpan(documentId, editText.getPaint().getFontMetricsInt());
            span.cacheType = AnimatedEmojiDrawable.getCacheTypeForEnterView();
            // Exclusive on both ends, so text typed right beside the emoji does not join the span.
            emoji.setSpan(span, 0, emoji.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setText(editText.getText().insert(start, emoji));
            int newPosition = start + emoji.length();
            editText.setSelection(newPosition, newPosition);
            if (editText == enterView.searchTargetEditText) {
                enterView.searchTargetSelection = newPosition;
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    public boolean onBackspace() {
        PageEditText editText = ArticleView.getTargetEditText(enterView);
        // Returning false when there is nothing to delete lets the panel know the press was not
        // used.
        if (editText == null || editText.length() == 0) {
            return false;
        }
        // A real KEYCODE_DEL down event lets the field's own key handling delete, rather than
        // trimming the text here.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        return true;
    }

    @Override
    public void onEmojiSettingsClick(ArrayList<TLRPC.TL_messages_stickerSet> arrayList) {
        StickersActivity fragment = new StickersActivity(5, arrayList);
        enterView.presentFragment(fragment);
    }

    @Override
    public void onGifSelected(View view, Object gif, String query, Object parent, boolean notify,
                              int scheduleDate, int ttl, boolean captionAbove) {

    }

    @Override
    public void onGifSelectedForAddCaption(View view, Object gif, String query, Object parent, boolean notify,
                                           int scheduleDate, int ttl) {

    }

    @Override
    public void onClearEmojiRecent(boolean fav) {

    }

    @Override
    public void onSearchOpenClose(int type) {
        // Any nonzero type counts as open; the field and cursor are captured only on opening, and
        // only if a field has focus.
        if (type != 0) {
            PageEditText edit = ArticleView.getEditor(enterView).getFocusedEditTextOrNull();
            if (edit != null) {
                enterView.searchTargetEditText = edit;
                // Clamped at 0 because getSelectionEnd gives -1 when the field has no selection.
                enterView.searchTargetSelection = Math.max(0, edit.getSelectionEnd());
            }
        }
        // isSearchOpened answers from this flag, and the ArticleView callback is told of both
        // opening and closing.
        enterView.searchOpened = type != 0;
        enterView.onSearchStateChanged(type != 0);
    }

    @Override
    public boolean canAddCaptionToGif(TLRPC.Document sticker) {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public float getProgressToSearchOpened() {
        return 0;
    }

    @Override
    public boolean isSearchOpened() {
        return enterView.searchOpened;
    }

    @Override
    public void onReorderFavorites(boolean isRecent) {
    }

    @Override
    public void onDraftTextsAddText(CharSequence text) {
    }

    @Override
    public void onDraftTextsSettingsClick() {
    }

    @Override
    public void onDraftsReplaceClose() {
    }

    @Override
    public void onDraftsReplaceLinks(CharSequence text, int flags) {
    }
}
