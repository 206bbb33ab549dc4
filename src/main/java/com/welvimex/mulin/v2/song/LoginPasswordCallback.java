/*
 * Receives the password prompt's answer and finishes the login that LoginCallback started. "忘記密碼"
 * opens the recovery page through the activity held by that callback, and "取消" stops. Any other
 * text is stored as the password, and then main._登入 sends the account and password to the server.
 */
package com.welvimex.mulin.v2.song;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

class LoginPasswordCallback implements On_msg<String> {
    final LoginCallback loginCallback;
    LoginPasswordCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }
    @Override
    public void onSuccess(String object) {
        if (object.toString().equals("忘記密碼")) {
            String url = Dbcfg.getInstance().Get("申請帳密網址", "http://203.0.113.10:6638/userreg/getpass.php?id=" +
                    func.android_id() + "&ver=" + Myapp1.ver, "");
            Log.d("myok", "url=" + url);
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            loginCallback.activity.startActivity(it);
            return;
        }
        if (!object.toString().equals("取消")) {
            Dbcfg.getInstance().Set("登入密碼", object, "");
            // "密碼" is the key that _登入 reads when it builds the request.
            Dbcfg.getInstance().Set("密碼", object, "");
            loginCallback.activity._登入("");
        }
    }
    @Override
    public void onSuccess(String object, String object2) {}
}
