/*
 * Groups a list of StackFrameModel frames with a list of RegisterModel entries, made through a
 * chained Builder that keeps both lists by reference rather than copying them.
 */
package ir.tapsell.plus.sentry.model.stacktrace;

import app.annotations.NameAlias;

import java.util.List;

public class StackTraceInterface {
    @NameAlias("frames")
    private List<StackFrameModel> frames;

    @NameAlias("registers")
    private List<RegisterModel> registers;

    private StackTraceInterface(Builder builder) {
        frames = builder.frames;
        registers = builder.registers;
    }

    public static class Builder {
        private List<StackFrameModel> frames;
        private List<RegisterModel> registers;

        public Builder setFrames(List<StackFrameModel> frames) {
            this.frames = frames;
            return this;
        }

        public Builder setRegisters(List<RegisterModel> registers) {
            this.registers = registers;
            return this;
        }

        /**
         * Either list stays null if its setter is never called, since build performs no check.
         */
        public StackTraceInterface build(){
            return new StackTraceInterface(this);
        }
    }

}
