/*
 * One click listener shared by several views on the subject detail screen, including the back and
 * more buttons, the cover image, reload, and the add-chapter view.
 */
package com.elnoren.mobile.resource;

import android.view.View;

import com.gartetor.core.R;

/**
 * Dispatches toolbar and footer clicks for subject detail.
 */
class SubjectToolbarClickListener implements View.OnClickListener
{
    final SubjectActivity activity;

    SubjectToolbarClickListener(SubjectActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View v)
    {
        // Views are told apart by resource id, except the add-chapter view, which is matched by
        // identity at the end.
        int id = v.getId();
        if (id == R.id.btnLeft)
        {
            activity.onBackPressed();
        }
        else if (id == R.id.btnRight)
        {
            activity.showMoreMenu();
        }
        else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.iv_cover)
        {
            activity.showImageChoosePopup();
        }
        else if (id == R.id.reload)
        {
            // Forces a fresh load of the subject.
            activity.loadSubject(true, 0L);
        }
        else if (v.equals(activity.addChapterView))
        {
            activity.openNewChapterEditor(null);
        }
    }
}
