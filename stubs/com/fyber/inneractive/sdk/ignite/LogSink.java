// Stand-in for the Fyber (Inneractive) SDK's LogSink (ad network SDK, not rebuilt): where the
// SDK's log lines go.
package com.fyber.inneractive.sdk.ignite;

public interface LogSink {

    void d(String message, Object... args);

    void w(String message, Object... args);
}
