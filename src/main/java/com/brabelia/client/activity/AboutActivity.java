/*
 * Shows the about screen: a fixed title, the app name read from the installed application label,
 * and the version text from Tools.getVersionName. The back image is the only click handled, and it
 * closes the screen through ScreenSwitch.
 */
package com.brabelia.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.utils.ScreenSwitch;
import com.brabelia.client.utils.Tools;

/**
 * 关于我们: 应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关于我们");
        TextView app_name = (TextView) findViewById(R.id.app_name);
        // loadLabel reads the label declared for the application, so the shown name follows the
        // app's own label and not a string typed here.
        app_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        TextView app_version = (TextView) findViewById(R.id.app_version);
        app_version.setText("版本号：" + Tools.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            ScreenSwitch.finish(this);
        }
    }
}
