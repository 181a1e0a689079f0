/*
 * Pairs an SDKInfoModel with a DebugImageModel in one object made through its nested Builder; both
 * stay null unless set, and the built object keeps the very instances the builder held.
 */
package ir.tapsell.plus.sentry.model.debugmeta;

import app.annotations.NameAlias;

public class DebugMetaInterface {
    @NameAlias("sdk_info")
    private SDKInfoModel sdkInfo;

    @NameAlias("images")
    private DebugImageModel images;

    private DebugMetaInterface(Builder builder) {
        sdkInfo = builder.sdkInfo;
        images = builder.images;
    }

    public static class Builder {
        private SDKInfoModel sdkInfo;
        private DebugImageModel images;

        public Builder setSdkInfo(SDKInfoModel sdkInfo) {
            this.sdkInfo = sdkInfo;
            return this;
        }

        public Builder setImages(DebugImageModel images) {
            this.images = images;
            return this;
        }

        public DebugMetaInterface build() {
            return new DebugMetaInterface(this);
        }
    }
}
