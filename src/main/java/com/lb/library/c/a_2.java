package com.lb.library.c;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Minified name of the library's background executor, as the gallery fragments call it: c() is
 * the shared executor, whose worker threads run loads off the main thread.
 */
public class a_2 {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static Executor c() {
        return EXECUTOR;
    }
}
