/*
 * Takes the account answer. "取消註冊" ends registration, "取消" keeps the stored value, and other text
 * replaces "EMAIL帳號". It then asks for a display name prefilled with "LINE名稱" and passes the
 * answer to RegisterNameCallback.
 */
package com.welvimex.mulin.v2.song;

class RegisterEmailCallback implements On_msg<String> {
    final RegisterPasswordCallback passwordCallback;
    RegisterEmailCallback(RegisterPasswordCallback passwordCallback) {
        this.passwordCallback = passwordCallback;
    }
    @Override
    public void onSuccess(String object) {
        if (object.toString().equals("取消註冊"))
            return;
        if (!object.toString().equals("取消")) // 帳號
            Dbcfg.getInstance().Set("EMAIL帳號", object, "");
        new msg(passwordCallback.phoneCallback.activity.mContext, "歌單2註冊::請輸入你的名稱::確定::不要修改::取消註冊", Dbcfg.getInstance().Get("LINE名稱","",""),"C",
                new RegisterNameCallback(this));
    }
    @Override
    public void onSuccess(String object, String object2) {}
}
