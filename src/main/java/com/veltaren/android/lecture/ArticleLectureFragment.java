/*
 * Article lecture: a WebView that loads the lecture url, with a LandscapeTitleTouchListener that
 * is given this fragment.
 */
package com.veltaren.android.lecture;

import android.view.View;
import android.webkit.WebView;

import unnamed.LandscapeTitleTouchListener;

public class ArticleLectureFragment extends LectureFragment {

    @Override
    protected View createLectureView(String url) {
        WebView article = new WebView(getActivity());
        article.setOnTouchListener(new LandscapeTitleTouchListener(this));
        article.loadUrl(url);
        return article;
    }
}
