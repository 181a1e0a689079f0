/*
 * Describes a device's graphics hardware: name, version, id, vendor id, vendor name, memory size,
 * API type, a multi-threaded rendering flag and npot_support. A Builder collects the values, and
 * its build() hands itself to the private constructor.
 */
package ir.tapsell.plus.sentry.model.contexts;

import app.annotations.NameAlias;

public class GPUContextModel {

    @NameAlias("name")
    private String name;
    @NameAlias("version")
    private String version;
    /**
     * id and vendor_id are Strings, so any numeric id must be converted to text before calling
     * setId or setVendorId.
     */
    @NameAlias("id")
    private String id;
    @NameAlias("vendor_id")
    private String vendorId;
    @NameAlias("vendor_name")
    private String vendorName;
    /**
     * This is an int, unlike the long memory sizes in DeviceContextModel, so values above
     * 2147483647 cannot be stored and must be narrowed by the caller. It is 0 when unset.
     */
    @NameAlias("memory_size")
    private int memorySize;
    @NameAlias("api_type")
    private String apiType;
    /**
     * Defaults to false when setMultiThreadedRendering is never called.
     */
    @NameAlias("multi_threaded_rendering")
    private boolean multiThreadedRendering;
    /**
     * npot_support is a String rather than a boolean, so it can carry more than a yes or no.
     */
    @NameAlias("npot_support")
    private String npotSupport;

    /**
     * Copies the nine builder fields; any String field left unset stays null.
     */
    private GPUContextModel(Builder builder) {
        this.name = builder.name;
        this.version = builder.version;
        this.id = builder.id;
        this.vendorId = builder.vendorId;
        this.vendorName = builder.vendorName;
        this.memorySize = builder.memorySize;
        this.apiType = builder.apiType;
        this.multiThreadedRendering = builder.multiThreadedRendering;
        this.npotSupport = builder.npotSupport;
    }

    public static class Builder {
        private String name;
        private String version;
        private String id;
        private String vendorId;
        private String vendorName;
        private int memorySize;
        private String apiType;
        private boolean multiThreadedRendering;
        private String npotSupport;

        public GPUContextModel build() {
            return new GPUContextModel(this);
        }

        public Builder setApiType(String apiType) {
            this.apiType = apiType;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setMemorySize(int memorySize) {
            this.memorySize = memorySize;
            return this;
        }

        public Builder setMultiThreadedRendering(boolean multiThreadedRendering) {
            this.multiThreadedRendering = multiThreadedRendering;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setNpotSupport(String npotSupport) {
            this.npotSupport = npotSupport;
            return this;
        }

        public Builder setVendorId(String vendorId) {
            this.vendorId = vendorId;
            return this;
        }

        public Builder setVendorName(String vendorName) {
            this.vendorName = vendorName;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }
    }
}
