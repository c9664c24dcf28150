/*
 * Click handler that opens the ForwardTargetPopup dropdown. It flips the title arrow up, hides the
 * operation panel and soft keyboard, and creates the popup once and keeps it on the activity. It
 * then shows the popup below the clicked view and registers it with WindowTracker.
 */
package com.elnoren.mobile.group.ui;

import android.os.Build;
import android.view.View;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.note.widget.ForwardTargetPopup;
import com.elnoren.mobile.wenhuatongchuan.R;

class ShowPopupClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public void onClick(View view)
    {
        activity.titleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_up, 0);
        activity.hideOperaPanel();
        activity.hideSoftKeyboard();
        if (activity.attachmentPanel == null)
        {
            activity.attachmentPanel = new ForwardTargetPopup();
            activity.notebookPopup = activity.attachmentPanel.createPopup(activity);
            activity.attachmentPanel.setListener(new ForwardHistoryCallback(this));
        }
        // The dismiss listener is set again on every click, replacing the one from the previous
        // click.
        activity.notebookPopup.setOnDismissListener(new DropdownDismissListener(this));
        // From API 24 the popup is placed by window coordinates, so a view at y 200 that is 48
        // high puts the popup's top at 248. Older versions drop it under the toolbar.
        if (Build.VERSION.SDK_INT >= 24)
        {
            int ai[] = new int[2];
            view.getLocationInWindow(ai);
            activity.notebookPopup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, ai[1] + view.getHeight());
        } else
        {
            activity.notebookPopup.showAsDropDown(activity.toolbar);
        }
        WindowTracker.getInstance().onPopupShown(activity.notebookPopup);
    }

    final CreateTopicActivity activity;

    ShowPopupClickListener(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}
