/*
 * Shows the current user's ended courses in a list, loaded through a support-library loader whose
 * args carry the filed-course URL. RawResultListener, attached in onCreateLoader, turns the raw
 * JSON into a status, a message and a Resource list. LoaderResultCallback then hides the spinner,
 * destroys the loader and hands the Result to handleResult. A failure shows a reload view, and
 * clicking it runs loadData again.
 */
package com.elnoren.mobile.resource.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlreadyEndClassActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * One id ties together loader creation, destruction and the routing in RawResultListener and
     * dispatchLoaderResult.
     */
    private static final int LOADER_ID_END_CLASS = 22400;
    private Button backButton;
    private TextView titleView;
    private CourseAdapter adapter;
    SwipeListView listView;
    private TextView emptyView;
    private View reloadView;
    private View loadingView;

    private UserInfo userInfo;
    /**
     * handleResult appends into this list and then calls notifyDataSetChanged on the adapter built
     * from it in initViews.
     */
    private List<Resource> resources = new ArrayList<Resource>();
    private AdapterView.OnItemClickListener itemClickListener = new CourseItemClickListener(this);
    private ResourceOpener resourceController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_already_end_class);

        userInfo = SessionManager.getInstance(this).getCurrentUser();
        resourceController = new ResourceOpener(this);

        initViews();

        loadData();
    }

    private void loadData() {
        // Destroying first makes initLoader build a fresh loader with these args; initLoader alone
        // would reuse an existing loader with the same id and its earlier result.
        getSupportLoaderManager().destroyLoader(LOADER_ID_END_CLASS);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.myFiledCourseUrl());
        LoaderResultCallback callback = new LoaderResultCallback();
        getSupportLoaderManager().initLoader(LOADER_ID_END_CLASS, args, callback);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.btnLeft);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("已结束课程");

        loadingView = findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);

        emptyView = (TextView) findViewById(R.id.tv_prompt_message);
        emptyView.setVisibility(View.GONE);

        reloadView = findViewById(R.id.reload);
        reloadView.setVisibility(View.GONE);
        reloadView.setOnClickListener(this);
        listView = (SwipeListView) findViewById(R.id.lv_end_class);
        listView.setSwipeMode(SwipeListView.DEFAULT_SWIPE_MODE);
        listView.setSwipeEnabled(false);
        adapter = new CourseAdapter(this, resources);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(new AlreadyEndClassScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.reload) {
            loadData();
        }
    }

    class RawResultListener implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int loaderId, Result result) {
            // With no body there is nothing to parse, so the Result goes on to onLoadFinished
            // exactly as the loader produced it.
            if (StringUtils3.isEmpty(result.getRawData())) {
                return;
            }
            switch (loaderId) {
                case LOADER_ID_END_CLASS:
                    parseResult(result);
                    break;
            }
        }
    }

    /**
     * Only the ended-course loader id is handled; results for any other id are ignored.
     */
    private void dispatchLoaderResult(int loaderId, Result result) {
        switch (loaderId) {
            case LOADER_ID_END_CLASS:
                handleResult(result);
                break;
        }
    }

    private void handleResult(Result result) {
        // parseResult sets status 1 only when the server's result field was 1; every other parsed
        // reply is status 0.
        if (result.getStatus() == 1) {
            ArrayList<Resource> list = (ArrayList<Resource>) result.getData();
            resources.addAll(list);
            updateEmptyView();
            adapter.notifyDataSetChanged();
            reloadView.setVisibility(View.GONE);
        } else {
            reloadView.setVisibility(View.VISIBLE);
            ToastUtils.showToast(this, result.getMessage());
        }
    }

    private void updateEmptyView() {
        if (resources.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the server reply onto the Result. A result of 1 gives status 1, the msg text and a
     * Resource list built entry by entry from channelList, with each entry's owner set to the
     * current user's id. Any other code gives status 0 with the errorMsg text. Malformed JSON is
     * logged and leaves the Result as it arrived.
     */
    private void parseResult(Result result) {
        try {
            String rawData = result.getRawData();
            JSONObject object = new JSONObject(rawData);
            int resultCode = object.optInt("result");
            if (resultCode == 1) {
                String msg = object.optString("msg");
                result.setStatus(1);
                result.setMessage(msg);

                // This local list shadows the field, so parsing fills the Result's data and never
                // touches the list the adapter shows.
                List<Resource> resources = new ArrayList<Resource>();
                JSONArray array = object.optJSONArray("channelList");
                // A missing channelList yields an empty list with status 1, which handleResult
                // then shows through the empty view.
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject resourceObj = array.optJSONObject(i);
                        Resource resource = ChannelParser.parseResource(resourceObj);
                        resource.setOwner(userInfo.getId());
                        resources.add(resource);
                    }
                }
                result.setData(resources);

            } else {
                result.setStatus(0);
                String errorMsg = object.optString("errorMsg");
                result.setMessage(errorMsg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private class LoaderResultCallback implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            deliverResult(loader, result);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The listener attached here does the JSON parsing that handleResult depends on for
            // status, message and data.
            DataLoader loader = new DataLoader(AlreadyEndClassActivity.this, args);
            loader.setOnCompleteListener(new RawResultListener());
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * The loader is destroyed once its Result is handed on, so the same Result is not
         * delivered again and the next loadData starts from a clean id.
         */
        public void deliverResult(Loader<Result> loader, Result result) {
            loadingView.setVisibility(View.GONE);
            getSupportLoaderManager().destroyLoader(loader.getId());
            dispatchLoaderResult(loader.getId(), result);
        }
    }
}
