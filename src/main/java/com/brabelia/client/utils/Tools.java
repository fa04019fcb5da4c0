/*
 * Static helpers for a network check, the app's version name, string and phone-number checks,
 * dp-to-pixel conversion, image loading with Glide and saving objects to private files by Java
 * serialization. getImageRound center-crops the image and then hands it to the private
 * RoundTransform, whose radius has been converted by dp2px. getData reads back what savaData wrote
 * under the same file name.
 */
package com.brabelia.client.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 常用工具
 */
public class Tools {

    /**
     * 是否有可用网络
     */
    public static boolean hasNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, which the next line reads as
        // no network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前应用的版本名
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 任一字符串为null或空时返回true
     */
    public static boolean isNull(String... strs) {
        // The loop stops at the first null or empty string; with no arguments it never runs and
        // the result is false.
        for (String str : strs) {
            if (str == null || str.length() == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为大陆手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // Exactly 11 digits: a 1, then 3 to 9, then nine more, so "12812345678" fails on its
        // second digit.
        return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px instead of 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 加载网络图片,加载中和失败时显示drawable
     */
    public static void getImage(Context context, ImageView imageView, String url, Drawable drawable) {
        Glide.with(context).load(url).placeholder(drawable).error(drawable).into(imageView);
    }

    /**
     * 加载圆角网络图片,radius单位为dp
     */
    public static void getImageRound(Context context, ImageView imageView, String url, int radius, Drawable drawable) {
        // CenterCrop runs first, so the corners are rounded on the already cropped bitmap.
        Glide.with(context).load(url).placeholder(drawable).error(drawable)
                .transform(new CenterCrop(context), new RoundTransform(context, dp2px(context, radius)))
                .into(imageView);
    }

    /**
     * 保存可序列化对象到应用私有文件
     */
    public static void savaData(Context context, String file, Object object) throws IOException {
        // MODE_PRIVATE replaces any earlier file of that name and keeps it readable by this app
        // only.
        ObjectOutputStream oos = new ObjectOutputStream(context.openFileOutput(file, Context.MODE_PRIVATE));
        oos.writeObject(object);
        oos.close();
    }

    /**
     * 读取应用私有文件中的对象,文件不存在时返回defaultObject
     */
    public static Object getData(Context context, String file, Object defaultObject) throws IOException, ClassNotFoundException {
        ObjectInputStream ois;
        try {
            // Only a missing file gives defaultObject; other read or class errors reach the
            // caller.
            ois = new ObjectInputStream(context.openFileInput(file));
        } catch (FileNotFoundException e) {
            return defaultObject;
        }
        Object object = ois.readObject();
        ois.close();
        return object;
    }

    private static class RoundTransform extends BitmapTransformation {
        private float radius;

        RoundTransform(Context context, float radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the source size, not outWidth/outHeight; a pooled bitmap is reused
            // when Glide has one, otherwise a new one is allocated.
            Bitmap result = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader makes drawRoundRect fill with the source bitmap's pixels instead of a
            // flat colour.
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawRoundRect(new RectF(0, 0, result.getWidth(), result.getHeight()), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so Glide caches images rounded with different radii
            // separately.
            return "RoundTransform" + radius;
        }
    }
}
