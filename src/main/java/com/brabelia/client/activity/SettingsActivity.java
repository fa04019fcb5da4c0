/*
 * Offers a logout button and a back button under a fixed title. Logout clears the saved user
 * through User, confirms with a toast and closes; back only closes.
 */
package com.brabelia.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.base.User;
import com.brabelia.client.utils.CommToast;
import com.brabelia.client.utils.ScreenSwitch;

/**
 * 设置: 退出登录
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("设置");
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.logout:
                // The user is cleared before the screen finishes, so the clear has already run by
                // the time this screen is gone.
                User.getInstance().clearUser(this);
                CommToast.showToast(this, "已退出登录");
                ScreenSwitch.finish(this);
                break;
            case R.id.img_back:
                ScreenSwitch.finish(this);
                break;
        }
    }
}
