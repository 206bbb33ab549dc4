/*
 * Handles the answer to the account prompt in the two-step login. "忘記帳號" opens the
 * account-recovery page in a browser and "取消" ends the login. Any other text is saved as the
 * account, and a password prompt follows, prefilled with the stored "密碼"; LoginPasswordCallback
 * receives its answer.
 */
package com.welvimex.mulin.v2.song;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class LoginCallback implements On_msg<String> {
    final main activity;
    LoginCallback(main activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(String object) {
        if (object.toString().equals("忘記帳號")) {
            // The page address comes from the "申請帳密網址" setting, with a built-in page as the
            // fallback that carries the device id and app version.
            String url = Dbcfg.getInstance().Get("申請帳密網址", "http://203.0.113.10:6638/userreg/getpass.php?id=" +
                    func.android_id() + "&ver=" + Myapp1.ver, "");
            Log.d("myok", "url=" + url);
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(it);
            return;
        }
        if (!object.toString().equals("取消")) {
            // Saved under both keys. _登入 builds its request from "帳號".
            Dbcfg.getInstance().Set("登入帳號", object, "");
            Dbcfg.getInstance().Set("帳號", object, "");
            new msg(activity, "歌單2登入::請輸入密碼::確定::取消登入::忘記密碼", Dbcfg.getInstance().Get("密碼","",""), "@",
                    new LoginPasswordCallback(this));
        }
    }
    @Override
    public void onSuccess(String object, String object2) {}
}
