/*
 * Opens the screen for adding members when the web page asks with showType 1, filling it from the
 * JSON "data" object, and reloads the web page once that screen reports success. handle parses the
 * argument, packs class id, course id, member type, the verification flag and a title into a
 * Bundle under the extra "args", and starts AddStudentActivity for a result. The reload happens
 * only when onActivityResult is later called with the matching request code and an OK result.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.fanya.ui.AddStudentActivity;
import com.elnoren.mobile.webapp.Alias;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

/** 添加成员 */
@Alias(value = "CLIENT_ADD_MEMBER")
public class AddMemberProtocol extends BaseJsProtocalExecutor {
    /**
     * Request code that ties the started screen to the reload in onActivityResult; results
     * carrying any other code are ignored there.
     */
    private static final int REQUEST_ADD_MEMBER = 65512;
    private Activity activity;
    private WebClient webClient;

    public AddMemberProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_ADD_MEMBER";
        this.activity = activity;
        this.webClient = webClient;
    }

    @Override
    public void handle(String arg) {
        openAddMemberPage(arg);
    }

    /**
     * 打开添加成员界面
     */
    private void openAddMemberPage(String arg) {
        try {
            JSONObject jsonObject = new JSONObject(arg);
            // Only showType 1 opens the screen; a missing showType defaults to 0, and then the
            // call does nothing.
            int showType = jsonObject.optInt("showType", 0);
            if (showType == 1) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    String classId = data.optString("classId");
                    String courseId = data.optString("courseId");
                    boolean needVerification = data.optBoolean("needVerification");
                    int memberType = data.optInt("memberType");
                    // courseId is required; classId may be missing, in which case optString yields
                    // an empty string and that is what goes into the bundle.
                    if (!StringUtils3.isEmpty(courseId)) {
                        Bundle bundle=new Bundle();
                        bundle.putString("classId", classId);
                        bundle.putString("courseId", courseId);
                        bundle.putInt("memberType",memberType);
                        bundle.putBoolean("needVerification",needVerification);
                        // chooseGroup is only added when verification is on; otherwise the key is
                        // absent from the bundle.
                        if(needVerification){
                            bundle.putBoolean("chooseGroup",true);
                        }
                        bundle.putString("title",activity.getString(R.string.pcenter_notes_group_new_member));
                        Intent intent = new Intent(activity, AddStudentActivity.class);
                        intent.putExtra("args", bundle);
                        activity.startActivityForResult(intent, REQUEST_ADD_MEMBER);
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, so the page gets no reply and no screen opens.
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes leave the web page as it is.
        if (requestCode == REQUEST_ADD_MEMBER) {
            if (resultCode == Activity.RESULT_OK) {
                webClient.reload();
            }
        }
    }

}
