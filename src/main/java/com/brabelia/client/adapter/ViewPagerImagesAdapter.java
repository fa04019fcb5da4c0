/*
 * Feeds a ViewPager one full-size ImageView per URL in the list. Each image is loaded through
 * Tools with default_icon passed along, and corners are rounded when radius is above zero. Pages
 * are created in instantiateItem and removed in destroyItem. Because every page reports
 * POSITION_NONE, refrushData makes the pager rebuild all pages from the new list.
 */
package com.brabelia.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabelia.client.R;
import com.brabelia.client.utils.Tools;

import java.util.ArrayList;

/**
 * 图片轮播的适配器,每页一张网络图片;radius大于0时图片为圆角(dp)
 */
public class ViewPagerImagesAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> list;
    /**
     * Corner radius in dp; 0, the value the two-argument constructor passes, selects plain images.
     */
    private int radius;

    public ViewPagerImagesAdapter(Context mContext, ArrayList<String> list) {
        this(mContext, list, 0);
    }

    public ViewPagerImagesAdapter(Context mContext, ArrayList<String> list, int radius) {
        this.mContext = mContext;
        this.list = list;
        this.radius = radius;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the ImageView itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (radius > 0) {
            Tools.getImageRound(mContext, imageView, list.get(position), radius,
                    mContext.getResources().getDrawable(R.mipmap.default_icon));
        } else {
            Tools.getImage(mContext, imageView, list.get(position),
                    mContext.getResources().getDrawable(R.mipmap.default_icon));
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as stale, so notifyDataSetChanged destroys and
        // recreates them instead of keeping the old images.
        return POSITION_NONE;
    }

    /**
     * 替换图片列表并重绘所有页
     */
    public void refrushData(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
