/*
 * List adapter that shows a mixed list of notebooks and notes. getView picks a NoteBookItemView or
 * an inflated note row by item type and reuses convertView only when it is the matching kind. It
 * then binds the row using the current choice mode, checked lists and flags. Per-row click
 * listeners hold the adapter and that row's item, and the notebook ones report to the
 * NoteActionListener given to setListener. The setters only store values, which are read at bind
 * time, so callers need notifyDataSetChanged after changing them.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.widget.NoteBookItemView;
import com.elnoren.mobile.note.widget.NoteItem;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends BaseAdapter {

    private Context context;
    /**
     * setItems stores the caller's list itself, so later changes by the caller appear after
     * notifyDataSetChanged.
     */
    private List<Parcelable> items;
    private LayoutInflater inflater;

    /**
     * Checked notes and notebooks are matched by cid, not by object identity; either list may be
     * replaced with null, which counts as nothing checked.
     */
    private List<Note> checkedNotes = new ArrayList<Note>();
    private List<NoteBook> checkedNoteBooks = new ArrayList<NoteBook>();
    private boolean choiceMode;
    private NoteBook noteBook;
    /**
     * Compared with FromConstants.TYPE_32 in bindNoteBook; that type hides notebook checkboxes
     * even in choice mode.
     */
    private int viewType;
    private boolean compact = false;
    /**
     * editable controls whether the notebook count is shown and selectable whether the sort
     * control is shown; both apply on the next bind.
     */
    private boolean editable = true;
    private boolean selectable = false;

    public NoteListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        items = new ArrayList<Parcelable>();
    }

    /**
     * Passed to each note row's bindNote on the next bind.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setItems(List<Parcelable> items) {
        this.items = items;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Package-visible so the notebook click listeners in this package can reach it; it may be
     * null, which they check.
     */
    NoteActionListener listener;

    public void setListener(NoteActionListener listener) {
        this.listener = listener;
    }

    private NoteEventAdapter operationListener;

    public void setOperationListener(NoteEventAdapter operationListener) {
        this.operationListener = operationListener;
    }

    public void setNoteBook(NoteBook noteBook) {
        this.noteBook = noteBook;
    }

    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setCheckedNotes(List<Note> selectedNotes) {
        this.checkedNotes = selectedNotes;
    }

    public void setCheckedNoteBooks(List<NoteBook> selectedNoteBooks) {
        this.checkedNoteBooks = selectedNoteBooks;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the same id can name a different item after the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        Object item = getItem(position);
        // Notebook rows reuse convertView only when it is already a NoteBookItemView; otherwise a
        // new one is built in code, not inflated.
        if (item instanceof NoteBook) {
            NoteBookItemView noteBookItemView;
            if (convertView != null && (convertView instanceof NoteBookItemView)) {
                noteBookItemView = (NoteBookItemView) convertView;
            } else {
                noteBookItemView = new NoteBookItemView(context);
            }
            view = noteBookItemView;
            bindNoteBook(noteBookItemView, (NoteBook) item);
            // Count and sort visibility are set on every bind because recycled rows keep whatever
            // an earlier bind gave them.
            noteBookItemView.setCountVisible(editable);
            noteBookItemView.setSortVisible(selectable);
        } else if (item instanceof Note) {
            // Any convertView that is not a NoteBookItemView is reused for notes, and the cast
            // below requires it, like the inflated item_note root, to be a NoteItem.
            if (convertView != null && !(convertView instanceof NoteBookItemView)) {
                view = convertView;
            } else {
                // Inflating with a null parent means the layout params of the root in item_note
                // are not applied.
                view = inflater.inflate(R.layout.item_note, null);
            }
            bindNote((NoteItem) view, (Note) item);
        } else {
            // Items of any other type get convertView back unchanged, which may be null.
            view = convertView;
        }
        return view;
    }

    private void bindNoteBook(NoteBookItemView noteBookItemView, NoteBook noteBook) {
        // Checkboxes appear only in choice mode with a viewType other than TYPE_32; for example,
        // choice mode with TYPE_32 leaves them hidden.
        if (choiceMode && viewType != FromConstants.TYPE_32) {
            noteBookItemView.checkBox.setVisibility(View.VISIBLE);
            boolean checked = isNoteBookChecked(noteBook);
            noteBookItemView.checkBox.setChecked(checked);
            noteBookItemView.checkBox.setOnClickListener(new NoteBookOpenClickListener(this, noteBook));
        } else {
            noteBookItemView.checkBox.setVisibility(View.GONE);
        }
        noteBookItemView.setNoteBook(noteBook);
        noteBookItemView.stickView.setOnClickListener(new NoteBookEditClickListener(this, noteBook));
        noteBookItemView.editView.setOnClickListener(new NoteBookDeleteClickListener(this, noteBook));
        noteBookItemView.deleteView.setOnClickListener(new NoteBookEditClickListener2(this, noteBook));
        noteBookItemView.moveView.setOnClickListener(new NoteBookDeleteClickListener2(this, noteBook));

        // Notebooks named 共享 or 公开笔记 hide edit and delete only while their pcid is empty; with a
        // pcid they show both like any other notebook.
        if (("共享".equals(noteBook.getName()) || "公开笔记".equals(noteBook.getName())) && TextUtils.isEmpty(noteBook.getPcid())) {
            noteBookItemView.setShowEditAndDelete(false);
        } else {
            noteBookItemView.setShowEditAndDelete(true);
        }

    }

    private void bindNote(NoteItem noteItem, Note note) {
        noteItem.setChoiceModel(choiceMode);
        noteItem.bindNote(note, compact);
        // In choice mode a row only shows its checked state and gets no new action listeners, so a
        // recycled row keeps listeners from an earlier bind.
        if (choiceMode) {
            boolean checked = isNoteChecked(note);
            if (checked) {
                noteItem.selectCheckBox.setChecked(true);
            } else {
                noteItem.selectCheckBox.setChecked(false);
            }
        } else {
            noteItem.stickView.setOnClickListener(new NoteShareClickListener(this, note));
            noteItem.editView.setOnClickListener(new NoteDeleteClickListener(this, note));
            noteItem.deleteView.setOnClickListener(new NoteMoveClickListener(this, note));
            noteItem.praiseLayout.setOnClickListener(new NoteInfoClickListener(this, note));
        }
    }

    /**
     * Linear scan over the checked notes comparing cids; note.getCid() must be non-null, since
     * equals is called on it.
     */
    private boolean isNoteChecked(Note note) {
        if (checkedNotes != null) {
            for (Note n : checkedNotes) {
                if (note.getCid().equals(n.getCid())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same cid scan for notebooks; a null list or no cid match gives false.
     */
    private boolean isNoteBookChecked(NoteBook noteBook) {
        if (checkedNoteBooks != null) {
            for (NoteBook book : checkedNoteBooks) {
                if (noteBook.getCid().equals(book.getCid())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Callbacks that row click listeners use to report user actions on notes and notebooks to the
     * screen that owns the list.
     */
    public interface NoteActionListener {
        void onNoteBookOpen(NoteBook noteBook);

        void onNoteBookEdit(NoteBook noteBook);

        void onNoteBookDelete(NoteBook noteBook);

        void onNoteBookMove(NoteBook noteBook);

        void onNoteBookSelect(NoteBook noteBook);

        void onNoteEdit(Note note);

        void onNoteDelete(Note note);

        void onNoteMove(Note note);

        void onNoteSelect(Note note);

        void onNoteOpen(Note note);

        void onListChanged();

        void onNoteInfoUpdate(NoteInfo noteInfo);
    }

    /**
     * Every method is empty, so a caller can extend this and override only the callbacks it needs.
     */
    public static class NoteActionListenerAdapter implements NoteActionListener {

        @Override
        public void onNoteBookOpen(NoteBook noteBook) {

        }
        @Override
        public void onNoteBookSelect(NoteBook noteBook) {

        }
        @Override
        public void onNoteBookEdit(NoteBook noteBook) {

        }
        @Override
        public void onNoteBookDelete(NoteBook noteBook) {

        }
        @Override
        public void onNoteBookMove(NoteBook noteBook) {

        }
        @Override
        public void onNoteEdit(Note note) {

        }
        @Override
        public void onNoteDelete(Note note) {

        }
        @Override
        public void onNoteMove(Note note) {

        }

        @Override
        public void onNoteSelect(Note note) {

        }

        @Override
        public void onNoteOpen(Note note) {

        }

        @Override
        public void onListChanged() {

        }

        @Override
        public void onNoteInfoUpdate(NoteInfo noteInfo) {

        }
    }
}
