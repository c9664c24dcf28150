/*
 * Activity that collects a user name and password and sends them, together with the injected
 * unique id, to a login address taken from string resources, then stores the JSON reply. onCreate
 * inflates the layout, binds the views and buttons, and lastly calls judgeLoginType, which
 * pre-fills the name and keeps ssid and fromType from the starting intent. The OK handler
 * validates both fields and calls startLogin. On a result of 0 it starts a new intent carrying
 * fromType and ssid and closes this screen; any negative result only shows a failure toast.
 */
package com.elnoren.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.StringUtil;
import com.elnoren.reader.bitmap.StoragePaths;
import com.elnoren.util.AppPaths;
import com.elnoren.util.BookIntentUtils;
import com.elnoren.util.HttpFetcher;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends BaseActivity2 {

    private static final String TAG = "Login";

    /**
     * Set to this activity in onCreate and used for resource id lookups.
     */
    Context mContext;

    EditText edtUserName;
    EditText edtPassword;
    private Button btnOk;
    private Button btnCancel;
    private LinearLayout tipLayout;
    private TextView tipText;

    private JSONObject loginObject;
    /**
     * Name passed in by the starting intent when loginType is 1, and null otherwise; startLogin
     * may also save the reply under this name.
     */
    private String userNameIn;
    /**
     * Copied from the starting intent and forwarded unchanged in the intent that is started after
     * a successful login.
     */
    String ssid;
    int fromType;

    /**
     * Injected under the name uniqueId and sent as the Hddinfo request parameter.
     */
    @Inject
    @Named("uniqueId")
    String uniqueId;

    final View.OnClickListener okOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // These stay empty only if getText returns null; a trimmed blank field stops the
            // handler with a prompt toast.
            String username = "";
            String password = "";
            Editable obj = edtUserName.getText();
            if (obj != null) {
                String stringUsername = obj.toString().trim();
                if (StringUtil.isEmpty(stringUsername)) {
                    Toast.makeText(Login.this,
                            Login.this.getString(ResourceHelper.getResourceId(mContext, "string",
                                    "input_username")),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    username = stringUsername;
                }
            }
            obj = edtPassword.getText();
            if (obj != null) {
                String stringPassword = obj.toString().trim();
                if (StringUtil.isEmpty(stringPassword)) {
                    Toast.makeText(Login.this,
                            Login.this.getString(ResourceHelper.getResourceId(mContext, "string",
                                    "input_password")),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else
                    password = stringPassword;
            }

            // startLogin returns only after the response has been read and parsed, so the outcome
            // is known on the next line.
            int succ = startLogin(username, password, uniqueId);
            if (succ == 0) {
                Toast.makeText(Login.this, Login.this.getString(ResourceHelper.getResourceId(mContext, "string",
                        "login_succ")), Toast.LENGTH_SHORT).show();
                // The intent carries only the two values kept by judgeLoginType; when they were
                // not supplied, fromType is 0 and ssid is null.
                Intent intent = new Intent();
                intent.putExtra("fromType", fromType);
                intent.putExtra("ssid", ssid);
                Login.this.startActivity(intent);
                Login.this.finish();
            } else {
                Toast.makeText(Login.this,
                        Login.this.getString(ResourceHelper.getResourceId(mContext, "string", "login_failed")),
                        Toast.LENGTH_SHORT).show();
            }
        }

    };
    final View.OnClickListener cancelOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Login.this.finish();
        }
    };

    /**
     * Order matters here. The title feature must be requested before setContentView, the views
     * must be bound before the listeners are set, and judgeLoginType writes into edtUserName, so
     * it runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = this;
        this.setContentView(ResourceHelper.getResourceId(this, "layout", "login_readerex"));
        injectViews();
        btnOk.setOnClickListener(okOnClick);
        btnCancel.setOnClickListener(cancelOnClick);
        judgeLoginType();
    }

    /**
     * 开始登录
     * 
     * @return 0 表示成功，负数表示失败
     */
    final int startLogin(String username, String password,
            String phone_serial) {
        // Return codes are -1 when there is no response stream, -500 when the reply is not JSON,
        // -2 for a null object, and -3 when result is 1 or 20. Any other reply returns 0,
        // including one with no result field, since optInt then gives 0.
        HttpFetcher httpSender = new HttpFetcher();
        String un = null;
        String pw = null;
        try {
            // Both values are percent-encoded from their GB2312 bytes, the same charset used to
            // read the reply; for example, a space becomes +.
            un = URLEncoder.encode(username, "GB2312");
            pw = URLEncoder.encode(password, "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer loginUrlStringBuffer = new StringBuffer();
        // Builds the query with Proc fixed at 3 and the app's ssVersion. The query is appended
        // directly to the login_url string, so that resource must end where parameters can follow.
        loginUrlStringBuffer.append("UserName=").append(un).append("&UserPwd=").append(pw)
                .append("&Hddinfo=").append(phone_serial).append("&Proc=3&SSVer=").append(AppPaths.ssVersion);

        InputStream responseStream = httpSender.getInputStream(getString(ResourceHelper.getResourceId(mContext, "string",
                "login_url")) + loginUrlStringBuffer.toString());
        if (responseStream == null) {
            return -1;
        } else {
            String contentString = convertStream2String(responseStream);
            try {
                loginObject = new JSONObject(contentString);
            } catch (JSONException e) {
                e.printStackTrace();
                return -500;
            }
            if (loginObject == null)
            {
                return -2;
            }
            int result = loginObject.optInt("result");
            // result 为 1 或 20 时视为登录失败
            if (result == 1 || result == 20) {
                return -3;
            } else {
                // The whole reply text is stored under the typed name, not just selected fields.
                StoragePaths.saveLoginInfo(username, contentString);
                // 传入的用户名与本次登录的用户名不一致时，也按传入的用户名保存
                if (userNameIn != null && !userNameIn.endsWith(username)) {
                    StoragePaths.saveLoginInfo(userNameIn, contentString);
                }

                return 0;
            }

        }
    }

    /**
     * Reads the reply as GB2312 lines and joins them without separators, which does not affect
     * JSON. If the reader cannot be created, the result is empty, JSONObject rejects it, and
     * startLogin returns -500. Once the reader exists, the stream is closed whether or not reading
     * fails.
     */
    private String convertStream2String(InputStream responseStream) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(responseStream,
                    "GB2312"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder result = new StringBuilder();
        if (br == null)
            return result.toString();
        try {
            String line = "";
            while ((line = br.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                responseStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Every view id is resolved by name at runtime through ResourceHelper before lookup.
     */
    private void injectViews() {
        edtUserName = (EditText) BookIntentUtils.findView(this, ResourceHelper.getResourceId(this, "id", "username_edit"));
        edtPassword = (EditText) BookIntentUtils.findView(this, ResourceHelper.getResourceId(this, "id", "password_edit"));
        btnOk = (Button) BookIntentUtils.findView(this, ResourceHelper.getResourceId(this, "id", "btn_login_ok"));
        btnCancel = ((Button) BookIntentUtils.findView(this, ResourceHelper.getResourceId(this, "id", "btn_login_cancel")));
        tipLayout = (LinearLayout) BookIntentUtils.findView(this, ResourceHelper.getResourceId(this, "id", "login_tip_layout"));
        tipText = (TextView) BookIntentUtils.findView(this, ResourceHelper.getResourceId(this, "id", "login_tip_text"));
    }

    /**
     * Only loginType 1 is handled: it pre-fills the user name, remembers it in userNameIn, and
     * keeps ssid and fromType. Any other type, or missing extras, leaves ssid null and fromType 0.
     */
    private void judgeLoginType() {
        final Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            int loginType = bundle.getInt("loginType", 0);
            if (loginType == 1) {
                {
                    String userName = bundle.getString("userName");
                    if (userName != null) {
                        this.userNameIn = userName;
                        this.edtUserName.setText(userName);
                    }
                }
                ssid = bundle.getString("ssid");
                fromType = bundle.getInt("fromType");

            }
        }
    }

}
