/*
 * Search screen over the subject folders held by ResourceManager3. onAttach registers a folder
 * listener and an observer with that singleton, and onDestroy removes them. onCreateView reads
 * mode and keyword from the arguments, builds the views once and requests a folder refresh. Loaded
 * folders go into allResources, and filterResources runs SearchTask on a new thread, whose matches
 * are posted through handler into searchResults. Items picked in mode 0 are opened, and confirmed
 * deletions go through deleteResource and return as an added-resource event that prunes both
 * lists.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class SearchResourceFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    // 模式，0为一般模式
    private int mode;

    /**
     * Backing list of subjectAdapter. It is cleared and refilled in place, never replaced, so the
     * adapter keeps seeing the same list.
     */
    List<Resource> searchResults;

    private Button backButton;
    /**
     * Progress view that the loader and callback classes toggle while folder loads and deletions
     * run.
     */
    View waitView;
    private ResourceOpener resourceOpener;

    SwipeListView listView;
    TextView tipView;
    ResSubjectAdapter subjectAdapter;

    /**
     * Current search text. SearchTask compares it with its own copy to abandon a search that has
     * gone stale.
     */
    String keyword;
    private KeywordListener listener;

    /**
     * All loaded folders, which is the set SearchTask filters. SearchLoadListener replaces its
     * contents on each load.
     */
    List<Resource> allResources;
    /**
     * Built in the constructor, so it posts to the thread that created the fragment. Search
     * results come back through it.
     */
    Handler handler;
    UserInfo user;

    public void setKeywordListener(KeywordListener l) {
        listener = l;
    }

    public SearchResourceFragment() {
        handler = new Handler();
        allResources = new ArrayList<>();
    }

    public static SearchResourceFragment newInstance(Bundle args) {
        SearchResourceFragment fragment = new SearchResourceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listeners are field initializers, so they already exist here. Registering them at
        // attach means a load that finishes early still reaches this fragment.
        ResourceManager3.getInstance().addFolderListener(loadListener);
        ResourceManager3.getInstance().addObserver(resourceListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the view is retained, inflation, setup and reload are all skipped, and the view is
        // only detached from its old parent.
        View v = getView();
        user = SessionManager.getInstance(getActivity()).getCurrentUser();
        if (getArguments() != null) {
            // The arguments are re-read on every call, so mode and keyword are reset to the values
            // passed in.
            mode = getArguments().getInt("mode",
                    0);
            keyword = getArguments().getString("searchkw");
        }
        if (v == null) {
            v = inflater.inflate(R.layout.subsription_data_search, container, false);
            initViews(v);
            // setupAdapter uses listView, so initViews must run before it.
            setupAdapter();
            loadResources();
        }
        // A view that still has a parent cannot be added again, so it is removed from that parent
        // before being returned.
        ViewGroup parent = (ViewGroup) v.getParent();
        if (parent != null) {
            parent.removeView(v);
        }
        return v;
    }

    private void setupAdapter() {
        searchResults = new ArrayList<>();
        resourceOpener = new ResourceOpener(getActivity());
        subjectAdapter = new ResSubjectAdapter(getActivity(), searchResults);
        subjectAdapter.setShowParent(true);
        subjectAdapter.setActionListener(adapterListener);
        listView.setAdapter(subjectAdapter);
        // Any touch on the list hides the soft keyboard.
        listView.setOnTouchListener(new SearchTouchListener(this));
    }


    private void initViews(View v) {
        v.findViewById(R.id.headerBar).setVisibility(View.GONE);
        waitView = v.findViewById(io.vov.vitamio.R.id.pbWait);
        waitView.setVisibility(View.GONE);
        listView = (SwipeListView) v.findViewById(R.id.listView);
        backButton = (Button) v.findViewById(com.gartetor.core.R.id.btnBack);
        backButton.setOnClickListener(this);

        // Swipe-to-open and long-press opening are turned off for this list.
        listView.setSwipeEnabled(false);
        listView.setOpenLongClickMod(false);
        listView.setOnItemClickListener(this);
        tipView = (TextView) v.findViewById(R.id.tvTip);
        tipView.setVisibility(View.GONE);
    }

    private void loadResources() {
        ResourceManager3.getInstance().refreshFolders(getActivity(), false);
    }

    @Override
    public void onClick(View v) {
        if (v.equals(backButton)) {
            onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position <= allResources.size()) {
            Resource resource = searchResults.get(position);
            // Only mode 0 opens items. After an item opens, the keyword listener receives the
            // current keyword.
            if (mode == 0 && resource != null) {
                resourceOpener.openResource(resource);
                if (listener != null) {
                    listener.onKeywordChanged(keyword);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 过滤
     */
    public void setKeyword(String text) {
        // The field is set before filtering because SearchTask reads the field, not a parameter.
        keyword = text;
        filterResources();
    }

    public void filterResources() {
        // Before any folders have loaded there is nothing to search; SearchLoadListener calls this
        // again once they arrive.
        if (allResources == null || allResources.isEmpty()) {
            return;
        }
        tipView.setVisibility(View.GONE);
        // An empty keyword clears the results on the calling thread, without starting a search.
        if (StringUtils3.isEmpty(keyword)) {
            searchResults.clear();
            subjectAdapter.notifyDataSetChanged();
        } else {
            // Each call starts a new thread. An earlier search that is still running quits when it
            // sees the keyword has changed.
            new Thread(new SearchTask(this)).start();
        }
    }

    final void hideKeyboard() {
        // Hides the soft keyboard for the activity's window, using the root view's window token.
        InputMethodManager im = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                .getRootView().getWindowToken(), 0);
    }

    @Override
    public boolean onBackPressed() {
        hideKeyboard();
        // Finishes the hosting activity, so back leaves the whole search screen.
        getActivity().finish();
        return super.onBackPressed();
    }

    /**
     * These field initializers run during construction, so the listeners exist before onAttach
     * registers them.
     */
    private ResourceManager3.FolderListener2 loadListener = new SearchLoadListener(this);
    private ResSubjectAdapter.ActionListener adapterListener = new SubjectItemListener(this);
    void deleteResource(Resource resource) {
        // Deletion runs through loadResource with ResourceLoadCallback. On success the callback
        // clears the cache row and reports the resource, and the observer then prunes both lists.
        ResourceManager3.getInstance().loadResource(getActivity(), resource, new ResourceLoadCallback(this));
    }

    private ResourceManager3.ResourceObserver resourceListener = new SearchChangeListener(this);
    @Override
    public void onDestroy() {
        // ResourceManager3 is a singleton, so without unregistering it would keep calling into
        // this destroyed fragment.
        ResourceManager3.getInstance().removeFolderListener(loadListener);
        ResourceManager3.getInstance().removeObserver(resourceListener);
        super.onDestroy();
    }

    /**
     * Receives the current keyword after an item is opened from the results.
     */
    public interface KeywordListener {
        void onKeywordChanged(String text);
    }
}
