/*
 * Lets the user pick a destination notebook folder for moving notes, notebooks, or both. The items
 * to move come from intent extras; if none are given, the screen closes at once. The list shows
 * the child notebooks of the current parent, read from the local database, under a top row that
 * stands for the root or the current folder. Tapping an enabled row starts MoveFolderTask on a
 * shared executor. Choosing to open a sub-folder starts a nested copy of this activity with the
 * same extras and a new parent. When a nested copy finishes with RESULT_OK, this one does too, so
 * the whole chain closes together.
 */
package com.elnoren.mobile.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteSorter;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

/*
 移动笔记本到其他的笔记本文件夹
 */
public class MoveFolderActivity extends SwipeBackActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MoveNoteBookAdapter.OnNoteBookSelectListener {

    /**
     * The two request codes only need to differ so onActivityResult can tell a folder creation
     * apart from a nested move screen.
     */
    private static final int REQUEST_MOVE_FOLDER = 99 + 160;
    private static final int REQUEST_CREATE_FOLDER = 0x65;
    /**
     * Static, so every instance of this screen queues its MoveFolderTask on the same executor.
     */
    private static Executor executor = ThreadPools.defaultExecutor();

    private ListView listView;

    View loadingView;
    private TextView loadingText;

    private MoveNoteBookAdapter adapter;
    private List<NoteBook> noteBooks;
    NoteBookDao noteBookDao;
    /** 需要移动的单一笔记 */
    private Note selectedNote = null;
    /** 需要移动的多个笔记 */
    ArrayList<Note> selectedNotes;
    /** 需要移动的单一笔记本 */
    private NoteBook selectedNoteBook;
    /** 需要移动的多个笔记本 */
    ArrayList<NoteBook> selectedNoteBooks;
    /**
     * Folder whose children are listed; null means the list starts at the root.
     */
    private NoteBook parentNoteBook;
    /**
     * Stays null at the root; it is the key passed to listChildNoteBooks.
     */
    private String parentCid;
    NoteDao noteDao;
    private NoteSorter sizeHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noteBookDao = NoteBookDao.getInstance(this);
        noteDao = NoteDao.getInstance(this);
        sizeHelper = new NoteSorter(this);

        setContentView(R.layout.move_note_folder_layout);

        // The single "selNote" extra is read only when the list extra is missing or empty, so when
        // both are given the single note is ignored.
        selectedNotes = getIntent().getParcelableArrayListExtra("selNoteList");
        if (null == selectedNotes) {
            selectedNotes = new ArrayList<>();
        }
        if (selectedNotes.isEmpty()) {
            selectedNote = (Note) getIntent().getParcelableExtra("selNote");
            if (null != selectedNote) {
                selectedNotes.add(selectedNote);
            }
        }

        parentNoteBook = (NoteBook) getIntent().getParcelableExtra("pNoteBook");

        selectedNoteBooks = getIntent().getParcelableArrayListExtra("selNoteBookList");
        if (null == selectedNoteBooks) {
            selectedNoteBooks = new ArrayList<>();
        }
        // Unlike notes, a single "selNoteBook" is appended even when the list extra already has
        // entries.
        selectedNoteBook = (NoteBook) getIntent().getParcelableExtra("selNoteBook");
        if (null != selectedNoteBook) {
            selectedNoteBooks.add(selectedNoteBook);
        }

        if (selectedNotes.isEmpty() && selectedNoteBooks.isEmpty()) {
            // invalid arguments
            finish();
            return;
        }

        // Without this, parentCid stays null and the root's children are loaded.
        if (parentNoteBook != null)
            parentCid = parentNoteBook.getCid();

