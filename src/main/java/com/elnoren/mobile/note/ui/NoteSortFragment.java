/*
 * Screen for reordering notes and notebooks by drag and drop and for picking items to move or
 * delete. Once the activity exists, it reads the parent book and the opened-state filter from its
 * arguments. It then wires an adapter that shares items and both selection lists, and starts a
 * background load that fills items. A drop gives the dragged item a new sort value between its new
 * neighbours, and the right button persists that order, requests a sync and closes. Move and
 * delete act on the selections; delete goes through a confirmation dialog before changing the
 * database and reloading.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteSorter;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class NoteSortFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DragSortListView.DropListener {
    /**
     * Request code for MoveFolderActivity; onActivityResult reloads the list only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_MOVE_FOLDER = 662;
    private DragSortListView noteList;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private TextView moveButton;
    private TextView deleteButton;
    View loadingView;
    private View editContainer;
    private View waitView;
    private View placeholderView;

    NoteSorter noteSortManager;
    private NoteDao noteDao;
    NoteBookDao notebookDao;
    /**
     * Shared with the adapter; NoteLoadTask3 clears and refills it, and drop changes the sort
     * value of its items in place.
     */
    ArrayList<Parcelable> items;
    NoteListAdapter adapter;
    /**
     * Both selection lists are handed to the adapter as its checked lists, and changes to them
     * show after notifyDataSetChanged.
     */
    private ArrayList<Note> selectedNotes = new ArrayList<>();
    private ArrayList<NoteBook> selectedBooks = new ArrayList<>();

    NoteBook parentBook; // 当前所在的父笔记本，为空时加载根笔记本
    int openedFilter = -1; // 根据开放状态过滤笔记本，-1则不过滤

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_note_sort, null);
        bindViews(layout);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The sorter and notebook DAO must exist before loadData, because the load task reads both
        // from this fragment.
        noteSortManager = new NoteSorter(activity);
        notebookDao = NoteBookDao.getInstance(activity);
        noteDao = NoteDao.getInstance(activity);

        Bundle bundle = getArguments();
        if (bundle != null) {
            parentBook = bundle.getParcelable("pNoteBook");
            openedFilter = bundle.getInt("openedState", -1);
        }

        // items and the adapter are set up before loadData, since the task's pre-execute step
        // checks items and its result step refills it and refreshes the adapter.
        items = new ArrayList<>();
        adapter = new NoteListAdapter(activity);

        adapter.setItems(items);
        adapter.setCheckedNotes(selectedNotes);
        adapter.setCheckedNoteBooks(selectedBooks);

        adapter.setListener(new NoteSortBookListener(this));
        noteList.setAdapter(adapter);

        loadData();
        updateButtonColors();
    }

    private void bindViews(View layout) {
        noteList = (DragSortListView) layout.findViewById(R.id.listView);
        titleView = (TextView) layout.findViewById(io.vov.vitamio.R.id.tvTitle);
        leftButton = (Button) layout.findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) layout.findViewById(com.gartetor.core.R.id.btnRight);

        rightButton.setText(this.getString(R.string.grouplist_PresstoMoveFinish));
        rightButton.setTextColor(Color.parseColor("#0099FF"));
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);

        waitView = layout.findViewById(R.id.vsWait);
        editContainer = layout.findViewById(R.id.edit_container);
        moveButton = (TextView) layout.findViewById(R.id.tvMove);
        deleteButton = (TextView) layout.findViewById(com.gartetor.bookstore.R.id.tvDelete);
        // Same id as waitView, so both fields point to one view.
        loadingView = layout.findViewById(R.id.vsWait);

        titleView.setText(this.getString(R.string.grouplist_PresstoMove));

        leftButton.setVisibility(View.VISIBLE);

        leftButton.setOnClickListener(this);
        moveButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        noteList.setOnItemClickListener(this);
        noteList.setDropListener(this);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Without a logged-in session no load task starts, so the list stays empty and no loading
        // view is shown.
        if (SessionManager.getInstance(activity).isLoggedIn()) {
            new NoteLoadTask3(this).execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            // The left button closes without persistBooks, so order changes made by dragging are
            // not saved by this screen.
            activity.finish();
        } else if (v == rightButton) {
            // The order is persisted before the sync request and before the screen closes.
            noteSortManager.persistBooks(items);
            NoteSyncManager.getInstance(activity).syncIfLoggedIn(true);
            activity.finish();
        } else if (v == moveButton) {
            moveSelected();
        } else if (v == deleteButton) {
            deleteSelected();
        }
    }

    private void moveSelected() {
        // Any selected notebook blocks the move, even with notes selected too; only notes are
        // passed to MoveFolderActivity.
        if (!selectedBooks.isEmpty()) {
            ToastUtils.show(activity, "文件夹不能移动");
        } else if (selectedNotes.isEmpty()) {
            ToastUtils.show(activity, "请选择要移动的笔记");
        } else {
            Intent intent = new Intent(activity, MoveFolderActivity.class);

            intent.putExtra("selNoteList", selectedNotes);
            getActivity().startActivityForResult(intent, REQUEST_MOVE_FOLDER);
        }
    }

    private void deleteSelected() {
        if (!selectedNotes.isEmpty() || !selectedBooks.isEmpty()) {
            confirmDelete();
        } else {
            ToastUtils.show(activity, "请选择要删除的笔记或文件夹");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object selectedObj = parent.getItemAtPosition(position);

        // Notebook taps are ignored here; notebooks are selected through the adapter listener,
        // which calls toggleBookSelection.
        if (!(selectedObj instanceof NoteBook)) {
            Note selectedNote = (Note) selectedObj;

            // A second tap on a selected note unselects it; contains and remove compare with
            // Note.equals.
            if (selectedNotes.contains(selectedNote)) {
                selectedNotes.remove(selectedNote);
            } else {
                selectedNotes.add(selectedNote);
            }

            updateButtonColors();
            adapter.notifyDataSetChanged();
        }
    }

    void toggleBookSelection(NoteBook book) {
        // Two folders, matched by exact name, cannot be selected, and tapping them only shows a
        // toast.
        if ("共享".equals(book.getName())) {
            ToastUtils.show(activity, "共享文件夹不可编辑");
        } else if ("公开笔记".equals(book.getName())) {
            ToastUtils.show(activity, "公开笔记文件夹不可编辑");
        } else {
            if (this.selectedBooks.contains(book)) {
                this.selectedBooks.remove(book);
            } else {
                this.selectedBooks.add(book);
            }

            this.updateButtonColors();
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Move shows as active only with notes and no books selected, matching moveSelected; delete is
     * active when anything is selected, matching deleteSelected.
     */
    private void updateButtonColors() {
        if (!selectedBooks.isEmpty()) {
            moveButton.setTextColor(0xff999999);
            deleteButton.setTextColor(0xff0099ff);
        } else if (selectedNotes.isEmpty()) {
            moveButton.setTextColor(0xff999999);
            deleteButton.setTextColor(0xff999999);
        } else {
            moveButton.setTextColor(0xff0099ff);
            deleteButton.setTextColor(0xff0099ff);
        }
    }

    @Override
    public void drop(int from, int to) {
        // Only the dragged item gets a new sort value, halfway between the target row and the row
        // beyond it in the drag direction; a drop on its own row does nothing. Moving up, with
        // sorts 0.9, 0.8, 0.7 and a drag from 2 to 0, gives (0.9 + 1.0) / 2 = 0.95, with 1.0
        // standing in above the first row. Moving down from 0 to 1 gives (0.8 + 0.7) / 2 = 0.75.
        // On the last row the partner is toSort + 2, giving toSort + 1.
        if (from != to) {
            Parcelable item = items.get(from);
            double toSort = NoteSorter.getSort2(items.get(to));

            if (from > to) {
                double nextSort = 1.0D;
                if (to > 0) {
                    nextSort = NoteSorter.getSort2(items.get(to - 1));
                }
                NoteSorter.setSort2(item, (toSort + nextSort) / 2.0D);
            } else {
                double preSort = toSort + 2.0D;
                if (to < items.size() - 1) {
                    preSort = NoteSorter.getSort2(items.get(to + 1));
                }
                NoteSorter.setSort2(item, (toSort + preSort) / 2.0D);
            }

            // items goes through the same sorter call the load task uses before the list is
            // redrawn.
            noteSortManager.resortIfNeeded(items);
            adapter.notifyDataSetChanged();
        }
    }

    public void confirmDelete() {
        // Cancel passes no listener; delete runs performDelete through DeleteConfirmListener4.
        new CustomerDialog(getActivity()).setMessage("删除笔记或笔记本后将无法恢复！\n确认删除？").setNegativeButton("取消", null).setPositiveButton("删除", new DeleteConfirmListener4(this)).show();
    }

    /**
     * Notes are only marked as deleted while notebooks are removed. The selection lists are
     * cleared afterwards, so they no longer hold the old objects after the reload.
     */
    final void performDelete() {
        for (Note selectedNote : selectedNotes) {
            noteDao.markDeleted(selectedNote);
        }

        for (NoteBook selectedBook : selectedBooks) {
            notebookDao.removeNoteBook(selectedBook);
        }

        selectedNotes.clear();
        selectedBooks.clear();
        updateButtonColors();
        // The list is reloaded from the DAOs after the changes, then a sync is requested.
        loadData();
        NoteSyncManager.getInstance(getActivity()).syncIfLoggedIn(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MOVE_FOLDER && resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}
