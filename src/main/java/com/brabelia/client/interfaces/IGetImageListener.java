/*
 * Callback that receives image file names on success, or messages on failure.
 */
package com.brabelia.client.interfaces;

/**
 * 获取图片回调接口
 */
public interface IGetImageListener {

    void loadSuccess(String[] fileNames);

    void loadError(String[] msg);
}
