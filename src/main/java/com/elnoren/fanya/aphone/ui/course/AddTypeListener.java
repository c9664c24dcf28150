/*
 * Routes a choice from the option popup for a knowledge item to one of two editor-opening methods
 * on the fragment reached through the owning KnowledgeActionListener.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.elnoren.fanya.common.model.Knowledge;
import com.gartetor.common.OptionPopup;
import com.gartetor.util.StringUtils3;

class AddTypeListener implements OptionPopup.OptionListener {
    final KnowledgeActionListener owner;
    final Knowledge knowledge;

    AddTypeListener(KnowledgeActionListener owner, Knowledge knowledge) {
        this.owner = owner;
        this.knowledge = knowledge;
    }

    @Override
    public void onOptionSelected(String option) {
        // The option strings must match the labels that KnowledgeActionListener.onKnowledgeInsert
        // adds, or the selection is ignored.
        if (StringUtils3.isEqual(option, "加同级单元")) {
            owner.owner.openAddUnit(knowledge);
        } else if (StringUtils3.isEqual(option, "加子级章节")) {
            owner.owner.openNewChapterEditor(knowledge);
        }
    }

    @Override
    public void onCancel() {
    }
}
