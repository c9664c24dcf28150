/*
 * Opens an editor screen chosen by the page's JSON and reacts when it closes. A request with a
 * from key opens the task editor: student mode for from 1, activity mode for from 2, each with its
 * own request code. Any other from value does nothing. A request without from opens the HTML
 * editor, with URL-encoded conf and params in the page URL, and reloads the web view when it
 * returns. When a task editor returns RESULT_OK, the host activity finishes.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.editor.html.HtmlEditorFragment;
import com.elnoren.mobile.editor.html.TaskEditFragment;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.gartetor.ui.WebClient;

import java.net.URLEncoder;

import org.json.JSONObject;

public class RichEditorCreateExecutor extends BaseJsProtocalExecutor {
    /**
     * The code is the class-name string's hash shifted right 17 bits, which keeps it between
     * -16384 and 16383. It therefore cannot equal either fixed code below.
     */
    private static final int REQUEST_CREATE_CHAPTER = "RichEidtorCreateJsProtocalExecutor".hashCode() >> 17;
    private static final int REQUEST_EDIT_STU = 34049;
    private static final int REQUEST_EDIT_ACTIVE = 34050;

    public RichEditorCreateExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_RICHEIDTOR_CREATE";
    }

    @Override
    public void handle(String json) {
        // Null or empty JSON is ignored. Malformed JSON or an encoding failure is only logged.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("from")) {
                    int from = jsonObj.optInt("from");
                    if (from == 1) {
                        String stuId = jsonObj.optString("stuId");
                        String activeId = jsonObj.optString("activeId");
                        int mode = jsonObj.optInt("mode");
                        Intent intent = new Intent(getActivity(), TaskEditFragment.class);
                        Bundle bundle = new Bundle();
                        // Student mode sends from 1 with both ids. The activity branch below sends
                        // from 0 and no stuId.
                        bundle.putInt("from", 1);
                        bundle.putString("stuId", stuId);
                        bundle.putInt("mode", mode);
                        bundle.putString("aid", activeId);
                        intent.putExtras(bundle);
                        startFragmentActivityForResult(intent, REQUEST_EDIT_STU);
                    } else if (from == 2) {
                        String activeId = jsonObj.optString("activeId");
                        int mode = jsonObj.optInt("mode");
                        Intent intent = new Intent(getActivity(), TaskEditFragment.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("mode", mode);
                        bundle.putString("aid", activeId);
                        bundle.putInt("from", 0);
                        intent.putExtras(bundle);
                        startFragmentActivityForResult(intent, REQUEST_EDIT_ACTIVE);
                    }
                } else {
                    WebViewerParams params = new WebViewerParams();
                    // conf and params are URL-encoded for the query string and also passed raw as
                    // extras, so the editor receives both forms. Example: conf "a b&c" becomes
                    // a+b%26c in the URL.
                    String conf = jsonObj.optString("conf", "");
                    String confEncode = "";
                    if (!TextUtils.isEmpty(conf)) {
                        confEncode = URLEncoder.encode(conf, "utf-8");
                    }


                    String paramStr = jsonObj.optString("params", "");
                    String paramStrEncode = "";
                    if (!TextUtils.isEmpty(paramStr)) {
                        paramStrEncode = URLEncoder.encode(paramStr, "utf-8");
                    }

                    // The t parameter carries the current time in milliseconds, so each opening
                    // gets a distinct URL.
                    params.setUrl(String.format("http://editor.example/editor-inner.html?" +
                            "conf=%s&" +
                            "params=%s&" +
                            "t=%s", confEncode, paramStrEncode, System.currentTimeMillis() + ""));
                    params.setTitle(jsonObj.optString("title"));
                    // A missing or empty title falls back to the default new-chapter title.
                    if (TextUtils.isEmpty(params.getTitle())) {
                        params.setTitle("新建章节");
                    }

                    params.setUseClientTool(1);
                    Intent intent = new Intent(activity, HtmlEditorFragment.class);
                    intent.putExtra("webViewerParams", params);
                    intent.putExtra("params",paramStr);
                    intent.putExtra("conf",conf);
                    startFragmentActivityForResult(intent, REQUEST_CREATE_CHAPTER);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The web view reloads for any result code on the create request, including a cancel.
        if (requestCode == REQUEST_CREATE_CHAPTER) {
            webClient.getWebView().reload();
        } else if ((requestCode == REQUEST_EDIT_STU || requestCode == REQUEST_EDIT_ACTIVE) && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }
}
