/*
 * Shows launch advertisements in a pager and then moves on to the main tab screen. The ads and the
 * first ad's duration come from an "args" bundle in the intent; without that bundle the pager is
 * empty and the countdown stays at 3. Each resume posts message 1 to the handler after one second,
 * and the skip button posts the same message at once. Tapping an ad opens the main tabs and then,
 * depending on its position, a web page, a group topic or a note, started with REQUEST_CODE.
 * onActivityResult finishes when that code returns.
 */
package com.elnoren.mobile.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.SplashAdvertisement;
import com.elnoren.mobile.note.ui.ShowNoteActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;

/**
 * 启动页面
 *
 */
public class SplashActivity extends com.elnoren.core.BaseActivity3 {
    private static final int REQUEST_CODE = 61216;  // 请求码，返回后关闭闪屏页面
    private static final int DELAY_MILLIS = 1000;   // 处理消息的延时（毫秒）
    private ViewPager viewPager;
    TextView skipButton;
    ArrayList<SplashAdvertisement> advertisements;
    /**
     * Countdown shown on the skip button; stays 3 unless an ad bundle supplies a duration.
     */
    long countdownSeconds = 3;
    private PagerAdapter adapter;
    /**
     * Every message sent from this class uses what value 1; SplashHandler handles them.
     */
    Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initViews();
        loadAdvertisements();
    }

    /**
     * 延时发送处理消息
     * */
    @Override
    protected void onResume() {
        // Posted on each resume, so coming back to this activity schedules the message again.
        final Message msg = handler.obtainMessage(1);
        handler.sendMessageDelayed(msg, DELAY_MILLIS);
        super.onResume();
    }

    /**
     * 加载广告
     * */
    private void loadAdvertisements() {
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            advertisements = args.getParcelableArrayList("ad");
            // The duration is in milliseconds and divided with integer division, so 3500 gives 3
            // and anything under 1000 gives 0. The bundle must hold at least one ad, because the
            // first one is read unconditionally.
            countdownSeconds = advertisements.get(0).getDuration()/1000L;    // 获取显示时长
        }

        // The adapter is set after advertisements is assigned, because getCount reads that field.
        adapter = new AdvertisementPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    final void openMainTab() {
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing back from the main tabs
        // does not return here.
        finish();
    }

    /**
     * 广告图片点击事件
     * */
    private class AdvertisementClickListener implements View.OnClickListener {
        int position;

        public AdvertisementClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Each page uses the ad at its own position; position also selects which kind of target is opened.
            SplashAdvertisement advertisement = advertisements.get(position);
            handleAdClick(position, advertisement);
        }
    }

    /**
     * 根据位置处理点击跳转
     * 
     * @param 	position 位置
     * @param 	advertisement 广告内容
     */
    private void handleAdClick(int position, SplashAdvertisement advertisement) {
        // openMainTab runs first for every position, so the main tabs start even when no target
        // below opens; any target starts after them.
        openMainTab();
        switch (position) {
            // Position 0 opens a web link, 1 opens a group topic and 2 opens a note, each taken
            // from the ad at that position.
            case 0:
                String link = advertisement.getLink();
                String title = advertisement.getTitle();
                openWebPage(title, link);
                break;
            case 1:
                String groupId = advertisement.getGroupId();
                String topicId = advertisement.getTopicId();
                // Both ids must be non-empty; otherwise only the main tabs open.
                if (!StringUtils3.isEmpty(groupId) && !StringUtils3.isEmpty(topicId)) {
                    openTopic(groupId, topicId);
                }
                break;
            case 2:
                String noteUid = advertisement.getNoteUid();
                String noteCid = advertisement.getNoteCid();
                if (!StringUtils3.isEmpty(noteUid) && !StringUtils3.isEmpty(noteCid)) {
                    openNote(noteUid, noteCid);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据群组id及话题id打开话题
     * @param	groupId 群组id
     * @param 	topicId 话题id
     */
    private void openTopic(String groupId, String topicId) {
        SessionManager sessionManager = SessionManager.getInstance(SplashActivity.this);
        // Topics and notes open only for a logged-in session; otherwise nothing beyond the main
        // tabs appears.
        if (sessionManager.isLoggedIn()) {   // 当前已经登录
            Bundle args = new Bundle();
            args.putString("groupId", groupId);
            args.putString("groupBBSId", "");
            args.putString("groupName", "");
            // topicId must be a decimal integer string, or parseInt throws NumberFormatException.
            args.putInt("topicId", Integer.parseInt(topicId));
            args.putInt("from", 2);
            Intent intent = new Intent(SplashActivity.this, TopicBodyActivity.class);
            intent.putExtra("args", args);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * 根据笔记id打开笔记
     * @param 	uid 笔记uid
     * @param 	cid 笔记cid
     */
    private void openNote(String uid, String cid) {
        SessionManager sessionManager = SessionManager.getInstance(SplashActivity.this);
        if (sessionManager.isLoggedIn()) {   // 当前已经登录
            Intent intent = new Intent(SplashActivity.this, ShowNoteActivity.class);
            intent.putExtra("uId", uid);
            intent.putExtra("noteId", cid);
            intent.putExtra("edit", 1);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The return of any activity started here with REQUEST_CODE leads to finish.
        if (requestCode == REQUEST_CODE) {
            finish();
        }
    }

    /**
     * 打开网页
     * 
     * @param 	title 标题
     * @param 	link 链接
     */
    private void openWebPage(String title, String link) {
        // An empty link opens nothing, and a blank title is left unset on the params.
        if (!StringUtils3.isEmpty(link)) {
            WebViewerParams webViewerParams = new WebViewerParams();
            webViewerParams.setUrl(link);
            if (!StringUtils3.isBlank(title)) {
                webViewerParams.setTitle(title);
            }
            webViewerParams.setUseClientTool(1);
            Intent intent = new Intent(this, WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", webViewerParams);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    class AdvertisementPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // The list is null until loadAdvertisements assigns it, which gives an empty pager.
            return advertisements == null ? 0 : advertisements.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is the inflated view itself, so an identity check is enough.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout fl = (FrameLayout) LayoutInflater.from(SplashActivity.this).inflate(R.layout.item_advertisement, null);
            ImageView imageView = (ImageView) fl.findViewById(io.vov.vitamio.R.id.image);
            // Every page shows the first image of the ad at its own position.
            String bgImage = advertisements.get(position).getImgs().get(0);
            CommonUtils2.loadGlideImage(SplashActivity.this, bgImage, imageView);
            imageView.setOnClickListener(new AdvertisementClickListener(position));

            // 跳过按钮
            skipButton = (TextView) fl.findViewById(R.id.btn_time);
            // The label reads countdownSeconds when the page is built; with 3 it shows the skip
            // text on one line and 3s on the next.
            skipButton.setText("跳过\n" + countdownSeconds + "s");
            skipButton.setOnClickListener(new SkipClickListener());
            container.addView(fl);
            return fl;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View)object);
        }
    }

    /**
     * 跳过按钮点击事件
     * */
    private class SkipClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Sends message 1 with no delay, the same message onResume posts after DELAY_MILLIS.
            handler.sendMessage(handler.obtainMessage(1));
        }
    }
}
