/*
 * Lets a web page ask to join a group described by a groupInfo JSON string. handle parses it into
 * the group field, and showJoinDialog hands it to a JoinGroupController anchored at the activity's
 * root view. The controller listener and the join-request dialog listener both end in sendResult,
 * which turns the TData into a JS reply. While requests are handled a listener is set on the
 * GroupSelector singleton, and onDestroy clears it.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.view.View;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.branch.GroupSelector;
import com.elnoren.mobile.group.ui.JoinGroupController;
import com.gartetor.common.JsonParser;
import com.gartetor.to.TData;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 加入圈子
 */
public class AddToGroupHandler extends BaseJsProtocalExecutor {
    private static final int GROUP_REQUEST_CODE = 65365;
    private LoaderManager loaderManager;
    /**
     * Created once per handler and set on the GroupSelector singleton on each non-empty handle
     * call.
     */
    private GroupSelector.SelectedGroupsListener groupListener = new GroupListListener(this);

    WebClient client;

    public AddToGroupHandler(FragmentActivity activity, WebClient dispatcher) {
        super(activity, dispatcher);
        clientName = "CLIENT_ADDTO_GROUP";
        loaderManager = activity.getSupportLoaderManager();
        client = dispatcher;
    }

    @Override
    public void handle(String json) {
        // An empty payload returns before the selector listener is set and gets no reply.
        if (StringUtils3.isEmpty(json)) {
            return;
        }
        GroupSelector.getInstance().setListener(groupListener);
        try {
            JSONObject jo = new JSONObject(json);
            String groupJson = jo.optString("groupInfo"); //检索到得圈子详情json
            if (!StringUtils3.isEmpty(groupJson)) {
                // Stored in a field because both callbacks read owner.group when they build the
                // reply.
                group = JsonParser.getInstance().fromJson(groupJson, Group.class);
                showJoinDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Group group;

    private void showJoinDialog() {
        if (group != null && group.getId() != null) {
            // A group with status_join equal to 1 gets no dialog and no reply to the page.
            if (group.getStatus_join() == 1) {
                return;
            }
            JoinGroupController controller = JoinGroupController.create(activity, group, loaderManager, GROUP_REQUEST_CODE);
            controller.setListener(new AddToGroupUiCallback(this));
            View decorView = activity.getWindow().getDecorView();
            View view = decorView.findViewById(android.R.id.content);
            controller.requestJoin(view.getRootView(), new GroupJoinCallback(this));
        }
    }

    /**
     * Result 1 sends msg plus the group id, and any other code sends errorMsg instead. For
     * example, result 0 gives result 0 with resultMsg set to the error message.
     */
    void sendResult(Group group, TData<String> data) {
        try {
            JSONObject result = new JSONObject();
            int code = data.getResult();
            result.put("result", data.getResult());
            if (code == 1) {
                result.put("resultMsg", data.getMsg());
                result.put("groupId", group.getId());
            } else {
                result.put("resultMsg", data.getErrorMsg());
            }
            client.callJsMethod(clientName, result.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the singleton's listener so it no longer refers to this handler after teardown.
        GroupSelector.getInstance().clearListener();
    }
}
