/*
 * Ignores the config's viewer mode, so in multi-image mode a tap only toggles the pick, whereas
 * the library's own picker fragment can open a preview screen for the tapped picture.
 */
package com.bilibili.boxing_impl.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.BoxingManager;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.entity.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Boxing's picker fragment (com.bilibili.boxing_impl, photo picker library that no
 * registry here serves), built in code without layout files: a three-column grid of the
 * device's pictures from MediaStore, newest first, and in multi-image mode a done button.
 * Single-image mode returns the tapped picture at once, or first hands it to the crop engine
 * (BoxingCrop) when the config has a crop option and returns the cropped file. Multi-image mode
 * toggles picks up to the config's maximum count. A camera entry is not offered.
 */
public class BoxingViewFragment extends Fragment {
    private static final int REQUEST_CODE_CROP = 9086;
    private static final int REQUEST_CODE_PERMISSION = 9087;
    private static final int COLUMNS = 3;

    private BoxingConfig mConfig;
    private final List<BaseMedia> mMedias = new ArrayList<>();
    private final ArrayList<BaseMedia> mSelected = new ArrayList<>();
    private MediaAdapter mAdapter;
    private Button mOkBtn;
    private int mCellSize;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = BoxingManager.getInstance().getBoxingConfig();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        mCellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mAdapter = new MediaAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onMediaClick(mMedias.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mOkBtn = new Button(context);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinish(mSelected);
            }
        });
        mOkBtn.setVisibility(mConfig.isSingleImageMode() ? View.GONE : View.VISIBLE);
        root.addView(mOkBtn, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        updateOkBtn();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadMedias();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
        }
    }

    /** Without the permission the grid stays empty. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadMedias();
        }
    }

    private void loadMedias() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";
        String[] args = {"image/jpeg", "image/png", "image/jpg"};
        if (mConfig.isNeedGif()) {
            selection += " or " + MediaStore.Images.Media.MIME_TYPE + "=?";
            args = new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"};
        }
        mMedias.clear();
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, args, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    mMedias.add(new BaseMedia(cursor.getString(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void onMediaClick(BaseMedia media) {
        if (mConfig.isSingleImageMode()) {
            if (mConfig.getCropOption() != null) {
                BoxingCrop.getInstance().onStartCrop(getActivity(), this, mConfig.getCropOption(), media.getPath(), REQUEST_CODE_CROP);
            } else {
                List<BaseMedia> medias = new ArrayList<>();
                medias.add(media);
                onFinish(medias);
            }
            return;
        }
        // A tap picks or un-picks; once the maximum is reached only un-picking works.
        if (indexOfSelected(media) >= 0) {
            mSelected.remove(indexOfSelected(media));
        } else if (mSelected.size() < mConfig.getMaxCount()) {
            mSelected.add(media);
        }
        mAdapter.notifyDataSetChanged();
        updateOkBtn();
    }

    private int indexOfSelected(BaseMedia media) {
        for (int i = 0; i < mSelected.size(); i++) {
            if (mSelected.get(i).getPath().equals(media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    private void updateOkBtn() {
        mOkBtn.setText(getString(android.R.string.ok) + " (" + mSelected.size() + "/" + mConfig.getMaxCount() + ")");
        mOkBtn.setEnabled(mSelected.size() > 0);
    }

    /** A cancelled or failed crop leaves the user in the picker. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CROP && resultCode == Activity.RESULT_OK) {
            Uri output = BoxingCrop.getInstance().onCropFinish(resultCode, data);
            if (output != null) {
                List<BaseMedia> medias = new ArrayList<>();
                medias.add(new BaseMedia(String.valueOf(System.currentTimeMillis()), output.getPath()));
                onFinish(medias);
            }
        }
    }

    private void onFinish(List<BaseMedia> medias) {
        ArrayList<BaseMedia> result = new ArrayList<>(medias);
        Intent intent = new Intent();
        intent.putExtra(Boxing.EXTRA_RESULT, result);
        ((BoxingActivity) getActivity()).onBoxingFinish(intent, result);
    }

    private class MediaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mMedias.size();
        }

        @Override
        public Object getItem(int position) {
            return mMedias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                Context context = parent.getContext();
                cell = new FrameLayout(context);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize));
                ImageView image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Only shows the pick; taps go to the grid item.
                CheckBox check = new CheckBox(context);
                check.setClickable(false);
                check.setFocusable(false);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            BaseMedia media = mMedias.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            CheckBox check = (CheckBox) cell.getChildAt(1);
            BoxingMediaLoader.getInstance().displayThumbnail(image, media.getPath(), mCellSize, mCellSize);
            check.setVisibility(mConfig.isSingleImageMode() ? View.GONE : View.VISIBLE);
            check.setChecked(indexOfSelected(media) >= 0);
            return cell;
        }
    }
}
