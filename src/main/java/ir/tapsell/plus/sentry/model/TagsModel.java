/*
 * Carries five tags for an event: app id, app target, brand, SDK platform and SDK version. A
 * Builder's build() passes itself to the private constructor, which copies each of the five
 * values.
 */
package ir.tapsell.plus.sentry.model;

import app.annotations.NameAlias;

public class TagsModel {
    @NameAlias("app_id")
    private String appId;
    /**
     * This is an int, so a Builder that never calls setAppTarget yields 0, which cannot be told
     * apart from an explicit 0.
     */
    @NameAlias("app_target")
    private int appTarget;
    @NameAlias("brand")
    private String brand;
    /**
     * Keyed tapsell_sdk_platform and tapsell_sdk_version, so the Java names sdkPlatform and
     * sdkVersion do not match their keys.
     */
    @NameAlias("tapsell_sdk_platform")
    private String sdkPlatform;
    @NameAlias("tapsell_sdk_version")
    private String sdkVersion;

    private TagsModel(Builder builder) {
        appId = builder.appId;
        appTarget = builder.appTarget;
        brand = builder.brand;
        sdkPlatform = builder.sdkPlatform;
        sdkVersion = builder.sdkVersion;
    }


    public static class Builder {
        private String appId;
        private int appTarget;
        private String brand;
        private String sdkPlatform;
        private String sdkVersion;

        public TagsModel build() {
            return new TagsModel(this);
        }

        /**
         * The parameter is spelled appID but is stored in appId, which is keyed app_id.
         */
        public Builder setAppID(String appID) {
            this.appId = appID;
            return this;

        }

        public Builder setAppTarget(int appTarget) {
            this.appTarget = appTarget;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setSdkPlatform(String sdkPlatform) {
            this.sdkPlatform = sdkPlatform;
            return this;
        }

        public Builder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }
    }
}
