/*
 * Passes the tapped mission to the adapter's listener, which is read at click time; a null
 * listener makes the tap do nothing. CourseMissionAdapter creates one of these on every child
 * bind.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.view.View;

import com.elnoren.fanya.common.model.StudentMission;

class MissionClickListener implements View.OnClickListener {
    final CourseMissionAdapter adapter;
    final StudentMission mission;

    MissionClickListener(CourseMissionAdapter adapterM, StudentMission studentMission) {
        this.adapter = adapterM;
        this.mission = studentMission;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onMissionClick(mission);
        }
    }
}
