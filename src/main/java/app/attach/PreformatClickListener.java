/*
 * Click handler for a BlockView, with the behaviour chosen by kind. Kind 0 flips the selection of
 * the bound item, animates its check box and touches the page's undo manager. Every other kind
 * opens an options list for a preformatted block. That list holds a None entry, the block's
 * current language and every language the shared CodeHighlighter reports, with check marks showing
 * which one the block uses.
 */
package app.attach;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.mn;
import org.telegram.tgnet.tl.TL_iv;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.ca0;

import highlight.CodeHighlighter;

public final class PreformatClickListener implements View.OnClickListener {

    public final int kind;
    public final BlockView target;

    public PreformatClickListener(BlockView target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override public final void onClick(View clickedView) {
        switch (kind) {
            case 0: {
                BlockView view = target;
                BlockItem row = view.item;
                // A missing or invisible row ignores the click entirely.
                if (row != null && row.visible) {
                    row.selected = !row.selected;
                    view.checkBox.a(row.selected, true);
                    EditorCallbacks callback = view.callback;
                    if (callback != null) {
                        BlockItem current = view.item;
                        boolean selected = current.selected;
                        // The callback is assumed to be an EditorAdapter; the cast fails for any
                        // other implementation.
                        InstantPageView editorView = ((EditorAdapter) callback).page;
                        current.selected = selected;
                        PageUndoManager undoManager = editorView.undoManager;
                        if (undoManager != null) {
                            // Both calls run after the toggle and only when the page has an undo
                            // manager.
                            undoManager.beginChange();
                            editorView.undoManager.endChange();
                        }
                    }

                }
                break;
            }
            default: {
                BlockView view = target;
                EditorCallbacks callback = view.callback;
                if (callback != null) {
                    BlockItem row = view.item;
                    InstantPageView editorView = ((EditorAdapter) callback).page;
                    if (row != null && row.block instanceof TL_iv.pageBlockPreformatted) {
                        Set<String> languages = CodeHighlighter.instance.languages;
                        // When no language set is loaded, the click shows nothing.
                        if (languages != null) {
                            ArrayList<String> supportedLanguages = new ArrayList<>(languages);
                            // The sorted copy keeps the list alphabetical whatever the set's
                            // iteration order; for {"python", "c", "java"} the entries appear as
                            // c, java, python.
                            Collections.sort(supportedLanguages);
                            TL_iv.pageBlockPreformatted preformatted = (TL_iv.pageBlockPreformatted) row.block;
                            ca0 actionsView = editorView.delegate.createOptions(clickedView);
                            actionsView.a0(Theme.l0(AndroidUtilities.dp(3.0f), Theme.getColor(Theme.l7, editorView.resourcesProvider)));
                            actionsView.Z = true;
                            actionsView.X = AndroidUtilities.dp(350.0f);
                            boolean noLanguage = TextUtils.isEmpty(preformatted.language);
                            // None is checked exactly when the block's language is null or empty.
                            actionsView.k(LocaleController.N0(R.string.ArticleNone, null), noLanguage,
                                    new BlockMenuAction(editorView, row, 23));
                            if (!TextUtils.isEmpty(preformatted.language)) {
                                // The current language is shown as a checked entry with no action,
                                // ahead of the full list, where it may appear a second time.
                                actionsView.k(mn.a(preformatted.language), true, null);
                            }

                            actionsView.m();
                            for (String language : supportedLanguages) {
                                // TextUtils.equals accepts a null language, and in that case no
                                // entry is checked.
                                boolean selected = TextUtils.equals(language, preformatted.language);
                                actionsView.k(mn.a(language), selected,
                                        new com.applovin.impl.sdk.utils.con_2(editorView, row, language, 7));
                            }

                            actionsView.c0();
                        }

                    }
                }
            }
        }
    }
}
