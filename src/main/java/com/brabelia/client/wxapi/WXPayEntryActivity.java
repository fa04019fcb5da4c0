/*
 * Receives the WeChat SDK's payment callback: the app's shared WeChat API object parses each
 * incoming Intent and calls onResp, which reports to the static WeiXinPresenter.listrner and
 * closes the screen.
 */
package com.brabelia.client.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brabelia.client.base.BrabeLiaApplication;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调, 结果交给 WeiXinPresenter.listrner
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrabeLiaApplication.getWechat().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in line with the newest launch when the activity is reused.
        setIntent(intent);
        BrabeLiaApplication.getWechat().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WeiXinPresenter.PayListrner listrner = WeiXinPresenter.listrner;
        if (listrner != null) {
            // errCode 0 reaches onComplete, -2 onCancel and any other code onError; with no
            // listener set, the result is dropped but the screen still finishes.
            if (resp.errCode == 0) {
                listrner.onComplete("支付成功");
            } else if (resp.errCode == -2) {
                listrner.onCancel("取消支付");
            } else {
                listrner.onError("支付失败");
            }
        }
        finish();
    }
}
