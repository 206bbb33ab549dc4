/*
 * Builds and shows an AlertDialog from inside the constructor, so creating an instance is all a
 * caller does. Results come back only through the callback, never as a return value. The text form
 * splits its spec on "::" and maps the parts onto the title, the message and up to three buttons.
 * It also adds one input field whose keyboard is chosen by a one-letter code. The list form shows
 * an array of choices instead. The callback and the field are kept in fields so the button
 * listeners, which run later, can reach them.
 */
package com.welvimex.mulin.v2.song;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.LinearLayout;

/**
 * The one-field counterpart of msg2. The spec "title::message::main::second::third" gives a dialog
 * with one input field; the main button returns the trimmed field text, the second button returns
 * "取消", the third returns its own label, and cancelling returns "取消". The list form returns the
 * picked item, or "取消" when cancelled. Every outcome reports through mCallBack.onSuccess(String).
 */
public class msg {
    private On_msg<String> mCallBack;
    private Context mContext;
    private String[] msgary;
    Myedittext inputEdit;

    public msg(Context context, String str, String medstr, String input_type, On_msg<String> CallBack) {
        this.mCallBack = CallBack;
        this.mContext = context;
        // String.split drops trailing empty parts, so "t::m::" gives two parts and the main button
        // falls back to 確定. The length checks below guard every index used.
        this.msgary = str.split("::");
        Myapp1.init(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setTitle(msgary[0]);
        builder.setMessage(msgary.length > 1 ? msgary[1] : "");

        LinearLayout LinearLayout0 = new LinearLayout(context);
        LinearLayout0.setOrientation(LinearLayout.VERTICAL);
        inputEdit = new Myedittext(medstr, LinearLayout0, 1, 0, null);
        if (input_type != null) {
            // Codes are T for a phone pad, P for masked text, N for digits, E for plain text, @
            // for e-mail and C for web text. A null or unknown code leaves the field's input type
            // untouched.
            switch (input_type) {
                case "T":
                    inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case "P":
                    inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;
                case "N":
                    inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case "E":
                    inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case "@":
                    inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    break;
                case "C":
                    inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                    break;
                default:
                    break;
            }
        }
        builder.setView(LinearLayout0);

        // The main action sits in the negative slot. With "標題::訊息::送出" its label is 送出, and
        // pressing it reports the trimmed field text.
        builder.setNegativeButton(msgary.length > 2 ? msgary[2] : "確定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCallBack.onSuccess(inputEdit.getText().toString().trim());
            }
        });
        // A fourth part adds a neutral button. Whatever its label, it reports 取消, the same value a
        // cancel reports.
        if (msgary.length >= 4)
            builder.setNeutralButton(msgary[3], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mCallBack.onSuccess("取消");
                }
            });
        // A positive button appears only with five parts. It reports its own label, so the caller
        // can tell it from the main button by the returned text.
        if (msgary.length >= 5)
            builder.setPositiveButton(msgary[4], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mCallBack.onSuccess(msgary[4]);
                }
            });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCallBack.onSuccess("取消");
            }
        });
        builder.show();
    }

    public msg(Context context, String title, final String[] items, On_msg<String> CallBack) {
        this.mCallBack = CallBack;
        this.mContext = context;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setTitle(title);
        // The items array is final so the listener can index it with which, the tapped position.
        // Tapping an item also dismisses the dialog.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mCallBack.onSuccess(items[which]);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mCallBack.onSuccess("取消");
            }
        });
        builder.show();
    }
}
