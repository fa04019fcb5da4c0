/*
 * Receives XG push text messages and hands their title, content and custom content unchanged to
 * MyClientNotification.showXGNotify, which shows and saves them.
 */
package com.brabelia.client.broadcastreceive;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushTextMessage;

/**
 * 信鸽推送消息接收, 交给 MyClientNotification 显示和保存
 */
public class MessageReceiver extends XGPushBaseReceiver {

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        MyClientNotification.showXGNotify(context, message.getTitle(), message.getContent(), message.getCustomContent());
    }
}
