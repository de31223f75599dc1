/*
 * Opens one lecture from a link's query: type picks the fragment class, and title and url are
 * handed to it as the argument keys that LectureFragment reads.
 */
package com.veltaren.android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.veltaren.android.lecture.ArticleLectureFragment;
import com.veltaren.android.lecture.LectureFragment;
import com.veltaren.android.lecture.PDFLectureFragment;
import com.veltaren.android.lecture.VideoLectureFragment;
import com.veltaren.android.lecture.VideoMashupLectureFragment;

/**
 * Shows one lecture, as a link such as veltaren://lecture?type=video&title=...&url=... names it.
 */
public class LectureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; after a recreation the fragment manager restores the fragment
        // already added, and adding again would stack a second one.
        if (savedInstanceState == null) {
            Uri link = getIntent().getData();
            // String.valueOf turns a missing type into the text "null", which matches no case, so
            // a link without a type opens an article.
            String type = String.valueOf(link.getQueryParameter("type"));
            LectureFragment fragment = type.equals("pdf") ? new PDFLectureFragment()
                    : type.equals("video") ? new VideoLectureFragment()
                    : type.equals("mashup") ? new VideoMashupLectureFragment() : new ArticleLectureFragment();
            Bundle arguments = new Bundle();
            arguments.putString("title", link.getQueryParameter("title"));
            arguments.putString("url", link.getQueryParameter("url"));
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
