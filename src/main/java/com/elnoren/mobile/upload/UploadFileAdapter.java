/*
 * Feeds UploadFileInfo entries into recycled UploadView rows. A row is rebound only when it shows
 * a different upload id. Rebinding moves the row's progress-listener registration in UploadManager
 * from the old upload's task to the new one, so a recycled row stops receiving the old upload's
 * progress.
 */
package com.elnoren.mobile.upload;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.upload.UploadContract.UploadEventListener;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.upload.UploadManager;
import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

public class UploadFileAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<UploadFileInfo> uploadList;
	private final String tag = UploadFileAdapter.class.getSimpleName();
	private UploadEventListener listener;

	public UploadFileAdapter(Context context) {
		this.context = context;
		uploadList = new ArrayList<UploadFileInfo>();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The event listener is reapplied on every call, even when the row keeps its item, so a later
	 * setListener reaches recycled rows.
	 */
	public void bindView(View view, Context context, int postion) {
		UploadFileInfo book = uploadList.get(postion);
		((UploadView) view).setEventAdapter(listener);
		UploadFileInfo uploadBook = ((UploadView) view).getBook();
		// Comparing upids skips rebinding when getView runs again for the same row and item.
		if (uploadBook == null || !(book.getUpid().equals(uploadBook.getUpid()))) {
			bindItem(book, (UploadView) view);
		}
	}

	private void bindItem(UploadFileInfo book, UploadView view) {
		UploadFileInfo preBook = view.getBook();
		if (preBook != null) {
			String preBookId = preBook.getUpid();
			// This detach happens before reset, because reset clears the book whose id is needed
			// here.
			if (UploadManager.hasTask(preBookId))
				UploadManager.removeListener(preBookId, view);
		}

		view.reset();
		view.setBook(book);

		view.showTitle(book);

		view.setOnClickListener(view);
		String newBookId = String.valueOf(book.getUpid());
		Log.i(tag, "newBookId=" + newBookId);
		// Only uploads with a live task get this view as a listener. A waiting upload shows its
		// waiting state at once.
		if (UploadManager.hasTask(newBookId))
			UploadManager.addListener(newBookId, view);
		if (UploadManager.isWaiting(newBookId)) {
			view.onWaiting(newBookId);
		}
	}

	@Override
	public int getCount() {
		return uploadList.size();
	}

	@Override
	public Object getItem(int postion) {
		return uploadList.get(postion);
	}

	@Override
	public long getItemId(int position) {
		// Always 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.book_upload_item, null);
		}
		bindView(view, context, position);
		return view;
	}

	public void setListener(UploadEventListener listener) {
		this.listener = listener;
	}

	public List<UploadFileInfo> getUploadList() {
		return uploadList;
	}

	public void setUploadList(List<UploadFileInfo> uploadList) {
		// Replaces the list reference without notifying observers, so callers must call
		// notifyDataSetChanged.
		this.uploadList = uploadList;
	}
}
