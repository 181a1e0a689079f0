/*
 * Names an SDK by a version string, a list of integration names and a list of PackageModel
 * entries, assembled through a chained Builder.
 */
package ir.tapsell.plus.sentry.model.sdk;

import app.annotations.NameAlias;

import java.util.List;

public class SDKInterface {
    @NameAlias("name")
    private String name;

    /**
     * The version is a single string here, unlike SDKInfoModel, which splits it into three ints.
     */
    @NameAlias("version")
    private String version;


    @NameAlias("integrations")
    private List<String> integrations;

    @NameAlias("packages")
    private List<PackageModel> packages;

    /**
     * Public, unlike the other models' constructors, so a Builder can be passed here directly
     * instead of calling build; both routes copy the same four fields, and the lists are copied by
     * reference.
     */
    public SDKInterface(Builder builder) {
        name = builder.name;
        version = builder.version;
        integrations = builder.integrations;
        packages = builder.packages;
    }

    public static class Builder {
        private String name;
        private String version;
        private List<String> integrations;
        private List<PackageModel> packages;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        public Builder setIntegrations(List<String> integrations) {
            this.integrations = integrations;
            return this;
        }

        public Builder setPackages(List<PackageModel> packages) {
            this.packages = packages;
            return this;
        }

        public SDKInterface build() {
            return new SDKInterface(this);
        }
    }
}
