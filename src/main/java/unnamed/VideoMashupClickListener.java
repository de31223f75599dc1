/*
 * Handles a click on the video mashup lecture view. When the stored lecture orientation is
 * landscape (portrait if unset) and the action bar background is GONE, the landscape title is
 * shown.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.VideoMashupLectureFragment;

public class VideoMashupClickListener implements View.OnClickListener {
    final VideoMashupLectureFragment fragment;

    public VideoMashupClickListener(VideoMashupLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getUserSharedPreferences().getInt(
                "com.veltaren.android.sa.transportationRiskAn.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE) {
            if (fragment.mLectureActionBarBg.getVisibility() == View.GONE) {
                fragment.showLandscapeLectureTitle();
            }
        }
        // The controller is shown on every click, whatever the orientation, unless it is null.
        if (fragment.controller != null)
            fragment.controller.show();
    }
}
