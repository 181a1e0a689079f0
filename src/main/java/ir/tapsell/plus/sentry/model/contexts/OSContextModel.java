/*
 * Describes the operating system with six values: name, version, build, kernel version, a rooted
 * flag and a raw description. They are set on a Builder and fixed by build().
 */
package ir.tapsell.plus.sentry.model.contexts;

import app.annotations.NameAlias;

public class OSContextModel {
    @NameAlias("name")
    private String name;
    @NameAlias("version")
    private String version;
    @NameAlias("build")
    private String build;
    @NameAlias("kernel_version")
    private String kernelVersion;
    /**
     * The only field that is not a String. It defaults to false, so an unset rooted flag reads the
     * same as a system reported as not rooted.
     */
    @NameAlias("rooted")
    private boolean rooted;
    /**
     * raw_description is independent of name and version; nothing here derives one from the other.
     */
    @NameAlias("raw_description")
    private String rawDescription;

    /**
     * Private, so it is reached only from Builder.build(), which passes the builder whose six
     * fields are copied one by one.
     */
    private OSContextModel(Builder builder) {
        this.name = builder.name;
        this.version= builder.version;
        this.build = builder.build;
        this.kernelVersion = builder.kernelVersion;
        this.rooted = builder.rooted;
        this.rawDescription = builder.rawDescription;
    }

    public static class Builder {
        private String name;
        private String version;
        private String build;
        private String kernelVersion;
        private boolean rooted;
        private String rawDescription;

        public OSContextModel build() {
            return new OSContextModel(this);
        }

        public Builder setBuild(String build) {
            this.build = build;
            return this;
        }

        public Builder setKernelVersion(String kernelVersion) {
            this.kernelVersion = kernelVersion;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setRawDescription(String rawDescription) {
            this.rawDescription = rawDescription;
            return this;
        }

        public Builder setRooted(boolean rooted) {
            this.rooted = rooted;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }
    }
}
