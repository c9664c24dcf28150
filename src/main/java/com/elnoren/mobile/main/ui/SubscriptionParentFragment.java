/*
 * Serves as the container for the subscription screens, with MyAndFriendsSubDataFragment as its
 * first child. A broadcast receiver is registered with the activity when the view is created and
 * unregistered when it is destroyed. Whenever any code calls sendCleanBroadcast, that receiver
 * resets the container to the data fragment. Going back to a single remaining child, or selecting
 * this tab, calls onFragmentReturned on the data fragment.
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
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.gartetor.widget.FragmentTabHost;

public class SubscriptionParentFragment extends BaseContainerFragment implements FragmentTabHost.OnTabSelectedListener{

    private MyAndFriendsSubDataFragment dataFragment;
    private SubscriptionFragment.EditModeListener listener;
    /**
     * The sender and the receiver's filter share this action string, and the reset happens only
     * because they match.
     */
    private static final String ACTION_CLEAN_CHILDREN = "action_broadcast_clean_children_fragment";
    private CleanChildrenFragment cleanReceiver;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Registered on each view creation and paired with the unregister in onDestroyView, so the
        // receiver lives only as long as the view.
        registerCleanReceiver();
        return view;
    }

    @Override
    protected void initView() {
        dataFragment = MyAndFriendsSubDataFragment.newInstance();
        addFragmentToContainer(dataFragment,false);
    }

    public  MyAndFriendsSubDataFragment getDataFragment(){
        return dataFragment;
    }

    public void refreshChildren(boolean status){
        // Looks up the child using its class name as the tag; nothing happens if it is absent or
        // of another type.
        Fragment fragmentChild = getChildFragmentManager().findFragmentByTag(SubscriptionFragment.class.getName());

        if(fragmentChild!=null && fragmentChild instanceof SubscriptionFragment){

            ((SubscriptionFragment)fragmentChild).setEditMode(status);
            
        }
    }

    public void setListener(SubscriptionFragment.EditModeListener listener) {

        this.listener = listener;
    }

    @Override
    public void onBackPressed2() {
        super.onBackPressed2();
        
        // After the pop done by super, a count of 1 means only the first child remains, so the
        // data fragment is notified through onFragmentReturned.
        if(getChildFragmentManager().getBackStackEntryCount()==1){
            Fragment fragmentMyData = getChildFragmentManager().findFragmentByTag(MyAndFriendsSubDataFragment.class.getName());
            if(fragmentMyData!=null && fragmentMyData instanceof NavigableFragment){
                ((NavigableFragment)fragmentMyData).onFragmentReturned();
            }
        }
    }

    @Override
    public void onTabSelected() {
        Fragment fragmentMyData = getChildFragmentManager().findFragmentByTag(MyAndFriendsSubDataFragment.class.getName());
        if(fragmentMyData!=null && fragmentMyData instanceof NavigableFragment){
            ((NavigableFragment)fragmentMyData).onFragmentReturned();
        }
    }

    @Override
    public void onTabChanged() {
        
    }

    /**
     * 注册清除子fragment广播
     */
    private void registerCleanReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLEAN_CHILDREN);
        cleanReceiver = new CleanChildrenFragment();
        activity.registerReceiver(cleanReceiver, filter);
    }
    
    public static void sendCleanBroadcast(Context context){
        // A null context sends nothing.
        if (context!=null){
            Intent intent = new Intent(ACTION_CLEAN_CHILDREN);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 清除fragment广播
     */
    public class CleanChildrenFragment extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // isAdded keeps children from being replaced while the fragment is detached;
            // dataFragment is the instance created in initView.
            if(isAdded() && dataFragment!=null){
                replaceParentFragment(dataFragment);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null if onCreateView never registered a receiver.
        if (cleanReceiver!=null){
            getActivity().unregisterReceiver(cleanReceiver);
        }
    }
}
