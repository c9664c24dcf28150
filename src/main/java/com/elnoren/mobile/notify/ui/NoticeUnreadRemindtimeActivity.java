/*
 * Edits a reminder setting made of email and SMS switches plus a send time, and returns it to the
 * caller. The time defaults to one day from now and is replaced by any NoticeRemindInfo passed in.
 * The time row is visible only while at least one switch is on. Send packs the switches as 1/0 and
 * the time as epoch milliseconds into a new NoticeRemindInfo returned with REMIND_RESULT_CODE;
 * cancel finishes without setting a result.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.notify.bean.NoticeRemindInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.reminder.dialog.ReminderTimeDialog;
import com.gartetor.widget.Switch;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class NoticeUnreadRemindtimeActivity extends BaseActivity2
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Callers must check for 101, not RESULT_OK.
     */
    public static final int REMIND_RESULT_CODE = 101;

    private RelativeLayout emailLayout;
    private RelativeLayout noteLayout;
    private Switch emailSwitch;
    private Switch smsSwitch;
    private TextView cancelButton;
    TextView sendButton;
    TextView timeText;
    private RelativeLayout timeLayout;
    /**
     * The time that Send returns; the switches never change it.
     */
    Date remindTime;
    private Calendar calendar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_unread_remind_time);
        remindTime = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(remindTime);
        // Adds one calendar day, so a time of 09:15 today becomes 09:15 tomorrow.
        calendar.add(Calendar.DATE, 1);
        remindTime = calendar.getTime();
        // Views must be bound before restoreRemindInfo writes into them.
        bindViews();
        restoreRemindInfo();
        // After restore: email on shows the row, both off hides it, and SMS alone leaves it as the
        // layout or restore set it.
        if(emailSwitch.isChecked()) {
            timeLayout.setVisibility(View.VISIBLE);
        } else if(!smsSwitch.isChecked()) {
            timeLayout.setVisibility(View.GONE);
        }

    }

    private void bindViews() {
        cancelButton = (TextView) findViewById(R.id.tvCanncel);
        sendButton = (TextView) findViewById(R.id.tvSend);

        emailSwitch = (Switch) findViewById(R.id.em_cbConditions);
        smsSwitch = (Switch) findViewById(R.id.no_cbConditions);
        emailLayout = (RelativeLayout) findViewById(R.id.rl_email);
        noteLayout = (RelativeLayout) findViewById(R.id.rl_note);
        timeText = (TextView) findViewById(R.id.tvTime);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);

        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        emailSwitch.setOnCheckedChangeListener(this);
        smsSwitch.setOnCheckedChangeListener(this);
        // Formats its own now-plus-one-day, separately from the remindTime set in onCreate.
        showDefaultTime();
        timeText.setOnClickListener(this);
    }

    private void showDefaultTime() {
        // Year, month and day with Chinese unit markers, then 24-hour time.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, 1);
        String time = dateFormat.format(calendar.getTime());
        timeText.setText(time);
    }

    private void restoreRemindInfo() {
        Intent data = getIntent();
        NoticeRemindInfo remindInfo = data.getParcelableExtra("noticeRemindInfo");
        if(remindInfo != null) {
            emailSwitch.setChecked(remindInfo.getSend_msg_email() == 1);
            smsSwitch.setChecked(remindInfo.getSend_msg_sms() == 1);
            // The stored value is read as epoch milliseconds.
            remindTime = new Date(remindInfo.getSend_msg_time());
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            String time = dateFormat.format(remindTime);
            timeText.setText(time);
            // Both channels off hides the time row; any one on shows it.
            if(remindInfo.getSend_msg_email() == 0 && remindInfo.getSend_msg_sms() == 0) {
                timeLayout.setVisibility(View.GONE);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvCanncel) {
            finish();
        } else if (id == R.id.tvSend) {
            Intent data = new Intent();
            NoticeRemindInfo remindInfo = new NoticeRemindInfo();
            remindInfo.setSend_msg_email(emailSwitch.isChecked() ? 1 : 0);
            remindInfo.setSend_msg_sms(smsSwitch.isChecked() ? 1 : 0);
            // Sends remindTime as it stands, whether it is the default or restored value.
            remindInfo.setSend_msg_time(remindTime.getTime());
            data.putExtra("noticeRemindInfo", remindInfo);
            setResult(REMIND_RESULT_CODE, data);
            finish();
        } else if ((id == R.id.tvTime)) {
            showTimePicker();
        }
    }

    private void updateTimeVisibility() {
        if(smsSwitch.isChecked() || emailSwitch.isChecked()){
            timeLayout.setVisibility(View.VISIBLE);
        } else {
            timeLayout.setVisibility(View.GONE);
        }
    }

    public void showTimePicker() {
        // The dialog starts from the current remindTime.
        ReminderTimeDialog dialog =
                new ReminderTimeDialog(this, remindTime, new ReminderTimeListener(this));
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton group, boolean isChecked) {
        // Any switch change updates the time row's visibility.
        updateTimeVisibility();
    }
}
