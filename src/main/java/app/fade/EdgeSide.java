/*
 * Edge the fade is attached to; TOP and BOTTOM run the gradient vertically, LEFT and RIGHT
 * horizontally.
 */
package app.fade;

public enum EdgeSide {
	TOP, LEFT, RIGHT, BOTTOM;

	private EdgeSide() {}
}
