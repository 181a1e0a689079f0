package ir.tapsell.plus.sentry.model.sdk;

import cOn.Aux.aUx.e.nul;

import java.util.List;

/**
 * Unlike the other models, this constructor is public. An instance can therefore be made from a
 * Builder without calling build().
 */
public class SDKInterface {
    @nul("name")
    private String name;

    @nul("version")
    private String version;


    @nul("integrations")
    private List<String> integrations;

    @nul("packages")
    private List<PackageModel> packages;

    /**
     * integrations and packages keep the caller's lists by reference.
     */
    public SDKInterface(Builder builder) {
        name = builder.name;
        version = builder.version;
        integrations = builder.integrations;
        packages = builder.packages;
    }

    /**
     * Fields that are never set stay null, including both lists.
     */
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
