/*
 * Saves the application context in a static field when the process starts and passes it to
 * Myapp1.init, so code outside activities has a Context.
 */
package com.welvimex.mulin.v2.song;

import android.app.Application;
import android.content.Context;

public class MainApplication extends Application {

    /**
     * 获取全局context对象
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        getBaseContext();
        //Context对象所需要的context即为此Application对象
        mContext=getApplicationContext();
        Myapp1.init(mContext);

    }
    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
