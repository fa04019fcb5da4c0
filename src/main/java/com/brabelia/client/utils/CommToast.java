/*
 * Shows short toasts from a string or a string resource. An instance also implements
 * ILoadingListening, so a toast can be used where a loading listener is expected: showLoading
 * shows the stored message, while hiding and the cancel setting do nothing.
 */
package com.brabelia.client.utils;

import android.content.Context;
import android.widget.Toast;

import com.brabelia.client.interfaces.ILoadingListening;

/**
 * Toast提示
 */
public class CommToast implements ILoadingListening {

    private Context mContext;
    private String message;

    public CommToast(Context context, String message) {
        mContext = context;
        this.message = message;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    @Override
    public void setIsCancelLoading(boolean isLoadingCancelable) {
    }

    @Override
    public void showLoading() {
        showToast(mContext, message);
    }

    @Override
    public void hiedLoading() {
    }
}
