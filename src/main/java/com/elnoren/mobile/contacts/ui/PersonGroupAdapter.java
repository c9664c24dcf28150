/*
 * Backs a list of contact groups, drawing each group as a PersonGroupItemView with its name and
 * count. State set from outside drives the drawing: choiceMode and checkedGroups control the
 * checkboxes, selectedGroup colors the matching name, and showMode 9 shows the sort view instead
 * of the count and arrow. Clicks on a row's delete and rename views reach the GroupActionListener
 * given by setListener, through per-row click listeners.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.widget.PersonGroupItemView;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

/**
 * 联系人分组adapter
 */
public class PersonGroupAdapter extends BaseAdapter {
	private List<PersonGroup> groups;
	private List<PersonGroup> checkedGroups;
	private boolean choiceMode;// 选择模式
	private Context context;
	private PersonGroup selectedGroup;// 要标识的分组 
	/**
	 * Only the value 9 changes the drawing in getView; the two-argument constructor leaves it at
	 * 0.
	 */
	private int showMode = 0;

	/**
	 * Package-visible so the row click listeners can read it when clicked; it may be null.
	 */
	GroupActionListener listener;

	public PersonGroupAdapter(List<PersonGroup> groups,
			Context context, int showMode) {
		this.groups = groups;
		this.context = context;
		this.showMode = showMode;
	}

	public PersonGroupAdapter(List<PersonGroup> groups,
			Context context) {
		super();
		this.groups = groups;
		this.context = context;
	}

	public void setListener(GroupActionListener listener) {
		this.listener = listener;
	}

	public void setChoiceMode(boolean choiceMode) {
		this.choiceMode = choiceMode;
	}

	/**
	 * The list is held, not copied, and isGroupChecked compares by id, so a different PersonGroup
	 * object with the same id counts as checked.
	 */
	public void setCheckedGroups(List<PersonGroup> checkedGroups) {
		this.checkedGroups = checkedGroups;
	}

	public List<PersonGroup> getCheckedGroups() {
		return checkedGroups;
	}

	public void setSelectedGroup(PersonGroup selectedGroup) {
		this.selectedGroup = selectedGroup;
	}

	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	public Object getItem(int position) {
		return groups == null ? null : groups.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view of another type is replaced, since the cast below needs a
		// PersonGroupItemView.
		if (convertView == null || !(convertView instanceof PersonGroupItemView)) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.fragment_person_group_item, null);
		}
		PersonGroupItemView groupItem = (PersonGroupItemView) convertView;
		PersonGroup info = groups.get(position);
		groupItem.setPersonInfo(info);
		groupItem.nameView.setText(info.getName());
		// A count of 0 shows as an empty string rather than "0".
		groupItem.countView.setText(info.getCnt() == 0 ? "" : info.getCnt()
				+ "");
		if(showMode == 9) {
			groupItem.sortView.setVisibility(View.VISIBLE);
			groupItem.countView.setVisibility(View.GONE);
			groupItem.arrowView.setVisibility(View.GONE);
		} else {
			groupItem.sortView.setVisibility(View.GONE);
		}
		// 设置标识哪个分组
		if (selectedGroup != null) {
			// Names are recolored only when selectedGroup is set, and matching is by id. Example:
			// with selectedGroup id 3, the row whose group id is 3 turns gray_999999 and every
			// other row gets color_333333.
			int id = selectedGroup.getId();
			int gid = info.getId();
			if (id == gid) {
				groupItem.nameView.setTextColor(context.getResources().getColor(
						R.color.gray_999999));
			} else {
				groupItem.nameView.setTextColor(context.getResources().getColor(
						R.color.color_333333));
			}
		}
		// 设置选择框
		if (choiceMode) {
			groupItem.checkBox.setVisibility(View.VISIBLE);
			// Checkbox state is set on each bind in both directions, so a recycled row never keeps
			// the previous group's check.
			if (isGroupChecked(info.getId())) {
				groupItem.checkBox.setChecked(true);
			} else {
				groupItem.checkBox.setChecked(false);
			}
		} else {
			groupItem.checkBox.setVisibility(View.GONE);
		}

		// New listeners are made on each bind, so a recycled row reports the group it currently
		// shows.
		groupItem.deleteView.setOnClickListener(new GroupSelectClickListener(this, info));
		groupItem.renameView.setOnClickListener(new GroupRemoveClickListener(this, info));

		return convertView;
	}

	/**
	 * Linear scan by id; returns false when no checked list is set or when it is empty.
	 */
	protected boolean isGroupChecked(int id) {
		if (checkedGroups == null || checkedGroups.isEmpty()) {
			return false;
		}
		for (PersonGroup group : checkedGroups) {
			if (id == group.getId()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Callbacks raised by row clicks, each given the PersonGroup of the clicked row.
	 */
	public interface GroupActionListener {
		void onGroupSelected(PersonGroup group);

		void onGroupRemoved(PersonGroup group);
	}
}
