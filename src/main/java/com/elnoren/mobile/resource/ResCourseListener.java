/*
 * Turns row actions from the course adapter into fragment operations. Open and edit act only on
 * entries with cataid 100000017, stick toggles the top flag through ResourceRedCountManager, and
 * move hands off to the fragment. Delete builds a confirmation dialog whose wording, and whether
 * confirming may delete, depend on the entry's contents.
 */
package com.elnoren.mobile.resource;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.gartetor.util.StringUtils3;

class ResCourseListener implements ResCourseAdapter.ResourceActionListener {
	final SubscriptionDataFragment fragment;

	ResCourseListener(SubscriptionDataFragment subscriptionDataFragment) {
		fragment = subscriptionDataFragment;
	}

	@Override
	public void onOpen(Resource resource) {
		fragment.openFolder(resource);
	}

	@Override
	public void onEdit(Resource resource) {
		// Entries with any other cataid are ignored here.
		if (StringUtils3.isEqual(resource.getCataid(), "100000017"))
			fragment.editFolder(resource);
	}

	@Override
	public void onStick(Resource resource) {
		// Opened rows are closed before the asynchronous toggle starts; PreviewCallback reloads
		// the list when it succeeds.
		fragment.listView.closeOpenedItems();
		ResourceRedCountManager.getInstance().toggleTop(fragment.getActivity(),
				resource, new PreviewCallback(this));
	}

	@Override
	public void onMove(Resource resource) {
		fragment.moveResource(resource);
	}

	@Override
	public void onDelete(Resource resource) {
		// For a cataid 100000017 entry with sub-resources, canDelete shows its own blocking dialog
		// and returns false, so here only the opened rows are closed.
		if (!fragment.canDelete(resource)) {
			fragment.listView.closeOpenedItems();
		} else {
			String deleteMessage;
			// Wording follows the entry. A cataid 100000017 entry asks to delete the folder, and a
			// Course warns that students can no longer study after it ends. A Clazz asks to
			// confirm dropping, and anything else asks to delete the course. A Clazz with isretire
			// 0 instead says the teacher does not allow dropping, and false is handed to the
			// confirm listener.
			boolean canDelete = true;
			if (StringUtils3.isEqual(
					resource.getCataid(),
					"100000017")) {
				deleteMessage = "真的要删除文件夹吗(>\ufe4f<)";
			} else {
				Object obj = resource.getContents();
				if (obj instanceof Course) {
					deleteMessage = "结课后学生将无法学习课程，确认结课？";
				} else if (obj instanceof Clazz) {
					if (((Clazz) obj).isretire == 0) {
						deleteMessage = "教师不允许退课";
						canDelete = false;
					} else {
						deleteMessage = "确认要退课吗？";
					}
				} else {
					deleteMessage = "真的要删除课程吗(>\ufe4f<)";
				}
			}
			CustomerDialog dialog = new CustomerDialog(fragment.getActivity());
			dialog.setTitleText("提示");
			dialog.setMessage(deleteMessage);
			dialog.setNegativeButton("取消",
					new ResourceDialogDismissListener(this));
			dialog.setPositiveButton("确定",
					new ResourceDeleteConfirmListener3(this, canDelete, resource));
			dialog.show();
		}
	}

	@Override
	public int getResourceCount(Resource resource) {
		// Every resource reports a count of 0 from this listener.
		return 0;
	}
}
