/*
 * Video lecture: a VideoView for the url, with a MediaController attached in both directions and
 * anchored to it; no start call is made here. The click listener comes from createClickListener,
 * the one hook a subclass overrides.
 */
package com.veltaren.android.lecture;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import unnamed.VideoLectureClickListener;

public class VideoLectureFragment extends LectureFragment {

    /**
     * Public, and set when the view is built, so it is null before onCreateView.
     */
    public MediaController controller;

    @Override
    protected View createLectureView(String url) {
        VideoView video = new VideoView(getActivity());
        controller = new MediaController(getActivity());
        controller.setMediaPlayer(video);
        controller.setAnchorView(video);
        video.setMediaController(controller);
        video.setVideoURI(Uri.parse(url));
        video.setOnClickListener(createClickListener());
        return video;
    }

    View.OnClickListener createClickListener() {
        return new VideoLectureClickListener(this);
    }
}
