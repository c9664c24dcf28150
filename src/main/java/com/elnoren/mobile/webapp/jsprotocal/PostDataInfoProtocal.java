/*
 * Returns data chosen on a web page to whoever started the host activity. For a
 * CLIENT_POST_DATAINFO call with type 1, the message's data object is converted to a
 * ContactPersonInfo through JsonParser. It is put in a bundle under personal and set as a
 * RESULT_OK result, and then the activity finishes.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONObject;

/**
 * 回传页面选中的数据
 *
 */
public class PostDataInfoProtocal extends BaseJsProtocalExecutor {
    private Activity hostActivity;

    public PostDataInfoProtocal(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_POST_DATAINFO";
        this.hostActivity = activity;
    }
    @Override
    public void handle(String message) {

        if(!StringUtils3.isEmpty(message)) {
            try {
                JSONObject json = new JSONObject(message);
                int type = json.optInt("type"); //1是通讯录
                // Any other type leaves the activity open and sets no result.
                if (type == 1) {
                    JSONObject data = json.optJSONObject("data");
                    if (data != null) {
                        // Re-serialized to text so that JsonParser can map it onto the contact
                        // class.
                        String personContact = data.toString();
                        ContactPersonInfo contactPe = JsonParser.getInstance().fromJson(personContact, ContactPersonInfo.class);
                        // A null parse result also ends the call without setting a result.
                        if (contactPe != null) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("personal", contactPe);
                            intent.putExtra("data", bundle);
                            hostActivity.setResult(Activity.RESULT_OK, intent);
                            hostActivity.finish();
                        }
                    }

                }
            } catch (Exception e) {
                // Malformed JSON or a parse failure is only logged, and the page stays open.
                e.printStackTrace();
            }
        }
    }
}
