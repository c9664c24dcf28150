/*
 * Adapter that shows notebooks as NoteBookItemView rows and marks the row whose cid matches the
 * selected cid with a check icon. setSelectedCid only stores the value, so the marks change only
 * when rows are bound again.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.widget.NoteBookItemView;
import com.gartetor.core.R;
import com.gartetor.ui.BaseListAdapter;

import java.util.List;

public class NoteBookAdapter extends BaseListAdapter<NoteBook> {
    private Context context;
    private String selectedCid;

    public NoteBookAdapter(Context context, List<NoteBook> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new NoteBookItemView(context);
        }

        NoteBookItemView itemView = (NoteBookItemView) convertView;
        NoteBook noteBook = getItem(position);
        itemView.setNoteBook(noteBook);
        // The count badge is always hidden in this list.
        itemView.numCountView.setVisibility(View.GONE);

        // Reused rows need the mark hidden explicitly, or a check from the previously bound
        // notebook would remain visible.
        if (isSameCid(selectedCid, noteBook.getCid())) {
            itemView.nextIcon.setVisibility(View.VISIBLE);
            itemView.nextIcon.setImageResource(R.drawable.iv_selected);
        } else {
            itemView.nextIcon.setVisibility(View.GONE);
        }

        // cid为空时隐藏图标
        if (TextUtils.isEmpty(noteBook.getCid())) {
            itemView.iconView.setVisibility(View.GONE);
        } else {
            itemView.iconView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Null and empty count as the same cid, so with no selection the notebook that has no cid gets
     * the mark. Example: selected null with cid empty matches, "a" with "a" matches, and "a" with
     * null does not.
     */
    private boolean isSameCid(String cid1, String cid2) {
        return TextUtils.isEmpty(cid1) && TextUtils.isEmpty(cid2) || TextUtils.equals(cid1, cid2);
    }

    public void setSelectedCid(String cid) {
        this.selectedCid = cid;
    }
}
