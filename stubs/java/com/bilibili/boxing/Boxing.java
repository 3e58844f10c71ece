package com.bilibili.boxing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;

/**
 * Stand-in for Boxing's entry class (com.bilibili.boxing, photo picker library that no registry
 * here serves): opens a picker activity with a config and reads the picks out of its result.
 */
public class Boxing {
    /** Extra of the result intent holding the picks, an ArrayList of BaseMedia. */
    public static final String EXTRA_RESULT = "com.bilibili.boxing.Boxing.result";

    private Intent mIntent;

    private Boxing(BoxingConfig config) {
        // The picker screen reads its config from BoxingManager when it is created.
        BoxingManager.getInstance().setBoxingConfig(config);
        this.mIntent = new Intent();
    }

    public static Boxing of(BoxingConfig config) {
        return new Boxing(config);
    }

    /** cls is the picker activity, BoxingActivity or a subclass of it. */
    public Boxing withIntent(Context context, Class<?> cls) {
        mIntent.setClass(context, cls);
        return this;
    }

    public void start(Activity activity, int requestCode) {
        activity.startActivityForResult(mIntent, requestCode);
    }

    /** The picks of a picker result, or null without a result intent. */
    @SuppressWarnings("unchecked")
    public static ArrayList<BaseMedia> getResult(Intent data) {
        if (data != null) {
            return (ArrayList<BaseMedia>) data.getSerializableExtra(EXTRA_RESULT);
        }
        return null;
    }
}
