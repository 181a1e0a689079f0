/*
 * Describes one exception entry: its type, value text, module and thread id, plus a nested
 * MechanismModel and StackTraceInterface. Instances come only from Builder.build, which copies
 * whatever the builder holds at that moment. One builder can therefore be changed and built again
 * to get a second, separate model, though both still share the same mechanism and stacktrace
 * objects.
 */
package ir.tapsell.plus.sentry.model.exception;

import app.annotations.NameAlias;

import ir.tapsell.plus.sentry.model.stacktrace.StackTraceInterface;

public class ExceptionModel {
    @NameAlias("type")
    private String type;

    @NameAlias("value")
    private String value;

    @NameAlias("module")
    private String module;

    /**
     * The thread id is kept as a String, so a numeric id must be converted to text before it is
     * passed to setThreadId.
     */
    @NameAlias("thread_id")
    private String threadId;

    @NameAlias("mechanism")
    private MechanismModel mechanism;

    @NameAlias("stacktrace")
    private StackTraceInterface stacktrace;

    private ExceptionModel(Builder builder) {
        type = builder.type;
        value = builder.value;
        module = builder.module;
        threadId = builder.threadId;
        mechanism = builder.mechanism;
        stacktrace = builder.stacktrace;
    }

    /**
     * All six setters return the builder for chaining; none checks for null, and any field not set
     * stays null in the built model.
     */
    public static class Builder {
        private String type;
        private String value;
        private String module;
        private String threadId;
        private MechanismModel mechanism;
        private StackTraceInterface stacktrace;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setThreadId(String threadId) {
            this.threadId = threadId;
            return this;
        }

        public Builder setMechanism(MechanismModel mechanism) {
            this.mechanism = mechanism;
            return this;
        }

        public Builder setStacktrace(StackTraceInterface stacktrace) {
            this.stacktrace = stacktrace;
            return this;
        }

        public ExceptionModel build() {
            return new ExceptionModel(this);
        }
    }
}
