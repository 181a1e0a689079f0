/*
 * Records each uncaught exception's stack trace to "error_log.stacktrace" in the given directory,
 * then passes the exception to the default handler that existed when this one was built. The file
 * is rewritten on each crash, so it holds only the latest trace.
 */
package org.telegram.messenger;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler
{
    private Thread.UncaughtExceptionHandler defaultHandler;
    private String logDirectory;

    /**
     * The current default handler is captured here, so the object must be constructed before it is
     * installed as the default.
     */
    public CrashLogHandler(String logDirectory)
    {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.logDirectory = logDirectory;
    }

    private void writeStackTrace(String stackTrace)
    {
        try
        {
            // FileWriter without append truncates any earlier trace.
            BufferedWriter fileWriter = new BufferedWriter(new FileWriter(logDirectory + "/error_log.stacktrace"));
            fileWriter.write(stackTrace);
            fileWriter.flush();
            fileWriter.close();
        }
        catch (Exception e)
        {
            // write errors are ignored
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable exception)
    {
        StringWriter stackTraceWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stackTraceWriter);
        exception.printStackTrace(printWriter);
        String stackTrace = stackTraceWriter.toString();
        printWriter.close();
        writeStackTrace(stackTrace);

        // Delegating afterwards keeps the platform's usual crash handling once the trace is saved.
        defaultHandler.uncaughtException(thread, exception);
    }
}
