/*
 * Lists play records, opens the player for one, or lets several be selected in edit mode. The
 * RecordAdapter is made in onActivityCreated. Each onResume reloads page 1 through
 * PlayRecordLoadTask, whose PlayRecordTask callbacks clear the adapter, add records one by one and
 * refresh the list. Edit mode, the selection listener and the select calls go straight to the
 * adapter.
 */
package com.elnoren.mobile.opencourse.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.opencourse.PlayRecordLoadTask;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.VideoPlayRecordInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;

public class PlayRecordFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    RecordAdapter adapter;
    private ListView recordList;

    public PlayRecordFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nomal_list_opencourse, null);
        this.recordList = (ListView) view.findViewById(R.id.lvRecord);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.adapter = new RecordAdapter(this.getActivity());
        this.recordList.setAdapter(this.adapter);
        this.recordList.setOnItemClickListener(this);
        this.recordList.setOnItemLongClickListener(this);
    }

    /**
     * Reloading on every resume picks up records added while another screen was in front, such as
     * after returning from the player.
     */
    public void onResume() {
        this.loadRecords();
        super.onResume();
    }

    private void loadRecords() {
        PlayRecordLoadTask loadTask = new PlayRecordLoadTask(this.getActivity().getApplicationContext());
        loadTask.setPage(1);
        loadTask.setListener(new PlayRecordTask(this));
        loadTask.execute(new String[0]);
    }

    public void setEditMode(boolean editMode) {
        this.adapter.setEditMode(editMode);
    }

    public boolean isEditMode() {
        return this.adapter.isEditMode();
    }

    public void setSelectionListener(RecordAdapter.SelectionListener listener) {
        this.adapter.setOnSelectionListener(listener);
    }

    /**
     * Both select calls go through showDeleteConfirm, with false here and true in selectAll.
     */
    public void deselectAll() {
        this.adapter.showDeleteConfirm(false);
    }

    public void selectAll() {
        this.adapter.showDeleteConfirm(true);
    }

    /**
     * In edit mode a tap toggles the row. Otherwise a minimal VideoSeriesInfo is built from the
     * record's series id and name, and the player opens with videoType 1 and VIDEO_LIST_URL
     * formatted with that series id.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.adapter.isEditMode()) {
            this.adapter.toggleSelection(position);
        } else {
            VideoPlayRecordInfo record = this.adapter.getRecords().get(position);
            VideoSeriesInfo seriesInfo = new VideoSeriesInfo();
            seriesInfo.setSerid(record.getSeriesId());
            seriesInfo.setTitle(record.getVideoName());
            Intent intent = new Intent(this.getActivity(), SsvideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SeriesInfo", seriesInfo);
            bundle.putInt("videoType", 1);
            bundle.putBoolean("canTraceAfter", true);
            bundle.putString("from", "opencource");
            bundle.putInt("moduleId", 1);
            bundle.putString("videoListUrl", String.format(AppUrls.VIDEO_LIST_URL, record.getSeriesId()));
            intent.putExtras(bundle);
            this.startActivity(intent);
        }

    }

    /**
     * A long press enters edit mode and selects the pressed row at once. Returning true consumes
     * the event, so no item click follows.
     */
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.adapter.setEditMode(true);
        this.adapter.toggleSelection(position);
        return true;
    }
}
