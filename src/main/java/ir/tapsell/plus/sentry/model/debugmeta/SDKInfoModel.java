/*
 * Describes an SDK by a name plus three integer version parts, assembled through a chained
 * Builder; the class exposes no setters, so values are fixed at construction.
 */
package ir.tapsell.plus.sentry.model.debugmeta;

import app.annotations.NameAlias;

public class SDKInfoModel {
    @NameAlias("sdk_name")
    private String sdkName;

    /**
     * The version is split into three ints, so 3.2.1 is given as setVersionMajor(3),
     * setVersionMinor(2), setVersionPatchlevel(1); any part left unset reads 0.
     */
    @NameAlias("version_major")
    private int versionMajor;

    @NameAlias("version_minor")
    private int versionMinor;

    @NameAlias("version_patchlevel")
    private int versionPatchlevel;

    private SDKInfoModel(Builder builder) {
        // The builder stores the name as sdk_name while the model field is sdkName, so renaming
        // either side means changing this line too.
        sdkName = builder.sdk_name;
        versionMajor = builder.versionMajor;
        versionMinor = builder.versionMinor;
        versionPatchlevel = builder.versionPatchlevel;
    }

    public static class Builder {
        private String sdk_name;
        private int versionMajor;
        private int versionMinor;
        private int versionPatchlevel;

        public Builder setSdkName(String sdk_name) {
            this.sdk_name = sdk_name;
            return this;
        }

        public Builder setVersionMajor(int versionMajor) {
            this.versionMajor = versionMajor;
            return this;
        }

        public Builder setVersionMinor(int versionMinor) {
            this.versionMinor = versionMinor;
            return this;
        }

        public Builder setVersionPatchlevel(int versionPatchlevel) {
            this.versionPatchlevel = versionPatchlevel;
            return this;
        }

        public SDKInfoModel build() {
            return new SDKInfoModel(this);
        }
    }
}
