/*
 * Sends the option of the tapped segment tab to the page. Each tab id maps to the segment at the
 * same position, so tab 1 maps to index 0. This relies on segments having an entry for every
 * visible tab, which bindTabs provides by showing exactly one tab per parsed segment.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.view.View;

import com.gartetor.core.R;

class SegmentTabClickListener implements View.OnClickListener {
    final SegmentControlExecutor executor;

    SegmentTabClickListener(SegmentControlExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_tab01:
                executor.webClient.sendOption(executor.segments.get(0).getOption());
                break;
            case R.id.rb_tab02:
                executor.webClient.sendOption(executor.segments.get(1).getOption());
                break;
            case R.id.rb_tab03:
                executor.webClient.sendOption(executor.segments.get(2).getOption());
                break;
            case R.id.rb_tab04:
                executor.webClient.sendOption(executor.segments.get(3).getOption());
                break;
        }
    }
}
