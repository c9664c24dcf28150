/*
 * Container fragment for a folder shelf. It reads a Resource from the host activity's "data"
 * bundle, converts it to a FolderInfo and shows a FolderShelfFragment built from it as its first
 * child. While its view exists, it listens for a clean-children broadcast, which any code with a
 * Context can send through sendCleanBroadcast. On receipt, it hands that folder fragment to
 * replaceParentFragment. Edit-mode and refresh requests are forwarded to child fragments found by
 * their class-name tags.
 */
package com.elnoren.mobile.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseContainerFragment;
import com.elnoren.core.NavigableFragment;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ui.FolderShelfFragment;
import com.gartetor.widget.FragmentTabHost;

public class FolderShelfParentFragment extends BaseContainerFragment implements FragmentTabHost.TabListener {
    private CleanChildrenFragment cleanChildrenReceiver;
    /**
     * Registration and sending both use this action string, so the receiver fires only for
     * broadcasts sent through sendCleanBroadcast or with the same action.
     */
    private static final String cleanChildrenAction = "action_broadcast_clean_children_fragment";
    private FolderShelfFragment folderFragment;
    private SubscriptionFragment.EditModeListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        registerCleanReceiver();
        return view;
    }

    @Override
    protected void initView() {
        // Without a "data" bundle, resource stays null, and that null is still passed to
        // toCustomFolder.
        Bundle bundle = getActivity().getIntent().getBundleExtra("data");
        Resource resource = null;
        if (bundle != null)
            resource = bundle.getParcelable("resource");
        FolderInfo data = ResourceConverter.toCustomFolder(resource);
        folderFragment = FolderShelfFragment.newInstance(data, null, null);
        onFragmentAdded(folderFragment, false);
    }

    public FolderShelfFragment getFolderFragment() {
        return folderFragment;
    }

    public void setEditMode(boolean isRecognizeMode) {
        // Finds the child by SubscriptionFragment's class name as tag; if no such child exists,
        // the call does nothing.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(SubscriptionFragment.class.getName());
        if (fragment != null && fragment instanceof SubscriptionFragment) {
            ((SubscriptionFragment) fragment).setEditMode(isRecognizeMode);
        }
    }

    public void setEditListener(SubscriptionFragment.EditModeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTabReselected() {

    }

    @Override
    public void refreshFolder() {
        // Only a child tagged with FolderShelfFragment's class name that is also a
        // NavigableFragment is told it was returned to; otherwise nothing happens.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(FolderShelfFragment.class.getName());
        if (fragment != null && fragment instanceof NavigableFragment) {
            ((NavigableFragment) fragment).onFragmentReturned();
        }
    }

    private void registerCleanReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(cleanChildrenAction);
        cleanChildrenReceiver = new CleanChildrenFragment();
        // Registered on the host activity when the view is created and unregistered in
        // onDestroyView, so it lives as long as this fragment's view.
        activity.registerReceiver(cleanChildrenReceiver, filter);
    }

    public class CleanChildrenFragment extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // isAdded drops broadcasts that arrive while the fragment is not attached to an
            // activity.
            if (isAdded()) {
                if (folderFragment != null)
                    replaceParentFragment(folderFragment);
            }
        }
    }

    /**
     * Static, so any caller with a Context can trigger the reset; a null context is ignored.
     */
    public static void sendCleanBroadcast(Context context) {
        if (context != null)
            context.sendBroadcast(new Intent(cleanChildrenAction));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (cleanChildrenReceiver != null)
            getActivity().unregisterReceiver(cleanChildrenReceiver);
    }
}
