/*
 * Builds a spinner adapter over fixed strings where single items can be disabled and one item is
 * marked selected. Disabled items cannot be chosen. In the drop-down, disabled rows use
 * half_text_white on a plain background. The selected enabled row uses bg_actionbar on a highlight
 * background, and other enabled rows use white on a plain background.
 */
package com.peldavan.mediaplayer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class VideoTrackArrayAdapter extends ArrayAdapter<String> {
    /**
     * Holds 1 for a disabled item and 0 for an enabled one, one entry per string. An index outside
     * the array throws.
     */
    private int[] ItemPositionIsDisable;
    private int mField;
    private int selectedPosition;

    /**
     * Forwards mField to ArrayAdapter as the id of the row's TextView. The public constructor then
     * stores it again for getDropDownView.
     */
    private VideoTrackArrayAdapter(Context context, int resource, String[] objects, int textViewResourceId) {
        super(context, resource, textViewResourceId, objects);
        this.selectedPosition = 0;
        this.mField = 0;
        this.ItemPositionIsDisable = new int[objects.length];
    }

    public VideoTrackArrayAdapter(Context context, String[] objects, int mField) {
        this(context, R.layout.item_videoplayer_spinner, objects, mField);
        setDropDownViewResource(R.layout.item_videoplayer_spinner_down);
        this.mField = mField;
    }

    @Override
    public boolean isEnabled(int position) {
        // Any value other than 1 leaves the item selectable.
        return this.ItemPositionIsDisable[position] != 1;
    }

    public void setItemPositionIsDisable(int position, boolean isDisable) {
        // Changes only the flag. A row already on screen keeps its look until it is drawn again.
        this.ItemPositionIsDisable[position] = isDisable ? 1 : 0;
    }

    public void setItemSelectPosition(int selectedPosition) {
        // Records which row gets the highlight. It does not check that the position is enabled or
        // in range.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Rows are recycled, so the enabled branches set both text color and background. Disabled
        // rows set the text color and the plain background.
        View view = super.getDropDownView(position, convertView, parent);
        // Handles both plain TextView rows and rows that wrap the TextView under the mField id.
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            textView = (TextView) view.findViewById(this.mField);
        }
        if (this.ItemPositionIsDisable[position] == 1) {
            textView.setTextColor(getContext().getResources().getColor(R.color.half_text_white));
            textView.setBackgroundResource(R.drawable.videoplayer_alpha_background);
        } else if (this.ItemPositionIsDisable[position] == 0) {
            textView.setTextColor(getContext().getResources().getColor(R.color.title_text_white));
            // Disabled rows never reach this branch, so a disabled row that is also selected shows
            // no highlight.
            if (position == this.selectedPosition) {
                textView.setTextColor(getContext().getResources().getColor(R.color.bg_actionbar));
                textView.setBackgroundResource(R.drawable.videoplayer_spinner_item_background);
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.white));
                textView.setBackgroundResource(R.drawable.videoplayer_alpha_background);
            }
        }
        return view;
    }
}
