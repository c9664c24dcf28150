/*
 * Opens the image detail activity for the tapped LibItemFragment, passing that fragment's own list
 * position and the "ranking" source. It starts the activity from the item fragment with request
 * code 0 and plays a slide-in-from-right transition.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.content.Intent;
import android.view.View;

import io.vov.vitamio.R;

class FragmentItemClickListener implements View.OnClickListener {
    final BestLibsRankingFragment2.LibItemFragment fragment;

    FragmentItemClickListener(BestLibsRankingFragment2.LibItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), BestBeautifulLibImageActivity.class);
        intent.putExtra("position", fragment.position);
        intent.putExtra("from", "ranking");
        fragment.startActivityForResult(intent, 0);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
