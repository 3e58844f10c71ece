/*
 * Presenter for an image-browse screen that holds a list of image addresses and the current index.
 * It gets them from the view's launch intent or from setImageBrowse, and pushes them back to the
 * view to show. Saving downloads the current image through Glide and copies the downloaded file
 * into the public Pictures directory. The file is named from the MD5 of the address plus an
 * extension, and toasts report the result.
 */
package com.peldavan.mobile.cloud.view.widget.preview;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.peldavan.mobile.cloud.util.SystemUtils;
import com.peldavan.mobile.cloud.util.app.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ImageBrowsePresenter {
    private ImageBrowseView view;
    private String[] imageTypes = new String[]{".jpg", ".png", ".jpeg", "webp"};
    private List<String> images;
    private int position;

    public ImageBrowsePresenter(ImageBrowseView view) {
        this.view = view;
    }

    //载入图片
    public void loadImage() {
        Intent dataIntent = view.getDataIntent();
        // Reads the extras "images" and "position"; the index defaults to 0 when absent.
        images = dataIntent.getStringArrayListExtra("images");
        position = dataIntent.getIntExtra("position", 0);
        view.setImageBrowse(images, position);
    }

    public void setImageBrowse(List<String> images, int position) {
        this.images = images;
        this.position = position;
        view.setImageBrowse(images, position);
    }

    /**
     * Saves the current picture, as it was served, in the pictures folder under a name from its
     * address, then stops the loading view and says where it went.
     */
    public void saveImage() {
        final String positionImage = getPositionImage();
        // An empty address ends the save at once: a toast is shown and the loading view hidden,
        // with no download.
        if (TextUtils.isEmpty(positionImage)) {
            ToastUtils.showToastApplication("\u56fe\u7247\u5730\u5740\u4e3a\u7a7a");
            view.hideOWLoadingView();
            return;
        }
        Glide.with(view.getMyContext()).load(positionImage).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                view.hideOWLoadingView();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // For an address ending in ".png" the name is the address's MD5 followed by
                // ".png".
                File file = new File(dir, SystemUtils.md5(positionImage) + "." + getImageType(positionImage));
                // The directory is created before the output stream opens, since FileOutputStream
                // cannot create missing parent directories.
                dir.mkdirs();
                // Both streams close even when copying fails. The file is copied in 8 KB chunks
                // until read returns -1.
                try (InputStream in = new FileInputStream(resource); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    ToastUtils.showToastApplication("图片已保存至" + file.getAbsolutePath());
                } catch (IOException e) {
                    ToastUtils.showToastApplication("图片保存失败");
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                view.hideOWLoadingView();
                ToastUtils.showToastApplication("图片保存失败");
            }
        });
    }

    /**
     * Expects images to be set by loadImage or setImageBrowse first, and position to be a valid
     * index into it.
     */
    public String getPositionImage() {
        return images.get(position);
    }

    public List<String> getImages() {
        return images;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * A ".jpg" ending gives "jpg" and ".png" gives "png"; every other address, such as "a.gif",
     * gives "jpeg".
     */
    public String getImageType(String imagePath) {
        return imagePath.endsWith(imageTypes[0]) ? "jpg" : imagePath.endsWith(imageTypes[1]) ? "png" : "jpeg";
    }
}
