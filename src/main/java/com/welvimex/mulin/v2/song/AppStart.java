/*
 * Launch screen. It initializes Myapp1, shows a panel with a drawable background, then checks
 * write-storage permission. If the permission is granted, or the device is below API 23, it opens
 * main and closes itself. Otherwise it requests storage and camera permission and shows a toast
 * asking the user to reopen the app. The permission callback then closes the activity whatever the
 * answer was.
 */
package com.welvimex.mulin.v2.song;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

@SuppressLint("NewApi")
public class AppStart extends Activity {

    int splashDelay = 6000;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Myapp1.init(this);
        //新增畫面
        LinearLayout panel=func.LinearLayoutV();

        Resources res = this.getResources();

        // The getDrawable overload that takes a theme exists only from API 21, so older devices
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            panel.setBackground(res.getDrawable(R.drawable.b004, this.getTheme()));
        } else {
            panel.setBackground(res.getDrawable(R.drawable.b004));
        }

        this.setContentView(panel);
        // If the check fails, the splash panel stays on screen until onRequestPermissionsResult
        // runs and finishes the activity.
        if(isStoragePermissionGranted()) {
            Log.d("myok","appsart end0");
            Intent i = new Intent(AppStart.this, main.class);
            Log.d("myok","appsart end1");
            // Calling finish right after startActivity takes the splash out of the back stack, so
            // pressing Back in main does not return here.
            startActivity(i);
            Log.d("myok","appsart end2");
            // close this activity
            finish();
            Log.d("myok","appsart end3");

        }

    }

    public boolean isStoragePermissionGranted() {

        // Runtime permissions start at API 23. Earlier versions grant permissions at install time,
        // so the method can simply return true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkCallingPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            int ret=checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ret == PackageManager.PERMISSION_GRANTED)  {
                Log.d("myok","WRITE_EXTERNAL_STORAGE"+" 儲存授予權限"+ret+"=0");
                return true;
            } else {
                Log.d("myok","儲存權限撤銷"+ret+"=0");
                // Request code 1 covers both permissions. The answer comes back to
                // onRequestPermissionsResult, not to this method.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                func.showToast(this,"請重新在桌面點歌單2 進入");

                return false;
            }
        } else {

            Log.d("myok","SDK<23 儲存授予權限");
            return true;
        }
    }//public boolean isStoragePermissionGranted() {

    //permission回傳值 0 有，-1 沒有
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first entry, storage, is checked, and only for logging. The activity finishes
        // either way, so a new launch goes through onCreate's check again.
        if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("myok","Permission:" + permissions[0] + "was " + grantResults[0]);
        }
        func.showToast(this,"請重新在桌面點歌單2 進入");
        finish();
    }

}
