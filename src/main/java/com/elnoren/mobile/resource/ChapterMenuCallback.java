/*
 * Carries out the row menu actions of the chapter list for SubjectActivity, reading its lvChapter,
 * chapters, id, title and contentView. onAdd, onModify and onRemove first clear the list
 * selection. The actions then open an editor in the activity, open a settings or rename page
 * through NavigatorHolder with a URL built by ApiUrls, or show a popup or dialog. The listeners of
 * that popup or dialog (ChapterAddChoiceCallback, ChapterDeleteConfirmListener,
 * ChapterDeleteCancelListener) call back into this object's activity. Layer 1 chapters take
 * different titles, URLs and messages from deeper ones.
 */
package com.elnoren.mobile.resource;

import android.content.Context;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.api.ApiUrls;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles all chapter row menu operations.
 */
class ChapterMenuCallback implements ChapterAdapter.ChapterActionListener
{
    /**
     * The activity whose fields and methods every action uses; the popup and dialog listeners
     * reach it through this field.
     */
    final SubjectActivity activity;

    ChapterMenuCallback(SubjectActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAdd(Chapter chapter)
    {
        activity.lvChapter.clearSelection();
        activity.openNewChapterEditor(chapter);
    }

    @Override
    public void onSettings(Chapter chapter)
    {
        // The two labels added below must match the strings ChapterAddChoiceCallback compares
        // against.
        com.gartetor.common.OptionMenuPopup dialog = new com.gartetor.common.OptionMenuPopup();
        List<String> list = new ArrayList<String>();
        list.add("加同级单元");
        list.add("加子级章节");
        dialog.show(activity, activity.contentView, list, "取消",
                new ChapterAddChoiceCallback(this, chapter));
    }

    @Override
    public void onModify(Chapter chapter)
    {
        activity.lvChapter.clearSelection();
        String title = "章节设置";
        // Layer 1 keeps type 1 and the unit title; any other layer switches to type 0 and the
        // chapter title. For example, a layer 2 chapter with id 42 builds
        // chapterSettingsUrl(activity.id, "42", 0).
        int type = 1;
        if (chapter.getLayer() == 1)
        {
            title = "单元设置";
        } else {
            type = 0;
        }
        String url = ApiUrls.chapterSettingsUrl(activity.id, "" + chapter.getId(), type);
        NavigatorHolder.getInstance().openPageWithTypeAndTitle((Context) activity, title, 2, url);
    }

    @Override
    public void onRemove(Chapter chapter)
    {
        activity.lvChapter.clearSelection();
        if (chapter.getLayer() == 1)
        {
            String chapterName = chapter.getName();
            // Null names become empty strings so that URLEncoder.encode, which does not accept
            // null, always gets a value.
            if (chapterName == null)
            {
                chapterName = "";
            }
            String parentName = activity.title;
            if (parentName == null)
            {
                parentName = "";
            }
            // UTF-8 is a charset that every Java platform supports, so the catch is not expected
            // to run; if it did, the names would go into the URL unencoded.
            try
            {
                chapterName = URLEncoder.encode(chapterName, "UTF-8");
                parentName = URLEncoder.encode(parentName, "UTF-8");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The encoded chapter name and activity title are passed as query values, so spaces
            // and non-ASCII text survive the URL.
            String url = ApiUrls.renameUnitUrl(activity.id, "" + chapter.getId(), chapterName, parentName);
            NavigatorHolder.getInstance()
                    .openPageWithTypeAndTitle((Context) activity, "修改单元名称", 2, url);
        }
        else
        {
            // Chapters below layer 1 skip the rename page and open the local editor instead.
            activity.openEditChapterEditor(chapter);
        }
    }

    @Override
    public void onInsert(final Chapter chapter)
    {
        int layer = chapter.getLayer();
        // Layer 1 gets a longer confirmation text than other layers; both go through the same
        // dialog and listeners.
        String message = "确定删除该章节吗？";
        if (layer == 1)
        {
            message = "删除单元后，本单元下所有章节都将被删除。确定删除吗？";
        }
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        // Confirm deletes through ChapterDeleteConfirmListener, and cancel only clears the
        // selection through ChapterDeleteCancelListener.
        dialog.setPositiveButton("确定", new ChapterDeleteConfirmListener(this, chapter));
        dialog.setNegativeButton("取消", new ChapterDeleteCancelListener(this));
        dialog.show();
    }

    @Override
    public boolean canMove(Chapter chapter)
    {
        // True only if the chapter is the last top-level unit
        for (int i = activity.chapters.size() - 1; i >= 0; i--)
        {
            // Scanning backwards, the first layer 1 entry decides the answer. With chapters [U1 id
            // 5 layer 1, C layer 2, U2 id 9 layer 1, D layer 2], canMove(U2) is true and
            // canMove(U1) is false, because U2 is met first.
            Chapter c = activity.chapters.get(i);
            if (c.getLayer() != 1)
            {
                continue;
            }
            if (c.getId() == chapter.getId())
            {
                return true;
            }
            else
            {
                // Stop at the first top-level unit found; any earlier unit can't be the last one.
                break;
            }
        }
        // Also reached when the list has no layer 1 entries, or is empty.
        return false;
    }
}
