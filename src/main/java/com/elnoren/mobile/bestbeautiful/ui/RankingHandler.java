/*
 * Applies the load thread's result to BestLibsRankingFragment on the handler's thread. For message
 * 0 it hides the loading view and appends the posted list to rankingList. When the list is
 * non-empty, it shows "1/N" and the next button, refreshes the adapter and preloads images. Other
 * message codes are ignored.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.elnoren.mobile.bestbeautiful.BestLibsInfo;

import java.util.List;
import java.util.Map;

class RankingHandler extends Handler {
	
	final BestLibsRankingFragment owner;
	
	RankingHandler(BestLibsRankingFragment header) {
		this.owner = header;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
        case 0:
        	owner.loadingView.setVisibility(View.GONE);
            @SuppressWarnings("unchecked")
            List<Map<String, BestLibsInfo>> infoList = (List<Map<String, BestLibsInfo>>)msg.obj;
            if (infoList != null && infoList.size() > 0) {
            	owner.rankingList.addAll(infoList);
            	// The posted list is emptied after copying; rankingList keeps the entries because
            	// addAll copies the references first.
            	infoList.clear();
            }
            // The check uses the accumulated list, so an empty result still refreshes entries
            // already loaded.
            if (owner.rankingList.size() > 0) {
            	// For example, with 5 entries the counter reads "1/5" for the first item.
            	owner.progressText.setText("1/" + owner.rankingList.size());
            	owner.progressText.setVisibility(View.VISIBLE);
            	owner.nextButton.setVisibility(View.VISIBLE);
            	owner.adapter.notifyDataSetChanged();
            	owner.preloadImages();
            }
            break;
        default:
        	break;
		}
	}
}
