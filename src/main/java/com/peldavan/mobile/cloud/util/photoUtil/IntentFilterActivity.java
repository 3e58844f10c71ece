/*
 * Runs the Boxing picker as a single-image chooser with camera and crop, and returns the chosen
 * image's URI to the caller as an activity result. On both branches of onCreate the picker
 * configuration is stored in the shared BoxingManager before the base activity's onCreate runs.
 */
package com.peldavan.mobile.cloud.util.photoUtil;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.peldavan.mobile.cloud.R;

import java.util.List;
import java.util.Locale;

public class IntentFilterActivity extends BoxingActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String picPath = BoxingFileHelper.getBoxingPathInDCIM();
        // With no DCIM folder available only a toast is shown and the activity closes.
        if (TextUtils.isEmpty(picPath)) {
            Toast.makeText(getApplicationContext(), R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
            // A plain single-image config is still installed before super.onCreate, so a
            // configuration is in place when it runs, even though the screen is finished straight
            // after.
            BoxingManager.getInstance().setBoxingConfig(new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG));
            super.onCreate(savedInstanceState);
            finish();
        } else {
            // Cropped images go to the DCIM picker folder under a millisecond timestamp name, for
            // example 12345.jpg.
            Uri destination = new Uri.Builder().scheme("file").appendPath(picPath)
                    .appendPath(String.format(Locale.US, "%s.jpg", System.currentTimeMillis())).build();
            BoxingConfig boxingConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
                    .needCamera(R.drawable.ic_boxing_camera_white).withCropOption(new BoxingCropOption(destination));
            BoxingManager.getInstance().setBoxingConfig(boxingConfig);
            super.onCreate(savedInstanceState);
        }

    }


    @Override
    public void onBoxingFinish(Intent intent, @Nullable List<BaseMedia> medias) {
        // Only the first selected item is returned, with its path parsed as the result data URI; a
        // null or empty selection cancels with no result intent.
        if (medias != null && medias.size() > 0) {
            BaseMedia image = medias.get(0);
            intent.setData(Uri.parse(image.getPath()));
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, null);
        }
        finish();
    }
}
