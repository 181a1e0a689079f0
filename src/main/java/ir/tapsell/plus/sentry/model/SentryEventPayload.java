/*
 * Assembles one error-report event. Callers fill a Builder through chained setters and call
 * build(), and its private constructor copies all twenty builder fields into the matching payload
 * fields. Plain String fields sit beside nested models (tags, contexts, exception, message,
 * breadcrumbs, user, sdk). Each nested model is built on its own and handed in as a finished
 * object. The payload has no getters or setters, so its fields are fixed at build time. Lists or
 * nested objects it holds by reference can still change, for example a DeviceContextModel through
 * its public setters.
 */
package ir.tapsell.plus.sentry.model;

import app.annotations.NameAlias;

import ir.tapsell.plus.sentry.model.breadcrumb.BreadcrumbInterface;
import ir.tapsell.plus.sentry.model.contexts.ContextsInterface;
import ir.tapsell.plus.sentry.model.exception.ExceptionInterface;
import ir.tapsell.plus.sentry.model.message.MessageInterface;
import ir.tapsell.plus.sentry.model.sdk.SDKInterface;
import ir.tapsell.plus.sentry.model.user.UserInterface;

import java.util.List;

public class SentryEventPayload {

    @NameAlias("event_id")
    private String eventId;
    @NameAlias("timestamp")
    private String timestamp;
    @NameAlias("platform")
    private String platform;
    @NameAlias("level")
    private String level;
    @NameAlias("logger")
    private String logger;
    @NameAlias("transaction")
    private String transaction;
    @NameAlias("server_name")
    private String serverName;
    @NameAlias("release")
    private String release;
    @NameAlias("dist")
    private String dist;
    @NameAlias("tags")
    private TagsModel tags;
    @NameAlias("environment")
    private String environment;
    @NameAlias("modules")
    private List<ModuleModel> modules;
    @NameAlias("extra")
    private ExtraModel extra;
    @NameAlias("fingerprint")
    private List<String> fingerprint;

    @NameAlias("exception")
    private ExceptionInterface exception;

    @NameAlias("message")
    private MessageInterface message;

    @NameAlias("breadcrumbs")
    private BreadcrumbInterface breadcrumbs;

    @NameAlias("user")
    private UserInterface user;

    @NameAlias("contexts")
    private ContextsInterface contexts;

    @NameAlias("sdk")
    private SDKInterface sdk;

    /**
     * This constructor is private, so Builder.build() is the only way to get an instance. Each
     * field is copied by plain assignment. The two lists and all nested models are the same
     * objects the builder holds, and any field never set on the builder arrives here as null.
     */
    private SentryEventPayload(Builder builder) {
        this.eventId = builder.eventId;
        this.timestamp = builder.timestamp;
        this.platform = builder.platform;
        this.level = builder.level;
        this.logger = builder.logger;
        this.transaction = builder.transaction;
        this.serverName = builder.serverName;
        this.release = builder.release;
        this.dist = builder.dist;
        this.tags = builder.tags;
        this.environment = builder.environment;
        this.modules = builder.modules;
        this.extra = builder.extra;
        this.fingerprint = builder.fingerprint;
        this.exception = builder.exception;
        this.message = builder.message;
        this.breadcrumbs = builder.breadcrumbs;
        this.user = builder.user;
        this.contexts = builder.contexts;
        this.sdk = builder.sdk;
    }

    /**
     * A builder can be reused. Calling build() twice yields two payloads that share every
     * referenced object. Setter calls made after build() do not reach payloads already built,
     * because the constructor read the values at that moment.
     */
    public static class Builder {
        private String eventId;

        private String timestamp;

        private String platform;

        private String level;

        private String logger;

        private String transaction;

        private String serverName;

        private String release;

        private String dist;

        private TagsModel tags;

        private String environment;

        private List<ModuleModel> modules;

        private ExtraModel extra;

        private List<String> fingerprint;
        private ExceptionInterface exception;
        private MessageInterface message;
        private BreadcrumbInterface breadcrumbs;
        private UserInterface user;
        private ContextsInterface contexts;
        private SDKInterface sdk;


        /**
         * No field is checked, so an event missing eventId, timestamp or level is built without
         * complaint.
         */
        public SentryEventPayload build() {
            return new SentryEventPayload(this);
        }

        /**
         * Takes a finished BreadcrumbInterface, which keeps its list of BreadcrumbModel entries
         * under its own values key.
         */
        public Builder setBreadcrumbs(BreadcrumbInterface breadcrumbs) {
            this.breadcrumbs = breadcrumbs;
            return this;
        }

        /**
         * Takes a ContextsInterface that holds the device, os, runtime, app, gpu, state and
         * tapsell_plus_sdk sections.
         */
        public Builder setContexts(ContextsInterface contexts) {
            this.contexts = contexts;
            return this;
        }

        public Builder setDist(String dist) {
            this.dist = dist;
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.environment = environment;
            return this;
        }

        /**
         * The method is named setEventID although the field is eventId; it fills the event_id key.
         */
        public Builder setEventID(String eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder setException(ExceptionInterface exception) {
            this.exception = exception;
            return this;
        }

        public Builder setExtra(ExtraModel extra) {
            this.extra = extra;
            return this;
        }

        /**
         * The list is stored as given, not copied. Adding to it after build() therefore also
         * changes the fingerprint of the payload already built.
         */
        public Builder setFingerprint(List<String> fingerprint) {
            this.fingerprint = fingerprint;
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setLogger(String logger) {
            this.logger = logger;
            return this;
        }

        public Builder setMessage(MessageInterface message) {
            this.message = message;
            return this;
        }

        /**
         * Stored by reference, like fingerprint, so the caller's list and the payload's modules
         * are the same object.
         */
        public Builder setModules(List<ModuleModel> modules) {
            this.modules = modules;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setRelease(String release) {
            this.release = release;
            return this;
        }

        public Builder setSdk(SDKInterface sdk) {
            this.sdk = sdk;
            return this;
        }

        public Builder setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        /**
         * Takes a built TagsModel; its int appTarget is 0 if it was never set.
         */
        public Builder setTags(TagsModel tags) {
            this.tags = tags;
            return this;
        }

        public Builder setTimestamp(String timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setTransaction(String transaction) {
            this.transaction = transaction;
            return this;
        }

        public Builder setUser(UserInterface user) {
            this.user = user;
            return this;
        }
    }
}
