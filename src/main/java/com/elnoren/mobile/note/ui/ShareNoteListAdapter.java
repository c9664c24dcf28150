/*
 * Feeds a list view with a mixed list of note books and notes, each shown by its own item view
 * type. getItemViewType checks each item's class, and getView builds or reuses the matching item
 * view. Note rows also receive the fromNoteBook flag and the shared event listener. Callers set
 * the items, the listener and the flag before the list is drawn.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.widget.NoteBookItemView;
import com.elnoren.mobile.note.widget.NoteInfoItemView;

import java.util.List;

public class ShareNoteListAdapter extends BaseAdapter {
    /**
     * The enum ordinals serve as the view type ids. getViewTypeCount reports the number of
     * constants, so the ids stay in the range 0 to count-1 that the list view requires.
     */
    private enum ViewType {
        NOTE_BOOK, NOTE_INFO
    }

    /**
     * Stays null until setItems is called, and getCount reports 0 in that state.
     */
    private List<Parcelable> items;
    private NoteEventAdapter contentItemListener;
    private boolean fromNoteBook = false;
    private String currentUid;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public ShareNoteListAdapter(Context context) {
        currentUid = ApiUrls.currentUserId(context);
    }

    /**
     * The list reference is kept as given, without a refresh, so the caller must call
     * notifyDataSetChanged for the change to appear.
     */
    public void setItems(List<Parcelable> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Parcelable getItemAt(int position) {
        // Throws if items is null or the position is out of range. The list view asks only for
        // positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Recycled views are handed back only to rows of the same view type, so the casts on
        // convertView below match the row's class.
        if (getItemViewType(position) == ViewType.NOTE_BOOK.ordinal()) {
            if (convertView == null) {
                convertView = new NoteBookItemView(parent.getContext());
            }
            view = convertView;
            final NoteBookItemView itemView = (NoteBookItemView) view;
            // Note book rows here hide their divider and their count.
            itemView.divider.setVisibility(View.GONE);
            itemView.setNoteBook((NoteBook) getItemAt(position));
            itemView.setCountVisible(false);
        } else {
            if (convertView == null) {
                convertView = new NoteInfoItemView(parent.getContext());
            }
            view = convertView;
            NoteInfoItemView itemView = (NoteInfoItemView) view;
            // These values are set on every bind because a recycled view may still hold values
            // from an earlier row.
            itemView.setFromNoteBook(fromNoteBook);
            itemView.setNoteInfo((NoteInfo) getItemAt(position));
            itemView.setContentItemListener(contentItemListener);
        }

        return view;
    }

    public void setContentItemListener(NoteEventAdapter contentItemListener) {
        this.contentItemListener = contentItemListener;
    }

    public void setFromNoteBook(boolean fromNoteBook) {
        this.fromNoteBook = fromNoteBook;
    }

    @Override
    public int getViewTypeCount() {
        return ViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a NoteBook is treated as a NoteInfo, so getView casts it to
        // NoteInfo. Another Parcelable type in the list would throw a ClassCastException there.
        return getItemAt(position) instanceof NoteBook ? ViewType.NOTE_BOOK.ordinal() : ViewType.NOTE_INFO.ordinal();
    }
}
