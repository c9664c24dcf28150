/*
 * Shows a paged list of market resources fetched from a URL argument, with a title, a loading view
 * and an empty view. onCreateView wires up the list and loads page 1. onScroll asks for the next
 * page once the last row is visible and more pages remain. loadPage runs one task at a time,
 * appends the rows on success and records page and pageCount. Tapping a row opens it through
 * ResourceOpener, and the back button pops the fragment back stack or closes the activity.
 */
package com.elnoren.mobile.resource.market;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ui.SubscriptionAdapter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.to.TList;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the resource market: the resources listed at the "url" argument, page by page as the
 * list is scrolled to its end, under the "title" argument. A tap opens the resource.
 */
public class ResourceMarketFragment extends Fragment implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener, View.OnClickListener {

    private final List<Resource> resources = new ArrayList<Resource>();
    private SubscriptionAdapter adapter;
    private ResourceOpener opener;
    private View loadingView;
    private TextView emptyView;
    private String url;
    /**
     * page and pageCount stay 0 until the first successful load, so onScroll requests nothing
     * before then.
     */
    private int page;
    private int pageCount;
    /**
     * True while a task runs; loadPage ignores calls until onPostExecute clears it, so repeated
     * scroll events never start the same page twice at once.
     */
    private boolean loading;

    public static ResourceMarketFragment newInstance(String url, String title) {
        ResourceMarketFragment fragment = new ResourceMarketFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_market, container, false);
        // Without fragment arguments, the hosting activity's intent extras are read instead for
        // url and title.
        Bundle args = getArguments() != null ? getArguments() : getActivity().getIntent().getExtras();
        url = args != null ? args.getString("url") : null;
        ((TextView) view.findViewById(R.id.tvTitle)).setText(args != null ? args.getString("title") : null);
        view.findViewById(R.id.btnLeft).setOnClickListener(this);
        loadingView = view.findViewById(R.id.llLoading);
        emptyView = (TextView) view.findViewById(R.id.empty);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        adapter = new SubscriptionAdapter(getActivity(), resources);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        opener = new ResourceOpener(getActivity());
        loadPage(1);
        return view;
    }

    private void loadPage(final int pageToLoad) {
        // With no URL nothing is loaded, and the loading view never appears.
        if (loading || url == null) {
            return;
        }
        loading = true;
        MarketResourceLoadTask task = new MarketResourceLoadTask(getActivity());
        task.setCallback(new AsyncTaskBase() {
            @Override
            public void onPreExecute() {
                loadingView.setVisibility(View.VISIBLE);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute(Object result) {
                // The flag is cleared before the detached check, so it never stays set after a
                // result arrives.
                loading = false;
                if (getActivity() == null) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                TData<TList<Resource>> data = (TData<TList<Resource>>) result;
                // page advances only on success. After a failure it stays where it was, so the
                // next scroll to the end asks for the same page again.
                if (data.getResult() == 1) {
                    page = pageToLoad;
                    pageCount = data.getData().getPageCount();
                    resources.addAll(data.getData().getList());
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(getActivity(), data.getErrorMsg());
                }
                // The empty view is checked after either outcome, so it shows whenever no rows
                // have arrived, including after a failed first page.
                emptyView.setVisibility(resources.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        // Page 1 uses the URL as given; later pages append &page=N, so page 2 of U is requested as
        // U&page=2.
        task.execute(pageToLoad == 1 ? url : url + "&page=" + pageToLoad);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's type is checked, so a row that is not a Resource is ignored.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Resource) {
            opener.openResource((Resource) item);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires while the last row is on screen. For example, with 20 rows, first index 15 and 5
        // visible gives 20 >= 20, and with page 1 of pageCount 3 it loads page 2. This callback
        // repeats during scrolling; the loading flag limits it to one request at a time.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && page < pageCount) {
            loadPage(page + 1);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft && getActivity() != null) {
            // If the fragment sits on a back stack, only that entry is popped; otherwise the
            // activity closes.
            if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        }
    }
}
