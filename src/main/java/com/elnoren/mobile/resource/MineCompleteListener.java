/*
 * Runs the per-id parsing step for the mine page's loader results. Ids 3843, 3844 and 3845 hand
 * the result to DataParser with SharedData, TalentData or SubscribePublicCnt as the target type.
 * Id 3846 passes the result to the fragment's onSubscribeCountsLoaded, and any other id is
 * ignored.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.attention.model.SharedData;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class MineCompleteListener implements DataLoader.OnCompleteListener {
    final MineFragment fragment;

    MineCompleteListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        switch (id) {
            case 3843:
                DataParser.parseList(fragment.getActivity(), result, SharedData.class);
                break;
            case 3844:
                DataParser.parseList(fragment.getActivity(), result, TalentData.class);
                break;
            case 3845:
                DataParser.parseList4(fragment.getActivity(), result, SubscribePublicCnt.class);
                break;
            case 3846:
                fragment.onSubscribeCountsLoaded(result);
                break;
            default:
                break;
        }
    }
}
