/*
 * Base for lecture screens: subclasses supply the lecture view for the url argument, and
 * onCreateView stacks the title text over it. Orientation is applied on resume and on each
 * configuration change. Applying it writes the current value to the UserInfo preferences and hides
 * the title in landscape.
 */
package com.veltaren.android.lecture;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A lecture with its title bar over it; in landscape the bar is hidden until the lecture is touched.
 */
public abstract class LectureFragment extends Fragment {

    static final long TITLE_SHOWN_MS = 3000;

    public View mLectureActionBarBg;

    protected abstract View createLectureView(String url);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        // Added first, so the title added after it draws on top.
        root.addView(createLectureView(getArguments().getString("url")));
        TextView title = new TextView(getActivity());
        title.setText(getArguments().getString("title"));
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(Color.DKGRAY);
        mLectureActionBarBg = title;
        root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        applyOrientation(getResources().getConfiguration());
    }

    /**
     * Called only when the activity handles configuration changes itself; otherwise the activity
     * is recreated and onResume applies the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig);
    }

    private void applyOrientation(Configuration configuration) {
        // Written on every resume and rotation, so the key always holds the last orientation seen.
        getUserSharedPreferences().edit().putInt(
                "com.veltaren.android.sa.transportationRiskAn.user.lecture_orientation",
                configuration.orientation).commit();
        mLectureActionBarBg.setVisibility(
                configuration.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
    }

    public SharedPreferences getUserSharedPreferences() {
        return getActivity().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
    }

    /** Shows the title bar, and hides it again after a few seconds while in landscape. */
    public void showLandscapeLectureTitle() {
        mLectureActionBarBg.setVisibility(View.VISIBLE);
        mLectureActionBarBg.postDelayed(() -> {
            // isAdded guards the late run, since getResources throws once the fragment is
            // detached. Example: touched in landscape, the bar hides 3000 ms later, but stays if
            // the device turned to portrait meanwhile. Each call posts its own runnable, so
            // touches at 0 and 2000 ms still hide the bar at 3000 ms.
            if (isAdded() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLectureActionBarBg.setVisibility(View.GONE);
            }
        }, TITLE_SHOWN_MS);
    }
}
