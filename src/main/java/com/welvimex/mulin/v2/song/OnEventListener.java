/*
 * Callback pair: onSuccess receives a result of type T, and onFailure receives the exception that
 * prevented one.
 */
package com.welvimex.mulin.v2.song;

public interface OnEventListener<T> {
    public void onSuccess(T object);
    public void onFailure(Exception e);
}
