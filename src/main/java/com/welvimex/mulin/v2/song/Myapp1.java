/*
 * Keeps the app context in a static field and reads the version code once; init must run before
 * getContext or getPack_na, since both read mContext.
 */
package com.welvimex.mulin.v2.song;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Myapp1 {
    static Context mContext;

    public static int ver;
    public static void init(Context context) {
        mContext = context;
        // If the package lookup fails, ver stays 0, so a later init call tries again.
        if (ver==0) {
            try {
                PackageInfo packageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0);
               ver = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
    }

    public static Context getContext() {
        return mContext;
    }
    public static String getPack_na(){return mContext.getPackageName();}




}
