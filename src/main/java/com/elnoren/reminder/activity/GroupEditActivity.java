/*
 * Batch screen for picking and deleting reminders. onCreate loads the reminders for the current
 * account and the "happenFlag" extra, sorts them by happen time and resets the checkbox table.
 * checkStates runs parallel to reminds, one Boolean per row, and the adapter reads it.
 * selectedReminds is the set that gets deleted. GroupEditItemClickListener gets this activity for
 * row taps, while the select-all toggle and the delete button keep the list, the selection and the
 * button styling in step.
 */
package com.elnoren.reminder.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.reminder.R;
import com.elnoren.reminder.adapter.RemindAdapter;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.DateFormats;
import com.elnoren.reminder.image.ReminderDao;
import com.elnoren.reminder.image.ReminderSearcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @ClassName: GroupEditActivity
 * @Description: 编辑事件展示界面
 */
public class GroupEditActivity extends Activity implements View.OnClickListener
{
	/* TextView */
	TextView	            chooseModeText,        // 选择模式
							deleteText;            // 删除
	// ImageView
	private ImageView	backButton;
	/* ListView */
	private ListView	listView;

	/**
	 * Created during field initialisation with this activity.
	 */
	private ReminderSearcher    remindQueryHelper   = new ReminderSearcher(this);  // 搜索工具
	/* Flag */
	private int				    happenFlag;              // 事件发生的flag
	/**
	 * Toggled by the select-all text; starts false.
	 */
	boolean                     allChecked;              // 全选
	/* Reminder列表 */
	List<RemindBean>            selectedReminds = new ArrayList<>();    // 选中的日程列表
	/**
	 * Null until loadReminders runs; the adapter receives it through setReminders.
	 */
	List<RemindBean>            reminds;                // 待编辑的日程列表
	/* AdapterView的监听器 */
	AdapterView.OnItemClickListener itemClickListener = new GroupEditItemClickListener(this);
	/**
	 * Index i holds the checkbox of reminds.get(i); resetCheckStates appends to it, so it must be
	 * cleared before a rebuild, as the delete branch does.
	 */
	List<Boolean>               checkStates = new ArrayList<Boolean>(); // 复选框选择状态表
	/**
	 * Built while reminds is still null; loadReminders supplies the real list later.
	 */
	RemindAdapter               adapter = new RemindAdapter(this, reminds); // 基础适配器


	/**
	 * @Title: onCreate
	 * @Description: 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_edit);

		initViews();

		// 获取发生时间的表示flag
		happenFlag = getIntent().getIntExtra("happenFlag", 0);
		// 加载列表
		loadReminders(happenFlag);
	}


	/**
	 * @Title: initViews
	 * @Description: 初始化一部分view，包括各栏按钮，点击事件和ListView
	 */
	private void initViews()
	{
		backButton = (ImageView) findViewById(R.id.group_edit_exit);
		chooseModeText = (TextView) findViewById(R.id.group_edit_choose_mode);
		deleteText = (TextView) findViewById(R.id.group_edit_delete_tv);
		listView = (ListView) findViewById(R.id.group_edit_lv);

		chooseModeText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
	}

	/**
	 * @param view
	 * @Title: onClick
	 * @Description: 处理事件展示界面中的点击事件
	 */
	@Override
	public void onClick(View view)
	{

		int click_id = view.getId();
		if (click_id == R.id.group_edit_exit)
		{
			finish();
		}
		else if (click_id == R.id.group_edit_delete_tv)
		{
			// 没有选中任何条目时，提示选择要删除的条目
			if (selectedReminds.size() <= 0)
				Toast.makeText(this, "请选择删除条目", Toast.LENGTH_SHORT).show();
			else
			{
				// Rows are removed from the database first, then from the in-memory list, and the
				// checkbox table is rebuilt to the shorter length.
				ReminderDao remindDao = new ReminderDao(this);
				// 删除数据库中的数据
				remindDao.deleteReminders(selectedReminds);
				// 删除List中的数据
				reminds.removeAll(selectedReminds);
				checkStates.clear();
				resetCheckStates();
				adapter.notifyDataSetChanged();
			}
		}
		else if (click_id == R.id.group_edit_choose_mode)
		{
			// Each tap flips between selecting every row and clearing the selection; the label
			// shows the opposite action.
			allChecked = !allChecked;
			chooseModeText.setText(allChecked ? "取消全选" : "全选");
			if (allChecked)
			{
				selectedReminds.clear();
				selectedReminds.addAll(reminds);
				// Only existing entries are overwritten, so the table's length stays equal to the
				// list's.
				for (int i = 0; i < checkStates.size(); i++)
				{
					checkStates.set(i, true);
				}
			}
			else
			{
				for (int i = 0; i < checkStates.size(); i++)
				{
					checkStates.set(i, false);
				}
				selectedReminds.clear();
			}
			adapter.setCheckedStates(checkStates);
			adapter.notifyDataSetChanged();

			// The delete button looks active, blue with white text, only while at least one
			// reminder is selected; with an empty list it stays grey.
			deleteText.setBackgroundResource(selectedReminds.size() > 0 ? R.color.elnorenBlue : R.drawable.shape_line_bg);
			deleteText.setTextColor(selectedReminds.size() > 0 ? Color.WHITE : getResources().getColor(R.color.timeGrey));
		}
	}

	/**
	 * @Title: resetCheckStates
	 * @Description: 初始化编辑状态
	 */
	public void resetCheckStates()
	{
		// Restores the label and the inactive delete styling as well as the table.
		chooseModeText.setText("全选");
		deleteText.setBackgroundResource(R.drawable.shape_line_bg);
		deleteText.setTextColor(getResources().getColor(R.color.timeGrey));

		// Appends one false per reminder; with a null or empty list the table is left as it is.
		if (reminds != null && reminds.size() > 0)
		{
			for (int i = 0; i < reminds.size(); i++)
			{
				checkStates.add(false);
			}
			adapter.setCheckedStates(checkStates);
		}
	}


	/**
	 * @param flag
	 * @Title: loadReminders
	 * @Description: 加载数据库数据，并且显示在界面中
	 */
	public void loadReminders(int flag)
	{
		// The query is scoped to the current account and the given flag, which also sets the
		// adapter's mode.
		reminds = remindQueryHelper.queryReminds(DateFormats.currentAccount, flag);
		adapter.setMode(flag);
		if (reminds != null && reminds.size() > 0)
		{
			/**
			 * 先按照发生时间降序排序，flag为0时再调用Collections.reverse()
			 * 倒序为升序
			 */
			HappenTimeComparator comparator = new HappenTimeComparator();
			Collections.sort(reminds, comparator);
			// The comparator sorts newest first, so flag 0 ends up oldest first.
			if (flag == 0)
				Collections.reverse(reminds);
		}
		resetCheckStates();
		adapter.setReminders(reminds);
		adapter.notifyDataSetChanged();

	}


	/**
	 * @ClassName: HappenTimeComparator
	 * @Description: 发生时间比较器（降序）
	 */
	public class HappenTimeComparator implements Comparator
	{

		@Override
		public int compare(Object lhs, Object rhs)
		{
			RemindBean o1 = (RemindBean) lhs;
			RemindBean o2 = (RemindBean) rhs;
			// Descending by happen time: times 100 and 200 sort as 200, then 100.
			return o2.getHappenTime().compareTo(o1.getHappenTime());
		}

	}
}
