package org.telegram.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root view of a settings screen that holds a text editor (kind 6 the auto answer screen).
 */
public class FragmentLayout extends FrameLayout {

    public final Object owner;
    public final int kind;

    /**
     * The frame adds no behaviour; owner and kind only tag it.
     */
    public FragmentLayout(Object owner, Context context, int kind, boolean unused) {
        super(context);
        this.owner = owner;
        this.kind = kind;
    }
}
