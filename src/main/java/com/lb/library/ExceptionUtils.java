package com.lb.library;

/**
 * One-line description of an exception for logs: its class and message, "null" for none.
 */
public class ExceptionUtils {

    public static String describe(Throwable e) {
        if (e == null) {
            return "null";
        }
        return e.getClass().getSimpleName() + ": " + e.getMessage();
    }
}
