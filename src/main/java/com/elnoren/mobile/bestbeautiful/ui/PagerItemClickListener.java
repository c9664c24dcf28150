/*
 * Opens the image detail activity when a pager card is tapped, passing the ranking fragment's
 * current selectedPosition and the "ranking" source. It starts the activity from the ranking
 * fragment with request code 0, so the "position" and "addToGood" results return to its
 * onActivityResult.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.Intent;
import android.view.View;

import io.vov.vitamio.R;

class PagerItemClickListener implements View.OnClickListener {
    final BestLibsRankingFragment2.LibPagerAdapter adapter;

    PagerItemClickListener(BestLibsRankingFragment2.LibPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), BestBeautifulLibImageActivity.class);
        intent.putExtra("position",
                adapter.fragment.selectedPosition);
        intent.putExtra("from", "ranking");
        adapter.fragment.startActivityForResult(intent, 0);
        adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
