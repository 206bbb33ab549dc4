/*
 * First step of the short registration path that main._會員註冊 starts for "進階會員". It checks the phone
 * number and stores it as phone, email account and login account. It then generates an
 * eight-character password and shows both values in a confirm dialog handled by
 * RegisterPasswordCallback.
 */
package com.welvimex.mulin.v2.song;

class RegisterPhoneCallback implements On_msg<String> {
    final main activity;
    RegisterPhoneCallback(main activity) {
        this.activity = activity;
    }
    @Override
    public void onSuccess(String object) {
        if (object.toString().equals("取消註冊"))
            return;
        if (!object.toString().equals("取消")) {
            // At least ten characters are required. "123456789" (nine) gets a message, and the
            // chain ends without storing anything.
            if (object.length() <= 9) {
                func.message("會員註冊::手機號碼長度不足", null);
                return;
            }
            Dbcfg.getInstance().Set("手機號碼", object, "");
            Dbcfg.getInstance().Set("EMAIL帳號", object, "");
            Dbcfg.getInstance().Set("帳號", object, "");
            Dbcfg.getInstance().Set("密碼", func.randstr(8), "");

            String st = "帳號=" + Dbcfg.getInstance().Get("帳號","","") + "\n"; //帳號
            st = st + "密碼=" + Dbcfg.getInstance().Get("密碼","","") + "\n"; //密碼
            new msg(activity.mContext, "歌單2註冊::以下為您的註冊資料::確定註冊::取消", st, null,
                    new RegisterPasswordCallback(this));
        }
    }
    @Override
    public void onSuccess(String object, String object2) {}
}
