/*
 * Opens BestBeautifulLibImageActivity only when the clicked item is already the selected one; a
 * tap on any other item does nothing here. The intent carries the position and "ranking" as
 * "from". The result comes back to the fragment's onActivityResult with REQUEST_CODE_IMAGE.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import io.vov.vitamio.R;

class RankingItemClickListener implements AdapterView.OnItemClickListener {
	
	final BestLibsRankingFragment owner;
	
	RankingItemClickListener(BestLibsRankingFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if(owner.selectedPosition == position){
			Intent intent = new Intent(owner.getActivity(), BestBeautifulLibImageActivity.class);		
			intent.putExtra("position", position);
			intent.putExtra("from", "ranking");
			owner.startActivityForResult(intent, BestLibsRankingFragment.REQUEST_CODE_IMAGE);
			// The slide animations come from the R class imported from io.vov.vitamio.
			owner.getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
		}
	}
}
