/*
 * Delivers the outcome of an asynchronous action back to a popup sheet. onResult casts the result
 * to a String and passes it to one of two private handlers chosen by mode. Both handlers end the
 * button's loading state first, so the spinner stops whether a message is shown or the sheet
 * closes.
 */
package org.telegram.ui.Wallet;

import android.text.TextUtils;

import org.telegram.messenger.ResultCallback;
import org.telegram.ui.ActionBar.ActionBarPopupWindow;
import org.telegram.ui.ActionBar.ResourcesProvider;
import org.telegram.ui.Components.BulletinBuilder;
import org.telegram.ui.Stories.recorder.ActionButton;

/**
 * Stops the button's loading state, then shows the returned message in the sheet's bulletin
 * container or dismisses the sheet. `mode` 0 treats an empty message as success, any other mode
 * only a null one.
 */
public final class BulletinResultCallback implements ResultCallback {
    public final ResourcesProvider resourceProvider;
    public final ActionButton editor;
    public final ActionBarPopupWindow fragment;
    public final int mode;
    public BulletinResultCallback(ActionButton editor, ActionBarPopupWindow fragment, ResourcesProvider resourceProvider, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.fragment = fragment;
        this.resourceProvider = resourceProvider;
    }

    /**
     * Counts both null and "" as success, so mode 0 receiving "" closes the sheet instead of
     * showing an empty bulletin.
     */
    private void showUnlessEmpty(String str, ActionButton editor, ActionBarPopupWindow fragment, ResourcesProvider resourceProvider) {
        editor.setLoading(false);
        if (!TextUtils.isEmpty(str)) new BulletinBuilder(fragment.topBulletinContainer, resourceProvider).showText(str, false);
        else fragment.dismiss();
    }

    @Override
    public final void onResult(Object result) {
        // The cast accepts null, but any non-String result throws ClassCastException before the
        // loading state is reset.
        String str = (String) result;
        switch (mode) {
            case 0 : showUnlessEmpty(str, editor, fragment, resourceProvider); return;
            default : showUnlessNull(str, editor, fragment, resourceProvider); return;
        }
    }

    private void showUnlessNull(String str, ActionButton editor, ActionBarPopupWindow fragment, ResourcesProvider resourceProvider) {
        editor.setLoading(false);
        if (str != null) new BulletinBuilder(fragment.topBulletinContainer, resourceProvider).showText(str, false);
        else {
            fragment.dismiss();
        }
    }
}
