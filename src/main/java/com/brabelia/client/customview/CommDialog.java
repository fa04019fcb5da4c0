/*
 * Adapts a plain Dialog to the loading interface, mapping show, hide and cancelability straight
 * onto the Dialog's own calls.
 */
package com.brabelia.client.customview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.brabelia.client.interfaces.ILoadingListening;

public class CommDialog extends Dialog implements ILoadingListening {
    public CommDialog(Context context) {
        super(context);
    }

    public CommDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void setIsCancelLoading(boolean isCancel) {
        setCancelable(isCancel);
    }

    @Override
    public void showLoading() {
        // Outside touches are blocked on every show, so only Back can close it, and only when
        // setIsCancelLoading allowed cancelling.
        setCanceledOnTouchOutside(false);
        show();
    }

    @Override
    public void hiedLoading() {
        dismiss();
    }
}
