/*
 * Shows the user's groups, folders and recommended groups in a draggable grid, then sends the
 * chosen order to the server when the right button is pressed. The intent extras supply three
 * lists, and all three go to a MoveGroupAdapter. That adapter holds the current order as
 * SortableGroupFolder items. submitSort turns those items into a JSON array, one object per item,
 * and posts it as a single form field. The post runs on a background thread through
 * SortRequestTask.
 */
package com.elnoren.mobile.note.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.BaseActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONStringer;

public class GroupListInNoteSortCoverActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Written as the "isFolder" value of each sort entry: 0 marks a group and 1 marks a folder.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_FOLDER = 1;

    int startPosition;
    int endPosition;
    private GridView gridView;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private TextView hintView;

    MoveGroupAdapter adapter;
    private ArrayList<Group> groups;
    private ArrayList<GroupFolder> folders;
    private ArrayList<Group> recommendGroups;
    private ArrayList<Group> rootGroups;

    HashMap<Integer, Integer> positionMap = new HashMap<Integer, Integer>();
    Handler handler = new SortResultHandler(GroupListInNoteSortCoverActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initData needs the views found by initViews, and bindListeners
        // needs the adapter that initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grouplist_sortcover);
        initViews();
        initData();
        bindListeners();
    }

    private void initViews() {
        gridView = (GridView) findViewById(R.id.lv_drag_listview);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        // Only the left button gets a fixed text colour; the right button keeps its layout
        // styling.
        leftButton.setTextColor(Color.BLUE);
    }

    private void initData() {
        rightButton.setVisibility(View.VISIBLE);
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setText(getResources().getString(R.string.grouplist_PresstoMoveFinish));
        titleView.setText(getString(R.string.grouplist_PresstoMove));

        // The three lists are read by their extra keys and passed on to the adapter unchecked, so
        // a missing key reaches the adapter as null.
        Bundle bundle = getIntent().getExtras();
        recommendGroups = (ArrayList<Group>) bundle.getSerializable("recommendGroups");
        folders = (ArrayList<GroupFolder>) bundle.getSerializable("mFolders");
        rootGroups = (ArrayList<Group>) bundle.getSerializable("rootDirGroups");

        adapter = new MoveGroupAdapter(folders, rootGroups, recommendGroups, this);
        gridView.setAdapter(adapter);
    }

    private void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // The drag listener and the adapter's move listener both get this activity, so they can
        // reach its fields while the user reorders.
        gridView.setOnDragListener(new GridSelectListener(this));
        adapter.setMoveListener(new ImageSizeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.gartetor.core.R.id.btnLeft:
                finish();
                break;
            case com.gartetor.core.R.id.btnRight:
                submitSort();
                break;
            default:
                break;
        }
    }

    /**
     * Example: items [group 5, null, folder 7] give
     * [{"id":5,"isFolder":0,"sort":0},{"id":7,"isFolder":1,"sort":2}].
     */
    private void submitSort() {
        StringBuilder stringBuilder = new StringBuilder("[");
        ArrayList<SortableGroupFolder> tempList = adapter.getItems();

        // The sort value is the list index, so a null item leaves a gap in the numbering. A comma
        // goes only between entries that are written.
        for (int i = 0; i < tempList.size(); i++) {
            SortableGroupFolder item = tempList.get(i);
            if (item != null) {
                if (stringBuilder.length() > 1) {
                    stringBuilder.append(",");
                }
                stringBuilder.append(buildSortJson(item, i));
            }
        }

        stringBuilder = stringBuilder.append("]");

        // The whole array travels as the one form value "circle_sort".
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("circle_sort", stringBuilder.toString()));

        String editUrl = ApiUrls.updateCircleSortUrl(GroupListInNoteSortCoverActivity.this);

        // The request runs on a fresh thread so the network call stays off the UI thread.
        Runnable task = new SortRequestTask(GroupListInNoteSortCoverActivity.this, editUrl, nameValuePairs);
        new Thread(task).start();
    }

    /**
     * Builds one entry for the item at index i. An item whose getGroup() is non-null is written as
     * a group, even if it also has a folder. Only items without a group fall through to
     * getFolder().
     */
    public String buildSortJson(SortableGroupFolder item, int i) {
        StringBuilder stringBuilder = new StringBuilder("{");
        JSONStringer jsonStringer = null;
        try {
            if (item.getGroup() != null) {
                jsonStringer = new JSONStringer().object().key("id").value(item.getGroup().getId()).key("isFolder")
                        .value(TYPE_GROUP).key("sort").value(i).endObject();
            } else {
                jsonStringer = new JSONStringer().object().key("id").value(item.getFolder().getId()).key("isFolder")
                        .value(TYPE_FOLDER).key("sort").value(i).endObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStringer.toString();
    }

    /**
     * A plain holder for a cid, a sort position and a flag.
     */
    private class SortEntry {
        public String cid;
        public int sort;
        public int flag;
    }
}
