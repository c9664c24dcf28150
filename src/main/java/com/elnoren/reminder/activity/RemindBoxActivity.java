/*
 * Lists the current account's reminders and switches between sets by a flag passed to
 * ReminderSearcher.queryReminds. loadAccount copies the stored account name into the static
 * DateFormats.currentAccount, and loadReminders uses that value as the query key, so the account
 * must be loaded before the first query. loadReminders replaces the reminders list, orders it by
 * happen time, and gives the list and flag to the adapter. onResume reloads with happenFlag so
 * changes made on other screens appear. The row methods completeReminder, confirmDelete and
 * deleteReminder take positions into the reminders list, which must match the list the adapter is
 * showing.
 */
package com.elnoren.reminder.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.adapter.RemindAdapter3;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.AccountPrefs;
import com.elnoren.reminder.image.DateFormats;
import com.elnoren.reminder.image.ReminderDao;
import com.elnoren.reminder.image.ReminderSearcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RemindBoxActivity extends AppCompatActivity implements View.OnClickListener {

	private ImageView menuButton ;
	private ImageView backButton ;
	private TextView emptyText ;
	private RadioButton unhappenRadio ;
	private RadioButton pastRadio ;
	private RadioGroup actionGroup ;
	private ListView remindListView ;
	private LinearLayout listContainer ;
	/**
	 * Replaced, not cleared, on each load; the adapter receives the new object through
	 * setRemindList, so removals made by the row methods change the same list the adapter draws
	 * from.
	 */
	List<RemindBean> reminders = new ArrayList<RemindBean>() ;
	private PopupWindow popupWindow;
	private RelativeLayout searchLayout ;
	RemindAdapter3 remindAdapter ;
	private ReminderSearcher reminderDb;
	/**
	 * The set currently shown; it defaults to 0, matching the loadReminders(0) in onCreate, and
	 * onResume reloads with it while openGroupEdit forwards it.
	 */
	int happenFlag ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_box);
        
        initViews();
        
        loadAccount() ;
        // Created before the first loadReminders call, which depends on it; onResume runs after
        // onCreate and finds it ready.
        reminderDb = new ReminderSearcher(this);
        remindAdapter = new RemindAdapter3(this, reminders);
        remindListView.setAdapter(remindAdapter);
        remindListView.setOnScrollListener(new RemindBoxScrollListener(this));
        // onResume runs right after onCreate, so the list is queried a second time, then with
        // happenFlag.
        loadReminders(0);
    }

    public void loadAccount(){
        AccountPrefs prefs = new AccountPrefs(this, "accountInfo");
        // A stored account replaces the static value only when it is non-empty; otherwise whatever
        // value was already there is kept.
        if (!TextUtils.isEmpty(prefs.getString("account"))) {
            DateFormats.currentAccount = prefs.getString("account");
        }
    }
	
	public void initViews(){
		backButton = (ImageView) findViewById(R.id.iv_back) ;
		menuButton = (ImageView) findViewById(R.id.iv_menu) ;
		emptyText = (TextView) findViewById(R.id.no_remind) ;
		remindListView = (ListView) findViewById(R.id.remind_box_lv) ;
		unhappenRadio = (RadioButton) findViewById(R.id.rb_unhappen) ;
		pastRadio = (RadioButton) findViewById(R.id.rb_past) ;
		actionGroup = (RadioGroup) findViewById(R.id.action_rg) ;
		searchLayout = (RelativeLayout) findViewById(R.id.reminder_search);
		listContainer = (LinearLayout) findViewById(R.id.box_lv_container);
		
		menuButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		listContainer.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		
		remindListView.setOnItemClickListener(itemClickListener);
		remindListView.setOnItemLongClickListener(itemLongClickListener);
		actionGroup.setOnCheckedChangeListener(checkedChangeListener);
	}
	
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RemindBoxCheckedChangeListener(this) ;
	
	AdapterView.OnItemClickListener itemClickListener = new RemindBoxItemClickListener(this) ;
	AdapterView.OnItemLongClickListener itemLongClickListener = new RemindBoxItemLongClickListener(this) ;
	
	@Override
    protected void onResume() {
        super.onResume();
        loadReminders(happenFlag);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_menu) {
			startActivity(new Intent(this,AddRemindActivity.class));
		} else if (id == R.id.iv_back) {
			finish() ;
		} else if (id == R.id.reminder_search) {
            startActivity(new Intent(this, ReminderSearchActivity.class));
		} else if (id == R.id.box_lv_container) {
			if (remindAdapter != null) {
				// Tapping the area around the list collapses any items the adapter holds open.
				remindAdapter.closeAllItems();
			}
		}
	}
	

	public void openGroupEdit(){
		Intent intent = new Intent(this,GroupEditActivity.class) ;
		intent.putExtra("happenFlag", happenFlag) ;
		startActivity(intent);
		
	}
	
	public void completeReminder(final int position){

		ReminderDao reminderDao = new ReminderDao(this);
		
		// For a repeating reminder (remindTime > 0), completing it inserts the next occurrence at
		// happenTime + remindTime; for example, 1,000,000 + 86,400,000 gives 87,400,000. A
		// reminder with remindTime 0 is only marked read.
		if (reminders.get(position).getRemindTime() > 0) {
			reminderDao.insertReminder(new RemindBean(0, System.currentTimeMillis(),
						reminders.get(position).getHappenTime()+reminders.get(position).getRemindTime(),
						reminders.get(position).getRemindTime(), reminders.get(position).getRemindContent(), 0));
		}

		reminderDao.updateReadState(reminders.get(position), 1);
		// The row is removed only after the DAO calls, because those calls read the bean at this
		// position.
		reminders.remove(position);
		remindAdapter.notifyDataSetChanged(); 
	}
	
	public void confirmDelete(final int position){
		new AlertDialog.Builder(this)
		 .setTitle("提示") 
		 .setMessage("真的要删除该提醒吗？") 
		 .setPositiveButton("确定", new RemindBoxDeleteConfirmListener(this,position))
		 .setNegativeButton("取消",new RemindBoxDialogCancelListener(this)).show();
	}
	
	public void deleteReminder(final int position){
		ReminderDao reminderDao = new ReminderDao(this);
		// The database row is deleted first, then the same index is dropped from the list the
		// adapter shows.
		reminderDao.deleteRemind(reminders.get(position));
		reminders.remove(position);
		remindAdapter.notifyDataSetChanged(); 
	}
	
	public void loadReminders(int flag){

		reminders = reminderDb.queryReminds(DateFormats.currentAccount, flag);//查询数据库，取出提醒数据源
		
		if (reminders != null && reminders.size()>0) {
			Comparator comparator = new ReminderTimeComparator();
			// The comparator sorts latest happen time first; reversing for flag 0 puts the
			// earliest first, while other flags keep latest first.
			Collections.sort(reminders,comparator) ;
			
			if (flag == 0) {
				Collections.reverse(reminders) ;
			}
		}
		 
		// A null or empty result shows the empty-state text, and that same null or empty list is
		// still passed to the adapter.
		if (reminders != null && reminders.size() > 0) {
			emptyText.setVisibility(View.GONE) ;
		}else{
			emptyText.setVisibility(View.VISIBLE) ;
		}
		 
		remindAdapter.setRemindList(reminders);
		remindAdapter.setHappenFlag(flag);
		remindAdapter.notifyDataSetChanged(); 
	}
	
	public class ReminderTimeComparator implements Comparator{

		@Override
		public int compare(Object arg0, Object arg1) {
			RemindBean set1 =(RemindBean)arg0;
			RemindBean set2 =(RemindBean)arg1;
			// Comparing set2 to set1 gives descending order; for example, happen times 5 and 9
			// sort as 9, then 5.
			return set2.getHappenTime().compareTo(set1.getHappenTime());
		}
		
	}
	
}
