/*
 * Calls the image-browse presenter makes back into its screen: context, launch intent, showing
 * images, hiding loading.
 */
package com.peldavan.mobile.cloud.view.widget.preview;

import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface ImageBrowseView {
    Context getMyContext();
    void  setImageBrowse(List<String> images, int position);

    Intent getDataIntent();

    void hideOWLoadingView();
}
