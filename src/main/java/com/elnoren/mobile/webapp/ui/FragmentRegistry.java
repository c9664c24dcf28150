/*
 * Process-wide registry that lets callers ask every live web viewer to refresh. Callers add and
 * remove fragments, and refreshViewers marks each fragment that is still attached and is a
 * WebAppViewerFragment for a pending refresh while it prunes the rest.
 */
package com.elnoren.mobile.webapp.ui;

import android.support.v4.app.Fragment;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class FragmentRegistry
{

    private static FragmentRegistry instance = new FragmentRegistry();
    private Set<Fragment> fragments;

    private FragmentRegistry()
    {
        fragments = new HashSet<Fragment>();
    }

    public static FragmentRegistry getInstance()
    {
        return instance;
    }

    public void unregister(Fragment fragment)
    {
        fragments.remove(fragment);
    }

    public void register(Fragment fragment)
    {
        fragments.add(fragment);
    }

    public void refreshAll()
    {
        refreshViewers(0);
    }

    /**
     * Entries that are null, not added, detached or not web viewers are dropped through the
     * iterator, which avoids a ConcurrentModificationException; refreshAll passes type 0.
     */
    public void refreshViewers(int refreshType)
    {
        Iterator<Fragment> iter = fragments.iterator();
        do
        {
            if(!iter.hasNext())
                break;
            Fragment fragment = iter.next();
            if(fragment == null || !fragment.isAdded() || fragment.isDetached() || !(fragment instanceof WebAppViewerFragment))
            {
                iter.remove();
            } else
            {
                ((WebAppViewerFragment)fragment).setPendingRefresh(true, refreshType);
            }
        } while(true);
    }
}
