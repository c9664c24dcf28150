/*
 * Handles the page's CLIENT_RES_PUBLISH request to forward a group-catalog item to a single group.
 * handle parses the JSON, builds ForwardParams and the chosen Group, and starts
 * ForwardToGroupEditorActivity for a result. onActivityResult then either shows the page-supplied
 * success message and reports result 1 to the page, or toasts the error message. The tip messages,
 * group and source type are fields that handle sets and the result path reads later, so a second
 * request before the result arrives overwrites them. GroupOpenListener, DismissListener and
 * ResultPoster call back into this instance.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.ForwardParams;
import com.elnoren.mobile.forward.ForwardToGroupEditorActivity;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardToGroupHandler extends BaseJsProtocalExecutor {
	
	/**
	 * Only attachments whose cataid equals this value are forwarded. Any other cataid is parsed
	 * and then ignored.
	 */
	public static final String GROUP_CATA_ID = "100000001";
	private String errorMsg;
	private String successMsg;
	private Activity activity;
	private Group group;
	private int sourceType;
	private WebClient webClient;
	/**
	 * Request code that onActivityResult uses to recognise the editor's result.
	 */
	private static final int FORWARD_REQUEST_CODE = 0xf586; 
	/**
	 * Handler bound to the constructing thread's looper. showTipAndReturn posts the page result
	 * through it.
	 */
	private Handler handler = new Handler();
	
	public ForwardToGroupHandler(Activity activity, WebClient webClient) {
		super(activity,webClient);
		this.clientName = "CLIENT_RES_PUBLISH";
		this.activity = activity;
		this.webClient = webClient;
	}

	@Override
	public void handle(String attachment) {
		// Requests flagged by the fast-click check with a 300 window return before any parsing.
		if(CommonUtils.isFastClick(300)){
			return;
		}
		if(StringUtils3.isEmpty(attachment)){
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(attachment);
			String cataid = jsonObject.optString("cataid");
			// If "target" is absent, targetJO is null, and the optInt call on the next line
			// throws. The catch below swallows that, so nothing is launched.
			JSONObject targetJO = jsonObject.optJSONObject("target");
			int targetType = targetJO.optInt("type");
			JSONObject tipJson = targetJO.optJSONObject("tipMsg");
			// When tipMsg is absent, the messages from an earlier request stay in place. They are
			// read only when the editor returns.
			if(tipJson != null){
				successMsg = tipJson.optString("sucMsg");
				errorMsg = tipJson.optString("errMsg");
			}
			Attachment att = null;
			// Reset on each request. It is set to 3 for group items and passed as the source type
			// to the attachment parser, SourceData and ForwardParams.
			sourceType = 0;
			if(GROUP_CATA_ID.equals(cataid)){
				sourceType = 3;
				att = ForwardAttachments.parseAttachmentJson(attachment, sourceType);
				
				// Only target type 0 launches the editor. Its targetInfo is Group JSON that
				// becomes the single preselected group.
				if(targetType == 0){
					String select = targetJO.optString("targetInfo");
					group = JsonParser.getInstance().fromJson(select, Group.class);
                    List<Attachment> attachments = new ArrayList<Attachment>();
                    attachments.add(att);

                    ArrayList<Group> selectedGroups = new ArrayList<Group>();
                    selectedGroups.add(group);


                    // SourceData keeps the whole raw attachment JSON alongside the parsed
                    // Attachment.
                    SourceData sourceData = new SourceData();
                    sourceData.setSubjectJson(attachment);
                    sourceData.setSourceType(sourceType);

                    ForwardParams params = new ForwardParams();
                    params.setAttachmentList(attachments);
                    params.setForwardMode(0);
                    params.setSourceType(sourceType);
                    params.setSourceData(sourceData);

                    Intent intent = new Intent(activity, ForwardToGroupEditorActivity.class);
                    Bundle b = new Bundle();
                    b.putParcelable("forwardParams", params);
                    b.putParcelableArrayList("selectedGroups", selectedGroups);
                    intent.putExtras(b);

                    activity.startActivityForResult(intent, FORWARD_REQUEST_CODE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled editor, another request code or null data produces no toast and no dialog.
		if(requestCode == FORWARD_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null){
			// A non-empty "success" extra takes the success path. An empty or missing one toasts
			// errorMsg, which is empty if the page never sent tipMsg.
			String failureGroup = data.getStringExtra("success");
			if(!StringUtils3.isEmpty(failureGroup)) {
				showTipAndReturn();
			} else {
				ToastUtils.showMessage(activity, errorMsg);
			}
		}
	}

	/**
	 * Shows the dialog only when a success message exists, but posts {"result":1} to the page in
	 * every case. The page therefore learns of success even when no dialog appears.
	 */
	private void showTipAndReturn(){
		if(!StringUtils3.isEmpty(successMsg)){
			CustomerDialog dialog = new CustomerDialog(activity);
			dialog.setTitleText("提示");
			dialog.setMessage(successMsg);
			dialog.setPositiveButton("去看看",new GroupOpenListener(this));
			dialog.setNegativeButton(activity.getString(R.string.dialog_btn_add_group_cancel), new DismissListener(this));
			dialog.show();
		}
		JSONObject json=new JSONObject();
		try {
			json.put("result", 1);
			// Posting defers triggerJs until the current callback has returned on the handler's
			// thread.
			handler.post(new ResultPoster(this, json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    /**
     * Opens the topic list of the group parsed by the most recent handle call. GroupOpenListener
     * calls it from the success dialog.
     */
    final void openGroupBranch(){
        GroupNavigator.openTopicList(getActivity(),group);
    }
	
}
