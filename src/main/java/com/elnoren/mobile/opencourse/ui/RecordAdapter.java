/*
 * List adapter for saved video play records: each row shows title, episode label, played time and
 * a cover from the image cache or loaded through CoverLoadListener. In edit mode a checkbox per
 * row mirrors selectedPositions, a sorted set of row indexes changed by toggleSelection, and each
 * bind reports the selection size to an optional SelectionListener. Deletion goes through
 * showDeleteConfirm, whose dialog calls back via DeleteClickListener into deleteSelectedRecords or
 * clearAllRecords, which remove rows from both the list and the PlayRecordDao store.
 */
package com.elnoren.mobile.opencourse.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.database.PlayRecordDao;
import com.elnoren.video.document.VideoPlayRecordInfo;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class RecordAdapter extends BaseAdapter {
	public static final String EMPTY = null;
	private Context context;
	private List<VideoPlayRecordInfo> records = new ArrayList<VideoPlayRecordInfo>();
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	private boolean editMode;
	/**
	 * Sorted, so deleteSelectedRecords can always take the highest index first.
	 */
	private TreeSet<Integer> selectedPositions;
	private SelectionListener selectionListener;

	public RecordAdapter(Context context) {
		this.context = context;
		if(selectedPositions == null){
			selectedPositions = new TreeSet<Integer>();
		}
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
		return position;
	}

	/**
	 * Does not call notifyDataSetChanged; callers must refresh the list themselves.
	 */
	public void addRecord(VideoPlayRecordInfo record) {
		records.add(record);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_opencourse_record, null);
			holder.cover = (ImageView) convertView.findViewById(com.gartetor.bookstore.R.id.ivCover);
			holder.titleText = (TextView) convertView.findViewById(io.vov.vitamio.R.id.tvTitle);
			holder.nameText = (TextView) convertView.findViewById(R.id.tvName);
			holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
			holder.selector = (CheckBox) convertView.findViewById(com.gartetor.bookstore.R.id.cbSelector);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		return convertView;
	}

	private void bindView(ViewHolder holder, final int position) {
		// With no records the row is left unbound.
		if(records.size()>0){
			final VideoPlayRecordInfo record = records.get(position);
			holder.titleText.setText(record.getName());
			// The episode number is zero-based: episode 0 shows as "第1讲".
			holder.nameText.setText("第" + (record.getVideoEpisode() + 1) + "讲" + "   " + record.getVideoName());
			// Example: a play length of 125500 ms gives 125 s, shown as 2 minutes 5 seconds.
			int totalSeconds = record.getPlayLength() / 1000;
			final int minutes = totalSeconds / 60;
			final int seconds = totalSeconds % 60;
			String time = context.getResources().getString(R.string.video_played_time);
			holder.timeText.setText(String.format(time, minutes, seconds));
			holder.cover.setTag(record.getVideoCover());
			// The cache path is checked first; on a miss the cover loads from its URL, and the
			// listener stores it under this same path.
			final String path = CachePaths.getImagePath(record.getVideoCover());
			Bitmap bitmap = imageLoader.getBitmap(path);
			if(bitmap != null){
				holder.cover.setImageBitmap(bitmap);
			} else {
				imageLoader.loadImage(record.getVideoCover(), new CoverLoadListener(this,holder,path));
			}
			
			// Both branches set visibility and checked state, because recycled rows keep those
			// from earlier rows.
			if(editMode){
				holder.selector.setVisibility(View.VISIBLE);
			} else {
				holder.selector.setVisibility(View.GONE);
			}
			if(selectedPositions.contains(position)){
				holder.selector.setChecked(true);
			} else {
				holder.selector.setChecked(false);
			}
			if(selectionListener != null){
				// Called on every bind, so the listener hears the count once for each bound row.
				selectionListener.onSelectionCountChanged(selectedPositions.size());
			}
		}
	}

	public void setEditMode(boolean editable) {
		editMode = editable;
		// Leaving edit mode drops the selection; entering reports -1, a value no real count can
		// take.
		if (!editMode) {
			selectedPositions.clear();
		} else {
			if(selectionListener != null){
				selectionListener.onSelectionCountChanged(-1);
			}
		}
		this.notifyDataSetChanged();
	}
	
	public boolean isEditMode(){
		return editMode;
	}

	public void toggleSelection(int position) {
		if (!selectedPositions.contains(position)) {
			selectedPositions.add(position);
		} else {
			selectedPositions.remove(position);
		}
		this.notifyDataSetChanged();
	}

	class ViewHolder {
		public ImageView cover;
		public TextView titleText;
		public TextView nameText;
		public TextView timeText;
		public CheckBox selector;
	}

	public List<VideoPlayRecordInfo> getRecords() {
		return records;
	}

	public interface SelectionListener {
		void onSelectionCountChanged(int count);
	}

	public void setOnSelectionListener(SelectionListener l) {
		selectionListener = l;
	}

	public void deleteSelectedRecords() {
		if (selectedPositions != null && selectedPositions.size() > 0) {
			while (!selectedPositions.isEmpty()) {
				// Takes the highest index first so removing a row never shifts the indexes still
				// waiting. Example: with {1, 4}, row 4 goes before row 1.
				int position = selectedPositions.last();
				VideoPlayRecordInfo record = records.get(position);
				// Deletes from the store by series id, not by this single record.
				PlayRecordDao.getInstance(context).deleteBySeriesId(record.getSeriesId());
				// records.remove takes the int as an index, while selectedPositions.remove boxes
				// it and removes the Integer value.
				records.remove(position);
				selectedPositions.remove(position);
				this.notifyDataSetChanged();
			}
		}
	}

	public void clearAllRecords() {
		// An empty list skips the store-wide deleteAll as well.
		if (records.size() > 0) {
			PlayRecordDao.getInstance(context).deleteAll();
			records.clear();
			selectedPositions.clear();
			this.notifyDataSetChanged();
		}
	}

	public void showDeleteConfirm(boolean clearAll) {
		String msg = "";
		if (clearAll) {
			// With nothing to delete, no dialog is shown.
			if (records.size() <= 0) {
				return;
			}
			msg = context.getString(R.string.sure_to_delete_all_records);
		} else {
			if (selectedPositions.size() <= 0) {
				return;
			}
			// The message includes the number of selected rows.
			msg = context.getString(R.string.sure_to_delete_record, selectedPositions.size());
		}
		AlertDialog deleteConfirmDlg = new AlertDialog.Builder(context).setMessage(msg)
				.setPositiveButton(context.getString(io.vov.vitamio.R.string.yes), new DeleteClickListener(this,clearAll))
				.setNegativeButton(context.getString(com.elnoren.reader.R.string.no), null).create();
		// Shown as a system-alert window rather than inside an activity window.
		deleteConfirmDlg.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		deleteConfirmDlg.show();
		WindowTracker.getInstance().onDialogShown(deleteConfirmDlg);
	}
}
