/*
 * Lists notebooks under an optional parent notebook for the user to pick one as a forwarding
 * target, and returns the pick to the host activity as a result. Loading reads child notebooks
 * from the notebook DAO, filters them by the requested opened state and a positive version, sorts
 * them, then prepends either a synthetic root row or the parent's own row. Tapping a row selects
 * it and finishes; tapping a row's "next" button opens another instance of this fragment one level
 * down, and a positive result from that level or from the search screen is passed straight up and
 * finishes this level too. When a search bar is attached, the list is filled by search calls
 * instead of by loading.
 */
package com.elnoren.mobile.note.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.ui.ForwardHelper;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.note.NoteForwarder;
import com.elnoren.mobile.note.NoteSorter;
import com.elnoren.mobile.note.db.NoteBookDao;
import com.elnoren.mobile.search.SearchCallback;
import com.elnoren.mobile.search.SearchListener;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 笔记本目录选择界面
 */
public class NoteBookSelectorFragment extends BaseFragment
        implements NoteBookSelectorAdapter.OnNoteBookClickListener, SearchCallback {

    /**
     * 0xff18 equals the literal 65304 that SearchClickListener uses when launching the search
     * screen.
     */
    private static final int REQUEST_SEARCH = 0xff18;
    private static final int REQUEST_SUB_NOTEBOOK = 0xff20;
    /**
     * No branch in onActivityResult handles this code; when no search bar is attached the list is
     * reloaded in onResume instead.
     */
    private static final int REQUEST_NOTEBOOK_EDIT = 0xff22;
    FragmentActivity hostActivity;
    /**
     * fragment参数
     */
    Bundle fragmentArgs;
    /**
     * cid->uuid
     */
    Map<String, String> uuidMap = new HashMap<>();
    /**
     * Random id per notebook cid, refreshed on every load and handed to the search screen; entries
     * are overwritten but never cleared.
     */
    private int fromType;
    private NoteBook parentNoteBook;
    /**
     * -1 means no filtering; otherwise loadNoteBooks keeps only notebooks whose state, with any
     * positive value collapsed to 1, equals this.
     */
    private int openedState = -1;
    /**
     * Defaults to "-2" in onCreateView, which matches no real row nor the root row's "-1".
     */
    private String currentCid;
    private SearchListener searchBar;

    private NoteBookDao noteBookManager;
    private NoteSorter noteBookCache;
    private NoteForwarder noteBookHelper;

    /**
     * The same list instance the adapter was built with, so it is always cleared and refilled in
     * place rather than reassigned.
     */
    private List<NoteBook> noteBooks;
    private NoteBookSelectorAdapter adapter;
    private Handler handler;

    private View loadingView;
    private View secondLoadingView;
    private View reloadView;
    private View searchBarView;
    private ListView listView;
    private Button createFolderButton;
    private TextView titleView;
    private Button backButton;
    private String title;
    private int sourceType;

    public static NoteBookSelectorFragment newInstance(Bundle args) {
        NoteBookSelectorFragment fragment = new NoteBookSelectorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Everything created here is used by onCreateView, which runs after attach.
        hostActivity = getActivity();
        handler = new Handler();
        noteBooks = new ArrayList<NoteBook>();
        noteBookManager = NoteBookDao.getInstance(hostActivity);
        noteBookCache = new NoteSorter(activity);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_notebook_selector, null);
        fragmentArgs = getArguments();
        if (fragmentArgs == null) {
            fragmentArgs = new Bundle();
        }
        fromType = fragmentArgs.getInt("from");
        parentNoteBook = fragmentArgs.getParcelable("pNoteBook");
        // Arguments are read before initViews because sourceType decides whether the search header
        // is added.
        openedState = fragmentArgs.getInt("openedState", -1);
        currentCid = fragmentArgs.getString("curNoteBookCid", "-2");
        title = fragmentArgs.getString("title");
        sourceType = fragmentArgs.getInt(FromConstants.EXTRA_FROM);

        noteBookHelper = new NoteForwarder(hostActivity, fragmentArgs);
        noteBookHelper.setListener(new LoadStateCallback());

        adapter = new NoteBookSelectorAdapter(hostActivity, noteBooks);
        adapter.setListener(this);
        adapter.setSelectedCid(currentCid);

        // Must run before the title override below, since initViews sets the default title "转发".
        initViews(contentView);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        listView.setAdapter(adapter);

        // setSearchListener must have been called before this point for search mode to take
        // effect; without a search bar the list loads here and again in onResume.
        if (searchBar != null) {
            listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        } else {
            loadNoteBooks();
        }
        return contentView;
    }

    private void initViews(View contentView) {

        // In search mode the toolbar is hidden, and the create button and search header are not
        // set up below.
        if (searchBar != null) {
            View toolbar = contentView.findViewById(R.id.viewToolbar);
            toolbar.setVisibility(View.GONE);
        }

        backButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener2(this));

        titleView = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("转发");


        createFolderButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
        createFolderButton.setBackgroundResource(R.drawable.create_folder);
        createFolderButton.setOnClickListener(new CreateFolderClickListener(this));


        listView = (ListView) contentView.findViewById(R.id.lvNoteBook);
        if (searchBar == null) {
            createFolderButton.setVisibility(View.VISIBLE);
            searchBarView = LayoutInflater.from(hostActivity)
                    .inflate(R.layout.search_bar_normal, null);
            searchBarView.setOnClickListener(new SearchClickListener(this));
            // Screens opened with TYPE_23 get no search header.
            if (sourceType != FromConstants.TYPE_23) {
                listView.addHeaderView(searchBarView);
            }
        }
        listView.setOnItemClickListener(new ItemClickListener());
        loadingView = contentView.findViewById(R.id.viewLoading);
        secondLoadingView = contentView.findViewById(R.id.viewLoading2);
        reloadView = contentView.findViewById(R.id.viewReload);
        reloadView.setOnClickListener(new ReloadClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (searchBar == null) {
            loadNoteBooks();
        }
    }

    final void startNoteBookEdit() {
        Intent intent = new Intent(hostActivity, NoteBookEditActivity.class);
        intent.putExtra(FromConstants.EXTRA_FROM, FromConstants.TYPE_6);
        if (parentNoteBook != null) {
            intent.putExtra("pNoteBook", parentNoteBook);
        }
        intent.putExtra("openedState", openedState);
        // Passing the parent and opened state lets the edit screen create the new notebook inside
        // the folder being browsed.
        getActivity().startActivityForResult(intent, REQUEST_NOTEBOOK_EDIT);
    }

    final void loadNoteBooks() {
        noteBooks.clear();

        String parentNoteCid = parentNoteBook == null ? null : parentNoteBook.getCid();
        List<NoteBook> tmp = noteBookManager.listChildNoteBooks(parentNoteCid);

        if (openedState != -1 && tmp != null) {
            // Walks backwards so removing an element does not shift the ones still to be checked.
            // Example: openedState 1 with states [0,2,3] keeps the notebooks with 2 and 3, since
            // both collapse to 1.
            for (int i = tmp.size() - 1; i >= 0; i--) {
                NoteBook noteBook = tmp.get(i);
                int state = noteBook.getOpenedState();
                if (state > 0) {
                    state = 1;
                }
                if (state != openedState) {
                    tmp.remove(i);
                }
            }
        }

        if (tmp != null) {
            for (NoteBook book : tmp) {
                // Only notebooks with a positive version are listed.
                if (book.getVersion() > 0) {
                    noteBooks.add(book);
                    uuidMap.put(book.getCid(), UUID.randomUUID().toString());
                }
            }
        }

        noteBookCache.resortIfNeeded(noteBooks);

        // Prepended after sorting so it stays first; only offered at the top level when not
        // filtering for shared notebooks.
        if (openedState <= 0 && parentNoteBook == null) {
            NoteBook root = new NoteBook();
            root.setCid(String.valueOf(-1));
            root.setName("根目录");
            root.setOpenedState(-1);
            root.setShowIcon(false);
            uuidMap.put(root.getCid(), UUID.randomUUID().toString());
            noteBooks.add(0, root);
        }

        // Lets the user pick the folder they opened itself; it is exclusive with the root row
        // since one needs a parent and the other needs none.
        if (parentNoteBook != null) {
            NoteBook itself = new NoteBook();
            itself.setCid(parentNoteBook.getCid());
            itself.setName(parentNoteBook.getName());
            itself.setShowIcon(false);
            uuidMap.put(itself.getCid(), UUID.randomUUID().toString());
            noteBooks.add(0, itself);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNoteBookClick(NoteBook curNoteBook) {
        Intent intent = new Intent(hostActivity, NoteBookSelectorFragment.class);
        Bundle bundle = new Bundle();
        // Copies this level's original arguments so the next level keeps the same filters and
        // source, only replacing the parent notebook.
        Bundle args = getArguments();
        if (args != null) {
            bundle.putAll(args);
        }
        bundle.putParcelable("pNoteBook", curNoteBook);
        intent.putExtras(bundle);
        startFragmentForResult(intent, REQUEST_SUB_NOTEBOOK);
    }


    /**
     * 选中笔记本
     */
    private void selectNoteBook(NoteBook book) {
        // The result always carries a one-element list under "selectedNotebooks".
        ArrayList<NoteBook> selectedNotebooks = new ArrayList<>();
        selectedNotebooks.add(book);

        Bundle data = new Bundle();
        data.putParcelableArrayList("selectedNotebooks", selectedNotebooks);
        Intent intent = new Intent();
        intent.putExtras(data);

        hostActivity.setResult(Activity.RESULT_OK, intent);
        hostActivity.finish();
    }

    @Override
    public void onSearch(String keyword) {
        searchNoteBooks(keyword);
    }

    @Override
    public void setSearchListener(SearchListener searchBar) {
        this.searchBar = searchBar;
    }

    @Override
    public void onSearchCancel() {

    }

    public void searchNoteBooks(final String keyword) {
        // Blank keywords return early and leave the current list unchanged.
        if (StringUtils3.isBlank(keyword)) {
            return;
        }
        String k = keyword.trim();
        List<NoteBook> result = noteBookManager.searchNoteBooks(k);
        showNoteBooks(result);
    }

    private void showNoteBooks(List<NoteBook> list) {
        // Sorted before copying, so the caller's list is reordered in place.
        noteBookCache.resortIfNeeded(list);

        this.noteBooks.clear();
        this.noteBooks.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches pass the child's data through unchanged, so a pick made deeper or in
        // search closes each level in turn.
        if (requestCode == REQUEST_SEARCH && resultCode == Activity.RESULT_OK) {
            hostActivity.setResult(Activity.RESULT_OK, data);
            hostActivity.finish();
        } else if (requestCode == REQUEST_SUB_NOTEBOOK && resultCode == Activity.RESULT_OK) {
            hostActivity.setResult(Activity.RESULT_OK, data);
            hostActivity.finish();
        }
    }

    final void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager)
                hostActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus, and then nothing is hidden.
        View focusView = hostActivity.getCurrentFocus();
        if (focusView != null) {
            manager.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    /**
     * 转发进度
     */
    private final class LoadStateCallback implements ForwardHelper.ForwardListener {
        /**
         * Forwarding progress: the create button is disabled and the second loading view shown
         * while it runs.
         */
        @Override
        public void onStart() {
            createFolderButton.setEnabled(false);
            secondLoadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            createFolderButton.setEnabled(true);
            secondLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            // Finishes with RESULT_OK but no data intent.
            hostActivity.setResult(Activity.RESULT_OK);
            hostActivity.finish();
        }
    }

    /**
     * 点击笔记本
     */
    private final class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition accounts for the search header, so the position maps to the right
            // notebook.
            NoteBook noteBook = (NoteBook) parent.getItemAtPosition(position);
            // The current notebook cannot be chosen as its own target; tapping it does nothing.
            if (!noteBook.getCid().equals(currentCid)) {
                if (searchBar != null) {
                    searchBar.onResultSelected();
                }
                selectNoteBook(noteBook);
            }
        }
    }
}
