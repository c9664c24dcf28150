/*
 * Opens SubjectActivity for CLIENT_SPECIAL_EDIT, passing the page's specialTitle and specialId as
 * the title and id extras.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.resource.SubjectActivity;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 跳转到专题编辑
 */
public class SpecialEditProtocol extends BaseJsProtocalExecutor {

    public SpecialEditProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_SPECIAL_EDIT";
    }

    @Override
    public void handle(String params) {
        // Empty params do nothing. Missing keys become empty strings, and any exception is printed
        // with no screen opened.
        if (!StringUtils3.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                String title = json.optString("specialTitle");
                String id = json.optString("specialId");

                Intent intent = new Intent(activity,SubjectActivity.class);
                intent.putExtra("title",title);
                intent.putExtra("id", id);
                activity.startActivity(intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
