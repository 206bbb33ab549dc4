/*
 * Stores the chosen district unless the answer is "取消". It then builds a summary of every
 * registration field read back from Dbcfg, plus the membership type held in the activity. The
 * summary is shown in a confirm dialog answered by RegisterConfirmCallback.
 */
package com.welvimex.mulin.v2.song;

class RegisterDistrictCallback implements On_msg<String> {
    final RegisterCityCallback cityCallback;
    RegisterDistrictCallback(RegisterCityCallback cityCallback) {
        this.cityCallback = cityCallback;
    }
    @Override
    public void onSuccess(String object) {
        if (!object.toString().equals("取消")) //鄉鎮市區
            Dbcfg.getInstance().Set("鄉鎮市區", object, "");
        // One "label=value" line per field. Values come from storage rather than from the dialog
        // answers, so a step answered with "取消" shows whatever was stored before, possibly empty.
        String tmp="";
        tmp="你的暱稱="+Dbcfg.getInstance().Get("LINE名稱","","")+"\n"; //姓名
        tmp+="EMAIL帳號="+Dbcfg.getInstance().Get("EMAIL帳號","","")+"\n"; //帳號
        tmp+="自設密碼="+Dbcfg.getInstance().Get("密碼","","")+"\n"; //密碼
        tmp+="手機號碼="+Dbcfg.getInstance().Get("手機號碼","","")+"\n";
        tmp+="居住縣市="+Dbcfg.getInstance().Get("居住縣市","","")+"\n";
        tmp+="鄉鎮市區="+Dbcfg.getInstance().Get("鄉鎮市區","","")+"\n";
        tmp+="註冊身份="+cityCallback.nameCallback.emailCallback.passwordCallback.phoneCallback.activity.regsel+"\n"; //註冊身份
        new msg(cityCallback.nameCallback.emailCallback.passwordCallback.phoneCallback.activity.mContext, "歌單2註冊::以下為您的註冊資料::確定註冊::取消",
                tmp, null,
                new RegisterConfirmCallback(this));
    }
    @Override
    public void onSuccess(String object, String object2) {}
}
