package unnamed;

import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.veltaren.android.lecture.ArticleLectureFragment;

/**
 * Shows the lecture title in landscape after the user has touched the view.
 */
public class LandscapeTitleTouchListener implements View.OnTouchListener {

    final ArticleLectureFragment fragment;

    public LandscapeTitleTouchListener(ArticleLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Acts only on ACTION_UP, so it runs once per gesture and not on every move event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Orientation defaults to portrait when unset. Only landscape shows the title, and only
            // while its background is GONE.
            if (fragment.getUserSharedPreferences().getInt(
                    "com.veltaren.android.sa.transportationRiskAn.user.lecture_orientation",
                    Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE) {
                if (fragment.mLectureActionBarBg.getVisibility() == View.GONE) {
                    fragment.showLandscapeLectureTitle();
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }

}
