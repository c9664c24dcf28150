/*
 * Builds a group's member list in the background and pushes it into the fragment's shared lists.
 * The owner is put first, known contacts come from the contact manager, and unknown ids get
 * placeholder entries. Those ids are collected so that showMembers can ask the fragment to fetch
 * their details. The fragment's allMembers, displayedMembers and visibleCount are shared with the
 * rest of the screen.
 */
package com.elnoren.mobile.chat.ui;

import android.os.AsyncTask;
import android.view.View;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

class LoadMembersTask2 extends AsyncTask<Void, ArrayList<ContactPersonInfo>, ArrayList<ContactPersonInfo>> {

    final CourseGroupDetailFragment fragment;
    final boolean collectIds;
    /**
     * Receives unknown uids always, and known ones too when collectIds is true; it is passed to
     * fetchContactInfo once loading ends.
     */
    final List uids;

    LoadMembersTask2(CourseGroupDetailFragment fragment, boolean collectIds, List uids) {
        this.fragment = fragment;
        this.collectIds = collectIds;
        this.uids = uids;
    }

    protected ArrayList<ContactPersonInfo> doInBackground(final Void params[]) {
        ArrayList<ContactPersonInfo> pinfos = null;
        List<String> puids = new ArrayList<String>(fragment.group.getMembers());
        // The owner is placed in front of the member ids so that the owner is looked up first.
        puids.add(0, fragment.group.getOwner());
        if (puids != null && !puids.isEmpty()) {
            pinfos = new ArrayList<ContactPersonInfo>();
            for (String puid : puids) {
                ContactPersonInfo pinfo = fragment.contactManager.getByUid(puid);
                if (pinfo != null) {
                    if (puid.equals(fragment.group.getOwner())) {
                        // A known owner is marked with manager value 5 and kept at index 0.
                        pinfo.setManager(5);
                        pinfos.add(0, pinfo);
                    } else {
                        pinfos.add(pinfo);
                    }
                    if (collectIds) {
                        uids.add(puid);
                    }
                } else {
                    pinfo = fragment.createPersonInfo(puid);
                    if (puid.equals(fragment.group.getOwner())) {
                        pinfos.add(0, pinfo);
                    } else {
                        pinfos.add(pinfo);
                    }
                    // Progress is published only after a placeholder is added and the list has
                    // grown past visibleCount. This guarantees subList(0, visibleCount) in
                    // showPartialMembers stays in range. For example, with visibleCount 3, the
                    // first publish can happen at the fourth entry.
                    if (fragment.visibleCount < pinfos.size()) {
                        this.publishProgress(new ArrayList<ContactPersonInfo>(pinfos));
                    }
                    uids.add(puid);
                }
            }
        }
        return pinfos;
    }

    protected void onPostExecute(ArrayList<ContactPersonInfo> chatGroupUserBeens) {
        showMembers(chatGroupUserBeens);
    }

    protected void onProgressUpdate(ArrayList<ContactPersonInfo>... progress) {
        showPartialMembers(progress);
    }

    protected void showMembers(ArrayList<ContactPersonInfo> chatGroupUserBeens) {
        // Skipped once the activity is destroyed, so the fragment's views are not touched after
        // teardown.
        if (!CommonUtils2.isActivityDestroyed(fragment.getActivity())) {
            fragment.allMembers.clear();
            if (chatGroupUserBeens != null) {
                fragment.allMembers.addAll(chatGroupUserBeens);
            }
            fragment.displayedMembers.clear();
            // With visibleCount 3 and 5 members, only the first 3 are shown, the "more" view is
            // visible and the load footer is hidden. With 3 or fewer, all are shown and the footer
            // swaps back.
            if (fragment.visibleCount >= fragment.allMembers.size()) {
                fragment.displayedMembers.addAll(fragment.allMembers);
                fragment.footerView.memberMoreView.setVisibility(View.GONE);
                fragment.footerView.loadFooterView.setVisibility(View.VISIBLE);
            } else {
                fragment.displayedMembers.addAll(fragment.allMembers.subList(0, fragment.visibleCount));
                fragment.footerView.memberMoreView.setVisibility(View.VISIBLE);
                fragment.footerView.loadFooterView.setVisibility(View.GONE);
            }
            // The header count uses allMembers, so it shows the full total even when fewer rows
            // are displayed.
            fragment.headerView.nameText.setText(fragment.activity.getString(R.string.pcenter_contents_member) + "(" + fragment.allMembers.size() + ")");
            if (!uids.isEmpty()) {
                fragment.fetchContactInfo(uids);
            }
            if (fragment.memberAdapter != null) {
                fragment.memberAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void showPartialMembers(ArrayList<ContactPersonInfo>... chatGroupUserBeens) {
        ArrayList<ContactPersonInfo> displayedMembers = new ArrayList<ContactPersonInfo>();
        if (chatGroupUserBeens != null) {
            displayedMembers.addAll(chatGroupUserBeens[0]);
        }
        fragment.displayedMembers.clear();
        // Shows the first visibleCount entries of the latest snapshot while loading continues,
        // with the "more" view visible.
        fragment.displayedMembers.addAll(displayedMembers.subList(0, fragment.visibleCount));
        fragment.footerView.memberMoreView.setVisibility(View.VISIBLE);
    }
}
