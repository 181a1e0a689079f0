/*
 * Holds one ResultProvider in a final field set at construction; MenuRegistry reads it from there.
 */
package app.menu;

import app.suppliers.ResultProvider;

public final class AdapterHolder {
    public final ResultProvider adapter;

    public AdapterHolder(ResultProvider resultProvider) {
        this.adapter = resultProvider;
    }
}
