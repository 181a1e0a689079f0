/*
 * Immutable holder for one ResultProvider, fixed at construction and exposed as a public final
 * field.
 */
package app.components;

import app.suppliers.ResultProvider;

public final class ComponentHolder {

	public final ResultProvider component;

    public ComponentHolder(ResultProvider componentFactory) {
		this.component = componentFactory;
	}
}
