package com.elnoren.bookshelf;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.ResourceHelper;

/**
 * Activity that hosts the bookshelf fragment and plays its own exit animation.
 */
public class BookShelf extends BaseActivity3
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "bookshelf_activity"));

        FragmentManager fm = this.getSupportFragmentManager();
        if (fm.findFragmentByTag("BookShelf") == null)
        {
            FragmentTransaction transaction = fm.beginTransaction();
            // The fragment is added only when no "BookShelf" fragment was restored, so a recreated
            // activity keeps a single "BookShelf" fragment.
            transaction.add(ResourceHelper.getId(this, "content"), new BookShelfFragment(), "BookShelf").commit();
        }
    }

    @Override
    public void finish()
    {
        super.finish();
        // Runs after super.finish() so this exit animation takes the place of the default window
        // transition.
        this.overridePendingTransition(ResourceHelper.getResourceId(this, "anim", "scale_in_left"),
                ResourceHelper.getResourceId(this, "anim", "slide_out_right"));

    }
}
