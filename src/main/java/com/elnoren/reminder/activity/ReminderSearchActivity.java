/*
 * Searches saved reminders by keyword and lists the matches. onCreate binds the views, creates the
 * ReminderSearcher, and attaches an adapter whose list is still null. The editor-action listener
 * calls search with trimmed text; search replaces results, hands them to the adapter and shows the
 * empty hint when nothing matched. The item click listener reads the tapped row from results, so
 * row indexes must match that list.
 */
package com.elnoren.reminder.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.adapter.RemindAdapter2;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.ReminderSearcher;

import java.util.ArrayList;

/**
 * 提醒搜索页
 */
public class ReminderSearchActivity extends Activity implements View.OnClickListener {

    // titlebar 的控件定义
    private ImageView backIcon;
    private TextView  titleView;
    private TextView  rightView;
    private ImageView addIcon;

    private TextView emptyHintView;

    // 搜索内容输入框
    EditText searchEdit;
    // 搜索结果列表
    private ListView        resultList;
    private RemindAdapter2  resultAdapter;

    /**
     * Null until the first search; package-private because the item click listener reads rows from
     * it.
     */
    ArrayList<RemindBean> results; // 搜索结果

    private ReminderSearcher searcher;

    /**
     * Field initialisers run before onCreate, so both listeners exist when initViews attaches
     * them.
     */
    AdapterView.OnItemClickListener    itemClickListener   = new ReminderSearchItemClickListener(this);
    TextView.OnEditorActionListener    editorActionListener= new ReminderSearchEditorActionListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_search);
        initViews();

        searcher = new ReminderSearcher(this);

        resultAdapter = new RemindAdapter2(this,results);
        resultList.setAdapter(resultAdapter);

    }

    /**
     * 初始化界面控件
     */
    public void initViews(){
        backIcon  = (ImageView)findViewById(R.id.actionbar_iv_left);
        titleView = (TextView) findViewById(R.id.actionbar_tv_mid);
        rightView = (TextView) findViewById(R.id.actionbar_tv_right);
        addIcon   = (ImageView)findViewById(R.id.actionbar_iv_add);
        searchEdit= (EditText) findViewById(R.id.search_content_et);
        resultList= (ListView) findViewById(R.id.search_result_lv);
        emptyHintView = (TextView)findViewById(R.id.no_data_hint);

        backIcon.setOnClickListener(this);
        rightView.setOnClickListener(this);
        resultList.setOnItemClickListener(itemClickListener);
        titleView.setText(getResources().getString(R.string.remind_search));
        rightView.setVisibility(View.GONE);
        addIcon.setVisibility(View.GONE);
        searchEdit.setOnEditorActionListener(editorActionListener);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.actionbar_iv_left) { // 左边返回按钮
            finish();
        }
    }

    /**
     * 执行搜索
     */
    public void search(String content){
        this.results = searcher.search(content);
        resultAdapter.setReminders(results);
        resultAdapter.notifyDataSetChanged();
        // A null or empty result shows no_data_hint; e.g. 3 matches hide it.
        emptyHintView.setVisibility(results!=null && results.size()>0? View.GONE:View.VISIBLE);
    }
}
