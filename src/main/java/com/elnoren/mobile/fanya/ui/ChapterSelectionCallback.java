/*
 * Selection logic for the chapter picker. It keeps the activity's `selectedChapters` in step with
 * checkbox changes, cascades a layer-1 chapter's check or uncheck to its children, then refreshes
 * the list and the activity's buttons.
 */
package com.elnoren.mobile.fanya.ui;

import com.elnoren.fanya.common.model.Knowledge;

class ChapterSelectionCallback implements KnowledgeChapterAdapter.ChapterCheckListener {
    final CourseChapterSelectorActivity activity;

    ChapterSelectionCallback(CourseChapterSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isChecked(Knowledge knowledge) {
        return activity.selectedChapters.contains(knowledge);
    }

    @Override
    public void onCheckChanged(boolean isChecked, Knowledge knowledge) {
        if (isChecked) { // 选中，添加到列表中，需要过滤重复章节
            activity.selectedChapters.add(knowledge);
            // Children are removed and then all added back, so a child selected earlier appears
            // once. Example: chapter A with children A1 and A2, and A1 already selected; checking
            // A leaves A, A1 and A2.
            if (knowledge.layer == 1) {
                if (!activity.selectedChapters.isEmpty()) {
                    for (Knowledge tmp : knowledge.childList) {
                        activity.selectedChapters.remove(tmp);
                    }
                }
                activity.selectedChapters.addAll(knowledge.childList);
            }
            activity.adapter.notifyDataSetChanged();
        } else {
            // Unchecking a layer-1 chapter also drops its children; unchecking a child leaves its
            // parent selected.
            if (knowledge.layer == 1) {
                for (Knowledge tmp : knowledge.childList) {
                    activity.selectedChapters.remove(tmp);
                }
            }
            activity.selectedChapters.remove(knowledge);
        }
        activity.adapter.notifyDataSetChanged();
        activity.updateButtons();
    }
}
