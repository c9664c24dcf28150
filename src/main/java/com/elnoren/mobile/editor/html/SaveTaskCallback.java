/*
 * Handles the reply of a save task. Unless the host is finishing, it hides the loading indicator,
 * parses the result as JSON, toasts success or the server message, and then re-enables submitting.
 * A true status also sets RESULT_OK on the activity and finishes the host.
 */
package com.elnoren.mobile.editor.html;

import android.app.Activity;

import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SaveTaskCallback implements TaskCallback {
    
    final HtmlEditorFragment editor;
    
    SaveTaskCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onPreExecute() {
        
    }

    @Override
    public void onPostExecute(Object result) {
        // A finishing host skips everything, including re-enabling submit.
        if (!editor.isFinishing()) {
            editor.webClient.hideLoading();
            if (result != null) {
                try {
                    // A result that is not a JSON object only prints the error, shows no toast,
                    // and still reaches the re-enable step.
                    JSONObject json = new JSONObject(result.toString());
                    json.optInt("cardid", 0);
                    boolean status = json.optBoolean("status", false);
                    String msg = json.optString("msg");
                    // A missing or blank msg falls back to the save-failed text, so
                    // {"status":false} shows 保存失败.
                    msg = StringUtils3.isBlank(msg) ? "保存失败" : msg;
                    if (status) {
                        ToastUtils.show(editor.activity, "保存成功");
                        editor.getActivity().setResult(Activity.RESULT_OK);
                        editor.finishHost();
                    } else {
                        ToastUtils.show(editor.activity, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.show(editor.activity, "保存失败");
            }
            editor.setSubmitEnabled(true);
        }
    }

    @Override
    public void onUpdateProgress(Object msg) {
        
    }
    
}
