/*
 * PDF lecture: shows the url as plain text, and a PdfLectureClickListener that is given this
 * fragment handles clicks.
 */
package com.veltaren.android.lecture;

import android.view.View;
import android.widget.TextView;

import unnamed.PdfLectureClickListener;

public class PDFLectureFragment extends LectureFragment {

    @Override
    protected View createLectureView(String url) {
        TextView document = new TextView(getActivity());
        document.setText(url);
        document.setOnClickListener(new PdfLectureClickListener(this));
        return document;
    }
}
