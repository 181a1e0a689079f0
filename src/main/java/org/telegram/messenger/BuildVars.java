package org.telegram.messenger;

/**
 * Build-time switches of the program.
 */
public class BuildVars {
    public static boolean DEBUG_VERSION = false;
    /**
     * FileLog.d writes debug lines only while this is true.
     */
    public static boolean LOGS_ENABLED = false;
    public static boolean TESTING = false;
}
