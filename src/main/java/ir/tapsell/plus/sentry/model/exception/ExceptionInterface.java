/*
 * Wraps a list of ExceptionModel entries under the alias values; the Builder passes on the list
 * reference itself, so the built object and any caller still holding that list see the same
 * contents.
 */
package ir.tapsell.plus.sentry.model.exception;

import app.annotations.NameAlias;

import java.util.List;

public class ExceptionInterface {

    @NameAlias("values")
    private List<ExceptionModel> values;

    private ExceptionInterface(Builder builder) {
        values = builder.values;
    }

    public static class Builder {
        private List<ExceptionModel> values;

        public Builder setValues(List<ExceptionModel> values) {
            this.values = values;
            return this;
        }

        public ExceptionInterface build() {
            return new ExceptionInterface(this);
        }
    }

}
