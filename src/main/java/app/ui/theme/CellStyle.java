/*
 * Contract for the colors and metrics that a cell style supplies to its drawing code.
 */
package app.ui.theme;

public interface CellStyle {
    float getCornerRadius();
    int getBackgroundColor();
    int getRippleColor();
    int getIconColor();
    float getElevation();
    int getPressedColor();
    int getStrokeColor();
    float getStrokeWidth();
    int getTextColor();
}
