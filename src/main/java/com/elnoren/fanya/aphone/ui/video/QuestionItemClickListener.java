/*
 * Handles taps on the option list of the current question. The tapped row's map comes from the
 * list, and its view holder from the row's tag. For the questionType string checked here, a tap
 * toggles the checkbox and adds or removes the option's name in selectedAnswers. For any other
 * type, it clears all checked states, marks only the tapped row and stores its name in
 * selectedAnswer. Both paths refresh the adapter so rows redraw from checkedStates.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class QuestionItemClickListener implements AdapterView.OnItemClickListener {
    final VideoPlayerActicity activity;

    QuestionItemClickListener(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Map map = (Map) this.activity.testListView.getItemAtPosition(i);
        // The row's tag must be a QuestionAdapter.ViewHolder, or the cast throws.
        VideoPlayerActicity.QuestionAdapter.ViewHolder tag = (VideoPlayerActicity.QuestionAdapter.ViewHolder) view.getTag();
        if (map != null) {
            // Multiple choice toggles the option; other types keep a single selection
            if ("多选题".equals(map.get("questionType"))) {
                tag.checkBox.toggle();
                // checkedStates is keyed one below the list position: a tap at position 3 stores
                // key 2.
                this.activity.questionAdapter.checkedStates.put(i - 1, tag.checkBox.isChecked());
                if (tag.checkBox.isChecked()) {
                    this.activity.selectedAnswers.add((String) map.get("name"));
                } else {
                    // List.remove(Object) drops only the first entry equal to this name.
                    this.activity.selectedAnswers.remove(map.get("name"));
                }
                this.activity.questionAdapter.notifyDataSetChanged();
                return;
            }
            this.activity.questionAdapter.initCheckedStates();
            this.activity.selectedAnswer = (String) map.get("name");
            this.activity.questionAdapter.checkedStates.put(i - 1, true);
            this.activity.questionAdapter.notifyDataSetChanged();
        }
    }
}
