package org.telegram.ui.Components;

import org.telegram.tgnet.TLRPC;

// A date in text, shown as its label; the entity says which date and which parts show.
public class FormattedDateSpan extends TextStyleSpan {

    public final String label;
    public final TLRPC.TL_messageEntityFormattedDate entity;

    public FormattedDateSpan(String label, TextStyleParams style, TLRPC.TL_messageEntityFormattedDate entity) {
        // label is kept as given; this class does not build it from entity.
        super(style, 0);
        this.label = label;
        this.entity = entity;
    }
}
