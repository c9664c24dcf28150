/*
 * Shows a header of receiver-category rows used while building a notice. Each row's label is
 * matched against string resources and followed by how many receivers are currently chosen in that
 * category, read from the static CreateNoticeActivity.selectedReceivers. setData rebuilds the
 * rows, and tapping a row passes its raw label through ReceiverClickListener to
 * OnHeaderClickListener. refreshCounts recomputes every label after that shared selection changes.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;

/**
 * 选择接收人
 */

public class ReceiverSelectView extends LinearLayout{
	/**
	 * Inflated from header_sel_receiver without a parent, then added to this layout at full width
	 * and wrapped height.
	 */
	private View headerView;
	private LinearLayout headerLayout1; // 发送到接收人
	/**
	 * Never filled by this class; only exposed through getLlheader2 so callers can populate it.
	 */
	private LinearLayout headerLayout2;
	/**
	 * The construction Context, kept for the string lookups in getString.
	 */
	private Context context;

	/**
	 * Package-private so ReceiverClickListener can read it at tap time; when it is null, taps are
	 * ignored.
	 */
	OnHeaderClickListener headerClickListener;

	public ReceiverSelectView(Context context) {
		super(context);
		initView(context);
	}

	public ReceiverSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ReceiverSelectView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Every constructor runs this once, so headerLayout1 and headerLayout2 are looked up before
	 * setData or refreshCounts can run.
	 */
	private void initView(Context context) {
		this.context = context;
		headerView = LayoutInflater.from(context).inflate(
				R.layout.header_sel_receiver, null);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(headerView, lp);
		headerLayout1 = (LinearLayout) headerView.findViewById(R.id.llheader1);
		headerLayout2 = (LinearLayout) headerView.findViewById(R.id.llheader2);

	}

	/**
	 * A null array leaves the current rows untouched. Otherwise all rows are removed and one row
	 * per label is added in array order, so an empty array clears the list.
	 */
	public void setData(String[] datas) {
		if (datas != null) {
			headerLayout1.removeAllViews();
			for (String data : datas) {
				View view = LayoutInflater.from(getContext()).inflate(
						R.layout.sel_receiver_item, null);
				TextView tv = (TextView) view.findViewById(R.id.tvName);
				// Hides the row icon, using an id from the email module's R class.
				view.findViewById(com.elnoren.email.R.id.iv_icon).setVisibility(GONE);

				// The raw label is stored under the tvName key because updateItemText adds a count
				// to the shown text, and refreshCounts needs the original to match again.
				tv.setTag(R.id.tvName, data);
				// A label that matches no resource keeps the text from the row layout.
				updateItemText(data, tv);

				// Each row's listener is bound to the raw label, never to the counted text.
				view.setOnClickListener(new ReceiverClickListener(this, data));

				headerLayout1.addView(view);
			}
		}
	}

	private String getString(int id) {
		return context.getString(id);
	}

