package com.brabelia.client.interfaces;

import com.brabelia.client.net.RequestConfig;
import com.brabelia.client.net.ResponseResult;

/**
 * 网络请求回调接口
 */
public interface IResponseListener {

    /**
     * 网络请求回调接口
     * @param isSuccess 请求是否成功
     * @param url 请求参数
     * @param responseResult 请求回调数据, 根据isSuccess判断选择调用getMsgSuccess()方法或者getMsgError()方法
     */
    void response(boolean isSuccess, RequestConfig url, ResponseResult responseResult);
}
