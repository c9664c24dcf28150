/*
 * Keeps the fragment in step with the gallery: it stores the selected position and sets the
 * counter to position + 1 over the list size. It hides the previous button on the first item and
 * the next button on the last.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.view.View;
import android.widget.AdapterView;

class RankingItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final BestLibsRankingFragment owner;
	
	RankingItemSelectedListener(BestLibsRankingFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
		owner.selectedPosition = position;
		// For example, position 2 of 5 items shows "3/5", with both arrows visible.
		owner.progressText.setText((position + 1) + "/" + owner.rankingList.size());
		owner.previousButton.setVisibility((position == 0)?View.INVISIBLE:View.VISIBLE);
		owner.nextButton.setVisibility((position == owner.rankingList.size() - 1)?View.INVISIBLE:View.VISIBLE);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {}
	
}
