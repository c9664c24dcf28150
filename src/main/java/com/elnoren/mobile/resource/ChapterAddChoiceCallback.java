/*
 * Routes the choice made in the popup that ChapterMenuCallback.onSettings shows: the first label
 * opens openAddChapter and the second opens openNewChapterEditor, both for the stored chapter.
 */
package com.elnoren.mobile.resource;

import com.gartetor.common.OptionMenuPopup;
import com.gartetor.util.StringUtils3;

class ChapterAddChoiceCallback implements OptionMenuPopup.OnOptionSelectedListener
{
    final Chapter chapter;
    final ChapterMenuCallback owner;

    ChapterAddChoiceCallback(ChapterMenuCallback owner, Chapter chapter)
    {
        this.owner = owner;
        this.chapter = chapter;
    }

    @Override
    public void onOptionSelected(String str)
    {
        // Labels are matched by exact text, so these strings must stay identical to the ones
        // listed in onSettings; any other label, or a cancel, does nothing.
        if (StringUtils3.isEqual(str, "加同级单元"))
        {
            owner.activity.openAddChapter(chapter);
        }
        else if (StringUtils3.isEqual(str, "加子级章节"))
        {
            owner.activity.openNewChapterEditor(chapter);
        }
    }

    @Override
    public void onCancel()
    {
    }
}
