package com.brabelia.client.interfaces;

/**
 * 自定义圆形进度条loading
 */
public interface ILoadingListening {

    /**
     * 是否可以点击返回按钮取消Dialog,true:取消, false:不可取消
     * @param isLoadingCancelable
     */
    void setIsCancelLoading(boolean isLoadingCancelable);

    /**
     * 显示loadingDialog
     */
    void showLoading();

    /**
     * 隐藏LoadingDialog
     */
    void hiedLoading();
}
