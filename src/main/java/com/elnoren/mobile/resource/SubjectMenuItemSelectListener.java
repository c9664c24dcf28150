/*
 * Handles the subject screen's more menu. A selected label is matched by exact text and runs one
 * action: open the new chapter editor, open the info or catalog web page for activity.id, open the
 * sort page, or show the input popup.
 */
package com.elnoren.mobile.resource;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.webapp.WebAppLauncher;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;

/**
 * Handles subject menu item selection.
 */
class SubjectMenuItemSelectListener implements PopupMenu.OnItemSelectListener
{
    final SubjectActivity activity;
    final PopupMenu dialog;

    SubjectMenuItemSelectListener(SubjectActivity activity, PopupMenu dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(String str)
    {
        // When CommonUtils reports a fast repeat click, the selection is ignored and the menu
        // stays open.
        if (!CommonUtils.isFastClick())
        {
            // The menu is dismissed for every accepted selection, including labels that match
            // nothing.
            dialog.dismiss();
            if (StringUtils3.isEqual(str, "新建单元"))
            {
                // Null means the new chapter is created without a reference chapter.
                activity.openNewChapterEditor(null);
            }
            else if (StringUtils3.isEqual(str, "详细信息"))
            {
                // The info page uses the activity's title as its page title.
                WebAppLauncher.openUrlWithTitle(activity, activity.title,
                        ApiUrls.moocInfoUrl(activity.id));
            }
            else if (StringUtils3.isEqual(str, "新增框架"))
            {
                WebAppLauncher.openUrlWithTitle(activity, "新建一期", ApiUrls.editCatalogUrl(activity.id));
            }
            else if (StringUtils3.isEqual(str, "章节排序"))
            {
                // Sort level 0 is passed here, while a long press on a row passes that row's
                // layer.
                activity.openSortPage(0);
            }
            else if (StringUtils3.isEqual(str, "导入"))
            {
                activity.showInputPopup();
            }
        }
    }
}
