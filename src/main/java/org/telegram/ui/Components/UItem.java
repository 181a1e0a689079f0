package org.telegram.ui.Components;

import android.view.View;

/**
 * One row of a list built by BindingCallbacks: its view type, and the values the row's factory
 * binds.
 */
public class UItem {

    public static final int VIEW_TYPE_SPACE = 1;
    public static final int VIEW_TYPE_TEXT = 2;

    public int viewType;
    public int id;
    public Object object;
    public Object extra;
    public CharSequence text;
    public CharSequence subtext;
    public int iconResId;
    public int intValue;
    public long dialogId;
    public View.OnClickListener clickCallback;

    public UItem(int viewType) {
        this.viewType = viewType;
    }

    public static UItem ofFactory(Class<? extends UItem$UItemFactory<?>> factoryClass) {
        return new UItem(UItem$UItemFactory.get(factoryClass).viewType);
    }

    public static UItem asSpace(int id, int height) {
        UItem item = new UItem(VIEW_TYPE_SPACE);
        item.id = id;
        item.intValue = height;
        return item;
    }

    public static UItem asText(int id, CharSequence text) {
        UItem item = new UItem(VIEW_TYPE_TEXT);
        item.id = id;
        item.text = text;
        return item;
    }
}
