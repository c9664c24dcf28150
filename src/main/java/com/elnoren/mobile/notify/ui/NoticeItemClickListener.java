/*
 * Opens NoticeBodyActivity for a tapped notice, passing only its id under "noticeId".
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.notify.NoticeInfo;

class NoticeItemClickListener implements AdapterView.OnItemClickListener {

    final NoticeListFragment owner;

    NoticeItemClickListener(NoticeListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        NoticeInfo notice = (NoticeInfo) parent.getItemAtPosition(position);
        if (notice != null) {
            // Notices of source type 3 do not open a detail screen, so the tap is ignored.
            if (notice.getSourceType() == 3) {
                return;
            }
            Intent intent = new Intent(owner.hostActivity,
                    NoticeBodyActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("noticeId", notice.getId());
            intent.putExtras(bundle);
            // Started through the host activity with requestViewNotice, the code that
            // NoticeListFragment.onActivityResult matches to swap in the updated notice returned
            // by the detail screen.
            owner.getActivity().startActivityForResult(intent, NoticeListFragment.requestViewNotice);
        }
    }
}
