package org.telegram.ui.Components;

import android.view.View;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.ResourcesProvider;

// Makes the bulletins a screen shows over its own view.
public class BulletinFactory {

    private final BaseFragment fragment;

    public static BulletinFactory of(BaseFragment fragment) {
        return new BulletinFactory(fragment);
    }

    private BulletinFactory(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public Bulletin createSimpleBulletin(CharSequence text) {
        View view = fragment.getFragmentView();
        // Only a FrameLayout fragment view hosts the bulletin. Any other view, or none, falls back
        // to a toast.
        FrameLayout container = view instanceof FrameLayout ? (FrameLayout) view : null;
        // The context comes from the view if there is one, else from the parent activity. If that
        // is null too, show() does nothing.
        return new Bulletin(view != null ? view.getContext() : fragment.getParentActivity(), container, text);
    }

    public Bulletin createSimpleBulletin(CharSequence text, ResourcesProvider resourcesProvider) {
        return createSimpleBulletin(text);
    }

    // After a link went to the clipboard.
    public Bulletin createCopyLinkBulletin(CharSequence text, ResourcesProvider resourcesProvider) {
        return createSimpleBulletin(text);
    }

    // After a text went to the clipboard.
    public Bulletin createCopyBulletin(CharSequence text, ResourcesProvider resourcesProvider) {
        return createSimpleBulletin(text);
    }

    public Bulletin createErrorBulletin(CharSequence text, ResourcesProvider resourcesProvider) {
        return createSimpleBulletin(text);
    }
}
