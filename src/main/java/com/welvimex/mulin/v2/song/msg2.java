/*
 * Builds and shows an AlertDialog from a "::"-separated string and reports what the user picked
 * through the On_msg callback's onSuccess, always with two strings. The split parts give the
 * title, the message and up to three button labels. With fewer than three parts no dialog is built
 * and "ERR" is reported twice. When medstr is non-null, two labelled Myedittext rows form the
 * dialog view, their input types set by one-letter codes, and the negative button returns their
 * trimmed text. Otherwise the dialog is text only and every button returns fixed strings.
 */
package com.welvimex.mulin.v2.song;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class msg2 {
    /**
     * Kept in a field because the click and cancel listeners created in the constructor call it
     * later, after the constructor has returned.
     */
    private On_msg<String> mCallBack;
    private Context mContext;
    public Exception mException;
    private String medstr;
    /**
     * Indexes used below: [0] title, [1] message, [2] negative button label, [3] neutral label,
     * [4] positive label.
     */
    private String[] msgary;
    /**
     * Assigned only when medstr is non-null, and the negative button reads them only in that same
     * case.
     */
    Myedittext accountEdit, passwordEdit;

    /**
     * All work happens here: constructing the object either reports "ERR" at once or shows the
     * dialog, and the result only ever arrives through CallBack.
     */
    public msg2(Context context, String str, String medstr, String btn_label, String account_type, String password_type, On_msg CallBack) {
        this.mCallBack = CallBack;
        this.mContext = context;
        this.medstr = medstr;
        // For example, "Login::Enter::OK::Later::Help" gives five parts and all three buttons,
        // while "A::B" gives two parts and takes the "ERR" branch.
        this.msgary = str.split("::");
        if (msgary.length < 3) {
            // Runs synchronously, before the constructor returns and without any dialog on screen.
            mCallBack.onSuccess("ERR", "ERR");
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
            builder.setTitle(msgary[0]);
            builder.setMessage(msgary[1]);
            // A non-null medstr switches the dialog to input mode, and its value is passed to both
            // Myedittext constructors.
            if (medstr != null) {
                Myapp1.init(context);
                LinearLayout LinearLayout0 = new LinearLayout(context);
                LinearLayout0.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

                LinearLayout LinearLayout1 = new LinearLayout(context);
                LinearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout1.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                TextView accountLabel = new TextView(context);
                accountLabel.setTextSize(22);
                accountLabel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                accountLabel.setText(" 帳號: ");
                LinearLayout1.addView(accountLabel);

                // The last argument is the hint shown in the empty account field.
                accountEdit = new Myedittext(medstr, LinearLayout1, 1, 0, null, "點擊輸入帳號");

                LinearLayout0.addView(LinearLayout1);

                LinearLayout LinearLayout2 = new LinearLayout(context);
                LinearLayout2.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
                LinearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                TextView passwordLabel = new TextView(context);
                passwordLabel.setTextSize(22);
                passwordLabel.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                passwordLabel.setText(" 密碼: ");
                LinearLayout2.addView(passwordLabel);

                passwordEdit = new Myedittext(medstr, LinearLayout2, 1, 0, null, "點擊輸入密碼");
                LinearLayout0.addView(LinearLayout2);

                // Codes: T phone, P hidden text, N number, E plain text, @ email, C web edit text;
                // any other code keeps the field's input type unchanged. A null code skips both
                // the type and the delayed focus.
                if (account_type != null) {
                    switch (account_type) {
                        case "T":
                            accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                            break;
                        case "P":
                            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            break;
                        case "N":
                            accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case "E":
                            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        case "@":
                            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            break;
                        case "C":
                            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                            break;
                        default:
                            break;
                    }
                    final InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Posting with a 100 ms delay runs the focus request later on the UI thread,
                    // after builder.show() at the end of the constructor has put the dialog on
                    // screen.
                    accountEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            accountEdit.requestFocus();
                            //开启输入法
                            imm.showSoftInput(accountEdit, 0);
                        }
                    }, 100);
                }
                if (password_type != null) {
                    // The codes map the same way as for the account field.
                    switch (password_type) {
                        case "T":
                            passwordEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                            break;
                        case "P":
                            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            break;
                        case "N":
                            passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case "E":
                            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        case "@":
                            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            break;
                        case "C":
                            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                            break;
                        default:
                            break;
                    }

                    final InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // This runnable also focuses accountEdit, so when both codes are non-null, two
                    // delayed requests target the account field.
                    accountEdit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            accountEdit.requestFocus();
                            //开启输入法
                            imm.showSoftInput(accountEdit, 0);
                        }
                    }, 100);
                }

                // The view is attached only in input mode; text mode shows just the title and
                // message.
                builder.setView(LinearLayout0);
            }

            // The negative button is present in both modes because three parts are guaranteed at
            // this point.
            builder.setNegativeButton(msgary[2], new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (medstr != null) {
                        // Returns the account first and the password second, each trimmed, so "
                        // bob " arrives as "bob".
                        mCallBack.onSuccess(accountEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
                    } else
                        mCallBack.onSuccess(msgary[2],msgary[2]);
                }
            });

            // Needs at least four parts; both branches report the same "取消" pair.
            if (msgary.length >= 4)
                builder.setNeutralButton(msgary[3], new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (medstr != null) {
                            mCallBack.onSuccess("取消", "取消");
                        } else
                            mCallBack.onSuccess("取消", "取消");
                    }
                });


            // Needs at least five parts. In input mode it returns its own label twice, not the
            // entered text.
            if (msgary.length >= 5)
                builder.setPositiveButton(msgary[4], new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (medstr != null) {
                            mCallBack.onSuccess(msgary[4], msgary[4]);
                        } else
                            mCallBack.onSuccess("取消", "取消");

                    }
                });

            // Fires when the dialog is dismissed without a button, for example by the back key.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (medstr != null) {
                        mCallBack.onSuccess("取消", "取消");
                    } else
                        mCallBack.onSuccess("取消", "取消");
                    // The toast follows the callback, so the callback has already run when it
                    // appears.
                    func.showToast(mContext, "未選擇");
                }
            });

            // Called last, so every button and listener is in place before the dialog appears.
            builder.show();
        }
    }
}
