/*
 * Describes one frame of a stack trace: where it sits (file name, absolute path, module, line and
 * column), which function it belongs to, the surrounding source lines, an in-app flag and a
 * VarModel of variables. The Builder collects these with chained setters, and build hands them to
 * the private constructor, which copies each of the twelve fields once. Fields left unset stay
 * null, 0 or false.
 */
package ir.tapsell.plus.sentry.model.stacktrace;

import app.annotations.NameAlias;

import java.util.List;

public class StackFrameModel {
    @NameAlias("filename")
    private String filename; // file name (basename only)

    @NameAlias("function")
    private String function; // symbol table name, if available
    @NameAlias("raw_function")
    private String rawFunction; // mangled function name, if available
    @NameAlias("module")
    private String module;
    /**
     * lineno and colno are ints with no unset marker, so a frame whose line or column is unknown
     * reads 0 unless the caller sets some other value.
     */
    @NameAlias("lineno")
    private int lineno; // line number within origin file
    @NameAlias("colno")
    private int colno; // char number within origin line if available
    @NameAlias("abs_path")
    private String absPath; // absolute path to origin file
    @NameAlias("context_line")
    private String contextLine; // line of code referenced by lineno
    @NameAlias("pre_context")
    private List<String> preContext; // list of strings for lines of code leading upto lineno
    @NameAlias("post_context")
    private List<String> postContext; // list of strings for lines of code after lineno
    /**
     * A primitive boolean, so a frame counts as not in-app unless setInApp(true) is called.
     */
    @NameAlias("in_app")
    private boolean inApp;
    @NameAlias("vars")
    private VarModel vars;

    /**
     * List fields are copied by reference, so editing the pre- or post-context list after build
     * also changes the built frame.
     */
    private StackFrameModel(Builder builder) {
        filename = builder.filename;
        function = builder.function;
        rawFunction = builder.rawFunction;
        module = builder.module;
        lineno = builder.lineno;
        colno = builder.colno;
        absPath = builder.absPath;
        contextLine = builder.contextLine;
        preContext = builder.preContext;
        postContext = builder.postContext;
        inApp = builder.inApp;
        vars = builder.vars;
    }

    /**
     * Every setter just stores its argument and returns the builder; none validates anything, so
     * negative line numbers or null lists pass through unchanged.
     */
    public static class Builder {
        private String filename;
        private String function;
        private String rawFunction;
        private String module;
        private int lineno;
        private int colno;
        private String absPath;
        private String contextLine;
        private List<String> preContext;
        private List<String> postContext;
        private boolean inApp;
        private VarModel vars;

        public Builder setFilename(String filename) {
            this.filename = filename;
            return this;
        }

        public Builder setFunction(String function) {
            this.function = function;
            return this;
        }

        public Builder setRawFunction(String rawFunction) {
            this.rawFunction = rawFunction;
            return this;
        }

        public Builder setModule(String module) {
            this.module = module;
            return this;
        }

        public Builder setLineno(int lineno) {
            this.lineno = lineno;
            return this;
        }

        public Builder setColno(int colno) {
            this.colno = colno;
            return this;
        }

        public Builder setAbsPath(String absPath) {
            this.absPath = absPath;
            return this;
        }

        public Builder setContextLine(String contextLine) {
            this.contextLine = contextLine;
            return this;
        }

        public Builder setPreContext(List<String> preContext) {
            this.preContext = preContext;
            return this;
        }

        public Builder setPostContext(List<String> postContext) {
            this.postContext = postContext;
            return this;
        }

        public Builder setInApp(boolean inApp) {
            this.inApp = inApp;
            return this;
        }

        public Builder setVars(VarModel vars) {
            this.vars = vars;
            return this;
        }

        public StackFrameModel build() {
            return new StackFrameModel(this);
        }
    }

}
