/*
 * Records a snapshot of a device under snake_case keys: names, architecture, battery, screen,
 * connectivity, memory, storage, boot time and timezone. A Builder collects the twenty-five
 * values, and build() copies them in through the private constructor. Unlike the other models
 * here, the built object keeps three public setters, for free memory, the low-memory flag and
 * memory size. Those three values can be updated after construction, while all the others stay as
 * built.
 */
package ir.tapsell.plus.sentry.model.contexts;

import app.annotations.NameAlias;

public class DeviceContextModel {
    @NameAlias("name")
    private String name;
    @NameAlias("family")
    private String family;
    @NameAlias("model")
    private String model;
    @NameAlias("model_id")
    private String modelId;
    /**
     * The field architecture is keyed arch. That is the only key here that shortens its field name
     * rather than just converting it to snake_case.
     */
    @NameAlias("arch")
    private String architecture;
    /**
     * A float that is 0.0 when setBatteryLevel is never called, so a missing reading cannot be
     * told apart from a reading of 0.0.
     */
    @NameAlias("battery_level")
    private float batteryLevel;
    @NameAlias("orientation")
    private String orientation;
    @NameAlias("manufacturer")
    private String manufacturer;
    @NameAlias("brand")
    private String brand;
    /**
     * screen_resolution is a single String, while screen_density is a float and screen_dpi an int.
     */
    @NameAlias("screen_resolution")
    private String screenResolution;
    @NameAlias("screen_density")
    private float screenDensity;
    @NameAlias("screen_dpi")
    private int screenDpi;
    /**
     * The four booleans default to false, so an unset online, charging, low_memory or simulator
     * value reads as false.
     */
    @NameAlias("online")
    private boolean online;
    @NameAlias("charging")
    private boolean charging;
    @NameAlias("low_memory")
    private boolean lowMemory;
    @NameAlias("simulator")
    private boolean simulator;
    /**
     * The seven memory and storage sizes are longs, so values above 2147483647 fit without
     * overflow. Each one defaults to 0 when unset.
     */
    @NameAlias("memory_size")
    private long memorySize;
    @NameAlias("free_memory")
    private long freeMemory;
    @NameAlias("usable_memory")
    private long usableMemory;
    @NameAlias("storage_size")
    private long storageSize;
    @NameAlias("free_storage")
    private long freeStorage;
    @NameAlias("external_storage_size")
    private long externalStorageSize;
    @NameAlias("external_free_storage")
    private long externalFreeStorage;
    /**
     * boot_time is a String, not a number, so the caller must convert the time to text before
     * calling setBootTime.
     */
    @NameAlias("boot_time")
    private String bootTime;
    @NameAlias("timezone")
    private String timezone;

    /**
     * Changes a built instance in place. Containers such as ContextsInterface hold this object by
     * reference, so anything built earlier around it sees the new value too.
     */
    public void setFreeMemory(long freeMemory) {
        this.freeMemory = freeMemory;
    }

    /**
     * Changes only the low_memory flag. Nothing here derives it from freeMemory or memorySize;
     * each of the three public setters touches just its own field.
     */
    public void setLowMemory(boolean lowMemory) {
        this.lowMemory = lowMemory;
    }

    public void setMemorySize(long memorySize) {
        this.memorySize = memorySize;
    }

    /**
     * Copies all twenty-five fields by assignment. Primitives are copied as values, and the
     * Strings are shared references.
     */
    private DeviceContextModel(Builder builder) {
        this.name = builder.name;
        this.family = builder.family;
        this.model = builder.model;
        this.modelId = builder.modelId;
        this.architecture = builder.architecture;
        this.batteryLevel = builder.batteryLevel;
        this.orientation = builder.orientation;
        this.manufacturer = builder.manufacturer;
        this.brand = builder.brand;
        this.screenResolution = builder.screenResolution;
        this.screenDensity = builder.screenDensity;
        this.screenDpi = builder.screenDpi;
        this.online = builder.online;
        this.charging = builder.charging;
        this.lowMemory = builder.lowMemory;
        this.simulator = builder.simulator;
        this.memorySize = builder.memorySize;
        this.freeMemory = builder.freeMemory;
        this.usableMemory = builder.usableMemory;
        this.storageSize = builder.storageSize;
        this.freeStorage = builder.freeStorage;
        this.externalStorageSize = builder.externalStorageSize;
        this.externalFreeStorage = builder.externalFreeStorage;
        this.bootTime = builder.bootTime;
        this.timezone = builder.timezone;
    }

