/*
 * Implements the loading interface by delegating to a separate LoadingDialog that MyDialog
 * supplies in each constructor; the ProgressDialog itself is never shown or dismissed by these
 * methods. Show, hide and cancelability all act on that inner dialog.
 */
package com.brabelia.client.customview;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ImageView;

import com.brabelia.client.interfaces.ILoadingListening;
import com.brabelia.client.utils.MyDialog;

public class CommProgressDialog extends ProgressDialog implements ILoadingListening {

    private Context context;
    private ImageView progress;
    private LoadingDialog dialog;

    public CommProgressDialog(Context context) {
        super(context);
        this.context = context;
        dialog = MyDialog.getInstance().Loading(context, null);
    }

    public CommProgressDialog(Context context, int theme) {
        super(context, theme);
        // This constructor leaves the context field unset; only the inner dialog is created.
        dialog = MyDialog.getInstance().Loading(context, null);
    }

    private void init() {
        dialog.setCanceledOnTouchOutside(false);
    }


    @Override
    public void setIsCancelLoading(boolean iscancel) {
        dialog.setCancelable(iscancel);
    }

    @Override
    public void showLoading() {
        dialog.show();
    }

    @Override
    public void hiedLoading() {
        dialog.dismiss();
    }


}
