/*
 * Declares callbacks that a player host implements. No behavior is defined here, so each integer
 * and boolean argument means whatever implementers and callers agree on.
 */
package com.peldavan.mediaplayer;

import android.view.View;

public interface OnPlayerListener {
    void back();

    void changeIndex(int i, int i2);

    void changeItemList();

    void changeVideoList(int i, int i2);

    void download();

    void findNext();

    void findPre();

    void onTouchUIChange(int visibility);

    void playBtnShow(boolean z);

    void quizQuestion(View view);

    void resize();

    void start(boolean z);

    void updateVideoStatus();

    void videoFinish();
}
