/*
 * Takes the name answer and stores it under "LINE名稱" unless it is "取消". It then offers the
 * distinct cities from the local ADDR table, sorted, as a choice handled by RegisterCityCallback.
 * "取消註冊" stops the chain before any query.
 */
package com.welvimex.mulin.v2.song;

import android.database.Cursor;

class RegisterNameCallback implements On_msg<String> {
    final RegisterEmailCallback emailCallback;
    RegisterNameCallback(RegisterEmailCallback emailCallback) {
        this.emailCallback = emailCallback;
    }
    @Override
    public void onSuccess(String object) {
        if (object.toString().equals("取消註冊"))
            return;
        if (!object.toString().equals("取消")) //姓名
            Dbcfg.getInstance().Set("LINE名稱", object, "");
        String city = "";
        Cursor cursor = MySQLITE.getInstance().rawQuery("SELECT distinct 縣市 FROM ADDR ORDER BY 縣市", null);
        cursor.moveToFirst();
        // Cities are joined with "::" and split back into an array for the choice dialog. An empty
        // table yields one empty entry.
        for (int i = 0; i < cursor.getCount(); i++) {
            city = city + cursor.getString(0) + "::";
            cursor.moveToNext();
        }
        cursor.close();
        new msg(emailCallback.passwordCallback.phoneCallback.activity.mContext, "選擇居住縣市",
                city.split("::"),
                new RegisterCityCallback(this));
    }
    @Override
    public void onSuccess(String object, String object2) {}
}
