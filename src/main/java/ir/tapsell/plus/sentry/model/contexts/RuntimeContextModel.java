/*
 * Describes the runtime with three strings: name, version and raw description. They are collected
 * on a Builder and copied into the private constructor by build().
 */
package ir.tapsell.plus.sentry.model.contexts;

import app.annotations.NameAlias;

public class RuntimeContextModel {
    @NameAlias("name")
    private String name;
    @NameAlias("version")
    private String version;
    @NameAlias("raw_description")
    private String rawDescription;

    private RuntimeContextModel(Builder builder) {
        this.name = builder.name;
        this.version = builder.version;
        this.rawDescription = builder.rawDescription;
    }

    /**
     * The only way to make a RuntimeContextModel from outside the class.
     */
    public static class Builder {
        private String name;
        private String version;
        private String rawDescription;

        /**
         * An explicit public no-argument constructor, so the builder is created with new
         * RuntimeContextModel.Builder() and starts with all three fields null.
         */
        public Builder() {}

        /**
         * Each call returns a new instance, and fields that were never set stay null.
         */
        public RuntimeContextModel build() {
            return new RuntimeContextModel(this);
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setRawDescription(String rawDescription) {
            this.rawDescription = rawDescription;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }
    }
}
