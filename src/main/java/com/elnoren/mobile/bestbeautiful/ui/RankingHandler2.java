/*
 * Applies a finished LoadLibsThread result on the handler's looper; only message code 0 is acted
 * on. A refresh result (arg1 nonzero) replaces the contents of libsList and returns to the current
 * page, and does nothing if the list is empty. A first load appends the entries and dismisses the
 * loading overlay. When it is empty, the overlay shows a retry prompt, with a no-network line
 * added when no connection is reported.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.HttpUtils2;

import java.util.List;
import java.util.Map;

class RankingHandler2 extends Handler {
    final BestLibsRankingFragment2 rankingFragment;

    RankingHandler2(BestLibsRankingFragment2 rankingFragment) {
        this.rankingFragment = rankingFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                List<Map<String, BestLibsInfo>> list = (List<Map<String, BestLibsInfo>>) msg.obj;

                boolean refresh = msg.arg1 != 0;
                if (refresh) {
                    if (list != null && list.size() > 0) {
                        BestLibsRankingFragment2.libsList.clear();
                        BestLibsRankingFragment2.libsList.addAll(list);
                        // The entries are already copied into libsList, so clearing the message's
                        // list leaves the shared list intact.
                        list.clear();
                        rankingFragment.pagerAdapter.notifyDataSetChanged();
                        rankingFragment.viewPager.setCurrentItem(rankingFragment.selectedPosition);
                    }
                } else {
                    if (list != null && list.size() > 0) {
                        rankingFragment.loadStateView.dismiss(rankingFragment.getChildFragmentManager());
                        BestLibsRankingFragment2.libsList.addAll(list);
                        rankingFragment.pagerAdapter.notifyDataSetChanged();
                        list.clear();
                    } else {
                        if (HttpUtils2.isNetworkConnected(rankingFragment.getActivity().getApplicationContext())) {
                            rankingFragment.loadStateView.showRetry(rankingFragment.getString(R.string.retry_load), 0);
                        } else {
                            rankingFragment.loadStateView.showRetry(rankingFragment.getString(com.elnoren.email.R.string.message_no_network) + "\n"
                                    + rankingFragment.getString(R.string.retry_load), 0);
                        }
                    }
                    // Runs after both success and failure. Whenever entries exist, it shows
                    // "1/total" and the next arrow and starts downloading uncached images.
                    if (BestLibsRankingFragment2.libsList.size() > 0) {
                        rankingFragment.progressText.setText("1/" + BestLibsRankingFragment2.libsList.size());
                        rankingFragment.progressText.setVisibility(View.VISIBLE);
                        rankingFragment.nextButton.setVisibility(View.VISIBLE);
                        rankingFragment.downloadImages();
                    }
                }
                break;
            default:
                break;
        }
    }
}
