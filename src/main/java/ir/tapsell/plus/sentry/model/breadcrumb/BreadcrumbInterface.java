/*
 * Wraps a list of BreadcrumbModel entries under a values key. It can only be created through
 * builder(), because both constructors are private.
 */
package ir.tapsell.plus.sentry.model.breadcrumb;

import app.annotations.NameAlias;

import java.util.List;

public class BreadcrumbInterface {

    @NameAlias("values")
    private List<BreadcrumbModel> values;

    /**
     * Stores the very list passed to setValues, or null if setValues was never called.
     */
    private BreadcrumbInterface(Builder builder) {
        this.values = builder.values;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private List<BreadcrumbModel> values;

        private Builder() {}

        public BreadcrumbInterface build() {
            return new BreadcrumbInterface(this);
        }

        public Builder setValues(List<BreadcrumbModel> values) {
            this.values = values;
            return this;
        }
    }
}
