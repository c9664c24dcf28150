/*
 * Background completion hook for the group edit loaders. For ids 6 and 65456, which equal
 * GroupEditFragment's info and avatar loader ids, it lets DataParser read the result status using
 * the fragment's activity. Other ids are ignored.
 */
package com.elnoren.mobile.group.ui;

import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class LoaderCompleteListener implements DataLoader.OnCompleteListener {
    final GroupEditFragment fragment;
    LoaderCompleteListener(GroupEditFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        switch (loaderId) {
            case 6:
                DataParser.parseResultStatus(fragment.activity, result);
                break;
            case 65456:
                DataParser.parseResultStatus(fragment.activity, result);
                break;
        }
    }
}
