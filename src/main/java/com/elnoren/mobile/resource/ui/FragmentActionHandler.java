/*
 * Maps each entry of the add menu to a fragment action. Most entries simply call the matching
 * fragment method. Add resource checks login first, and sort and set-top open dedicated screens.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.AddMenuActionListener;
import com.gartetor.ProxyConfig;

class FragmentActionHandler extends AddMenuActionListener {
    final MyAndFriendsSubDataFragment fragment;

    FragmentActionHandler(MyAndFriendsSubDataFragment myandfriendssubdatafragment) {
        fragment = myandfriendssubdatafragment;
    }

    @Override
    public void onAddResourceClick() {
        // Not logged in: open the login screen first
        if(SessionManager.getInstance(fragment.activity).getLoginState2() == 0) {
            Intent intent = new Intent(ProxyConfig.ACTION_LOGIN);
            intent.putExtra("animType", 2);
            fragment.getActivity().startActivityForResult(intent, 887);
            return;
        } else {
            fragment.addResource();
            return;
        }
    }

    @Override
    public void onScanClick() {
        fragment.startCaptureActivity();
    }

    @Override
    public void onCreateFolderClick() {
        fragment.createFolder();
    }

    @Override
    public void onEditClick() {
        fragment.editResources();
    }

    @Override
    public void onImportClick() {
        fragment.importResources();
    }

    @Override
    public void onAddWebsiteClick() {
        fragment.addWebsite();
    }

    @Override
    public void onAddNoteClick() {
        fragment.addNote();
    }

    @Override
    public void onAddGroupClick() {
        fragment.addGroup();
    }

    @Override
    public void onSortClick() {
        // The sort screen is started through the fragment's launchFragment helper with request
        // code 2.
        Intent intent = new Intent(fragment.activity, FolderSortFragment.class);
        fragment.launchFragment(intent, 2);
    }

    @Override
    public void onSetTopClick() {
        // Set-top opens folder editing in mode 0, the same mode the long-press handler uses for
        // resources whose topsign is not 1.
        MyAndFriendsSubDataFragment.openFolderEdit(fragment, 0);
    }

    @Override
    public void onBatchManageClick() {
        fragment.batchManage();
    }

    @Override
    public void onSearchClick() {
        fragment.openSearch();
    }
}
