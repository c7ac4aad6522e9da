/*
 * Stand-in for a log helper that sits in AndroidUtilCode's package but is not part of utilcodex
 * 1.31.1: tagged log lines, handed on to utilcodex's LogUtils.
 */
package com.blankj.utilcode.util;

public final class LogUtil {
    private LogUtil() {
    }

    public static void dTag(String tag, Object... contents) {
        LogUtils.dTag(tag, contents);
    }

    public static void wTag(String tag, Object... contents) {
        LogUtils.wTag(tag, contents);
    }

    public static void eTag(String tag, Object... contents) {
        LogUtils.eTag(tag, contents);
    }
}
