/*
 * Holds one ChatController reference in a final field that is set once, at construction.
 */
package app.attach;

public final class ControllerHolder {

	public final ChatController controller;

	public ControllerHolder(ChatController controller) {
		this.controller = controller;
	}
}
