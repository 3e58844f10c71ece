/*
 * Shows a fixed-size chapter list popup anchored below a given view. It holds a title view, a
 * ListView and a VideoChaptersAdapter that subclasses and callers reach through the protected
 * fields. The window is built once in the constructor and reused by each show call.
 */
package com.peldavan.mediaplayer;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class VideoPopupWindow {
    private Activity activity;
    protected ListView chapterList;
    protected VideoChaptersAdapter chaptersAdapter;
    private View parent;
    protected TextView titleView;
    private PopupWindow window;

    public VideoPopupWindow(Activity activity, View view) {
        this.activity = activity;
        this.parent = view;
        initWindow();
    }

    /**
     * Builds the content view and window and binds an empty adapter. The title and list fields are
     * available only after this runs, and calling it again replaces them.
     */
    protected void initWindow() {
        LinearLayout contentView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.popwindow_videoplayer_chapter, (ViewGroup) null);
        this.titleView = (TextView) contentView.findViewById(R.id.popupwindow_videoplayer_title);
        this.chapterList = (ListView) contentView.findViewById(R.id.popupwindow_videoplayer_list);
        // Width 180 dp and height 249 dp, converted to pixels for this device.
        this.window = new PopupWindow((View) contentView, PlayerUtils.dip2px(this.activity, 180.0f), PlayerUtils.dip2px(this.activity, 249.0f));
        this.chaptersAdapter = new VideoChaptersAdapter(this.activity);
        this.chapterList.setAdapter((ListAdapter) this.chaptersAdapter);
        this.window.update();
        this.window.setOutsideTouchable(true);
        this.window.setFocusable(true);
        // A non-null background lets an outside touch or the back key dismiss a PopupWindow set
        // outside-touchable and focusable.
        this.window.setBackgroundDrawable(new BitmapDrawable());
        contentView.setFocusableInTouchMode(true);
    }

    public void show() {
        if (this.window == null) {
            initWindow();
        }
        // Opens directly below the parent view passed to the constructor.
        this.window.showAsDropDown(this.parent);
    }

    public void dismiss() {
        // Does nothing when the popup is already hidden.
        if (this.window != null && this.window.isShowing()) {
            this.window.dismiss();
        }
    }

    public boolean isShow() {
        return this.window != null && this.window.isShowing();
    }
}
