/*
 * Last step of the registration chain. Unless the summary dialog returns "取消", it records the
 * activity's membership type under "註冊身份" and calls main._註冊 to send every stored field.
 */
package com.welvimex.mulin.v2.song;

class RegisterConfirmCallback implements On_msg<String> {
    final RegisterDistrictCallback districtCallback;
    RegisterConfirmCallback(RegisterDistrictCallback districtCallback) {
        this.districtCallback = districtCallback;
    }
    @Override
    public void onSuccess(String object) {
        if (!object.toString().equals("取消")) {
            Dbcfg.getInstance().Set("註冊身份", districtCallback.cityCallback.nameCallback.emailCallback.passwordCallback.phoneCallback.activity.regsel, "");
            districtCallback.cityCallback.nameCallback.emailCallback.passwordCallback.phoneCallback.activity._註冊();
        }
    }
    @Override
    public void onSuccess(String object, String object2) {}
}
