/*
 * Fetches a knowledge entry by the id of the one it was given, using the fragment's context,
 * courseCallback and course. It then posts a KnowledgeLoadResultTask with the result onto the
 * fragment's delayHandler, so the UI work runs there.
 */
package com.elnoren.fanya.aphone.ui.course;

import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Knowledge;

class KnowledgeLoadTask implements Runnable {
    final TeacherCourseFragment fragment;
    final Knowledge knowledge;

    KnowledgeLoadTask(TeacherCourseFragment fragment, Knowledge knowledge) {
        this.fragment = fragment;
        this.knowledge = knowledge;
    }

    @Override
    public void run() {
        Knowledge knowledge = FanyaApi.getKnowledge(fragment.context, this.knowledge.id,
                fragment.courseCallback, fragment.course);
        fragment.delayHandler.post(new KnowledgeLoadResultTask(this, knowledge));
    }
}