	/**
	 * Compares str with a fixed set of string resources. On a match it sets tv to that label, or
	 * to the label plus a bracketed count when the summed selection is nonzero. Each branch adds
	 * one list from the shared selection to one person list fetched by numeric key, and a str
	 * matching no resource leaves tv unchanged. For example, two chosen groups plus one person
	 * under key 6 give the group label followed by "(3)".
	 */
	public void updateItemText(String str, TextView tv) {
		if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_SendWeChat_SelectGroup), str)) {
			// Checks both lists for emptiness instead of summing them; for the label, the effect
			// matches a zero count.
			if (CreateNoticeActivity.selectedReceivers.list_group.isEmpty()
					&& CreateNoticeActivity.selectedReceivers.getPersonList(6).isEmpty()) {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_SelectGroup));
			} else {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_SelectGroup)
						+ "("
						+ (CreateNoticeActivity.selectedReceivers.list_group
								.size() + CreateNoticeActivity.selectedReceivers
								.getPersonList(6).size()) + ")");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_SendWeChat_OrganizationContacts),
				str)) {
			// Same rule as below: a zero total shows the bare label, otherwise the label and the
			// total in ASCII brackets.
			int count = CreateNoticeActivity.selectedReceivers
					.getDepartmentList(true).size()
					+ CreateNoticeActivity.selectedReceivers.getPersonList(0).size();
			if (count == 0) {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_OrganizationContacts));
			} else {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_OrganizationContacts)
						+ "(" + count + ")");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_SendWeChat_MyContacts), str)) {
			int count = CreateNoticeActivity.selectedReceivers
					.getDepartmentList(false).size()
					+ CreateNoticeActivity.selectedReceivers.getPersonList(9).size();
			if (count == 0) {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_MyContacts));
			} else {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_MyContacts)
						+ "(" + count + ")");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_SendWeChat_myclass), str)) {

			// This branch and the myclass_gl branch wrap the count in full-width brackets, while
			// the other branches use ASCII brackets.
			int count = CreateNoticeActivity.selectedReceivers.list_clazz.size()
					+ CreateNoticeActivity.selectedReceivers.getPersonList(7)
							.size();
			if (count == 0) {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_myclass));
			} else {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_myclass)
						+ "（" + count + "）");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_SendWeChat_MyFriends), str)) {
			int count = CreateNoticeActivity.selectedReceivers.list_clazz.size()
					+ CreateNoticeActivity.selectedReceivers.getPersonList(12)
							.size();
			if (count == 0) {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_MyFriends));
			} else {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_MyFriends)
						+ "（" + count + "）");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_notes_group_addmember_MyGrouChat), str)) {

			int count = CreateNoticeActivity.selectedReceivers.list_chat_group
					.size()
					+ CreateNoticeActivity.selectedReceivers.getPersonList(17)
							.size();
			if (count == 0) {
				tv.setText(getString(R.string.pcenter_notes_group_addmember_MyGrouChat));
			} else {
				tv.setText(getString(R.string.pcenter_notes_group_addmember_MyGrouChat)
						+ "(" + count + ")");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_SendWeChat_Persongroup), str)) {
			// The person-group, my-attention and attention-my branches count a single person list
			// and add no second list.
			int count = CreateNoticeActivity.selectedReceivers.getPersonList(13).size();
			if (count == 0) {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_Persongroup));
			} else {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_Persongroup)
						+ "(" + count + ")");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_my_attention), str)) {
			int count = CreateNoticeActivity.selectedReceivers.getPersonList(14).size();
			if (count == 0) {
				tv.setText(getString(R.string.pcenter_message_my_attention));
			} else {
				tv.setText(getString(R.string.pcenter_message_my_attention)
						+ "(" + count + ")");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_attention_my), str)) {
			int count = CreateNoticeActivity.selectedReceivers.getPersonList(15).size();
			if (count == 0) {
				tv.setText(getString(R.string.pcenter_message_attention_my));
			} else {
				tv.setText(getString(R.string.pcenter_message_attention_my)
						+ "(" + count + ")");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_SendWeChat_SelectGroup_gl), str)) {
			// The _gl branches apply the group and class rules again under different label
			// resources.
			if (CreateNoticeActivity.selectedReceivers.list_group.isEmpty()
					&& CreateNoticeActivity.selectedReceivers.getPersonList(6).isEmpty()) {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_SelectGroup_gl));
			} else {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_SelectGroup_gl)
						+ "("
						+ (CreateNoticeActivity.selectedReceivers.list_group
								.size() + CreateNoticeActivity.selectedReceivers
								.getPersonList(6).size()) + ")");
			}
		} else if (StringUtils3.isEqual(
				getString(R.string.pcenter_message_SendWeChat_myclass_gl), str)) {

			int count = CreateNoticeActivity.selectedReceivers.list_clazz.size()
					+ CreateNoticeActivity.selectedReceivers.getPersonList(7)
							.size();
			if (count == 0) {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_myclass_gl));
			} else {
				tv.setText(getString(R.string.pcenter_message_SendWeChat_myclass_gl)
						+ "（" + count + "）");
			}
		}
	}

	/**
	 * Returns the second header section, which this class leaves empty.
	 */
	public LinearLayout getLlheader2() {
		return headerLayout2;
	}

	public OnHeaderClickListener getOnHeaderClickListener() {
		return headerClickListener;
	}

	public void setOnHeaderClickListener(
			OnHeaderClickListener onHeaderClickListener) {
		this.headerClickListener = onHeaderClickListener;
	}

	/**
	 * Receives the raw label of the tapped row, without any count suffix.
	 */
	public interface OnHeaderClickListener {
		public void onHeaderClick(String str);
	}

	/**
	 * Re-runs updateItemText on each row's raw label kept by setData, falling back to the shown
	 * text when no label was kept.
	 */
	public void refreshCounts() {
		// Skips the refresh when the inflated header had no llheader1; each child is expected to
		// be a row root built by setData.
		if (headerLayout1 != null) {
			for (int i = 0; i < headerLayout1.getChildCount(); i++) {
				ViewGroup v = (ViewGroup) headerLayout1.getChildAt(i);
				if (v != null) {
					TextView textView = (TextView) v.findViewById(R.id.tvName);
					if (textView != null) {
						Object label = textView.getTag(R.id.tvName);
						// Fallback text that already carries a count, such as a label followed by
						// "(2)", matches no resource, so that row stays as it is.
						String str = label != null ? label.toString() : textView.getText().toString();
						// Empty labels are skipped.
						if (!StringUtils3.isEmpty(str)) {
							updateItemText(str, textView);
						}
					}
				}
			}
		}
	}

}
