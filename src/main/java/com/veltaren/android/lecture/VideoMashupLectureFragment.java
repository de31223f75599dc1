/*
 * Video lecture that differs only in its click listener, a VideoMashupClickListener.
 */
package com.veltaren.android.lecture;

import android.view.View;

import unnamed.VideoMashupClickListener;

public class VideoMashupLectureFragment extends VideoLectureFragment {

    @Override
    View.OnClickListener createClickListener() {
        return new VideoMashupClickListener(this);
    }
}
