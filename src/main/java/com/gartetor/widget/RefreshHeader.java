/*
 * Draws the refresh header as an inner row holding a small spinner and a label, and changes the
 * height of that inner row, not of the header itself. While the list is pulled it calls pull with
 * the distance dragged, and afterwards it calls setState with REFRESHING or DONE. setState picks
 * the label and the spinner and sets the height to full or to zero; the two pull states keep
 * whatever height was pulled.
 */
package com.gartetor.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header of a pulled list: folded away, "pull to refresh" as it opens, "release to refresh"
 * once it is open far enough, and "refreshing" while the refresh runs.
 */
class RefreshHeader extends LinearLayout {

    static final int DONE = 0;
    static final int PULL_TO_REFRESH = 1;
    static final int RELEASE_TO_REFRESH = 2;
    static final int REFRESHING = 3;

    private final LinearLayout content;
    private final TextView text;
    private final ProgressBar progress;
    final int fullHeight;
    private int state = DONE;

    RefreshHeader(Context context) {
        super(context);
        // 56 density-independent pixels, so 112 pixels on a density of 2; this is both the pull
        // needed to release and the height while refreshing.
        fullHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        content.addView(progress);
        text = new TextView(context);
        text.setPadding(fullHeight / 6, 0, 0, 0);
        content.addView(text);
        // Starts at zero height, so the header takes no room until it is pulled.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        setState(DONE);
    }

    /**
     * The labels for the three states; DONE also shows pullLabel, but at zero height.
     */
    CharSequence pullLabel = "下拉刷新";
    CharSequence releaseLabel = "松开刷新";
    CharSequence refreshingLabel = "正在刷新…";

    int getState() {
        return state;
    }

    /** Opens the header by the distance pulled, and shows whether letting go would refresh. */
    void pull(int distance) {
        setContentHeight(distance);
        // With fullHeight 112, a pull of 80 shows the pull label, and a pull of 112 or more shows
        // the release label.
        setState(distance >= fullHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
    }

    void setState(int state) {
        this.state = state;
        progress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
        text.setText(state == RELEASE_TO_REFRESH ? releaseLabel : state == REFRESHING ? refreshingLabel : pullLabel);
        if (state == REFRESHING) {
            setContentHeight(fullHeight);
        } else if (state == DONE) {
            setContentHeight(0);
        }
    }

    private void setContentHeight(int height) {
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        // Clamped at zero so a negative distance never reaches the layout, where -1 and -2 mean
        // MATCH_PARENT and WRAP_CONTENT.
        lp.height = Math.max(0, height);
        content.setLayoutParams(lp);
    }
}
