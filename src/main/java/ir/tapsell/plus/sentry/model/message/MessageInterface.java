/*
 * Holds a message string and a list of string params, put together through a chained Builder.
 */
package ir.tapsell.plus.sentry.model.message;

import app.annotations.NameAlias;

import java.util.ArrayList;
import java.util.List;

public class MessageInterface {
    @NameAlias("message")
    private String message;

    @NameAlias("params")
    private List<String> params;

    private MessageInterface(Builder builder) {
        message = builder.message;
        params = builder.params;
    }

    public static class Builder {
        private String message;
        private List<String> params;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Accepts only an ArrayList although the field and the model store a List, so callers
         * holding another List type must copy it into an ArrayList first; that same instance is
         * then shared with the built model.
         */
        public Builder setParams(ArrayList<String> params) {
            this.params = params;
            return this;
        }

        public MessageInterface build() {
            return new MessageInterface(this);
        }
    }
}
