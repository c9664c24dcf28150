/*
 * Fragment that acts as a navigation container: it inflates a layout holding a child-fragment slot
 * and a progress view, then stacks child fragments into that slot through its child
 * FragmentManager. Children that are NavigableFragment get this container as their listener, so
 * their requests to add fragments come back here. The child back stack drives back handling:
 * BaseActivity3.onBackPressed asks isBackHandled and then calls onBackPressed2, which pops one
 * level and notifies the remaining navigable children. Activity results are forwarded to every
 * child.
 */
package com.elnoren.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseContainerFragment extends BaseFragment implements NavigableFragment.FragmentListener {
    /**
     * Progress indicator found in the inflated layout; it starts hidden.
     */
    protected View progressView;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceSate) {
        // Inflates the layout and calls initView only when getView() has no view yet; otherwise
        // the existing view is returned.
        View view = getView();
        if (view == null) {
            view = inflater.inflate(R.layout.parent_fragment, null);
            progressView = findView(view, R.id.pbWait);
            progressView.setVisibility(View.GONE);
            initView();
        }
        // A view can have only one parent, so it is detached from any earlier container before
        // being handed to the fragment manager.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) parent.removeView(view);
        return view;
    }

    /**
     * 添加fragment到自己的List中
     *
     * @param sub
     */
    @Override
    public void onFragmentAdded(Fragment sub) {
        // Adds sub with a back-stack entry, so a back press removes it again.
        onFragmentAdded(sub, true);
    }

    protected void addFragmentNoBackStack(Fragment sub) {
        // Adds sub without a back-stack entry, so a back press does not remove it.
        onFragmentAdded(sub, false);
    }

    @Override
    public void onFragmentAdded(Fragment sub, boolean fromTouchEvent) {
        addFragmentToContainer(sub, R.id.parent_fragment, fromTouchEvent);
    }

    protected void addFragmentToContainer(Fragment sub, boolean fromTouchEvent) {
        addFragmentToContainer(sub, R.id.parent_fragment, fromTouchEvent);
    }

    protected void addFragmentToContainer(Fragment sub, int resId, boolean fromTouchEvent) {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone; no
        // transaction is made once the host activity is going away.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed()) && !activity.isFinishing()) {
            FragmentManager fm = getChildFragmentManager();
            if (sub instanceof NavigableFragment) {
                ((NavigableFragment) sub).setFragmentListener(this);
            }

            FragmentTransaction ft = fm.beginTransaction();
            // The class name serves as both the fragment tag and the back-stack entry name, and
            // onBackPressed2 relies on this to find the top fragment from its entry name.
            ft.add(resId, sub, sub.getClass().getName());
            if (fromTouchEvent) {
                ft.addToBackStack(sub.getClass().getName());
            }

            try {
                // commitAllowingStateLoss lets the add go through even after the activity state
                // was saved, at the cost of the change not being restored; any other failure is
                // only printed.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 替换fragment
     *
     * @param sub
     */

    public void replaceFragment(Fragment sub) {
        // Replaces whatever is in the slot without adding a back-stack entry, so a back press
        // cannot bring the old child back.
        replaceFragmentInContainer(sub, R.id.parent_fragment);
    }

    private void replaceFragmentInContainer(Fragment sub, int resId) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(resId, sub, sub.getClass().getName());
        ft.commitAllowingStateLoss();
    }

    public void replaceParentFragment(Fragment sub) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.parent_fragment, sub, sub.getClass().getName());
        ft.commitAllowingStateLoss();
    }

    /**
     * True when the child back stack has any entry, which makes BaseActivity3 send the back press
     * here instead of to the activity.
     */
    @Override
    public boolean isBackHandled() {
        FragmentManager fm = getChildFragmentManager();
        return fm.getBackStackEntryCount() > 0;
    }

    @Override
    public void onBackPressed2() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // With two or more entries, the top fragment can veto the pop through allowBack; with one
        // entry it is popped without asking. For entries [A, B], B is looked up by its tag, and if
        // its allowBack returns false nothing happens.
        if (fragmentManager.getBackStackEntryCount() > 1) {
            FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
            Fragment current = fragmentManager.findFragmentByTag(entry.getName());
            if (current instanceof NavigableFragment && !((NavigableFragment) current).allowBack()) {
                return;
            }
        }
        try {
            fragmentManager.popBackStack();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the pop, each NavigableFragment still held by the child manager is told through
        // onFragmentReturned.
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof NavigableFragment) {
                    ((NavigableFragment) fragment).onFragmentReturned();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues the forwarding that BaseActivity3.onActivityResult starts, handing each result
        // to every non-null child fragment.
        List<Fragment> fragments = this.getChildFragmentManager().getFragments();
        if (fragments != null) for (Fragment fragment : fragments) {
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Called right after the container layout is first inflated and the progress view hidden.
     */
    protected abstract void initView();
}
