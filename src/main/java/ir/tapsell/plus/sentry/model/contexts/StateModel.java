/*
 * Pairs a String type with a StateValueModel value. Both are set on a Builder and fixed into a new
 * StateModel by build().
 */
package ir.tapsell.plus.sentry.model.contexts;

import app.annotations.NameAlias;

public class StateModel {

    @NameAlias("type")
    private String type;

    @NameAlias("value")
    private StateValueModel value;

    /**
     * Copies the two references. Either one is null when its setter was skipped, and nothing
     * checks that type and value agree.
     */
    private StateModel(Builder builder) {
        this.type = builder.type;
        this.value = builder.value;
    }

    public static class Builder {
        private String type;
        private StateValueModel value;

        public StateModel build() {
            return new StateModel(this);
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setValue(StateValueModel value) {
            this.value = value;
            return this;
        }
    }
}
