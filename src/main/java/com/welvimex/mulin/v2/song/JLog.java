/*
 * Wrappers around android.util.Log that print only when LOG is true; while it is false, each call
 * does nothing.
 */
package com.welvimex.mulin.v2.song;

import android.util.Log;

/**
 * Debug Log
 *
 */
public class JLog {
    /**
     * A compile-time constant, so javac can drop the guarded Log calls entirely.
     */
    static final boolean LOG = false; //debug, release set false

    public static void i(String TAG, String content){
        if(LOG) Log.i(TAG, content);
    }

    public static void d(String TAG, String content){
        if(LOG) Log.d(TAG, content);
    }

    public static void v(String TAG, String content){
        if(LOG) Log.v(TAG, content);
    }

    public static void w(String TAG, String content){
        if(LOG) Log.w(TAG, content);
    }

    public static void e(String TAG, String content){
        if(LOG) Log.e(TAG, content);
    }
}
