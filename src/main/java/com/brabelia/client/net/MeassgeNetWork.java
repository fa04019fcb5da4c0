/*
 * Pages through the MESSAGES URL by account name and the PageIndex and PageSize strings. This
 * class has only the three-argument constructor, so it is always built with a TpisViewConfig,
 * which goes to NetWork with the context and listener.
 */
package com.brabelia.client.net;

import android.content.Context;

import com.brabelia.client.interfaces.IResponseListener;

public class MeassgeNetWork extends NetWork {

    private Context mContext;

    public MeassgeNetWork(Context context, IResponseListener iResponseListener, TpisViewConfig responseConfig) {
        super(context, iResponseListener, responseConfig);
        this.mContext = context;
    }



    public void Messages(String txtAccountName, String PageIndex, String PageSize) {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.MESSAGES;
        requestConfig.params.put("txtAccountName", txtAccountName);
        requestConfig.params.put("PageIndex", PageIndex);
        requestConfig.params.put("PageSize", PageSize);
        request(requestConfig);
    }
}
