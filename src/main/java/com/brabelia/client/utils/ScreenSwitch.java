/*
 * Static helpers that open another activity, optionally for a result, and close the current one,
 * optionally handing data back; both opening overloads build their Intent through intent(), which
 * copies extras only when a bundle is given.
 */
package com.brabelia.client.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转
 */
public class ScreenSwitch {

    public static void switchActivity(Activity activity, Class<?> cls, Bundle bundle) {
        activity.startActivity(intent(activity, cls, bundle));
    }

    public static void switchActivity(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        // The requestCode comes back to this activity's onActivityResult once the opened screen
        // finishes with a result.
        activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    /**
     * 带结果关闭界面,bundle为返回的数据
     */
    public static void finish(Activity activity, Bundle bundle, int resultCode) {
        Intent data = new Intent();
        if (bundle != null) {
            data.putExtras(bundle);
        }
        // setResult has to run before finish, or the caller never receives the code and data.
        activity.setResult(resultCode, data);
        activity.finish();
    }

    private static Intent intent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }
}
