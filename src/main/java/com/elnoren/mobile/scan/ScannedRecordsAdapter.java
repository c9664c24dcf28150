/*
 * Binds a list of record maps to rows that show each book's cover, title and ISBN, read from the
 * SearchResultInfo under the "resultInfo" key. Picked positions are kept in a sorted set. Edit
 * mode shows a checkbox on each row, ticked from that set, and switching edit mode empties the
 * set. deleteSelected hands each picked position to the delete listener from highest to lowest and
 * then forgets the picks; the adapter itself does not change the list it was given.
 */
package com.elnoren.mobile.scan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.document.SearchResultInfo;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeSet;

/**
 * The scan history list: cover, title and ISBN of each book. In edit mode rows can be picked and
 * the picked ones deleted.
 */
public class ScannedRecordsAdapter extends BaseAdapter {

    /** Told to delete the record at a position. */
    public interface OnRecordDeleteListener {
        void onDelete(int position);
    }

    private final Context context;
    /**
     * The caller's list is held as is, not copied, so changes the caller makes to it show after
     * the next refresh.
     */
    private final ArrayList<Map<String, Object>> records;
    private final int layoutId;
    /**
     * A TreeSet keeps positions sorted and unique, which deleteSelected relies on to walk them
     * from the end.
     */
    private final TreeSet<Integer> selected = new TreeSet<Integer>();
    private boolean editMode;
    private OnRecordDeleteListener deleteListener;

    public ScannedRecordsAdapter(Context context, ArrayList<Map<String, Object>> records, int layoutId) {
        this.context = context;
        this.records = records;
        this.layoutId = layoutId;
    }

    public void setOnRecordDeleteListener(OnRecordDeleteListener listener) {
        deleteListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Picks are dropped on every switch, so a row ticked in one edit session is not carried
        // into the next.
        selected.clear();
    }

    public void toggleSelection(int position) {
        // remove returns false when the position was not picked, so one call both adds and
        // removes: toggling 3 twice leaves the set as it was.
        if (!selected.remove(position)) {
            selected.add(position);
        }
        notifyDataSetChanged();
    }

    /** Deletes the picked records, the last first so that the positions of the others hold. */
    public void deleteSelected() {
        if (deleteListener != null) {
            // Descending order matters when the listener removes from the same list. With picks
            // {1, 4}, the listener deletes 4 and then 1; deleting 1 first would shift the old 4
            // down to 3.
            for (Integer position : selected.descendingSet()) {
                deleteListener.onDelete(position);
            }
        }
        // The picks are cleared even when no listener is set.
        selected.clear();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id no longer names the same record after a deletion.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // Every map must hold a SearchResultInfo under "resultInfo", as
        // ScanHistoryManager.getRecords builds them.
        SearchResultInfo info = (SearchResultInfo) records.get(position).get("resultInfo");
        ImageView coverView = (ImageView) convertView.findViewById(R.id.ivCover);
        TextView titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView isbnView = (TextView) convertView.findViewById(R.id.tvIsbn);
        CheckBox selectBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
        titleView.setText(info.getTitle());
        isbnView.setText(info.getIsbn());
        // The default cover is set first on every bind, so a recycled row never keeps the previous
        // book's cover while the new one loads or when the URL is empty.
        coverView.setImageResource(R.drawable.ic_elnoren_default);
        if (!StringUtils3.isEmpty(info.getCoverUrl())) {
            ImageLoader2.getInstance().displayImage(info.getCoverUrl(), coverView);
        }
        selectBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The checked state is set on every bind because a recycled view keeps the last row's
        // tick.
        selectBox.setChecked(selected.contains(position));
        return convertView;
    }
}
