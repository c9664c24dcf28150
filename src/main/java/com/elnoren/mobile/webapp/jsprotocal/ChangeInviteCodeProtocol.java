/*
 * Handles the page's request to change the invitation code. handle parses the JSON payload and
 * takes one of two paths. It either opens the native input screen, or it hands a non-blank code to
 * ValidateInvitationCodeTask, whose listener gets this protocol back. Follow-up screens are
 * launched for result with their own request codes. The host must forward onActivityResult here.
 * Only a successful result from the input screen posts InviteCodeChangeEvent and then closes the
 * host unless it is the main tab screen.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ValidInvitationCodeResult;
import com.elnoren.mobile.login.ValidateInvitationCodeTask;
import com.elnoren.mobile.login.ui.AutoLoginActivity;
import com.elnoren.mobile.login.ui.CompleteValueActivity;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.ValidInvitationCodeActivity;
import com.elnoren.mobile.main.Model.InviteCodeChangeEvent;
import com.elnoren.mobile.main.ui.MainTabActivity;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理页面更改邀请码的请求
 */
public class ChangeInviteCodeProtocol extends BaseJsProtocalExecutor {

    Activity activity = null;

    public ChangeInviteCodeProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_CHANGE_CODE";
        this.activity = activity;
    }

    @Override
    public void handle(String data) {
        try {
            // Missing keys read as "" or 0 through opt*, so a payload without showInput falls
            // through to validation. Malformed JSON is only printed, and the page gets no
            // feedback.
            JSONObject jsonData = new JSONObject(data);
            String inviteCode = jsonData.optString("incode");
            int fromType = jsonData.optInt("type");
            int showInput = jsonData.optInt("showInput");
            if (showInput == 1) {
                openInvitationCode();
            } else {
                // A blank code is stopped here with a toast, so no validation request is ever sent
                // for it.
                if (inviteCode != null && !StringUtils3.isBlank(inviteCode)) {
                    validateInviteCode(inviteCode, fromType);
                } else {
                    ToastUtils.showText(activity, "邀请码为空");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 校验邀请码
     */
    public void validateInviteCode(final String invitecode, int fromType) {
        // The listener is built from this protocol and the code, so whatever the task reports can
        // reach the launcher methods below.
        ValidateInvitationCodeTask task = new ValidateInvitationCodeTask(activity);
        task.setListener(new InvitationCodeTask(this, invitecode));
        // Task arguments are positional: the code, then -1, then the page's type value as a
        // string.
        task.start(new String[]{invitecode, String.valueOf(-1), String.valueOf(fromType)});
    }

    /**
     * 邀请码更改成功
     */
    public void onInviteCodeSuccess() {
        // The event is posted before the host may finish, so subscribers are told even when the
        // activity closes right after.
        EventBus.getDefault().post(new InviteCodeChangeEvent());
        finishIfNotMain();
    }

    private void finishIfNotMain() {
        // The main tab screen is kept alive; any other activity hosting the page is closed after a
        // successful change.
        if (!(activity instanceof MainTabActivity)) {
            activity.finish();
        }
    }

    final UserInfo currentUser() {
        return SessionManager.getInstance(activity).getCurrentUser();
    }

    /**
     * Package-private launchers for the follow-up screens, reachable from other classes in this
     * package. Each uses its own request code (886, 885, 884), but onActivityResult below acts
     * only on 889.
     */
    void openValidInvitationCode(UnitInfo unitInfo, int accountType, String invitecode) {
        Intent intent = new Intent(activity, ValidInvitationCodeActivity.class);
        intent.putExtra("accountType", accountType);
        intent.putExtra("unitInfo", unitInfo);
        intent.putExtra("inviteCode", invitecode);
        activity.startActivityForResult(intent, 886);
    }

    void openCompleteValue(ValidInvitationCodeResult result) {
        // A null result launches nothing.
        if (result != null) {
            String title = result.getDes();
            // A blank description falls back to the default prompt title.
            title = StringUtils3.isBlank(title) ? "请完善信息" : title;
            String hint = result.getField();
            Intent intent = new Intent(activity, CompleteValueActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("hint", hint);
            intent.putExtra("inviteCode", result.getInvitecode());
            intent.putExtra("accountType", 0);
            activity.startActivityForResult(intent, 885);
        }
    }

    final void openAutoLogin() {
        Intent intent = new Intent(activity, AutoLoginActivity.class);
        intent.putExtra("accountType", 0);
        // The login URL is built from the stored session user's name and password, read through
        // two separate currentUser() calls.
        intent.putExtra("loginUrl", ApiUrls.userLoginUrl(currentUser().getName(), currentUser().getPassword(), 1));
        intent.putExtra("loadingMsg", activity.getString(R.string.logining));
        activity.startActivityForResult(intent, 884);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 打开输入邀请码页面
     */
    public void openInvitationCode() {
        Intent intent = new Intent(activity, InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        // 889 is the only request code that onActivityResult acts on.
        activity.startActivityForResult(intent, 889);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the input screen counts as a successful change. Any other code or result
        // does nothing beyond the base call above.
        switch (requestCode) {
            case 889:
                if (resultCode == Activity.RESULT_OK) {
                    onInviteCodeSuccess();
                }
                break;
        }
    }
}
