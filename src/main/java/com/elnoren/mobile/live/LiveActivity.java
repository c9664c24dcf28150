/*
 * Plays a live stream. It parses the stream JSON from its intent, wires a LiveController view for
 * playback and a chat panel, then starts playback. If the current user owns the stream and has not
 * yet accepted the live protocol, LiveProtocolActivity is shown first and playback starts only on
 * RESULT_OK. The chat panel is a web page when the chat room id is a no-room value, otherwise a
 * LiveChatFragment given the parsed params. Back presses and lifecycle events are passed to the
 * controller.
 */
package com.elnoren.mobile.live;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.common.SoftKeyboardStatusLayout;

public class LiveActivity extends BaseActivity3 {

    public static final String LIVE_PARAMS_KEY = "live_params";
    public static final String PARAMS_KEY = "liveParams";
    public static final String SUBTITLE_KEY = "subTitle";
    private static final int REQUEST_CODE_PROTOCOL = 0xff61;
    private static final int NO_CHAT_ROOM = -2;
    private static final String TAG = LiveActivity.class.getSimpleName();
    LiveParams params;
    int chatRoomId;
    FrameLayout chatContainer;
    LiveController controller;
    WebAppViewerFragment webFragment;
    LiveChatFragment chatFragment;
    private SoftKeyboardStatusLayout keyboardLayout;
    private String liveParamsJson;
    private String subTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        Bundle bundle = getIntent().getExtras();
        liveParamsJson = bundle.getString(PARAMS_KEY);
        subTitle = bundle.getString(SUBTITLE_KEY);
        try {
            params = JsonParser.getInstance().fromJson(liveParamsJson, LiveParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Missing or malformed JSON leaves params null and ends the activity before initViews,
        // which reads params.
        if (params == null) {
            finish();
        } else {
            chatRoomId = params.getChatRoomId();
            initViews();
            // initViews must come first because it assigns controller. The protocol check applies
            // only to the stream owner.
            if (controller.isOwnLive(params) && !isProtocolAccepted()) {
                showProtocol();
            } else {
                controller.playLive(liveParamsJson, subTitle);
            }
        }
    }

    private void initViews() {
        keyboardLayout = (SoftKeyboardStatusLayout) findViewById(R.id.soft_keyboard_status_layout);
        keyboardLayout.setOnStatusChangedListener(new LiveKeyboardListener(this));
        controller = (LiveController) findViewById(R.id.live_controller);
        controller.setOnLiveCallback(new LiveWindowListener(this));

        chatContainer = (FrameLayout) findViewById(R.id.web_chat);
        // -2, -1 and Integer.MIN_VALUE all count as no chat room, so chat is shown as a web page
        // built from the stream name, the session puid2 and the video id.
        if (chatRoomId == NO_CHAT_ROOM || chatRoomId == -1 || chatRoomId == Integer.MIN_VALUE) {
            WebViewerParams webParams = new WebViewerParams();
            webParams.setUseClientTool(0);
            webParams.setUrl(ApiUrls.chatroomUrl(params.getStreamName(), SessionManager.getInstance(this).getPuid2(), params.getVdoid()));
            webParams.setTitle("直播");
            // Reusing a fragment already in the container avoids adding a second one when the
            // activity is recreated and the fragment manager restores its fragments.
            if (getSupportFragmentManager().findFragmentById(R.id.web_chat) instanceof WebAppViewerFragment) {
                webFragment = (WebAppViewerFragment) getSupportFragmentManager().findFragmentById(R.id.web_chat);
            } else {
                webFragment = WebAppViewerFragment.newInstance(webParams);
                getSupportFragmentManager().beginTransaction().add(R.id.web_chat, webFragment).commit();
            }
        } else if (getSupportFragmentManager().findFragmentById(R.id.web_chat) instanceof LiveChatFragment) {
            chatFragment = (LiveChatFragment) getSupportFragmentManager().findFragmentById(R.id.web_chat);
            // The title provider is set on both the restored and the new fragment, because it is
            // not part of the arguments bundle.
            chatFragment.setTitleProvider(new LiveStreamUrlProvider(this));
        } else {
            chatFragment = new LiveChatFragment();
            // 设置聊天fragment的传递参数
            Bundle bundle = new Bundle();
            // Passing params through putParcelable requires LiveParams to be Parcelable. The key
            // is LIVE_PARAMS_KEY.
            bundle.putParcelable(LIVE_PARAMS_KEY, params);
            chatFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.web_chat, chatFragment).commit();
            chatFragment.setTitleProvider(new LiveStreamUrlProvider(this));
        }
    }

    @Override
    public void onBackPressed() {
        // The controller gets the first chance at a back press. Only when it returns false does
        // the activity handle it normally.
        if (!controller.handleBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        controller.onPause();
    }

    @Override
    protected void onDestroy() {
        // The controller is released before the activity's own teardown, the reverse of resume and
        // pause, where super runs first.
        controller.onDestroy();
        super.onDestroy();
    }

    private boolean isProtocolAccepted() {
        UserInfo info = SessionManager.getInstance(this).getCurrentUser();
        SharedPreferences protocolSp = getSharedPreferences("liveProtocol", MODE_PRIVATE);
        // Acceptance is stored per user id in the liveProtocol preferences. Status 1 means
        // accepted, and a missing entry reads as 0.
        int status = protocolSp.getInt("status_" + info.getId(), 0);
        return status == 1;
    }

    private void showProtocol() {
        Intent intent = new Intent(this, LiveProtocolActivity.class);
        startActivityForResult(intent, REQUEST_CODE_PROTOCOL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PROTOCOL) {
            // Any result other than RESULT_OK, including backing out of the protocol screen,
            // closes the live screen.
            if (resultCode == RESULT_OK) {
                controller.playLive(liveParamsJson, subTitle);
            } else {
                finish();
            }
        }
    }
}
