/*
 * Shows a reminder received as intent extras (content, happen time, creation time) in read-only
 * form. The user can save it to the local reminder store or pass it to AttachmentRouter from the
 * share icon. onCreate binds the views before reading the extras, so initViews must run first.
 * Saving is refused when the happen time is already past; otherwise a RemindBean built from the
 * extras is inserted through ReminderDao and the screen closes.
 */
package com.elnoren.reminder.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.reminder.R;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.router.AttachmentRouter;
import com.elnoren.reminder.image.DateFormats;
import com.elnoren.reminder.image.ReminderDao;

import java.util.Date;

/**
 * 网络提醒详情页
 */
public class RemindDetailByNetActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backIcon;
    private TextView rightView;
    private TextView titleView;
    private ImageView shareIcon;
    private TextView happenTimeView;
    private EditText contentEdit;

    private Button joinButton;

    private String remindContent;
    /**
     * Filled from getLongExtra, which gives 0 when the extra is absent; 0 stands for an unknown
     * time.
     */
    private Long happenTime,creatTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_detail_by_net);
        initViews();
        // The content key is "remindeContent" exactly as written; senders must use the same key.
        remindContent = getIntent().getStringExtra("remindeContent");
        happenTime = getIntent().getLongExtra("happenTime",0);
        creatTime = getIntent().getLongExtra("creatTime",0);
        // A happen time of 0 shows 未知 instead of a formatted date.
        happenTimeView.setText(0L!=happenTime? DateFormats.DATE_TIME_FORMAT.format(new Date(happenTime)):"未知");
        contentEdit.setText(remindContent);
        // Not focusable, so the content can be read but not edited.
        contentEdit.setFocusable(false);
    }

    public void initViews(){
        backIcon = (ImageView) findViewById(R.id.actionbar_iv_left);
        shareIcon = (ImageView) findViewById(R.id.actionbar_iv_add);
        rightView = (TextView) findViewById(R.id.actionbar_tv_right);
        titleView = (TextView) findViewById(R.id.actionbar_tv_mid);
        happenTimeView = (TextView) findViewById(R.id.detail_time_happen);
        contentEdit = (EditText) findViewById(R.id.detail_remind_content);
        joinButton = (Button) findViewById(R.id.join_reminder);

        rightView.setVisibility(View.INVISIBLE);
        shareIcon.setImageResource(R.mipmap.reminder_share_img);
        titleView.setText("提醒详情");

        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        joinButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_iv_left) {
            finish();
        } else if (id == R.id.join_reminder) {
            // A missing happen time is 0 and so always counts as past, which blocks the save.
            if(happenTime < System.currentTimeMillis()) {
                Toast.makeText(this, "提醒时间已过", Toast.LENGTH_SHORT).show();
            }else{
                ReminderDao dao = new ReminderDao(this);
                RemindBean remindBean = new RemindBean(0,creatTime,happenTime,0L,remindContent,0);
                dao.insertReminder(remindBean);
                Toast.makeText(this, "已保存至您的提醒列表", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else if (id == R.id.actionbar_iv_add) {
            // Sharing builds the bean the same way as saving but applies no past-time check.
            AttachmentRouter.getInstance().openRemind(this, new RemindBean(0,creatTime,happenTime,0L,remindContent,0));
        }
    }
}
