package com.brabelia.client.interfaces;

import java.util.Map;

/**
 * 三方登录回调
 */
public interface ITPartyLoginListening {

    /**
     * 获取返回的用户信息
     * @param platformInfo
     */
    void onComplete(Map<String, String> platformInfo);

    /**
     * 用户取消三方平台登录
     * @param msg
     */
    void onCancel(String msg);

    /**
     * 登录过程出现错误回调
     * @param msg
     */
    void onError(String msg);
}
