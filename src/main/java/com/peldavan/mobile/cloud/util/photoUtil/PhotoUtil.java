/*
 * Keeps app-wide picker state in a lazily created singleton and opens the Boxing picker for single
 * or multiple image selection, optionally with cropping. Two selection lists are held side by
 * side, and remove drops the same index from each. open builds the configuration and does nothing
 * when cropping is asked for but no cache directory exists.
 */
package com.peldavan.mobile.cloud.util.photoUtil;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.peldavan.mobile.cloud.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoUtil {
    private static PhotoUtil instance;
    private List<BaseMedia> mMedias;
    public static final int REQUEST_CODE = 1024;
    private ArrayList<BaseMedia> mediasTemp;

    public ArrayList<BaseMedia> getMediasTemp() {
        return mediasTemp;
    }

    public void setMediasTemp(ArrayList<BaseMedia> mediasTemp) {
        this.mediasTemp = mediasTemp;
    }

    public List<BaseMedia> getmMedias() {
        return mMedias;
    }

    public void setmMedias(List<BaseMedia> mMedias) {
        this.mMedias = mMedias;
    }

    public void remove(int index) {
        // Each list is checked on its own, so a list that is null or too short is skipped while
        // the other still loses the item; the index must not be negative.
        if (mMedias != null && mMedias.size() > index) {
            mMedias.remove(index);
        }
        if(mediasTemp != null && mediasTemp.size() > index) {
            mediasTemp.remove(index);
        }
    }

    public static PhotoUtil getInstance() {
        if (instance == null) {
            // The null check is repeated inside the lock so that two threads passing the first
            // check together create only one instance.
            synchronized (PhotoUtil.class) {
                if (instance == null)
                    instance = new PhotoUtil();
            }
        }
        return instance;
    }

    private BoxingConfig getBoxingConfig(Context context, int maxCount, boolean isCrop) {
        // Any maxCount of 1 or less, including 0, gives single-image mode, and 2 or more gives
        // multi-image mode.
        BoxingConfig.Mode mode = maxCount > 1 ? BoxingConfig.Mode.MULTI_IMG : BoxingConfig.Mode.SINGLE_IMG;
        BoxingConfig.ViewMode viewMode = BoxingConfig.ViewMode.PRE_EDIT;
        BoxingConfig config = new BoxingConfig(mode);
        if (isCrop) {
            String cacheDir = BoxingFileHelper.getCacheDir(context);
            // Without a cache directory for the crop output, a toast is shown and null is
            // returned, which open takes as a reason not to start the picker.
            if (TextUtils.isEmpty(cacheDir)) {
                Toast.makeText(context, R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
                config = null;
            } else {
                Uri destination = new Uri.Builder().scheme("file").appendPath(cacheDir)
                        .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis())).build();
                config.needCamera(R.drawable.ic_boxing_camera_white).needGif().withMaxCount(maxCount).withCropOption(new BoxingCropOption(destination));
            }
        } else
            config.needCamera(R.drawable.ic_boxing_camera_white).needGif().withMaxCount(maxCount).withViewer(viewMode);

        return config;
    }

    public void open(Activity context, int maxCount, boolean isCrop, int requestCode) {
        BoxingConfig config = getBoxingConfig(context, maxCount, isCrop);
        if (config == null) {
            return;
        }
        Boxing.of(config).withIntent(context, BoxingActivity.class).start(context, requestCode);
    }

    /**
     * 剩余可选数量
     *
     * @param mMedias
     * @param maxCount
     */
    public int getMaxCount(List<BaseMedia> mMedias, int maxCount) {
        // The parameter is used, not the field of the same name. With maxCount 9 and 3 chosen it
        // returns 6, a null list returns 9, and choosing more than maxCount gives a negative
        // result.
        if (mMedias != null)
            return maxCount - mMedias.size();
        else
            return maxCount;
    }
}
