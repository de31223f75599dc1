package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.veltaren.android.lecture.PDFLectureFragment;

/**
 * Shows the lecture title in landscape when the PDF view is clicked.
 */
public class PdfLectureClickListener implements View.OnClickListener {
    final PDFLectureFragment fragment;

    public PdfLectureClickListener(PDFLectureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The title is shown only when the stored orientation is landscape (default portrait) and
        // its background is GONE. A click while it is visible does nothing.
        if (fragment.getUserSharedPreferences().getInt(
                "com.veltaren.android.sa.transportationRiskAn.user.lecture_orientation",
                Configuration.ORIENTATION_PORTRAIT) == Configuration.ORIENTATION_LANDSCAPE) {
            if (fragment.mLectureActionBarBg.getVisibility() == View.GONE) {
                fragment.showLandscapeLectureTitle();
            }
        }
    }
}
