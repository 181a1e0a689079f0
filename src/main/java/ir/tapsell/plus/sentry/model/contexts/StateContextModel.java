/*
 * Wraps one StateModel under a state key, set through a Builder and fixed by build().
 */
package ir.tapsell.plus.sentry.model.contexts;

import app.annotations.NameAlias;

public class StateContextModel {
    @NameAlias("state")
    private StateModel stateModel;

    /**
     * Holds the same StateModel object the builder had, or null if setStateModel was not called.
     */
    private StateContextModel(Builder builder) {
        this.stateModel = builder.stateModel;
    }

    public static class Builder {
        private StateModel stateModel;

        public StateContextModel build() {
            return new StateContextModel(this);
        }

        public Builder setStateModel(StateModel stateModel) {
            this.stateModel = stateModel;
            return this;
        }
    }
}
