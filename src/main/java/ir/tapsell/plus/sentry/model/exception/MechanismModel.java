/*
 * Records how an exception was caught: a type, a description, a help link, a handled flag, and
 * nested MetaModel and ExceptionDataModel objects. These are gathered in a Builder and copied into
 * the model by its private constructor.
 */
package ir.tapsell.plus.sentry.model.exception;

import app.annotations.NameAlias;

public class MechanismModel {
    @NameAlias("type")
    private String type;

    @NameAlias("description")
    private String description;

    @NameAlias("help_link")
    private String helpLink;

    /**
     * A primitive boolean, so it reads false whenever setHandled is not called; there is no
     * separate unset state.
     */
    @NameAlias("handled")
    private boolean handled;

    @NameAlias("meta")
    private MetaModel meta;

    @NameAlias("data")
    private ExceptionDataModel data;

    private MechanismModel(Builder builder) {
        type = builder.type;
        description = builder.description;
        // The builder keeps help_link in snake case while the model field is helpLink.
        helpLink = builder.help_link;
        handled = builder.handled;
        meta = builder.meta;
        data = builder.data;
    }

    /**
     * Its fields are public, so callers can assign them directly instead of through the setters;
     * build still copies whatever values they hold when it is called.
     */
    public static class Builder {
        public String type;
        public String description;
        public String help_link;
        public boolean handled;
        public MetaModel meta;
        public ExceptionDataModel data;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setHelp_link(String help_link) {
            this.help_link = help_link;
            return this;
        }

        public Builder setHandled(boolean handled) {
            this.handled = handled;
            return this;
        }

        public Builder setMeta(MetaModel meta) {
            this.meta = meta;
            return this;
        }

        public Builder setData(ExceptionDataModel data) {
            this.data = data;
            return this;
        }

        public MechanismModel build() {
            return new MechanismModel(this);
        }
    }
}
