/*
 * Adds normal and pressed widths to the cell style contract.
 */
package app.ui.theme;

public interface ExtendedStyle extends CellStyle {
    float getNormalWidth();
    float getPressedWidth();
}
