/*
 * Holds seven string facts about the running application: start time, device-app hash, build type,
 * identifier, name, version and build. They are set through chained Builder calls and copied into
 * the private constructor by build().
 */
package ir.tapsell.plus.sentry.model.contexts;

import app.annotations.NameAlias;

/**
 * Every field is a String, including app_start_time, so the caller must turn a start time into
 * text before calling setAppStartTime.
 */
public class AppContextModel {

    @NameAlias("app_start_time")
    private String appStartTime;
    @NameAlias("device_app_hash")
    private String deviceAppHash;
    @NameAlias("build_type")
    private String buildType;
    /**
     * app_identifier and app_name are separate keys, each with its own setter, and nothing here
     * ties one to the other.
     */
    @NameAlias("app_identifier")
    private String appIdentifier;
    @NameAlias("app_name")
    private String appName;
    @NameAlias("app_version")
    private String appVersion;
    @NameAlias("app_build")
    private String appBuild;

    /**
     * Each field is a reference copied as it is, so a setter that was never called leaves its
     * key's value null.
     */
    private AppContextModel(Builder builder) {
        this.appStartTime = builder.appStartTime;
        this.deviceAppHash = builder.deviceAppHash;
        this.buildType = builder.buildType;
        this.appIdentifier = builder.appIdentifier;
        this.appName = builder.appName;
        this.appVersion = builder.appVersion;
        this.appBuild = builder.appBuild;
    }

    /**
     * This builder has a public default constructor and can be reused. Each build() captures the
     * values set so far, so later setter calls do not change results already built.
     */
    public static class Builder {
        private String appStartTime;
        private String deviceAppHash;
        private String buildType;
        private String appIdentifier;
        private String appName;
        private String appVersion;
        private String appBuild;
        
        public AppContextModel build() {
            return new AppContextModel(this);
        }

        public Builder setAppBuild(String appBuild) {
            this.appBuild = appBuild;
            return this;
        }

        public Builder setAppIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppStartTime(String appStartTime) {
            this.appStartTime = appStartTime;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setBuildType(String buildType) {
            this.buildType = buildType;
            return this;
        }

        public Builder setDeviceAppHash(String deviceAppHash) {
            this.deviceAppHash = deviceAppHash;
            return this;
        }
    }
}
