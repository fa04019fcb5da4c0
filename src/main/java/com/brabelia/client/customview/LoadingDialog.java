/*
 * Shows a dialog without a title bar from the loading layout, with an image and a text line. Each
 * call to show reloads the image animation and restarts it so it plays at constant speed. The text
 * changes only when a non-empty message is given.
 */
package com.brabelia.client.customview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelia.client.R;

public class LoadingDialog extends Dialog {

    private Context context;
    private ImageView progress;
    private Animation animation;


    public LoadingDialog(Context context,String msg) {
        super(context, R.style.no_title);
        this.context = context;
        initView(msg);
    }

    private void initView(String msg) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.loading,null);
        setContentView(dialogView);
        setCanceledOnTouchOutside(false);
        progress = (ImageView) dialogView.findViewById(R.id.progress);
        TextView title = (TextView) dialogView.findViewById(R.id.title);
        // A null or empty message keeps the text set in the layout.
        if(msg!=null&&msg.length()>0){
        title.setText(msg);
        }
    }


    @Override
    public void show() {
        super.show();
            // The animation is reloaded and the old one cleared on each show, so showing the
            // dialog again restarts the animation rather than stacking a second one.
            animation = AnimationUtils.loadAnimation(context, R.anim.img_anim);
            LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
            animation.setInterpolator(lin);
            animation.setDuration(2000);//一次动画播放2s
            // Keeps the image at the animation's final frame once it ends.
            animation.setFillAfter(true);
            progress.clearAnimation();
            progress.setAnimation(animation);
            animation.start();
    }


}