    /**
     * Holds the same twenty-five fields, which keep Java defaults (null, 0, 0.0f, false) until
     * set. Setters return this so calls can chain in any order, and a repeated call keeps the last
     * value.
     */
    public static class Builder {
        private String name;
        private String family;
        private String model;
        private String modelId;
        private String architecture;
        private float batteryLevel;
        private String orientation;
        private String manufacturer;
        private String brand;
        private String screenResolution;
        private float screenDensity;
        private int screenDpi;
        private boolean online;
        private boolean charging;
        private boolean lowMemory;
        private boolean simulator;
        private long memorySize;
        private long freeMemory;
        private long usableMemory;
        private long storageSize;
        private long freeStorage;
        private long externalStorageSize;
        private long externalFreeStorage;
        private String bootTime;
        private String timezone;

        /**
         * Builds without any checks. For example, a freeMemory larger than memorySize is accepted
         * as given.
         */
        public DeviceContextModel build() {
            return new DeviceContextModel(this);
        }

        public Builder setArchitecture(String architecture) {
            this.architecture = architecture;
            return this;
        }

        public Builder setBatteryLevel(float batteryLevel) {
            this.batteryLevel = batteryLevel;
            return this;
        }

        public Builder setBootTime(String bootTime) {
            this.bootTime = bootTime;
            return this;
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setCharging(boolean charging) {
            this.charging = charging;
            return this;
        }

        public Builder setExternalFreeStorage(long externalFreeStorage) {
            this.externalFreeStorage = externalFreeStorage;
            return this;
        }

        public Builder setExternalStorageSize(long externalStorageSize) {
            this.externalStorageSize = externalStorageSize;
            return this;
        }

        public Builder setFamily(String family) {
            this.family = family;
            return this;
        }

        /**
         * This is the builder's counterpart of the outer setFreeMemory. This one works before
         * build() and returns the builder; the outer one works on a built object and returns
         * nothing.
         */
        public Builder setFreeMemory(long freeMemory) {
            this.freeMemory = freeMemory;
            return this;
        }

        public Builder setFreeStorage(long freeStorage) {
            this.freeStorage = freeStorage;
            return this;
        }

        public Builder setLowMemory(boolean lowMemory) {
            this.lowMemory = lowMemory;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder setMemorySize(long memorySize) {
            this.memorySize = memorySize;
            return this;
        }

        public Builder setModel(String model) {
            this.model = model;
            return this;
        }

        public Builder setModelId(String modelId) {
            this.modelId = modelId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setOnline(boolean online) {
            this.online = online;
            return this;
        }

        public Builder setOrientation(String orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setScreenDensity(float screenDensity) {
            this.screenDensity = screenDensity;
            return this;
        }

        /**
         * Takes an int, while setScreenDensity takes a float, so density can carry a fraction and
         * dpi cannot.
         */
        public Builder setScreenDpi(int screenDpi) {
            this.screenDpi = screenDpi;
            return this;
        }

        public Builder setScreenResolution(String screenResolution) {
            this.screenResolution = screenResolution;
            return this;
        }

        public Builder setSimulator(boolean simulator) {
            this.simulator = simulator;
            return this;
        }

        public Builder setStorageSize(long storageSize) {
            this.storageSize = storageSize;
            return this;
        }

        public Builder setTimezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder setUsableMemory(long usableMemory) {
            this.usableMemory = usableMemory;
            return this;
        }
    }
}
