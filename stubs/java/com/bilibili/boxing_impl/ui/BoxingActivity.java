package com.bilibili.boxing_impl.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.List;

/**
 * Stand-in for Boxing's BoxingActivity (com.bilibili.boxing_impl, photo picker library that no
 * registry here serves): hosts the plain picker, BoxingViewFragment, which reads its config from
 * BoxingManager. When the user is done, onBoxingFinish gets an intent whose Boxing.EXTRA_RESULT
 * holds the picks (what Boxing.getResult reads) and returns it as the activity result.
 */
public class BoxingActivity extends AppCompatActivity {
    private static final String TAG_PICKER = "com.bilibili.boxing_impl.ui.BoxingViewFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout file: the picker fills the activity's own content frame. After a re-creation
        // the fragment manager has already restored it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new BoxingViewFragment(), TAG_PICKER)
                    .commit();
        }
    }

    /**
     * Called by the picker once the picks are final; intent already carries them. Subclasses
     * may return something else.
     */
    public void onBoxingFinish(Intent intent, @Nullable List<BaseMedia> medias) {
        setResult(RESULT_OK, intent);
        finish();
    }
}
