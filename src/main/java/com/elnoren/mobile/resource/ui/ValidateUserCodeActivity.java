/*
 * Short-lived screen that shows a waiting indicator, checks an invitation code with the server,
 * and closes when the reply arrives. onCreate reads the code from the "args" bundle, and
 * validateInviteCode builds the verification URL and starts a DataLoader with it. handleResult
 * parses the raw JSON reply: a qualifying reply opens LoginInfoActivity with a user id, and a
 * failure shows a toast. The activity finishes after every delivered result.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.ValidInvitationCodeResult;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.AppConfig;
import com.gartetor.util.StringUtils;
import com.gartetor.util.ToastUtils;

import io.vov.vitamio.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 校验邀请码，校验通过后打开登录信息页
 */
public class ValidateUserCodeActivity extends BaseActivity3 {


    /**
     * Loader id, also checked in onCreateLoader to decide whether a DataLoader is created.
     */
    private static final int requestValidate = 0xFF24;
    private LoaderManager loaderManager;

    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_circle_bar_with_text_match_parent_transprent);
        activity = this;
        loaderManager = this.getSupportLoaderManager();
        // The launching intent must carry an "args" bundle with the code; if it is absent,
        // getBundleExtra returns null and the next line throws.
        Bundle bundle = getIntent().getBundleExtra("args");
        String inviteCode = bundle.getString("inviteCode");
        validateInviteCode(inviteCode);
    }

    private void validateInviteCode(String inviteCode) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair("invitecode", inviteCode));
        nameValuePairs.add(new BasicNameValuePair("version", AppConfig.account));
        String url = ApiUrls.verifyIncodeUrl(nameValuePairs);

        // Destroying first makes initLoader create a new loader for this URL instead of returning
        // an earlier loader's result.
        loaderManager.destroyLoader(requestValidate);
        Bundle param = new Bundle();
        // DataLoader gets the request URL through the "apiUrl" key of its args bundle.
        param.putString("apiUrl", url);
        loaderManager.initLoader(requestValidate, param, new InviteCodeLoaderCallbacks());
    }

    private class InviteCodeLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object result) {
            handleResult(loader, (Result) result);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            // Only requestValidate gets a DataLoader; any other id returns null.
            if (id == requestValidate) {
                loader = new DataLoader(ValidateUserCodeActivity.this.activity, args);
            }
            return loader;
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // The loader is destroyed at once, so a later validation issues a fresh request.
            loaderManager.destroyLoader(requestValidate);
            // A null result or an empty body is treated as a failure and shows the generic
            // message.
            if (result != null && !StringUtils.isEmpty(result.getRawData())) {
                try {
                    JSONObject jsonObject = new JSONObject(result.getRawData());
                    int retCode = jsonObject.optInt("result");
                    // Only result code 6 proceeds. Every other code shows errorMsg from the reply,
                    // or the generic text when errorMsg is empty.
                    if (6 == retCode) {
                        ValidInvitationCodeResult data = JsonParser.getInstance().fromJson(jsonObject.optString("data"), ValidInvitationCodeResult.class);
                        // Even with code 6, the data must parse, carry params and have bizType 1
                        // before anything opens; otherwise the screen closes without a message.
                        if (data != null && data.getParams() != null) {
                            if (data.getBizType() == 1) {
                                openLoginInfo(data.getParams().getUid(), data.getParams().getPuid());
                            }
                        }
                    } else {
                        String msg = jsonObject.optString("errorMsg");
                        if (StringUtils.isEmpty(msg)) {
                            msg = "邀请码验证失败了";
                        }
                        ToastUtils.showText(ValidateUserCodeActivity.this.activity, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtils.showText(ValidateUserCodeActivity.this.activity, "邀请码验证失败了");
            }
            // Reached on every path, so this screen never stays open after the reply.
            activity.finish();
        }
        
        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    private void openLoginInfo(int uid, int puid) {
        Intent intent = new Intent(activity, LoginInfoActivity.class);
        // uid takes priority: puid is sent only when uid is 0, and when both are 0
        // LoginInfoActivity starts with neither extra. Values are sent as strings, so 42 becomes
        // "42".
        if (uid != 0) {
            intent.putExtra("uid", "" + uid);
        } else if (puid != 0) {
            intent.putExtra("puid", "" + puid);
        }
        activity.startActivity(intent);
    }
}
