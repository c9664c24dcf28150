/*
 * Shows a list of NotifyHistory entries, each one of six target kinds chosen by getTargetType.
 * getView reuses or inflates a row with a ViewHolder. fillTargetData then parses the entry's
 * stored JSON into the matching object and caches it on the entry. The bind methods fill the icon,
 * name and kind label from that object. Because the object is cached, later calls for the same
 * entry skip the JSON parsing.
 */
package com.elnoren.mobile.notify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.chat.bean.AttChatGroup;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;

import java.util.List;

public class NotifyHistoryAdapter extends ArrayAdapter<NotifyHistory> {

	/**
	 * One row layout serves both the ArrayAdapter default and the inflation in getView.
	 */
	private static int itemLayoutId = R.layout.item_notify_history;

	private Context context;
	private LayoutInflater inflater;

	public NotifyHistoryAdapter(Context context, List<NotifyHistory> data) {
		super(context, itemLayoutId, data);
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The view is inflated without a parent, so the XML root's layout params are not
			// applied. The ViewHolder is kept as the tag so recycled rows skip the findViewById
			// lookups.
			convertView = inflater.inflate(itemLayoutId, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ivNote);
			holder.iconContainer = (ViewGroup) convertView.findViewById(R.id.flIcon);
			holder.avatar = (GroupAvatar) convertView.findViewById(R.id.ivGroup);
			holder.historyText = (TextView) convertView.findViewById(R.id.tvHistory);
			holder.tagText = (TextView) convertView.findViewById(R.id.tvTag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Order matters: fillTargetData must run first because bindIcon reads the parsed group,
		// person or chat group from the entry.
		NotifyHistory history = getItem(position);
		fillTargetData(history);
		bindIcon(holder, history);
		bindName(holder, history);
		bindTag(holder, history);
		return convertView;
	}

	// Parses the target object from the stored JSON when it has not been loaded yet
	private void fillTargetData(NotifyHistory history) {
		// Type codes are 1 Group, 2 ContactsDepartmentInfo, 3 ContactPersonInfo, 4 Clazz, 5
		// AttChatGroup and 6 a list of NotifyHistory. Any other value parses nothing.
		int type = history.getTargetType();
		if (type == 1) {
			Group group = history.getGroup();
			// The object is written back even when it was already present, so a later call finds
			// it and skips parsing.
			if (group == null) group = JsonParser.getInstance().fromJson(history.getJson(), Group.class);
			history.setGroup(group);
		} else if (type == 2) {
			ContactsDepartmentInfo dept = history.getContactsDepartmentInfo();
			if (dept == null) dept = JsonParser.getInstance().fromJson(history.getJson(), ContactsDepartmentInfo.class);
			history.setContactsDepartmentInfo(dept);
		} else if (type == 3) {
			ContactPersonInfo personInfo = history.getContactPersonInfo();
			if (personInfo == null) personInfo = JsonParser.getInstance().fromJson(history.getJson(), ContactPersonInfo.class);
			history.setContactPersonInfo(personInfo);
		}  else if (type == 4) {
			Clazz clazz = history.getClazz();
			if (clazz == null) clazz = JsonParser.getInstance().fromJson(history.getJson(), Clazz.class);
			history.setClazz(clazz);
		} else if (type == 5) {
			AttChatGroup data = history.getAttChatGroup();
			if (data == null) data = JsonParser.getInstance().fromJson(history.getJson(), AttChatGroup.class);
			history.setAttChatGroup(data);
		} else if (type == 6) {
			if (history.getListReceverGroup() == null){
				// Type 6 stores a JSON array, which is parsed into a NotifyHistory list through
				// the TypeToken subclass so the generic element type is kept.
				List<NotifyHistory> list = JsonParser.getInstance().fromJson(history.getJson(),
						new NotifyHistoryListTypeToken(this).getType());
				history.setListReceverGroup(list);
			}
		}
	}

	private void bindIcon(ViewHolder holder, NotifyHistory history) {
		int type = history.getTargetType();
		// Rows are recycled, so each call first resets the container and avatar to visible and the
		// plain icon to gone. The type branches then change what they need.
		holder.iconContainer.setVisibility(View.VISIBLE);
		holder.icon.setVisibility(View.GONE);
		holder.avatar.setVisibility(View.VISIBLE);
		if (type == 1) {
			Group group = history.getGroup();
			// Without a logo image the avatar is built from the group's photo list; otherwise it
			// uses the logo's getLitimg value.
			if (group.getLogo_img() == null) {
				holder.avatar.setImage(group.getPhotoList());
			} else {
				holder.avatar.setImage(group.getLogo_img().getLitimg());
			}
			holder.avatar.setVisibility(View.VISIBLE);
		} else if (type == 2) {
			// Department rows show no icon; the whole container is hidden.
			holder.iconContainer.setVisibility(View.GONE);
		} else if (type == 3) {
			ContactPersonInfo personInfo = history.getContactPersonInfo();
			if (personInfo != null) {
				String icUrl = personInfo.getPic();
				holder.avatar.setImage(icUrl);
			}
		} else if (type == 4) {
			holder.iconContainer.setVisibility(View.GONE);
		} else if (type == 5) {
			AttChatGroup data = history.getAttChatGroup();
			if (data != null){
				if (data.getListPic() != null)
					holder.avatar.setImage(data.getListPic());

				holder.avatar.setVisibility(View.VISIBLE);
			}
		} else if (type == 6) {
			// Type 6 replaces the avatar with a fixed drawable.
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.icon_notice_group);
			holder.avatar.setVisibility(View.GONE);
		}
	}

	private void bindName(ViewHolder holder, NotifyHistory history) {
		holder.historyText.setText(history.getName());
	}

	private void bindTag(ViewHolder holder, NotifyHistory history) {
		int type = history.getTargetType();
		// Each type sets its own label text. Type 2 reads its label from a string resource, and
		// type 6 clears the label.
		if (type == 1) {
			holder.tagText.setText("小组");
		} else if (type == 2) {
			holder.tagText.setText(context.getString(R.string.pcenter_contents_Department));
		} else if (type == 3) {
			holder.tagText.setText("个人");
		}else if (type == 4) {
			holder.tagText.setText("课程");
		} else if (type == 5) {
			holder.tagText.setText("群聊");
		} else if (type == 6) {
			holder.tagText.setText("");
		}
	}

	static class ViewHolder {
		ImageView icon;
		ViewGroup iconContainer;
		GroupAvatar avatar;
		TextView historyText;
		TextView tagText;
	}

}
