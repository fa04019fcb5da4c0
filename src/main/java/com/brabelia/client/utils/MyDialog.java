/*
 * Builds the app's custom dialogs from layouts and routes their buttons to one
 * OnDialogClickListener. create puts the layout in a titleless Dialog and wires dialog_cancel,
 * dialog_other and dialog_confirm where the layout has them. Each public method then fills in its
 * own views and returns the dialog without showing it. The texts argument decides what the confirm
 * button passes on: nothing, the trimmed dialog_text, or that text plus dialog_card. The single
 * shared instance remembers the code button of the latest unbind dialog for setButtonTv.
 */
package com.brabelia.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.customview.EditInputFilter;
import com.brabelia.client.customview.LoadingDialog;

/**
 * 弹框工具类: 取消 -> onLeftClickListener, 其他按钮 -> onOtherClickListener, 确定 -> onRightClickListener
 */
public class MyDialog {

    private static MyDialog instance;
    /** 解绑微信弹框中的验证码按钮 */
    private TextView buttonTv;

    private MyDialog() {
    }

    /**
     * Created on the first call and then reused, so buttonTv is shared by every caller.
     */
    public static MyDialog getInstance() {
        if (instance == null) {
            instance = new MyDialog();
        }
        return instance;
    }

    public interface OnDialogClickListener {
        void onClickListener(View v);

        void onOtherClickListener(View v);

        void onLeftClickListener(View v);

        void onRightClickListener(View v);

        void onRightClickListener(View v, String text);

        void onRightClickListener(View v, String text, String card);
    }

    public LoadingDialog Loading(Context context, String msg) {
        return new LoadingDialog(context, msg);
    }

    /**
     * 我的二维码
     */
    public Dialog addDraftQrcodeDialog(Context context, Bitmap bitmap, OnDialogClickListener l) {
        // With texts 0 the confirm button calls the one-argument onRightClickListener without
        // reading any input.
        Dialog dialog = create(context, R.layout.dialog_qrcode, l, 0);
        ((ImageView) dialog.findViewById(R.id.qrcode_img)).setImageBitmap(bitmap);
        return dialog;
    }

    /**
     * 输入或扫描商家编号, 输入框一创建就交给 onClickListener
     */
    public Dialog addShowDialog(Context context, String hint, OnDialogClickListener l) {
        Dialog dialog = create(context, R.layout.dialog_show, l, 1);
        EditText edit = (EditText) dialog.findViewById(R.id.dialog_text);
        edit.setHint(hint);
        // The field is handed to onClickListener before the dialog is returned, so the caller can
        // keep it, for example to fill it in later.
        l.onClickListener(edit);
        return dialog;
    }

    /**
     * 确认提现
     */
    public Dialog withdraw(Context context, OnDialogClickListener l) {
        return create(context, R.layout.dialog_withdraw, l, 0);
    }

    /**
     * 解绑微信: 验证码 + 身份证后4位
     */
    public Dialog UnbindWeiXin(Context context, String text, OnDialogClickListener l) {
        Dialog dialog = create(context, R.layout.dialog_unbind_weixin, l, 2);
        // Overwritten by each new unbind dialog, so setButtonTv changes only the latest one.
        buttonTv = (TextView) dialog.findViewById(R.id.dialog_other);
        if (!Tools.isNull(text)) {
            setButtonTv(text);
        }
        return dialog;
    }

    public void setButtonTv(String text) {
        // Does nothing until an unbind dialog has been built.
        if (buttonTv != null) {
            buttonTv.setText(text);
        }
    }

    /**
     * 提示关注微信公众号
     */
    public Dialog whetherWx(Context context, String text, OnDialogClickListener l) {
        Dialog dialog = create(context, R.layout.dialog_whether_wx, l, 1);
        if (!Tools.isNull(text)) {
            ((TextView) dialog.findViewById(R.id.dialog_text)).setText(text);
        }
        return dialog;
    }

    /**
     * 输入不享优惠金额
     */
    public Dialog buyDialog(Context context, String hint, OnDialogClickListener l) {
        Dialog dialog = create(context, R.layout.dialog_buy, l, 1);
        EditText edit = (EditText) dialog.findViewById(R.id.dialog_text);
        // EditInputFilter limits the amount field to digits with at most two decimals.
        edit.setFilters(new InputFilter[]{new EditInputFilter(context)});
        if (!Tools.isNull(hint)) {
            edit.setHint(hint);
        }
        return dialog;
    }

    /**
     * @param texts 确定时交给 onRightClickListener 的文字个数: dialog_text, dialog_card
     */
    private Dialog create(final Context context, int layout, final OnDialogClickListener l, final int texts) {
        final Dialog dialog = new Dialog(context, R.style.no_title);
        dialog.setContentView(layout);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_cancel:
                        l.onLeftClickListener(v);
                        break;
                    case R.id.dialog_other:
                        l.onOtherClickListener(v);
                        break;
                    default:
                        // Any id other than cancel and other lands here; dialog_confirm is the
                        // only other id wired.
                        if (texts == 0) {
                            l.onRightClickListener(v);
                            break;
                        }
                        TextView tv = (TextView) dialog.findViewById(R.id.dialog_text);
                        String text = tv.getText().toString().trim();
                        // texts 2 passes both fields as typed, even when they are empty; only the
                        // single-field case checks for empty text.
                        if (texts == 2) {
                            TextView card = (TextView) dialog.findViewById(R.id.dialog_card);
                            l.onRightClickListener(v, text, card.getText().toString().trim());
                        } else if (text.length() == 0) {
                            // Empty input shows the field's hint as a toast instead of calling the
                            // listener; an empty buyDialog field, for example, shows its hint
                            // text.
                            CommToast.showToast(context, "" + tv.getHint());
                        } else {
                            l.onRightClickListener(v, text);
                        }
                }
            }
        };
        for (int id : new int[]{R.id.dialog_cancel, R.id.dialog_other, R.id.dialog_confirm}) {
            View v = dialog.findViewById(id);
            // A layout without one of these buttons, such as one with no dialog_other, leaves that
            // button unwired.
            if (v != null) {
                v.setOnClickListener(click);
            }
        }
        return dialog;
    }
}
