/*
 * Lets the user pick a repeat interval and returns it to the caller as the extras repeatTime
 * (milliseconds) and repeatName. The item click listener writes both fields as rows are tapped.
 * Leaving by the back icon or the back key always sets RESULT_OK with the current values. Without
 * a tap the result is 0 with the never label, which onCreate loads before initViews.
 */
package com.elnoren.reminder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.adapter.RepeatAdapter;

public class RepeatChooseActivity extends AppCompatActivity implements View.OnClickListener {

    // titlebar 的控件定义
    private ImageView backIcon;
    private TextView  titleView;
    private TextView  rightView;
    private ImageView addIcon;

    // 重复选择列表
    private ListView repeatList;
    // 重复选择列表的适配器
    private RepeatAdapter repeatAdapter;

    /**
     * Interval in milliseconds; 0 pairs with the remind_never label.
     */
    Long    repeatTime  = 0L;
    String  repeatName;

    AdapterView.OnItemClickListener itemClickListener = new RepeatChooseItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_choose);
        // Default label set before the list appears, matching repeatTime 0.
        repeatName = getResources().getString(R.string.remind_never);
        initViews();
    }

    /**
     * 初始化页面控件
     */
    public void initViews(){
        titleView = (TextView) findViewById(R.id.actionbar_tv_mid);
        rightView = (TextView) findViewById(R.id.actionbar_tv_right);
        backIcon  = (ImageView)findViewById(R.id.actionbar_iv_left);
        addIcon   = (ImageView)findViewById(R.id.actionbar_iv_add);
        repeatList= (ListView) findViewById(R.id.repeat_lv);

        rightView.setVisibility(View.GONE);
        addIcon.setVisibility(View.GONE);
        titleView.setText(getResources().getString(R.string.remind_repeat));

        backIcon.setOnClickListener(this);
        repeatAdapter = new RepeatAdapter(this);
        repeatList.setAdapter(repeatAdapter);
        repeatList.setOnItemClickListener(itemClickListener);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.actionbar_iv_left) { // 左边返回按钮
            Intent intent = new Intent();
            intent.putExtra("repeatTime",repeatTime);
            intent.putExtra("repeatName",repeatName);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // 重写 back 键
    @Override
    public void onBackPressed() {
        // The back key ends the same way as the back icon, so the caller gets the chosen values
        // instead of RESULT_CANCELED.
        Intent intent = new Intent();
        intent.putExtra("repeatTime",repeatTime);
        intent.putExtra("repeatName",repeatName);
        setResult(RESULT_OK, intent);
        finish();
    }
}
