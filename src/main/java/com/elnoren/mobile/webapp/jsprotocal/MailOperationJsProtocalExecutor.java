/*
 * Handles CLIENT_OPEN_EMAIL requests. The JSON payload names an "option" and may carry a "param".
 * The option is compared case-insensitively with the MailOption strings to open the mail home,
 * open a named folder, or start writing an email. An unknown option does nothing. Missing keys and
 * invalid JSON are logged and nothing opens.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.elnoren.email.activity.EmailPullHomeActivity;
import com.elnoren.email.utils.EmailUtils;
import com.elnoren.mobile.downloadcenter.util.LogUtils;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

public class MailOperationJsProtocalExecutor extends BaseJsProtocalExecutor {

    public MailOperationJsProtocalExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_EMAIL";
    }


    @Override
    public void handle(String param) {
        if (!StringUtils3.isEmpty(param)) {
            try {
                JSONObject jsonParam = new JSONObject(param);
                // getString throws when option is absent, so such a payload is only logged.
                String option = jsonParam.getString("option");
                if (option.equalsIgnoreCase(MailOption.OPEN_HOME_PAGE.toString())) {
                    openHomePage();
                } else if (option.equalsIgnoreCase(MailOption.OPEN_FOLDER.toString())) {
                    // For openFolder, param is read as text and parsed again. For example,
                    // {"option":"openFolder","param":"{\"foldername\":\"Inbox\"}"} opens the
                    // folder Inbox.
                    JSONObject params = new JSONObject(jsonParam.getString("param"));
                    openFolder(params.getString("foldername"));
                } else if (option.equalsIgnoreCase(MailOption.WRITE_EMAIL.toString())) {
                    String paramData = jsonParam.getString("param");
                    // For writeMail, param is passed to EmailUtils as raw text without parsing.
                    EmailUtils.writeEmail(getActivity(), paramData);
                }
            } catch (JSONException e) {
                LogUtils.e(getClass().getSimpleName(), Log.getStackTraceString(e));
            }
        }
    }

    private void openHomePage() {
        Intent intent = new Intent(getActivity(), EmailPullHomeActivity.class);
        getActivity().startActivity(intent);
    }

    private void openFolder(String foldername) {
        Intent intent = new Intent(getActivity(), EmailPullHomeActivity.class);
        intent.putExtra("open_folder", foldername);
        getActivity().startActivity(intent);
    }

    /**
     * The toString override maps each constant to the option string the page sends. Every constant
     * has its own case, so no constant reaches the default branch.
     */
    enum MailOption {
        OPEN_HOME_PAGE, WRITE_EMAIL, OPEN_FOLDER;

        @Override
        public String toString() {
            String result = null;
            switch (this) {
                case WRITE_EMAIL:
                    result = "writeMail";
                    break;
                case OPEN_HOME_PAGE:
                    result = "openHomePage";
                    break;
                case OPEN_FOLDER:
                    result = "openFolder";
                    break;
                default:
                    result = super.toString();
                    break;
            }
            return result;
        }
    }
}
