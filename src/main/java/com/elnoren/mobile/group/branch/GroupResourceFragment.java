/*
 * Shows the resources of one folder inside a group as a vertical RecyclerView list. onCreateView
 * reads the current user and the "group" and "folder" arguments, builds the views and starts a
 * load. The load runs a DataLoader whose id is the folder's cfid, with ResourceLevelFilter
 * attached in onCreateLoader. A successful Result refills the resources list that the adapter
 * reads; any other result shows a reload view wired to HostRetryClickListener.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.CollectionUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupResourceFragment extends BaseFragment {
    
    private RecyclerView recyclerView;
    /**
     * Package-visible so that ResourceOperationCallback can show and hide it around collect
     * requests.
     */
    View loadingView;
    private View reloadView;
    private TextView emptyView;
    ResourceAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so showResult clears and refills it in
     * place rather than replacing it.
     */
    private List<Resource> resources = new ArrayList<>();
    /**
     * ResourceActionCallback uses this to open every resource whose cataid is not "100000017".
     */
    ResourceOpener opener;
    
    Group folderGroup;
    Resource folder;
    UserInfo userInfo;
    
    /**
     * Created with the fragment; onCreateLoader attaches it to each new DataLoader.
     */
    private final DataLoader.OnCompleteListener loadCompleteListener = new ResourceLevelFilter(this);
    
    public static GroupResourceFragment newInstance(Bundle args) {
        GroupResourceFragment fragment = new GroupResourceFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        Bundle args = getArguments();
        // Without arguments both fields stay null, while initViews and loadResources dereference
        // folderGroup and folder, so callers must supply both keys.
        if (args != null) {
            folderGroup = args.getParcelable("group");
            folder = args.getParcelable("folder");
        }
        View rootView = inflater.inflate(R.layout.fragment_group_resource_list, container, false);
        opener = new ResourceOpener(getActivity());
        initViews(rootView);
        loadResources();
        return rootView;
    }
    
    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_resource);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ResourceAdapter(getActivity(), resources);
        adapter.setClickListener(new ResourceActionCallback(this));
        recyclerView.setAdapter(adapter);
        loadingView = rootView.findViewById(io.vov.vitamio.R.id.loading_transparent);
        reloadView = rootView.findViewById(com.gartetor.core.R.id.reload);
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        // The empty text depends on getAddDataFolder() of the group's auth: 1 selects the
        // resource_collection_empty_tip string, and any other value selects a fixed literal.
        if (folderGroup.getGroupAuth().getAddDataFolder() == 1) {
            emptyView.setText(R.string.resource_collection_empty_tip);
        } else {
            emptyView.setText("暂无资料");
        }
    }
    
    public void loadResources() {
        Bundle args = new Bundle();
        String url = "";
        // A cfid of -1 selects the four-argument cloudRecsUrl with a trailing 0, and any other
        // cfid uses the three-argument form. Both forms pass 1 first and the group id second.
        if (ResourceUtils.getFolderInfo(folder).getCfid() == -1) {
            url = ApiUrls.cloudRecsUrl(1, folderGroup.getId(),ResourceUtils.getFolderInfo(folder).getCfid(), 0);
        } else {
            url = ApiUrls.cloudRecsUrl(1, folderGroup.getId(),
                    ResourceUtils.getFolderInfo(folder).getCfid());
        }
        args.putString("apiUrl", url);
        // 每次加载数据的时候，都重新创建Loader对象
        getLoaderManager().destroyLoader((int) ResourceUtils.getFolderInfo(folder).getCfid());
        loadingView.setVisibility(View.VISIBLE);
        reloadView.setVisibility(View.GONE);
        // The retry listener is cleared while loading so taps on the hidden reload view do
        // nothing; showResult sets it again on failure.
        reloadView.setOnClickListener(null);
        getLoaderManager().initLoader((int) ResourceUtils.getFolderInfo(folder).getCfid(), args, new ResourceLoaderCallbacks());
    }
    
    private void showResult(Result result) {
        // Status 1 is success: the list is cleared and refilled, so a successful but empty
        // response also removes old rows and shows the empty text.
        if (result.getStatus() == 1) {
            resources.clear();
            if (!CollectionUtils.isEmpty((Collection) result.getData())) {
                resources.addAll((Collection) result.getData());
            }
            adapter.notifyDataSetChanged();
            if (CollectionUtils.isEmpty(resources)) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            // On any other status the previous rows are kept and only the reload view appears.
            reloadView.setVisibility(View.VISIBLE);
            reloadView.setOnClickListener(new HostRetryClickListener(this));
        }
    }
    
    public Resource getCurrentFolder() {
        return folder;
    }
    
    /**
     * Requires the LinearLayoutManager set in initViews. Nothing happens when the first item is
     * already visible. Otherwise, if the last visible position is beyond 10, the list jumps to 10
     * before smooth-scrolling; for example, last visible 40 jumps to 10 and then glides to 0.
     */
    public void scrollToTop() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        if (((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition() != 0){
            if (lastVisibleItemPosition > 10) {
                recyclerView.scrollToPosition(10);
            }
            recyclerView.smoothScrollToPosition(0);
        }
    }
    
    private final class ResourceLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        
        @Override
        public Loader<Result> onCreateLoader(int loadId, Bundle bundle) {
            // Ids other than the current folder's cfid return null, so only the shown folder's
            // load gets a DataLoader.
            DataLoader loader = null;
            if (loadId == (int) ResourceUtils.getFolderInfo(folder).getCfid()) {
                loader = new DataLoader(getActivity(), bundle);
                loader.setOnCompleteListener(loadCompleteListener);
            }
            return loader;
        }
        
        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            onResultLoaded(loader, result);
        }
        
        @Override
        public void onLoaderReset(Loader<Result> loader) {
            
        }
        
        private void onResultLoaded(Loader<Result> loader, Result result) {
            int loadId = loader.getId();
            // The loader is destroyed and the loading view hidden for every finished id. The
            // result is shown only if the id still matches the folder's cfid.
            getLoaderManager().destroyLoader(loadId);
            loadingView.setVisibility(View.GONE);
            if (loadId == ResourceUtils.getFolderInfo(folder).getCfid()) {
                showResult(result);
            }
        }
        
    }
}
