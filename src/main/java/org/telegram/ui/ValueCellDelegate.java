package org.telegram.ui;

/**
 * Gives a TextValueSettingsCell its value and hears the one entered; true keeps the entry.
 */
public interface ValueCellDelegate {
    String getValue();

    /**
     * The cell that received the entry is passed along with its text.
     */
    boolean onValueEntered(String value, TextValueSettingsCell cell);
}
