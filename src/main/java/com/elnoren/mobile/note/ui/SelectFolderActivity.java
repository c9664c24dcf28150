/*
 * Lets the user pick a note book from a single level of the note book tree and returns the choice
 * as the activity result. onCreate reads the current note book's cid and an optional parent note
 * book, builds the list view, then loadNoteBooks fills it from NoteBookDao. Each list is sorted by
 * NoteSorter and headed by one extra entry. A tap returns that item as "selNoteBook" with
 * RESULT_OK, and going back returns RESULT_CANCELED.
 */
package com.elnoren.mobile.note.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteSorter;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

/**
 *笔记本列表
 */
public class SelectFolderActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final int REQUEST_CODE_CREATE = 0x65;
    private static final int REQUEST_CODE_SELECT = 0x103;
    private ListView listView;
    private NoteBookAdapter adapter;
    private Context context;
    private List<NoteBook> noteBooks;
    private NoteSorter noteBookHelper;
    private NoteBookDao noteBookManager;
    private String curNoteBookCid;//当前所在笔记本
    /**
     * When this is null, the top level is listed and a root entry heads the list. Otherwise that
     * note book's children are listed below a copy of the note book itself.
     */
    private NoteBook parentNoteBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_select_folder);
        noteBookHelper = new NoteSorter(context);
        noteBookManager = NoteBookDao.getInstance(this);
        noteBooks = new ArrayList<>();
        curNoteBookCid = getIntent().getStringExtra("curNoteBookCid");
        parentNoteBook = getIntent().getParcelableExtra("pNoteBook");
        initViews();
        // This must come after initViews, because the adapter is created there.
        adapter.setSelectedCid(curNoteBookCid);
        loadNoteBooks();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        findViewById(com.gartetor.core.R.id.btnLeft).setOnClickListener(this);
        ((TextView) findViewById(io.vov.vitamio.R.id.tvTitle)).setText(getString(R.string.tab_note));
        listView.setOnItemClickListener(this);
        adapter = new NoteBookAdapter(this, noteBooks);
        listView.setAdapter(adapter);
    }

    /**
     * Rebuilds the list in place, because the adapter holds the same noteBooks instance. Example:
     * a parent with 3 children gives 4 rows, with the parent copy at position 0 and the sorted
     * children after it.
     */
    private void loadNoteBooks() {
        noteBooks.clear();
        String parentCid = parentNoteBook != null ? parentNoteBook.getCid() : null;
        // A null parent cid asks the DAO for top-level note books.
        List<NoteBook> childs = noteBookManager.listChildNoteBooks(parentCid);
        noteBookHelper.resortIfNeeded(childs);

        if (parentNoteBook == null) {
            NoteBook noteBook = new NoteBook();
            // An empty cid marks the root entry, so choosing it returns a note book with no real
            // cid.
            noteBook.setCid("");
            noteBook.setName("根目录");
            noteBook.setOpenedState(-1);
            noteBook.setShowIcon(false);
            noteBooks.add(0, noteBook);
        }
        if (parentNoteBook != null) {
            // The copy carries only the parent's cid and name, with its icon hidden, so picking it
            // returns the parent's cid.
            NoteBook noteBook = new NoteBook();
            noteBook.setCid(parentNoteBook.getCid());
            noteBook.setName(parentNoteBook.getName());
            noteBook.setShowIcon(false);
            noteBooks.add(0, noteBook);
        }
        noteBooks.addAll(childs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The back button in the title bar also routes through here, so every way out without a
        // choice reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    private boolean isSameCid(String first, String second) {
        return (TextUtils.isEmpty(first) && TextUtils.isEmpty(second)) || TextUtils.equals(first, second);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Any row can be chosen, including the root entry and the parent copy.
        NoteBook selNoteBook = (NoteBook) adapterView.getItemAtPosition(position);
        Intent intent = new Intent();
        intent.putExtra("selNoteBook", selNoteBook);
        setResult(RESULT_OK, intent);
        finish();
    }
}
