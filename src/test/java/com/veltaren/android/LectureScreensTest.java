/*
 * Opens each lecture type through a deep link into LectureActivity and checks how a tap changes
 * the title bar. In portrait the bar starts shown, and a tap leaves it hidden once hidden, while a
 * video lecture also shows its controls. In landscape the bar starts hidden and a tap shows it.
 */
package com.veltaren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.veltaren.android.lecture.LectureFragment;
import com.veltaren.android.lecture.VideoLectureFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LectureScreensTest extends AppTest {

    static final String[] TYPES = {"article", "pdf", "video", "mashup"};

    @Test
    public void aTapShowsTheHiddenTitleInLandscapeOnlyAndVideoControls() {
        for (String type : TYPES) {
            LectureFragment lecture = open(type);
            assertEquals(type, View.VISIBLE, lecture.mLectureActionBarBg.getVisibility());
            // Hidden by hand so that the portrait tap can be seen not to bring it back.
            lecture.mLectureActionBarBg.setVisibility(View.GONE);
            tap(lecture);
            assertEquals(type, View.GONE, lecture.mLectureActionBarBg.getVisibility());
            if (lecture instanceof VideoLectureFragment) {
                assertTrue(type, ((VideoLectureFragment) lecture).controller.isShowing());
            }
        }
        // "+land" is added to the current qualifiers and applies to activities built afterwards,
        // so the second loop runs in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        for (String type : TYPES) {
            LectureFragment lecture = open(type);
            assertEquals(type, View.GONE, lecture.mLectureActionBarBg.getVisibility());
            tap(lecture);
            assertEquals(type, View.VISIBLE, lecture.mLectureActionBarBg.getVisibility());
        }
    }

    static LectureFragment open(String type) {
        Uri link = Uri.parse("veltaren://lecture?type=" + type + "&title=Intro&url=https://cdn.example.com/intro");
        // setup() drives the activity to resumed, and the fragment is then looked up under
        // android.R.id.content, so the activity must place it there.
        return (LectureFragment) Robolectric.buildActivity(LectureActivity.class, new Intent(Intent.ACTION_VIEW, link))
                .setup().get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void tap(LectureFragment lecture) {
        // The tap goes to the first child of the fragment's root view, which must therefore be a
        // ViewGroup.
        View content = ((ViewGroup) lecture.getView()).getChildAt(0);
        if (content instanceof WebView) {
            // A WebView gets a raw ACTION_UP at 0,0 through its touch dispatch, while any other
            // content view gets performClick, so each view's own tap handling is reached.
            content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        } else {
            content.performClick();
        }
    }
}
