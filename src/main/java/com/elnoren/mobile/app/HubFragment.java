/*
 * Hosts a stack of child fragments in R.id.fl_container using the child FragmentManager. The add
 * and replace overloads default the tag to the fragment's class name and push each transaction
 * onto the back stack under that same tag. This lets onBackPressed find the top fragment from the
 * back-stack entry's name. Back handling keeps the first entry in place and gives the top child a
 * chance to consume the press before popping. Activity results and display state are forwarded to
 * children, and any ChildForwardFragment added here gets this hub as its callback.
 */
package com.elnoren.mobile.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class HubFragment extends BaseFragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hub, container, false);
    }

    public void addFragment(Fragment fragment) {
        addFragment(fragment, true);
    }

    /**
     * The tag falls back to the class name, so adding two untagged fragments of one class gives
     * both the same tag.
     */
    public void addFragment(Fragment fragment, boolean hasAnim) {
        String tag = fragment.getTag();
        if (tag == null) {
            tag = fragment.getClass().getName();
        }
        addFragment(fragment, tag, true, hasAnim);
    }

    public void addFragment(Fragment fragment, @Nullable String tag, boolean addToStack, boolean hasAnim) {
        addFragmentToContainer(R.id.fl_container, fragment, tag, addToStack, hasAnim);
    }

    /**
     * With hasAnim, the entering fragment slides in from the right and slides out to the right on
     * pop, while the other fragment holds still. The back-stack name equals the tag, which
     * onBackPressed relies on to find the top fragment.
     */
    public void addFragmentToContainer(@IdRes int containerId, Fragment fragment, @Nullable String tag, boolean addToStack, boolean hasAnim) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (hasAnim) {
            transaction.setCustomAnimations(
                    io.vov.vitamio.R.anim.activity_slide_in_right,
                    io.vov.vitamio.R.anim.hold,
                    io.vov.vitamio.R.anim.hold,
                    io.vov.vitamio.R.anim.activity_slide_out_right);
        }
        transaction.add(containerId, fragment, tag);
        if (addToStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        // commit() only schedules the transaction, so the callback is set before the fragment is
        // actually attached.
        if (fragment instanceof ChildForwardFragment) {
            ((ChildForwardFragment) fragment).setCallback(this);
        }
    }

    public void replaceFragment(Fragment fragment) {
        String tag = fragment.getTag();
        if (tag == null) {
            tag = fragment.getClass().getName();
        }
        replaceFragment(fragment, tag, true);
    }

    public void replaceFragment(Fragment fragment, @Nullable String tag, boolean addToStack) {
        replaceFragmentInContainer(R.id.fl_container, fragment, tag, addToStack);
    }

    /**
     * Unlike addFragmentToContainer, this applies no custom animations.
     */
    public void replaceFragmentInContainer(@IdRes int containerId, Fragment fragment, @Nullable String tag, boolean addToStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(containerId, fragment, tag);
        if (addToStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
        if (fragment instanceof ChildForwardFragment) {
            ((ChildForwardFragment) fragment).setCallback(this);
        }
    }

    @Override
    public boolean canGoBack() {
        // The check is greater than one rather than zero, so the first back-stack entry is treated
        // as the root and never popped from here.
        return getChildFragmentManager().getBackStackEntryCount() > 1;
    }

    @Override
    public boolean onBackPressed() {
        boolean consumed = false;
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 1) {
            // The top entry's name is the tag it was added with. The lookup therefore works for
            // entries pushed by this class's add and replace methods, whose stack name and tag
            // match.
            String tag = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).onBackPressed()) {
                    consumed = true;
                } else {
                    // Popping also hides the soft keyboard when the host is a BaseActivity2. With
                    // one entry or none, false is returned so the host handles the press.
                    fragmentManager.popBackStack();
                    if (getActivity() instanceof BaseActivity2) {
                        ((BaseActivity2) getActivity()).hideInputMethod();
                    }
                    consumed = true;
                }
            } else {
                fragmentManager.popBackStack();
                if (getActivity() instanceof BaseActivity2) {
                    ((BaseActivity2) getActivity()).hideInputMethod();
                }
                consumed = true;
            }
        }
        return consumed;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child receives the result regardless of requestCode, so children must filter codes
        // themselves.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Marks each attached ChildForwardFragment as displayed; fragments not yet added are skipped.
     */
    public void enableChildFragments() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // The fragment list is null-checked here as in onActivityResult.
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof ChildForwardFragment) {
                    ChildForwardFragment childForwardFragment = (ChildForwardFragment) fragment;
                    if (childForwardFragment.isAdded()) {
                        childForwardFragment.setDisplayed(true);
                    }
                }
            }
        }
    }
}
