/*
 * Fragment that passes one shared FragmentListener along a chain of fragments and handles back by
 * popping the fragment manager's back stack. notifyFragmentAdded hands a new fragment to the
 * listener and, if that fragment is also navigable, gives it the same listener. Every
 * NavigableFragment reached that way reports to one listener. On back with stack entries it pops
 * and tells each NavigableFragment in the manager that it returned; with an empty stack it
 * finishes the host activity.
 */
package com.elnoren.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import java.util.List;

public class NavigableFragment extends BaseFragment implements View.OnTouchListener {
    public FragmentListener fragmentListener;
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    
    public void notifyFragmentAdded(Fragment fragment){
        // With no listener set, nothing happens, and the new fragment is not given a listener
        // either.
        if(fragmentListener != null){
            fragmentListener.onFragmentAdded(fragment);
            if(fragment instanceof NavigableFragment){
                ((NavigableFragment) fragment).setFragmentListener(fragmentListener);
            }
        }
    }

    public void notifyFragmentAdded(Fragment fragment, boolean goLeft){
        if(fragmentListener != null){
            // goLeft is passed through unchanged; what it means is decided by the listener.
            fragmentListener.onFragmentAdded(fragment, goLeft);
            if(fragment instanceof NavigableFragment){
                ((NavigableFragment) fragment).setFragmentListener(fragmentListener);
            }
        }
    }
    
    public void addFragment(Fragment fragment) {
        notifyFragmentAdded(fragment);
    }

    public FragmentListener getFragmentListener() {
        return fragmentListener;
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void goBack(){
        FragmentManager fragmentManager = getFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // With an empty stack this does nothing, unlike onBackPressed2, which finishes the
        // activity.
        if (count > 0) {
            fragmentManager.popBackStack();
        }
    }

    public void onFragmentReturned() {

    }
    
    public void onFragmentReady(){
    	
    }
    
    public boolean allowBack() {
		return true;
	}
    
    @Override
    public void onBackPressed2() {
        FragmentManager fragmentManager = getFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            // popBackStack only queues the pop, so the list read next can still include the
            // fragment being removed. Every NavigableFragment in that list receives
            // onFragmentReturned.
            fragmentManager.popBackStack();
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    if (fragment instanceof NavigableFragment) {
                        ((NavigableFragment) fragment).onFragmentReturned();
                    }
                }
            }
        } else {
            // Uses the activity field set in BaseFragment.onAttach.
            activity.finish();
        } 
    }

    public interface FragmentListener{
        void onFragmentAdded(Fragment fragment);
        void onFragmentAdded(Fragment fragment, boolean goLeft);
    }

}
