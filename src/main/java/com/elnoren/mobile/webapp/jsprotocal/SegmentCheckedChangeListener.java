/*
 * Restyles the segment tabs whenever the checked radio button changes. The number of parsed
 * segments picks the background drawables: the first visible tab gets the left shape, the last
 * gets the right shape and tabs between get the middle one. The checked id then makes the chosen
 * tab's text white and the other three blue. The listener reads the tab buttons, the segment list
 * and the host activity directly from the executor, whose bindTabs looks up the buttons before
 * attaching it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import com.gartetor.core.R;

class SegmentCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final SegmentControlExecutor executor;

    SegmentCheckedChangeListener(SegmentControlExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // A single segment uses one fully bordered solid shape. With two segments, tab 1 is the
        // left end and tab 2 the right end.
        if (executor.segments.size() == 1) {
            executor.tabButton1.setBackgroundResource(R.drawable.blue_border_solid);
        } else if (executor.segments.size() == 2) {
            executor.tabButton1.setBackgroundResource(R.drawable.blue_selector_left);
            executor.tabButton2.setBackgroundResource(R.drawable.blue_selector_right);
        } else if (executor.segments.size() == 3) {
            executor.tabButton1.setBackgroundResource(R.drawable.blue_selector_left);
            executor.tabButton2.setBackgroundResource(R.drawable.blue_selector_middle);
            executor.tabButton3.setBackgroundResource(R.drawable.blue_selector_right);
            executor.tabButton4.setBackgroundResource(R.drawable.blue_selector_middle);
        } else if (executor.segments.size() == 4) {
            executor.tabButton1.setBackgroundResource(R.drawable.blue_selector_left);
            executor.tabButton2.setBackgroundResource(R.drawable.blue_selector_middle);
            executor.tabButton3.setBackgroundResource(R.drawable.blue_selector_middle);
            executor.tabButton4.setBackgroundResource(R.drawable.blue_selector_right);
        }
        // Ids other than the four tab ids change no text colour. Example: checking rb_tab02 makes
        // tab 2 white and tabs 1, 3 and 4 normal_blue.
        switch (checkedId) {
            case R.id.rb_tab01:
                executor.tabButton1.setTextColor(executor.hostActivity.getResources().getColor(R.color.white));
                executor.tabButton2.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                executor.tabButton3.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                executor.tabButton4.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                break;
            case R.id.rb_tab02:
                executor.tabButton1.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                executor.tabButton2.setTextColor(executor.hostActivity.getResources().getColor(R.color.white));
                executor.tabButton3.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                executor.tabButton4.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                break;
            case R.id.rb_tab03:
                executor.tabButton1.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                executor.tabButton2.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                executor.tabButton3.setTextColor(executor.hostActivity.getResources().getColor(R.color.white));
                executor.tabButton4.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                break;
            case R.id.rb_tab04:
                executor.tabButton1.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                executor.tabButton2.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                executor.tabButton3.setTextColor(executor.hostActivity.getResources().getColor(io.vov.vitamio.R.color.normal_blue));
                executor.tabButton4.setTextColor(executor.hostActivity.getResources().getColor(R.color.white));
                break;
        }
    }
}
