/*
 * Shows the user agreement layout under a fixed title; the back image is the only handled click
 * and closes the screen through ScreenSwitch.
 */
package com.brabelia.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;
import com.brabelia.client.base.BaseActivity;
import com.brabelia.client.utils.ScreenSwitch;

/**
 * 用户协议
 */
public class UserAgreement extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("用户协议");
    }

    @Override
    public void onClick(View v) {
        // Only the back image registers this activity as its listener, so no other view reaches
        // this method.
        if (v.getId() == R.id.img_back) {
            ScreenSwitch.finish(this);
        }
    }
}
