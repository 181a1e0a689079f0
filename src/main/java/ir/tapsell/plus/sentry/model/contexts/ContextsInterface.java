/*
 * Groups the context sections of an event: device, os, runtime, app, gpu, state and
 * tapsell_plus_sdk, each a separately built model. A Builder collects them, and build() passes it
 * to the private constructor, which copies the seven references without checking any of them.
 */
package ir.tapsell.plus.sentry.model.contexts;

import app.annotations.NameAlias;

public class ContextsInterface {
    @NameAlias("device")
    private DeviceContextModel device;
    @NameAlias("os")
    private OSContextModel os;
    @NameAlias("runtime")
    private RuntimeContextModel runtime;
    @NameAlias("app")
    private AppContextModel app;
    @NameAlias("gpu")
    private GPUContextModel gpu;
    /**
     * Holds a StateContextModel, whose own StateModel also sits under a state key, so the data
     * nests as state inside state.
     */
    @NameAlias("state")
    private StateContextModel state;
    /**
     * The field is named tapsellSDK but is keyed tapsell_plus_sdk.
     */
    @NameAlias("tapsell_plus_sdk")
    private TapsellPlusContextModel tapsellSDK;

    /**
     * Only references are copied. A DeviceContextModel changed later through its public setters
     * therefore shows those changes here too.
     */
    private ContextsInterface(Builder builder) {
        this.device = builder.device;
        this.os = builder.os;
        this.runtime = builder.runtime;
        this.app = builder.app;
        this.gpu = builder.gpu;
        this.state = builder.state;
        this.tapsellSDK = builder.tapsellSDK;
    }

    public static class Builder {
        private DeviceContextModel device;
        private OSContextModel os;
        private RuntimeContextModel runtime;
        private AppContextModel app;
        private GPUContextModel gpu;
        private StateContextModel state;
        private TapsellPlusContextModel tapsellSDK;

        /**
         * Any section that was not set stays null.
         */
        public ContextsInterface build() {
            return new ContextsInterface(this);
        }

        public Builder setApp(AppContextModel app) {
            this.app = app;
            return this;
        }

        public Builder setDevice(DeviceContextModel device) {
            this.device = device;
            return this;
        }

        public Builder setGpu(GPUContextModel gpu) {
            this.gpu = gpu;
            return this;
        }

        public Builder setOs(OSContextModel os) {
            this.os = os;
            return this;
        }

        public Builder setRuntime(RuntimeContextModel runtime) {
            this.runtime = runtime;
            return this;
        }

        public Builder setState(StateContextModel state) {
            this.state = state;
            return this;
        }

        public Builder setTapsellSDK(TapsellPlusContextModel tapsellSDK) {
            this.tapsellSDK = tapsellSDK;
            return this;
        }
    }
}
