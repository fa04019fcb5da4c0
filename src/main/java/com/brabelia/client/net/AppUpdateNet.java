/*
 * Sends the installed version name, the platform and the app name to the version-update URL
 * through the inherited request(); the context kept at construction both builds the RequestConfig
 * and supplies the version name.
 */
package com.brabelia.client.net;

import android.content.Context;

import com.brabelia.client.interfaces.IResponseListener;
import com.brabelia.client.utils.Tools;

public class AppUpdateNet extends NetWork {

    private Context mContext;


    public AppUpdateNet(Context context, IResponseListener responseListener) {
        super(context, responseListener);
        this.mContext = context;
    }

    public AppUpdateNet(Context context, IResponseListener iResponseListener, TpisViewConfig responseConfig) {
        super(context, iResponseListener, responseConfig);
        this.mContext = context;
    }

    //版本升级
    public void VersionUpdate() {
        RequestConfig requestConfig = new RequestConfig(mContext);
        requestConfig.url = URLConstant.VERSION_UPDATE;
        requestConfig.params.put("version", Tools.getVersionName(mContext));
        // These two values are fixed: this client always reports the android platform and the user
        // app.
        requestConfig.params.put("systemOS", "android");
        requestConfig.params.put("appName", "user");
        request(requestConfig);
    }
}