        initViews();
        loadNoteBooks();
    }

    /**
     * Sorting happens before the top row is inserted, so that row always stays at index 0. The OK
     * button relies on this, because it clicks position 0.
     */
    private void setupAdapter() {
        sizeHelper.resortIfNeeded(noteBooks);
        if (parentNoteBook == null)
            this.noteBooks.add(0, createRootBook());
        else
            this.noteBooks.add(0, createCurrentFolderBook());
        adapter = new MoveNoteBookAdapter(this, noteBooks);
        adapter.setCidSelection(buildCheckedMap());
        listView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * Builds a map from cid to flag for the adapter. Each note's notebook cid and each moved
     * notebook's parent cid map to true, and a null cid is stored under "" to match the root row.
     * The moved notebooks' own cids are written last as false, so they override a true set
     * earlier. Example: moving A (cid "a", pcid null) and B (cid "b", pcid "a") gives "" true, "a"
     * false, "b" false.
     */
    private Map<String, Boolean> buildCheckedMap() {
        Map<String, Boolean> statusMap = new HashMap<>();
        for (Note note : selectedNotes) {
            statusMap.put(note.getNotebookCid() == null ? "" : note.getNotebookCid(), true);
        }
        for (NoteBook noteBook : selectedNoteBooks) {
            statusMap.put(noteBook.getPcid() == null ? "" : noteBook.getPcid(), true);
        }
        for (NoteBook noteBook : selectedNoteBooks) {
            statusMap.put(noteBook.getCid(), false);
        }
        return statusMap;
    }

    /**
     * The root row uses an empty cid, the same key buildCheckedMap uses for items that have no
     * parent.
     */
    private NoteBook createRootBook() {
        NoteBook book = new NoteBook();
        book.setCid("");
        book.setName(getString(R.string.note_root));
        book.setShowIcon(false);
        return book;
    }

    /**
     * Carries parentCid. onItemClick swaps an empty-cid row for parentNoteBook itself, so a move
     * there gets the real notebook object.
     */
    private NoteBook createCurrentFolderBook() {
        NoteBook book = new NoteBook();
        book.setCid(parentCid);
        book.setName("当前文件夹");
        book.setShowIcon(false);
        return book;
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        loadingView = findViewById(R.id.vLoading);
        loadingText = (TextView) findViewById(io.vov.vitamio.R.id.tvLoading);

        ((Button) findViewById(io.vov.vitamio.R.id.btnOk)).setOnClickListener(this);
        ((Button) findViewById(io.vov.vitamio.R.id.btnCancel)).setOnClickListener(this);

        ImageView createFolder = (ImageView) findViewById(R.id.ivCreateFolder);
        createFolder.setVisibility(View.VISIBLE);
        createFolder.setOnClickListener(this);

        // The saving text is set once here, ahead of any move.
        loadingText.setText("正在保存，请稍后...");

        findViewById(com.gartetor.core.R.id.btnLeft).setOnClickListener(this);

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            onBackPressed();
        } else if (id == io.vov.vitamio.R.id.btnCancel) {
            finish();
        } else if (id == io.vov.vitamio.R.id.btnOk) {
            // 确定：移动到列表首行所代表的当前文件夹（或根目录）
            onItemClick(listView, null, 0, 0);
        } else if (id == R.id.ivCreateFolder) {
            // A new folder is created under the current parent when there is one. Its result
            // triggers a reload of the list.
            Intent intent = new Intent(this, NoteBookEditActivity.class);
            if (parentNoteBook != null) {
                intent.putExtra("pNoteBook", parentNoteBook);
            }
            startActivityForResult(intent, REQUEST_CREATE_FOLDER);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each call builds a new list and a new adapter, so any earlier selection state is replaced.
     * It runs both on create and after a folder is created.
     */
    private void loadNoteBooks() {
        List<NoteBook> childNoteBooks = noteBookDao.listChildNoteBooks(parentCid);

        noteBooks = new ArrayList<>();
        noteBooks.addAll(childNoteBooks);
        setupAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is reloaded whatever result the create screen returned. From a nested move
        // screen, only RESULT_OK is passed up; a cancel leaves this screen open.
        if (requestCode == REQUEST_CREATE_FOLDER) {
            loadNoteBooks();
        } else if (requestCode == REQUEST_MOVE_FOLDER) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Treats null and "" as the same cid; for example, isSameCid(null, "") returns true.
     */
    private boolean isSameCid(String pcid, String nextCid) {
        return TextUtils.isEmpty(pcid) && TextUtils.isEmpty(nextCid) || TextUtils.equals(pcid, nextCid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
        NoteBook nextNoteBook = (NoteBook) parent.getItemAtPosition(postion);
        // 点击空cid的条目且存在父文件夹时，按父文件夹处理
        if (StringUtils3.isEmpty(nextNoteBook.getCid()) && null != parentNoteBook)
            nextNoteBook = parentNoteBook;
        // A disabled destination shows a toast and keeps the screen open, with no move.
        if (!adapter.isCidEnabled(nextNoteBook.getCid()))
        {
            ToastUtils.show(this, R.string.can_not_move_to_dir);
            return;
        }
        // 移动
        new MoveFolderTask(this, nextNoteBook).executeOnExecutor(executor);

    }

    /**
     * Returns the smallest NoteSorter.getSort2 value among the objects, never above 3. A null or
     * empty list returns 3. For values 5 and 1 the result is 1.
     */
    private double calculateSize(List<Parcelable> selectedObjects) {
        double size = 3;
        if (selectedObjects != null && !selectedObjects.isEmpty()) {
            for (Parcelable obj : selectedObjects) {
                double size2 = NoteSorter.getSort2(obj);
                if (size2 < size)
                    size = size2;
            }
        }
        return size;
    }

    @Override
    public void onNoteBookSelected(NoteBook noteBook) {
        Intent intent = new Intent(this, MoveFolderActivity.class);
        Bundle bundle = new Bundle(getIntent().getExtras());
        bundle.putParcelable("pNoteBook", noteBook);

        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

}
