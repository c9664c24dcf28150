package com.elnoren.mobile.live;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.common.SoftKeyboardStatusLayout;

/**
 * Shows a recorded live. A ReplayController plays the video, and the web_chat container holds
 * either a web chat room or a native LiveChatFragment. onCreate reads the LiveParams JSON and
 * subtitle extras and finishes at once if the JSON does not parse. Otherwise it builds the views
 * before starting the replay, because startReplay needs the replayController that initViews finds.
 * Resume, pause, back and destroy are forwarded to the controller, which gets the first say on
 * back presses.
 */
public class ReplayActivity extends BaseActivity3 {

    /**
     * Intent extra carrying the replay's LiveParams as JSON, not as a parcelable.
     */
    public static final  String KEY_LIVE_PARAMS         = "liveParams";
    public static final  String KEY_SUB_TITLE           = "subTitle";
    /**
     * Same key that LiveChatFragment reads its LiveParams argument from.
     */
    public static final  String LIVE_PARAMS_BUNDLE_KEY  = "live_params";
    private static final int    INVALID_ROOM_ID         = -2; // invalid chat room id

    private String     liveParamsJson;
    private String     subTitle;
    private LiveParams liveParams;
    /**
     * Picks the chat kind in initViews: a web room for the invalid ids, a native chat fragment for
     * any other id.
     */
    int          chatRoomId;
    ReplayController      replayController;
    WebAppViewerFragment webViewerFragment;
    LiveChatFragment      chatFragment;

    private SoftKeyboardStatusLayout keyboardStatusLayout;
    FrameLayout webChatContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replay);

        // Requires extras; an intent without them makes getExtras return null, and the next line
        // throws.
        Bundle bundle = getIntent().getExtras();
        liveParamsJson = bundle.getString(KEY_LIVE_PARAMS);
        subTitle = bundle.getString(KEY_SUB_TITLE);

        try {
            // A parse failure is printed, and liveParams stays null, so the activity finishes
            // below.
            liveParams = JsonParser.getInstance().fromJson(liveParamsJson, LiveParams.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (liveParams == null) {
            finish();
        } else {
            chatRoomId = liveParams.getChatRoomId();
            initViews();
            replayController.startReplay(liveParamsJson, subTitle);
        }
    }

    private void initViews() {
        keyboardStatusLayout = (SoftKeyboardStatusLayout) findViewById(R.id.soft_keyboard_status_layout);
        keyboardStatusLayout.setOnStatusChangedListener(new SoftKeyboardListener(this));

        replayController = (ReplayController) findViewById(R.id.replay_controller);
        replayController.setOnReplayCallback(new ReplayWindowListener(this));

        webChatContainer = (FrameLayout) findViewById(R.id.web_chat);

        // Ids -2, -1 and Integer.MIN_VALUE all mean no native room and load the web chat. Any
        // other id, such as 1024, uses LiveChatFragment.
        if (chatRoomId == INVALID_ROOM_ID || chatRoomId == -1 || chatRoomId == Integer.MIN_VALUE) {
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(0);
            String roomUrl = ApiUrls.chatroomUrl(liveParams.getStreamName(),
                    SessionManager.getInstance(this).getPuid2(),
                    liveParams.getVdoid());
            params.setUrl(roomUrl);
            params.setTitle("回看直播");

            // After recreation the fragment manager may already hold a restored fragment in the
            // container. Reusing it avoids adding a second one on top.
            if (getSupportFragmentManager().findFragmentById(R.id.web_chat) instanceof WebAppViewerFragment) {
                webViewerFragment = (WebAppViewerFragment) getSupportFragmentManager().findFragmentById(R.id.web_chat);
            } else {
                webViewerFragment = WebAppViewerFragment.newInstance(params);

                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.web_chat, webViewerFragment)
                        .commit();
            }
        } else if (getSupportFragmentManager().findFragmentById(R.id.web_chat) instanceof LiveChatFragment) {
            chatFragment = (LiveChatFragment) getSupportFragmentManager().findFragmentById(R.id.web_chat);
            // The provider is a plain field that is not restored with the fragment, so it is
            // attached again to the reused instance.
            chatFragment.setTitleProvider(new ReplayIdProvider(this));
        } else {
            chatFragment = new LiveChatFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(LIVE_PARAMS_BUNDLE_KEY, liveParams);
            chatFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.web_chat,
                    chatFragment).commit();
            // Setting the provider after commit is fine, because the chat page reads it only when
            // asked for the title.
            chatFragment.setTitleProvider(new ReplayIdProvider(this));
        }

    }

    @Override
    public void onBackPressed() {
        // The controller consumes back while a replay is running (it stops it); otherwise normal
        // back handling applies.
        if (!replayController.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        replayController.onResumeReplay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        replayController.onPauseReplay();
    }

    @Override
    protected void onDestroy() {
        // the views are not set up when onCreate finished early
        if (replayController != null) {
            replayController.onDestroyReplay();
        }
        super.onDestroy();
    }
}
