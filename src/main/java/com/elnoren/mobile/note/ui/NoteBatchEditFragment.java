/*
 * Drives a batch-edit screen over the notebooks and notes under one notebook, or the root when no
 * notebook argument is given. Items are picked into two selection lists, then moved through
 * MoveFolderActivity or deleted after a confirmation dialog, and notebooks can be dragged into a
 * new order that the confirm button saves. Lifecycle order matters: onAttach stores the activity,
 * onCreateView builds the views and header, and onActivityCreated creates the DAOs and sorter,
 * wires the adapter and starts LoadNotesTask. allItems, the selection lists and noteBookCount are
 * shared by reference with the adapter and the task, which fill or read them directly.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Context;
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
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteSorter;
import com.elnoren.mobile.note.NoteSyncManager;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.sync.NoteCacheManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Iterator;

public class NoteBatchEditFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, DragSortListView.DropListener {

    private static final int REQUEST_CODE_MOVE = 0x296;

    View headerView;
    Activity activity;
    DragSortListView noteListView;
    NoteListAdapter adapter;
    View waitView;
    /**
     * Notebooks followed by notes; the same instance is given to the adapter and refilled by
     * LoadNotesTask, so it must be changed in place.
     */
    ArrayList<Parcelable> allItems;
    NoteSorter noteManager;


    NoteDao noteDao;
    NoteBookDao noteBookDao;

    NoteBook currentBook;

    View loadingView;
    private TextView titleView;
    private Button leftButton;
    private CheckBox selectAllBox;
    Button rightButton;

    private View editContainer;
    private TextView moveView;
    private TextView deleteView;
    private View dividerView;
    private View placeholderView;

    /**
     * Both selection lists are passed to the adapter by reference, so changing them and calling
     * notifyDataSetChanged is what updates the check marks.
     */
    private ArrayList<Note> selectedNotes = new ArrayList<Note>();
    private ArrayList<NoteBook> selectedBooks = new ArrayList<NoteBook>();

    /**
     * -1 disables filtering; any other value is compared with each notebook's normalised opened
     * state during loading.
     */
    int openedState = -1;
    /**
     * Number of leading notebooks in allItems, set by LoadNotesTask; drop uses it to find the last
     * notebook.
     */
    int noteBookCount = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be an Activity, otherwise this cast throws.
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_batch_edit, null);
        initViews(view);
        // Runs after initViews has turned drag on, so the header is added on this path.
        addHeaderIfNeeded();
        return view;
    }

    private void addHeaderIfNeeded() {
        if (noteListView.isDragEnabled()) {
            headerView = LayoutInflater.from(activity).inflate(R.layout.layout_editor_top_group_header, null);
            noteListView.addHeaderView(headerView);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        noteManager = new NoteSorter(activity);
        noteBookDao = NoteBookDao.getInstance(activity);
        noteDao = NoteDao.getInstance(activity);


        Bundle bundle = getArguments();
        if (bundle != null) {
            currentBook = bundle.getParcelable("pNoteBook");
            openedState = bundle.getInt("openedState", -1);
        }

        allItems = new ArrayList<Parcelable>();
        adapter = new NoteListAdapter(activity);
        adapter.setEditable(false);
        // Choice mode with the shared selection lists; notebook opens from the adapter are routed
        // back to onNoteBookClicked.
        adapter.setChoiceMode(true);
        adapter.setItems(allItems);
        adapter.setCheckedNotes(selectedNotes);
        adapter.setCheckedNoteBooks(selectedBooks);
        adapter.setListener(new BookClickListener(this));
        adapter.setSelectable(true);

        noteListView.setAdapter(adapter);

        // false means an empty first load leaves the screen open; reloads after a delete or move
        // pass true instead.
        loadNotes(false);
        updateActionButtons();
    }

    private void initViews(View view) {
        noteListView = (DragSortListView) view.findViewById(R.id.listView);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        leftButton = (Button) view.findViewById(R.id.btnLeft);

        selectAllBox = (CheckBox) view.findViewById(R.id.btnAllSel);
        selectAllBox.setText("全选");
        selectAllBox.setVisibility(View.VISIBLE);
        selectAllBox.setOnClickListener(this);

        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setText(getString(R.string.topiclist_code_Sure));
        rightButton.setTextColor(Color.parseColor("#999999"));
        rightButton.setOnClickListener(this);
        // The confirm button stays hidden and unclickable until a notebook is reordered by drag.
        rightButton.setVisibility(View.GONE);
        rightButton.setClickable(false);

        waitView = view.findViewById(R.id.vsWait);
        editContainer = view.findViewById(R.id.edit_container);
        moveView = (TextView) view.findViewById(R.id.tvMove);
        deleteView = (TextView) view.findViewById(R.id.tvDelete);
        // Same view as waitView; LoadNotesTask shows and hides it through this field.
        loadingView = view.findViewById(R.id.vsWait);
        dividerView = view.findViewById(R.id.viewDivider);

        if (currentBook == null) {
            titleView.setText("批量编辑");
        } else {
            titleView.setText(currentBook.getName());
        }

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);

        moveView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        noteListView.setDragEnabled(true);
        noteListView.setOnItemClickListener(this);
        noteListView.setDropListener(this);
    }

    private void loadNotes(boolean finishWhenEmpty) {
        // Without a logged-in session no task starts and the list stays as it is.
        if (SessionManager.getInstance(activity).isLoggedIn()) {
            new LoadNotesTask(this, finishWhenEmpty).execute();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            activity.finish();
        } else if (v == rightButton) {
            // Hands the current list with its dragged notebook order to persistBooks and refreshes
            // the note cache before closing.
            noteManager.persistBooks(allItems);
            NoteCacheManager.getInstance(activity).refresh();
            activity.finish();
        } else if (v == moveView) {
            moveSelected();
        } else if (v == deleteView) {
            deleteSelected();
        } else if (v == selectAllBox) {
            toggleSelectAll();
        }
    }

    private void toggleSelectAll() {
        // The box has already flipped when this listener runs: unchecked here means select
        // everything, checked means clear. The two named folders are left out because
        // onNoteBookClicked refuses to select them.
        if (!selectAllBox.isChecked()) {
            selectedBooks.clear();
            selectedNotes.clear();
            for (Iterator<Parcelable> iterator = allItems.iterator(); iterator.hasNext(); ) {
                Parcelable item = iterator.next();
                if (item instanceof Note) {
                    Note note = (Note) item;
                    selectedNotes.add(note);
                } else if (item instanceof NoteBook) {
                    NoteBook noteBook = (NoteBook) item;
                    // the shared and public folders can never be selected
                    if (!"共享".equals(noteBook.getName()) && !"公开笔记".equals(noteBook.getName())) {
                        selectedBooks.add(noteBook);
                    }
                }
            }
            setSelectAllChecked(false);
        } else {
            selectedBooks.clear();
            selectedNotes.clear();
            setSelectAllChecked(true);
        }
        updateActionButtons();
        adapter.notifyDataSetChanged();
    }

    /**
     * Unchecked pairs with the deselect-all label to mark the all-selected state, and checked
     * pairs with the select-all label otherwise, the reverse of the usual meaning.
     */
    private void setSelectAllChecked(boolean checked) {
        if (checked) {
            selectAllBox.setChecked(true);
            selectAllBox.setText("全选");
        } else {
            selectAllBox.setChecked(false);
            selectAllBox.setText("取消全选");
        }
    }

    private void moveSelected() {
        if (selectedBooks.isEmpty() && selectedNotes.isEmpty()) {
            ToastUtils.show(activity, "请选择要移动的笔记或文件夹");
        } else {
            Intent intent = new Intent(activity, MoveFolderActivity.class);
            intent.putExtra("selNoteBookList", selectedBooks);
            intent.putExtra("selNoteList", selectedNotes);
            // Started through the host activity, so the result goes to that activity's
            // onActivityResult; the handler in this fragment sees it only if the activity passes
            // it on.
            getActivity().startActivityForResult(intent, REQUEST_CODE_MOVE);
        }
    }

    private void deleteSelected() {
        if (selectedNotes.isEmpty() && selectedBooks.isEmpty()) {
            ToastUtils.show(activity, "请选择要删除的笔记或文件夹");
        } else {
            showDeleteDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        Object object = adapterView.getItemAtPosition(position);
        // Only Note and NoteBook rows act; any other item, such as a header row, is ignored.
        if (object instanceof NoteBook) {
            onNoteBookClicked((NoteBook) object);
        } else if (object instanceof Note) {
            Note note = (Note) object;
            if (selectedNotes.contains(note)) {
                selectedNotes.remove(note);
            } else {
                selectedNotes.add(note);
            }
            updateActionButtons();
            // Selection count equal to the row count switches the box to its all-selected look,
            // e.g. 2 notebooks and 3 notes with all 5 picked.
            if (selectedNotes.size() + selectedBooks.size() == allItems.size()) {
                setSelectAllChecked(false);
            } else {
                setSelectAllChecked(true);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by list clicks and the adapter's open callback. The two named folders are refused
     * with a toast and the list is redrawn with the selection unchanged.
     */
    void onNoteBookClicked(NoteBook notebook) {
        if ("共享".equals(notebook.getName())) {
            ToastUtils.show(activity, "共享文件夹不可编辑");
            adapter.notifyDataSetChanged();
            return;
        }
        if ("公开笔记".equals(notebook.getName())) {
            ToastUtils.show(activity, "公开笔记文件夹不可编辑");
            adapter.notifyDataSetChanged();
            return;
        }
        if (selectedBooks.contains(notebook)) {
            selectedBooks.remove(notebook);
        } else {
            selectedBooks.add(notebook);
        }
        updateActionButtons();
        if (selectedNotes.size() + selectedBooks.size() == allItems.size()) {
            setSelectAllChecked(false);
        } else {
            setSelectAllChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    private void updateActionButtons() {
        // Move and delete turn grey and unclickable while nothing is selected, and get their
        // active colours once anything is picked.
        if (selectedBooks.isEmpty() && selectedNotes.isEmpty()) {
            dividerView.setBackgroundColor(Color.parseColor("#cccccc"));
            moveView.setClickable(false);
            deleteView.setClickable(false);
            moveView.setTextColor(Color.parseColor("#999999"));
            deleteView.setTextColor(Color.parseColor("#999999"));
            moveView.setBackgroundColor(Color.parseColor("#f5f6f8"));
            deleteView.setBackgroundColor(Color.parseColor("#f5f6f8"));
        } else {
            dividerView.setBackgroundColor(Color.parseColor("#65a5e5"));
            moveView.setClickable(true);
            deleteView.setClickable(true);
            moveView.setTextColor(Color.WHITE);
            deleteView.setTextColor(Color.WHITE);
            moveView.setBackgroundColor(getResources().getColor(R.color.color_commen_move));
            deleteView.setBackgroundColor(getResources().getColor(R.color.color_commen_del));
        }
    }

    @Override
    public void drop(int from, int to) {
        // from and to index allItems directly; only a notebook dropped onto another notebook is
        // accepted, and notes keep their loaded order.
        if (from == to) {
            return;
        }
        Parcelable pFrom = allItems.get(from), pTo = allItems.get(to);
        if (pFrom instanceof Note) {
            ToastUtils.show(activity, "笔记不可手动排序哦");
        } else {
            if (pTo instanceof Note) {
                ToastUtils.show(activity, "笔记本不可与笔记混排哦");
            } else {
                // Any accepted notebook drop reveals and enables the confirm button that saves the
                // order.
                rightButton.setTextColor(Color.parseColor("#0099ff"));
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setClickable(true);
                // the moved notebook gets the midpoint between the sort values of its new neighbours
                double sort = NoteSorter.getSort2(allItems.get(to));
                // Moving up: the other neighbour is the row before to, or a base of 1.0 at the top
                // or when that notebook has top set to 1; e.g. 4.0 and 6.0 give 5.0. A note just
                // above to ends the drop with no sort changed.
                if (from > to) {
                    double previous = 1.0D;
                    if (to > 0) {
                        Parcelable toLess = this.allItems.get(to - 1);
                        if (toLess instanceof NoteBook) {
                            NoteBook book = (NoteBook) toLess;
                            if (book.getTop() != 1) {
                                previous = book.getSort();
                            }
                        } else {
                            return;
                        }
                    }
                    NoteSorter.setSort2(pFrom, (previous + sort) / 2.0D);
                } else {
                    // Moving down: the other neighbour is the row after to, or, for the last
                    // notebook, the value at to plus 2; e.g. a last notebook at 8.0 gives (10.0 +
                    // 8.0) / 2 = 9.0.
                    if (to >= noteBookCount - 1) {
                        sort += 2.0D;
                    } else {
                        sort = NoteSorter.getSort2(allItems.get(to + 1));
                    }
                    NoteSorter.setSort2(pFrom, (sort + NoteSorter.getSort2(allItems
                            .get(to))) / 2.0D);
                }
                // Re-sorts the list with the new value before redrawing.
                noteManager.resortIfNeeded(allItems);
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void showDeleteDialog() {
        final CustomerDialog mCommonDialog = new CustomerDialog(getActivity());
        mCommonDialog.setMessage("删除笔记或笔记本后将无法恢复！\n确认删除？");
        mCommonDialog.setNegativeButton("取消", null).setPositiveButton("删除", new DeleteConfirmListener(this));
        mCommonDialog.show();
    }

    /**
     * Runs from the dialog's delete button. Notes are marked deleted and notebooks removed before
     * the reload is queued, and the emptiness checks for sync and cache refresh must come before
     * the lists are cleared below; true lets the reload close the screen if nothing is left.
     */
    final void deleteSelectedItems() {
        for (Note note : selectedNotes) {
            noteDao.markDeleted(note);
        }
        for (NoteBook noteBook : selectedBooks) {
            noteBookDao.removeNoteBook(noteBook);
        }
        loadNotes(true);

        if (selectedNotes != null && !selectedNotes.isEmpty()) {
            NoteSyncManager.getInstance(getActivity()).syncNow();
        }
        if (selectedBooks != null && !selectedBooks.isEmpty()) {
            NoteCacheManager.getInstance(getActivity()).refresh();
        }
        // Tells the launching screen that items changed.
        activity.setResult(Activity.RESULT_OK);
        selectedNotes.clear();
        selectedBooks.clear();
        updateActionButtons();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful move the list is reloaded, closing the screen if empty, and the move
        // screen's result data is passed on to this activity's caller.
        if (requestCode == REQUEST_CODE_MOVE && Activity.RESULT_OK == resultCode) {
            loadNotes(true);
            activity.setResult(resultCode, data);
        }
    }
}
