package com.peldavan.mobile.cloud.view.widget.preview;

import android.content.Intent;
import android.text.TextUtils;

import com.peldavan.mobile.cloud.util.app.ToastUtils;

import java.util.List;

public class ImageBrowsePresenter {
    private ImageBrowseView view;
    /**
     * Extensions checked by getImageType.
     */
    private String[] imageTypes = new String[]{".jpg", ".png", ".jpeg", "webp"};
    private List<String> images;
    private int position;

    public ImageBrowsePresenter(ImageBrowseView view) {
        this.view = view;
    }

    //载入图片
    public void loadImage() {
        Intent dataIntent = view.getDataIntent();
        images = dataIntent.getStringArrayListExtra("images");
        position = dataIntent.getIntExtra("position", 0);
        view.setImageBrowse(images, position);
    }

    public void setImageBrowse(List<String> images, int position) {
        this.images = images;
        this.position = position;
        view.setImageBrowse(images, position);
    }

    public void saveImage() {
        String positionImage = getPositionImage();
        if (TextUtils.isEmpty(positionImage)) {
            ToastUtils.showToastApplication("\u56fe\u7247\u5730\u5740\u4e3a\u7a7a");
        }
    }

    /**
     * Needs images to be set and position to be in range, otherwise this throws.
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

    public String getImageType(String imagePath) {
        // Only ".jpg" and ".png" are matched; every other path yields "jpeg".
        return imagePath.endsWith(imageTypes[0]) ? "jpg" : imagePath.endsWith(imageTypes[1]) ? "png" : "jpeg";
    }
}
