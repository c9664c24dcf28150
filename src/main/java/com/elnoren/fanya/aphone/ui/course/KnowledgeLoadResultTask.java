/*
 * Follows up a knowledge load. Unless the fragment is finishing, it hides the loading view and
 * opens either the chapter editor or the knowledge pager, depending on the fetched cards.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.Card;
import com.elnoren.fanya.common.model.Knowledge;
import com.gartetor.util.StringUtils3;

class KnowledgeLoadResultTask implements Runnable {
    final KnowledgeLoadTask loadTask;
    final Knowledge knowledge;

    KnowledgeLoadResultTask(KnowledgeLoadTask loadTask, Knowledge knowledge) {
        this.loadTask = loadTask;
        this.knowledge = knowledge;
    }

    @Override
    public void run() {
        if (!loadTask.fragment.isFinishing()) {
            loadTask.fragment.loadingView.setVisibility(View.GONE);
            // Open the pager only if some card has a description
            boolean isEmpty = true;
            // isEmpty stays true for a null result, a null or empty card list, or cards whose
            // descriptions are all empty. Cards with descriptions "" then "Intro" make it false.
            if (this.knowledge != null && this.knowledge.cardList != null
                    && !this.knowledge.cardList.isEmpty()) {
                for (Card card : this.knowledge.cardList) {
                    if (StringUtils3.isEmpty(card.description))
                        isEmpty = true;
                    else {
                        isEmpty = false;
                        break;
                    }
                }
            }
            // Both targets receive the knowledge originally requested, not the fetched one.
            if (isEmpty)
                loadTask.fragment.openChapterEditor(loadTask.knowledge);
            else
                loadTask.fragment.openKnowledgePager(loadTask.knowledge);
        }
    }
}
