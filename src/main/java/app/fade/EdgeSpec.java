/*
 * Fade length and alignment for one gradient; height -1 means the fade spans the whole covered
 * length, and any other non-positive height is rejected.
 */
package app.fade;

public final class EdgeSpec {
	public final static EdgeSpec DEFAULT = new EdgeSpec(-1, GradientAlignment.START);

	public final int height;
	public final GradientAlignment alignment;

	public EdgeSpec(int height, GradientAlignment alignment) {
		if (height != -1 && height <= 0) throw new IllegalArgumentException("height must be positive or -1");

		this.height = height;
		this.alignment = alignment;
	}
}
