package org.telegram.ui;

import org.telegram.ui.Components.TopPanelLayout;

/**
 * The main screen's top panel with its ad banner (the chat list screen itself is not in this
 * tree): u1 the panel, c4 the banner in it.
 */
public class x60 {
    public TopPanelLayout u1;
    /**
     * The banner's m points back at this screen.
     */
    public z40 c4;
}
