/*
 * Stores the chosen city and lists that city's districts from the local ADDR table. It shows them
 * as a choice whose answer goes to RegisterDistrictCallback. The activity is reached by walking
 * back through each earlier callback's field.
 */
package com.welvimex.mulin.v2.song;

import android.database.Cursor;

class RegisterCityCallback implements On_msg<String> {
    final RegisterNameCallback nameCallback;
    RegisterCityCallback(RegisterNameCallback nameCallback) {
        this.nameCallback = nameCallback;
    }
    @Override
    public void onSuccess(String object) {
        // On "取消" the stored city stays as it was, and its districts are still queried, so the
        // chain goes on.
        if (!object.toString().equals("取消")) //居住縣市
            Dbcfg.getInstance().Set("居住縣市", object, "");
        String area = "";
        Cursor cursor = MySQLITE.getInstance().rawQuery("SELECT distinct 鄉鎮市區 FROM ADDR WHERE 縣市=" +
                func.sqlchar(Dbcfg.getInstance().Get("居住縣市", "", "")), null);
        cursor.moveToFirst();
        // Districts are joined with "::" and split again. Rows A and B give "A::B::", which split
        // turns into ["A","B"]. No rows gives an array with one empty string.
        for (int i = 0; i < cursor.getCount(); i++) {
            area = area + cursor.getString(0) + "::";
            cursor.moveToNext();
        }
        cursor.close();
        new msg(nameCallback.emailCallback.passwordCallback.phoneCallback.activity.mContext, "選擇鄉鎮市區",
                area.split("::"),
                new RegisterDistrictCallback(this));
    }
    @Override
    public void onSuccess(String object, String object2) {}
}
