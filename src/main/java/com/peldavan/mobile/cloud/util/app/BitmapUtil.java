/*
 * Converts images between forms (base64 text to a Bitmap, any Drawable to a Bitmap) and frees the
 * bitmap an ImageView is showing.
 */
package com.peldavan.mobile.cloud.util.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

/**
 * 图片转换与释放
 */
public class BitmapUtil {

    /**
     * base64 字符串（如图片验证码）转为 Bitmap，无法解码时返回 null
     */
    public static Bitmap stringtoBitmap(String string) {
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            // Base64.decode throws IllegalArgumentException on malformed text, which the catch
            // turns into null. decodeByteArray itself returns null when the bytes are not a
            // supported image format.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Drawable 按其固有大小画到一张新的 Bitmap 上
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Drawables with no intrinsic size report -1 (a ColorDrawable does). These are clamped to
        // 1 px because createBitmap rejects a width or height of zero or less.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 回收 ImageView 当前显示的图片
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The drawable is detached from the view before the bitmap is recycled, so the view is
            // not left drawing a recycled bitmap.
            imageView.setImageDrawable(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
