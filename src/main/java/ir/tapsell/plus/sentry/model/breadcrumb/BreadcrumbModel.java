/*
 * Describes one breadcrumb entry: string type, category, message, timestamp and level, plus a
 * nested BreadcrumbDataModel. The values are filled through chained Builder setters and fixed by
 * build(), since the built object has no setters.
 */
package ir.tapsell.plus.sentry.model.breadcrumb;

import app.annotations.NameAlias;

public class BreadcrumbModel {

    @NameAlias("type")
    private String type;
    @NameAlias("category")
    private String category;
    @NameAlias("message")
    private String message;
    @NameAlias("data")
    private BreadcrumbDataModel data;
    @NameAlias("timestamp")
    private String timestamp;
    @NameAlias("level")
    private String level;

    /**
     * Copies all six builder fields. Every field here is a reference type, so any that was never
     * set stays null.
     */
    private BreadcrumbModel(Builder builder) {
        this.type = builder.type;
        this.category = builder.category;
        this.message = builder.message;
        this.data = builder.data;
        this.timestamp = builder.timestamp;
        this.level = builder.level;
    }

    /**
     * Unlike BreadcrumbInterface.Builder, this one has the default public constructor, so it is
     * created with new BreadcrumbModel.Builder().
     */
    public static class Builder {
        private String type;
        private String category;
        private String message;
        private BreadcrumbDataModel data;
        private String timestamp;
        private String level;

        /**
         * Each call makes a new BreadcrumbModel, and it shares the same data object with any built
         * earlier.
         */
        public BreadcrumbModel build() {
            return new BreadcrumbModel(this);
        }

        public Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public Builder setData(BreadcrumbDataModel data) {
            this.data = data;
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }
    }
}
