/*
 * Handles CLIENT_CHOOSE_CONTACT requests. The JSON parameter is parsed, the keyboard is hidden,
 * and either a department-only picker or a member picker is opened for a result. The host must
 * forward results to onActivityResult. Selections are serialized with Gson and sent to the page
 * under CLIENT_CHOOSE_CONTACT_RESULT as personList and deptList arrays, and an empty selection
 * sends nothing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.group.ui.AddLeaveGroupMemberActivity;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactSelectExecutor extends BaseJsProtocalExecutor {
    /**
     * Separate codes let onActivityResult tell the member picker from the department picker.
     */
    private static final int REQUEST_CHOOSE_CONTACT = 0XFF32;
    private static final int REQUEST_CHOOSE_DEPT=0XFF33;

    public ContactSelectExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_CHOOSE_CONTACT";
    }

    @Override
    public void handle(String param) {
        // A null or empty parameter is ignored. Invalid JSON is caught and printed, and no picker
        // opens.
        if (!TextUtils.isEmpty(param)) {
            try {
                JSONObject contactParam = new JSONObject(param);
                Log.e("TAG",contactParam.toString()+"***************************");
                hideKeyboard();
                // The raw text is checked before the parsed flag is read. {"choosePerson":false}
                // opens the department picker, while {"choosePerson":true} or a parameter without
                // that key opens the member picker.
                if (param.contains("choosePerson")) {
                    boolean choosePerson = contactParam.optBoolean("choosePerson",false);
                    if (!choosePerson) {
                        Intent intent = new Intent(activity, AddLeaveGroupMemberActivity.class);
                        ArrayList<ContactsDepartmentInfo> items = new ArrayList<>();
                        // An empty list is passed, so nothing starts preselected.
                        intent.putParcelableArrayListExtra("DeptItemsData", items);
                        activity.startActivityForResult(intent,REQUEST_CHOOSE_DEPT);
                    }else{
                        openGroupMemberPicker(contactParam);
                    }
                }else{
                    openGroupMemberPicker(contactParam);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Builds the member-picker bundle with empty preselections. deptType 1 or 2 restricts the
     * picker to people and adds EXTRA_FROM3 = TYPE_20, while a missing deptType reads as 0 and
     * does not. chooseDept takes precedence over multiple: {"chooseDept":true,"multiple":false}
     * gives TYPE_9, {"multiple":false} gives TYPE_11, and {} gives TYPE_10.
     */
    private void openGroupMemberPicker(JSONObject contactParam){
        Bundle bundle = new Bundle();
        Intent intent = new Intent(activity, AddGroupMemberActivity.class);
        ArrayList<ContactPersonInfo> personItems = new ArrayList<>();
        ArrayList<ContactsDepartmentInfo> items = new ArrayList<>();
        bundle.putParcelableArrayList("selectedItems", personItems);
        bundle.putParcelableArrayList("selectedDeptItems", items);
        boolean multiple = contactParam.optBoolean("multiple", true);
        boolean chooseDept = contactParam.optBoolean("chooseDept", false);
        int deptType = contactParam.optInt("deptType");
        if (deptType == 2 || deptType == 1) {
            bundle.putBoolean("onlyChoicePerson", true);
            bundle.putInt(FromConstants.EXTRA_FROM3, FromConstants.TYPE_20);
        } else {
            bundle.putBoolean("onlyChoicePerson", false);
        }
        int choiceMode = FromConstants.TYPE_10;
        if (chooseDept) {
            choiceMode = FromConstants.TYPE_9;
        } else if(!multiple){
            choiceMode = FromConstants.TYPE_11;
        }
        bundle.putInt(FromConstants.EXTRA_FROM, choiceMode);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, REQUEST_CHOOSE_CONTACT);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each item is serialized by Gson and parsed back into a JSONObject, so it nests in the
        // reply as an object rather than a string. For example, two people and no departments give
        // {"personList":[{...},{...}]}.
        if (requestCode == REQUEST_CHOOSE_CONTACT) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                ArrayList<ContactPersonInfo> selectedUsers = intent.getParcelableArrayListExtra("selectedItems");
                ArrayList<ContactsDepartmentInfo> selectedDepts = intent.getParcelableArrayListExtra("selectedDeptItems");
                try {
                    JSONObject params = new JSONObject();
                    Gson gson = JsonParser.getGson();
                    if (selectedUsers != null && !selectedUsers.isEmpty()) {
                        JSONArray userArray = new JSONArray();
                        for (ContactPersonInfo contactPersonInfo : selectedUsers) {
                            userArray.put(new JSONObject(gson.toJson(contactPersonInfo)));
                        }
                        params.put("personList", userArray);
                    }
                    if (selectedDepts != null && !selectedDepts.isEmpty()) {
                        JSONArray deptArray = new JSONArray();
                        for (ContactsDepartmentInfo dept : selectedDepts) {
                            deptArray.put(new JSONObject(gson.toJson(dept)));
                        }
                        params.put("deptList", deptArray);
                    }
                    // When both lists are null or empty, the reply has no keys and nothing is
                    // sent.
                    if (params.length() > 0) {
                        triggerJs("CLIENT_CHOOSE_CONTACT_RESULT", params.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else  if (requestCode == REQUEST_CHOOSE_DEPT) {
            if (resultCode == Activity.RESULT_OK && intent != null) {
                ArrayList<ContactsDepartmentInfo> selectedDepts = intent.getParcelableArrayListExtra("selectedDeptItems");
                try {
                    JSONObject params = new JSONObject();
                    Gson gson = JsonParser.getGson();
                    if (selectedDepts != null && !selectedDepts.isEmpty()) {
                        JSONArray deptArray = new JSONArray();
                        for (ContactsDepartmentInfo dept : selectedDepts) {
                            deptArray.put(new JSONObject(gson.toJson(dept)));
                        }
                        params.put("deptList", deptArray);
                    }
                    if (params.length() > 0) {
                        triggerJs("CLIENT_CHOOSE_CONTACT_RESULT", params.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
