/*
 * Confirms the summary shown by RegisterPhoneCallback. Any answer other than "取消" saves the
 * activity's membership type under "註冊身份" and calls main._註冊 to send the registration.
 */
package com.welvimex.mulin.v2.song;

class RegisterPasswordCallback implements On_msg<String> {
    final RegisterPhoneCallback phoneCallback;
    RegisterPasswordCallback(RegisterPhoneCallback phoneCallback) {
        this.phoneCallback = phoneCallback;
    }
    @Override
    public void onSuccess(String object) {
        if (!object.toString().equals("取消")) {
            Dbcfg.getInstance().Set("註冊身份", phoneCallback.activity.regsel, "");
            phoneCallback.activity._註冊();
        }
    }
    @Override
    public void onSuccess(String object, String object2) {}
}
