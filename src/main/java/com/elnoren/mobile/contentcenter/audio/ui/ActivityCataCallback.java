/*
 * Fills the activity's category list and SelectCateMenu from a category load. The list is emptied
 * when the load starts and grows by one RssCataInfo per update; at the end the first category is
 * selected and every entry is added to the menu.
 */
package com.elnoren.mobile.contentcenter.audio.ui;

import com.elnoren.mobile.rss.RssCataInfo;
import com.gartetor.task.AsyncTaskBase;

class ActivityCataCallback extends AsyncTaskBase {
    final ContentCenterAudioActivity activity;

    ActivityCataCallback(ContentCenterAudioActivity audioActivity) {
        activity = audioActivity;
    }

    @Override
    public void onPreExecute() {
        activity.cataList.clear();
        activity.cateMenu.getContainer().removeAllViews();
    }

    @Override
    public void onPostExecute(Object obj) {
        if (activity.cataList.size() > 0) {
            activity.onCateSelected(activity.cataList.get(0)
                    .getCataId());
            for (int j = 0; j < activity.cataList.size(); j++) {
                activity.cateMenu.addCata(activity.cataList
                        .get(j));
            }
        } else if (activity.contentFragment != null) {
            // With no categories no content load starts, so the fragment's spinner is hidden here.
            activity.contentFragment.hideProgressBar();
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
        activity.cataList.add((RssCataInfo) obj);
    }
}
