/*
 * Where a fade shorter than the covered length sits: START adds no shift, CENTER shifts it by half
 * the leftover, END by all of it.
 */
package app.fade;

public enum GradientAlignment {
	START, CENTER, END;

	private GradientAlignment() {}
}
