package com.tencent.stat;

/**
 * Stand-in for StatConfig of the Tencent analytics SDK (com.tencent.stat, which no registry here
 * serves): its settings; only the debug switch is used.
 */
public class StatConfig {
    private static boolean debugEnable = false;

    /** With debug on, StatService logs every page it records. */
    public static void setDebugEnable(boolean enable) {
        debugEnable = enable;
    }

    public static boolean isDebugEnable() {
        return debugEnable;
    }
}
