package com.lb.library;

/**
 * The application holder under the name some screens import; it hands out the one AppContext.
 */
public class ApplicationHolder {

    public static AppContext getInstance() {
        return AppContext.getInstance();
    }
}
