/*
 * Lets the user tick chapters of the globally selected course and returns the chosen chapter ids.
 * Ids from the intent are turned into list positions through the course's chapterMap and each
 * entry's listPosition, then pre-checked. Ticks are kept in checkedItems, keyed by position in
 * course.chapterList, which is also the adapter's list. Confirm maps the checked positions back to
 * ids and returns them with RESULT_OK under SELECTED_IDS_EXTRA. The screen closes at once when no
 * course is selected.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.common.utils.UnitConverter;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectKnowledgeActivity extends BaseActivity2 implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Key for both the incoming preselected ids and the returned list.
     */
    public static final String SELECTED_IDS_EXTRA = "selectedIds";

    private ListView listView;

    private KnowledgeAdapter adapter;

    private Course course;
    /**
     * Maps list position to checked state. An unticked position stays as a false entry rather than
     * being removed.
     */
    SparseBooleanArray checkedItems = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_chapter_activity);
        // The confirm listener is set before the course check; on a missing course the screen
        // finishes anyway.
        findViewById(R.id.confirm).setOnClickListener(this);

        if (CurrentSelection.currentCourse == null) {
            finish();
            return;
        }
        course = CurrentSelection.currentCourse;

        ArrayList<String> selectedChapterIds = (ArrayList<String>) getIntent().getSerializableExtra(SELECTED_IDS_EXTRA);
        if (selectedChapterIds != null && !selectedChapterIds.isEmpty()) {
            HashMap<String, Knowledge> knowledgeIdMap = course.chapterMap;
            // Each preselected id must be a key of chapterMap; its listPosition is what gets
            // checked. For example, an id at position 5 checks row 5.
            for (String knowledgeId : selectedChapterIds) {
                Knowledge knowledge = knowledgeIdMap.get(knowledgeId);
                checkedItems.put(knowledge.listPosition, true);
            }
        }

        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);

        // The adapter shows chapterList, so adapter positions match the checkedItems keys and
        // listPosition values.
        adapter = new KnowledgeAdapter(course.chapterList);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            Intent intent = new Intent();

            ArrayList<String> knowledgeIdList = new ArrayList<String>();
            ArrayList<Knowledge> allKnowledgeList = course.chapterList;
            // SparseBooleanArray keeps keys in ascending order, so ids come out in list order. For
            // example, ticking rows 4 then 1 returns row 1's id first. Entries left false are
            // skipped.
            for (int i = 0; i < checkedItems.size(); i++) {
                if (checkedItems.valueAt(i)) {
                    knowledgeIdList.add(allKnowledgeList.get(checkedItems.keyAt(i)).id);
                }
            }
            intent.putExtra(SELECTED_IDS_EXTRA, knowledgeIdList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Row adapter over the chapter list; check state is read from the outer checkedItems.
     */
    class KnowledgeAdapter extends BaseAdapter {

        private ArrayList<Knowledge> items;

        public KnowledgeAdapter(ArrayList<Knowledge> knowledges) {
            items = knowledges;
        }

        @Override
        public int getCount() {
            // A null list shows as an empty list with 0 rows.
            return (items != null ? items.size() : 0);
        }

        @Override
        public Object getItem(int position) {
            return (items != null ? items.get(position) : null);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            KnowledgeViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so views are looked up once per
            // row.
            if (convertView == null) {
                convertView = LayoutInflater.from(SelectKnowledgeActivity.this).inflate(R.layout.select_chapter_item, null);
                holder = new KnowledgeViewHolder();
                holder.titleView = (TextView) convertView.findViewById(io.vov.vitamio.R.id.title);
                holder.indexView = (TextView) convertView.findViewById(R.id.index);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                convertView.setTag(holder);
            } else {
                holder = (KnowledgeViewHolder) convertView.getTag();
            }
            Knowledge knowledge = items.get(position);
            // Layer-1 entries show their label in a separate index view. Deeper layers hide it and
            // prefix the label to the name instead.
            if (knowledge.layer == 1) {
                holder.indexView.setVisibility(View.VISIBLE);
                holder.indexView.setText(knowledge.label);
                holder.titleView.setText(knowledge.name);
            } else {
                holder.indexView.setVisibility(View.GONE);
                holder.titleView.setText(knowledge.label + " " + knowledge.name);
            }
            // Indent is 20dp per layer below 1, converted to pixels: layer 1 gets 0 and layer 3
            // gets 40dp.
            holder.titleView.setPadding((knowledge.layer - 1) * UnitConverter.dip2px(SelectKnowledgeActivity.this, 20.0F), 0, 0, 0);

            // Check state is set on every bind, so a recycled row never keeps an earlier row's
            // tick.
            holder.checkBox.setChecked(checkedItems.get(position, false));
            return convertView;
        }

        class KnowledgeViewHolder {
            TextView titleView;
            TextView indexView;
            CheckBox checkBox;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> listViewViewer, View convertView, int position, long id) {
        // Toggles the tapped position: an absent or false entry becomes true, and true becomes
        // false.
        if (checkedItems.get(position, false)) {
            checkedItems.put(position, false);
        } else {
            checkedItems.put(position, true);
        }
        // Redraws the rows so the checkbox reflects the toggled state.
        adapter.notifyDataSetChanged();
    }
}
