/*
 * A short-lived screen that chooses between the live player and the replay player for a stream
 * described by JSON in the launching intent, then finishes itself. onCreate picks the path from
 * the method extra. On a mobile network each path shows a confirmation dialog; otherwise it goes
 * straight to startLive or startReplay. startLive can still divert to the replay path based on the
 * stream's status, and it saves a launch record when the current user owns the stream. Failed
 * parsing or empty input ends in finish().
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

public class LaunchLiveActivity extends BaseActivity3 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_live);
        Intent intent = getIntent();
        String method = intent.getStringExtra("method");
        String liveParamsJson = intent.getStringExtra("liveParams");
        String subTitle = intent.getStringExtra("subTitle");
        // Both extras must be present, otherwise the activity closes at once.
        if (!StringUtils3.isEmpty(method) && !StringUtils3.isEmpty(liveParamsJson)) {
            if (StringUtils3.isEqual(method, "live")) {
                showLive(this, liveParamsJson, subTitle);
            } else if (StringUtils3.isEqual(method, "replay")) {
                showReplay(this, liveParamsJson, subTitle);
            } else {
                finish();
            }
            findViewById(io.vov.vitamio.R.id.container).setOnClickListener(new CloseClickListener(this));
        } else {
            finish();
        }
    }

    public void showLive(Context context, String liveParamsJson, String subTitle) {
        if (context != null && !StringUtils3.isEmpty(liveParamsJson)) {
            LiveParams params = null;
            try {
                // Parsing here only chooses the dialog text and fails early. startLive parses the
                // same JSON again, because only the string is passed on.
                params = JsonParser.getInstance().fromJson(liveParamsJson, LiveParams.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (params == null) {
                finish();
                return;
            }
            // 当前网络为2G/3G/4G提示用户
            if (HttpUtils2.isMobileNetwork(context)) {
                CustomerDialog dialog = new CustomerDialog(context);
                dialog.setTitleText("提示");
                // The prompt wording for the stream owner differs from the wording shown to a
                // viewer.
                if (isOwnLive(context, params)) {
                    dialog.setMessage("当前为2G/3G/4G网络,是否要启动直播?");
                } else {
                    dialog.setMessage("当前为2G/3G/4G网络,是否要观看直播?");
                }
                // With cancel turned off, the outcome is left to the two buttons.
                dialog.setCancelable(false);
                dialog.setNegativeButton("取消", new FinishOnClickListener(this));
                dialog.setPositiveButton("确定", new LaunchConfirmListener(this, context, liveParamsJson, subTitle));
                dialog.show();
            } else {
                startLive(context, liveParamsJson, subTitle);
            }
        } else {
            finish();
        }
    }

    final void startLive(Context context, String liveParamsJson, String subTitle) {
        if (context != null && !StringUtils3.isEmpty(liveParamsJson)) {
            try {
                LiveParams params = JsonParser.getInstance().fromJson(liveParamsJson, LiveParams.class);
                if (params != null) {
                    // clearRecord runs on every successfully parsed start, so it also runs when
                    // the stream is then diverted to replay.
                    LiveLauncher.clearRecord(context);
                    // The status is looked up by stream name and video id. A livestatus of 4 sends
                    // the user to showReplay, with that path's own mobile-network prompt, instead
                    // of the live player.
                    LiveStatusManager manager = new LiveStatusManager(context, null);
                    LiveStatus statusByStream = manager.getStatusByStream(params.getStreamName(), params.getVdoid());
                    if (statusByStream != null && statusByStream.getLivestatus() == 4) {
                        showReplay(context, liveParamsJson, subTitle);
                    } else {
                        Intent intent = new Intent(context, LiveActivity.class);
                        intent.putExtra(LiveActivity.PARAMS_KEY, liveParamsJson);
                        intent.putExtra(LiveActivity.SUBTITLE_KEY, subTitle);
                        context.startActivity(intent);
                        // The player is started first either way. The record is saved only when
                        // the session user's puid equals the stream's puid, compared as strings.
                        if (StringUtils3.isEqual(SessionManager.getInstance(context).getCurrentUser().getPuid(), "" + params.getPuid())) {
                            LiveLauncher.saveRecord(context, liveParamsJson, subTitle);
                        }
                        // finish() follows startActivity, so this launcher leaves the back stack
                        // once the player is open.
                        finish();
                    }
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    private void showReplay(Context context, String liveParamsJson, String subTitle) {
        if (context != null && !StringUtils3.isEmpty(liveParamsJson)) {
            if (HttpUtils2.isMobileNetwork(context)) {
                CustomerDialog dialog = new CustomerDialog(context);
                dialog.setTitleText("提示");
                dialog.setMessage("当前为2G/3G/4G网络,是否要观看回放?");
                dialog.setCancelable(false);
                dialog.setNegativeButton("取消", new LaunchCancelListener(this));
                dialog.setPositiveButton("确定", new LaunchDialogClickListener(this, context, liveParamsJson, subTitle));
                dialog.show();
            } else {
                startReplay(context, liveParamsJson, subTitle);
            }
        } else {
            finish();
        }
    }

    final void startReplay(Context context, String liveParamsJson, String subTitle) {
        if (context != null && !StringUtils3.isEmpty(liveParamsJson)) {
            try {
                LiveParams params = JsonParser.getInstance().fromJson(liveParamsJson, LiveParams.class);
                if (params != null) {
                    // A replay needs a non-empty M3U8 URL from getDownUrl(). Without one, a toast
                    // is shown and the activity still finishes.
                    if (params.getDownUrl() != null && !StringUtils3.isEmpty(params.getDownUrl().getM3u8Url())) {
                        Intent intent = new Intent(context, ReplayActivity.class);
                        intent.putExtra(LiveActivity.PARAMS_KEY, liveParamsJson);
                        intent.putExtra(LiveActivity.SUBTITLE_KEY, subTitle);
                        context.startActivity(intent);
                        finish();
                    } else {
                        ToastUtils.showToast(context, "播放地址不存在");
                        finish();
                    }
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Compares the stream's puid, turned into a string, with getPuid2 from the session. A null
     * params gives false.
     */
    public static boolean isOwnLive(Context context, LiveParams liveParams) {
        String puid = SessionManager.getInstance(context).getPuid2();
        return liveParams != null && StringUtils3.isEqual("" + liveParams.getPuid(), puid);
    }
}
