package com.lb.library;

/**
 * A single-result callback.
 */
public interface Callback<T> {

    void call(T value);
}
