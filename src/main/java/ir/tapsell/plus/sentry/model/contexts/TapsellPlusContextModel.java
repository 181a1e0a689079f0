/*
 * Holds SDK identification values: a version name, a numeric version code, a plugin version, a
 * build type and a platform. Each field is filled once from a Builder, and nothing in the class
 * changes it afterwards. Each field also carries a NameAlias whose snake_case name differs from
 * the Java field name.
 */
package ir.tapsell.plus.sentry.model.contexts;

import app.annotations.NameAlias;

public class TapsellPlusContextModel {
    @NameAlias("sdk_version_name")
    private String sdkVersionName;

    /**
     * The version code is a primitive int, so it reads 0 when setSdkVersionCode is never called,
     * and 0 cannot be told apart from an unset code.
     */
    @NameAlias("sdk_version_code")
    private int sdkVersionCode;

    @NameAlias("sdk_plugin_version")
    private String sdkPluginVersion;

    @NameAlias("sdk_build_type")
    private String sdkBuildType;

    @NameAlias("sdk_platform")
    private String sdkPlatform;

    /**
     * Private, so Builder.build is the only way to create an instance; it copies each builder
     * field as it stands at that moment, so later builder calls do not reach an already built
     * model.
     */
    private TapsellPlusContextModel(Builder builder) {
        sdkVersionName = builder.sdkVersionName;
        sdkVersionCode = builder.sdkVersionCode;
        sdkPluginVersion = builder.sdkPluginVersion;
        sdkBuildType = builder.sdkBuildType;
        sdkPlatform = builder.sdkPlatform;
    }

    /**
     * Setters return this for chaining, as in new
     * Builder().setSdkVersionCode(12).setSdkPlatform(p).build(); any setter skipped leaves that
     * field null or 0.
     */
    public static class Builder {
        private String sdkVersionName;
        private int sdkVersionCode;
        private String sdkPluginVersion;
        private String sdkBuildType;
        private String sdkPlatform;

        public Builder setSdkVersionName(String sdkVersionName) {
            this.sdkVersionName = sdkVersionName;
            return this;
        }

        public Builder setSdkVersionCode(int sdkVersionCode) {
            this.sdkVersionCode = sdkVersionCode;
            return this;
        }

        public Builder setSdkPluginVersion(String sdkPluginVersion) {
            this.sdkPluginVersion = sdkPluginVersion;
            return this;
        }

        public Builder setSdkBuildType(String sdkBuildType) {
            this.sdkBuildType = sdkBuildType;
            return this;
        }

        public Builder setSdkPlatform(String sdkPlatform) {
            this.sdkPlatform = sdkPlatform;
            return this;
        }

        public TapsellPlusContextModel build() {
            return new TapsellPlusContextModel(this);
        }
    }
}
