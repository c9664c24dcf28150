/*
 * Shows a sharing panel with a row for each bound Tencent, Sina or Renren account, each with a
 * switch whose state is saved to the weibo user store, and posts content to switched-on accounts
 * when share is called. onResume starts and binds the weibo service, onServiceConnected loads the
 * user infos, fills the rows and registers a listener that refreshes them on change, and onPause
 * removes that listener and unbinds. The cached userInfos list is shared by the row refresh and
 * the sharing path. Each row's view tag holds an info object from that list, so a switch change is
 * visible to the next share without reloading. Sharing needs a connected service and otherwise
 * sends nothing.
 */
package com.elnoren.mobile.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnoren.core.CoreApplication;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils2;
import com.gartetor.weibo.WeiboConstants;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.weibo.WeiboService;
import com.gartetor.weibo.WeiboUserInfo;
import com.gartetor.weibo.store.WeiboUserDao;
import com.gartetor.widget.Switch;
import com.renn.rennsdk.RennClient;
import com.renn.rennsdk.exception.RennException;
import com.renn.rennsdk.param.PutFeedParam;

import java.util.List;

/**
 * @Description 去微博分享
 */
public class ShareToWeiboFragment extends Fragment implements ServiceConnection, View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public static final String TAG = ShareToWeiboFragment.class.getSimpleName();

    private final int maxLength = 140;// 分享内容的最大字数

    private Button btnBind;
    private View layoutTencent, layoutSina, layoutRenren;
    private TextView tencentNameView, sinaNameView, tencentUsernameView, sinaUsernameView;
    private Switch tencentSwitch, sinaSwitch, renrenSwitch;
    private TextView renrenNameView, renrenUsernameView;// 人人网
    private TextView shareToLabel = null; // 去微博分享左边文字
    private View viewWeibo = null;// 整个布局
    private View line1 = null, line2 = null; // 分割线

    private Activity activity = null;// 宿主Activity

    /**
     * Cached from the service on connect; the same objects are tagged onto the rows and edited by
     * the switches.
     */
    private List<WeiboUserInfo> userInfos;
    private WeiboUserDao weiboDb;

    /**
     * Set in onServiceConnected; the sharing path and onPause check it for null before use.
     */
    private WeiboService.WeiboBinder service;
    private WeiboService.WeiboListener callback;

    /**
     * Looks up an existing instance by TAG and replaces it into the container, otherwise adds a
     * new one; commitAllowingStateLoss keeps the transaction from throwing after the host has
     * saved its state.
     */
    public static ShareToWeiboFragment getOrAddFragment(int resId, FragmentManager fragmentManager) {
        ShareToWeiboFragment fragment = (ShareToWeiboFragment)fragmentManager
                .findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ShareToWeiboFragment();
            fragmentManager.beginTransaction().add(resId, fragment, TAG).commitAllowingStateLoss();
        }
        else {
            fragmentManager.beginTransaction().replace(resId, fragment, TAG)
                    .commitAllowingStateLoss();
        }
        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the service binding, the store lookup and the Renren client, which all need the
        // host Activity.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.share_to_weibo, null);
        initViews(view);
        bindListeners();
        return view;
    }

    private void initViews(View view) {
        btnBind = (Button)view.findViewById(R.id.btnBindWeibo);
        shareToLabel = (TextView)view.findViewById(R.id.tvShareTo);

        layoutTencent = view.findViewById(R.id.rlTencentWeibo);
        tencentNameView = (TextView)layoutTencent.findViewById(R.id.tvWeiboName);
        tencentUsernameView = (TextView)layoutTencent.findViewById(R.id.tvUsername);
        tencentSwitch = (Switch)layoutTencent.findViewById(R.id.swhWeiboOpen);
        layoutSina = view.findViewById(R.id.rlSinaWeibo);
        sinaNameView = (TextView)layoutSina.findViewById(R.id.tvWeiboName);
        sinaUsernameView = (TextView)layoutSina.findViewById(R.id.tvUsername);
        sinaSwitch = (Switch)layoutSina.findViewById(R.id.swhWeiboOpen);
        // 人人
        layoutRenren = view.findViewById(R.id.rlRenRenWeibo);
        renrenNameView = (TextView)layoutRenren.findViewById(R.id.tvWeiboName);
        renrenUsernameView = (TextView)layoutRenren.findViewById(R.id.tvUsername);
        renrenSwitch = (Switch)layoutRenren.findViewById(R.id.swhWeiboOpen);

        // Listeners are attached before any data is loaded, so the setChecked calls made in
        // updateBindingViews also reach onCheckedChanged.
        tencentSwitch.setOnCheckedChangeListener(this);
        sinaSwitch.setOnCheckedChangeListener(this);
        renrenSwitch.setOnCheckedChangeListener(this);

        viewWeibo = view.findViewById(R.id.viewWeibo);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
    }

    private void bindListeners() {
        btnBind.setOnClickListener(this);
    }

    /**
     * Only reaches the accounts once the service is connected and at least one bound account is
     * switched on.
     */
    public void share(String content, String imagrUrl) {
        // cotent要分享的主内容，imagrUrl图片的地址
        shareToOpenAccounts(content, imagrUrl);
        Logger2.debug("xyz", "cotent = <<<<<<<<<<<<<<" + content);
        Logger2.debug("xyz", "imagrUrl = <<<<<<<<<<<" + imagrUrl);
    }

    /**
     * Return true if any binded account has switched on.
     */
    private boolean hasOpenAccount() {
        // Loads userInfos lazily from the service if it is still null, which requires service to
        // be non-null; shareToOpenAccounts checks that first. Only bound accounts with open == 1
        // count, so an account that is switched on but not bound gives false.
        boolean hasOpen = false;
        if (userInfos == null) {
            userInfos = service.getUserInfos();
        }
        if (userInfos != null && userInfos.size() > 0) {
            int bindedCount = 0;
            int switchedOnCount = 0;
            for (WeiboUserInfo info : userInfos) {
                if (!info.isBinded()) {
                    continue;
                }
                bindedCount++;
                if (info.getOpen() == 1) {
                    switchedOnCount++;
                }
            }
            hasOpen = switchedOnCount > 0;
        }
        return hasOpen;
    }

    /**
     * Tencent (platform 2) is shared whenever it is open, Sina (platform 1) and Renren (platform
     * 3) only when a username is present. Content is rewritten in place for Tencent and Sina, so a
     * later one of them receives the text already shortened for an earlier one.
     */
    private void shareToOpenAccounts(String content, String imgUrl) {
        String shareUrl = WeiboConstants.SHARE_URL; // 默认分享的地址
        if (service == null || !hasOpenAccount()) {
            return;
        }
        if (StringUtils2.isEmpty(shareUrl)) {
            shareUrl = WeiboConstants.SHARE_URL;
        }
        // Reloads only when the cached list is null or empty; otherwise the in-memory list,
        // including switch changes, is used.
        if (userInfos == null || userInfos.size() == 0) {
            userInfos = service.getUserInfos();
        }
        for (WeiboUserInfo info : userInfos) {
            // open == 1 means switched on; 0 is written by onCheckedChanged when the switch is
            // turned off.
            if (info.getOpen() != 1) {
                continue;
            }
            if (info.getPlatform() == 2
                    || (info.getPlatform() == 1 && !StringUtils2.isEmpty(info.getUsername()))) {
                // The fixed suffix is 10 characters. For 200 characters of content, 210 > 140, so
                // the first 128 characters are kept (140 - 2 - 10) and "……" plus the suffix are
                // appended, which gives exactly 140. For 130 characters, 140 is not greater than
                // 140, so the content is sent unchanged, without the suffix.
                if (content.length() + "来说说我的最美图书馆".length() > maxLength) {
                    String str = content.substring(0, maxLength - 2
                            - "来说说我的最美图书馆".length());
                    StringBuffer sb = new StringBuffer(str);
                    sb.append("……").append("来说说我的最美图书馆");
                    content = sb.toString();
                }
                else if (content.trim().equals("")) {
                    // Blank content, including whitespace only, is replaced by the suffix text so
                    // a post is never empty.
                    content = "来说说我的最美图书馆";
                }
                // The suffix text is passed as the first argument and the possibly shortened
                // content as the second; both image fields after imgUrl are left null.
                service.share("来说说我的最美图书馆", content, shareUrl,
                        imgUrl, null, null);
            }
            else if (info.getPlatform() == 3 && !StringUtils2.isEmpty(info.getUsername())) {
                // The return value is not used here, so Renren's shortening does not affect the
                // content passed to any later account in the loop.
                shareToRenren(content, imgUrl, shareUrl);
            }
        }
    }

    /**
     * 分享到人人网
     * 
     * @param content 要分享的主内容
     * @param imgUrl 图片的地址
     * @param shareUrl 要分享的内容的url
     * @return 处理之后的content
     */
    private String shareToRenren(String content, String imgUrl, String shareUrl) {
        RennClient rennClient = RennClient.getInstance(activity);
        // Empty content falls back to the activity sentence, which is then used as message and
        // description.
        if (StringUtils2.isEmpty(content)) {
            content = "我参加了云帆移动图书馆的最美图书馆活动";
        }
        PutFeedParam putFeedParam = new PutFeedParam();
        putFeedParam.setTitle("我参加了云帆移动图书馆的最美图书馆活动");
        // 该feed内容(非必选)
        putFeedParam.setMessage(content);
        // Keeps 20 characters and adds a two-character ellipsis: 30 characters of content become a
        // 22-character description, while content of exactly 20 characters is left as is.
        if (content.length() > 20) {
            content = content.substring(0, 20);
            content += "……";
        }
        putFeedParam.setDescription(content);
        // 该feed操作链接
        putFeedParam.setActionTargetUrl(WeiboConstants.SHARE_URL);

        if (!StringUtils2.isEmpty(imgUrl)) {
            putFeedParam.setImageUrl(imgUrl);
        }

        putFeedParam.setTargetUrl(WeiboConstants.SHARE_URL);
        try {
            // Sent asynchronously; the result reaches the fragment through RennShareCallback, and
            // a RennException thrown while sending is only printed.
            rennClient.getRennService().sendAsynRequest(putFeedParam,
                    new RennShareCallback(this));
        } catch (RennException e) {
            e.printStackTrace();
        }

        return content;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch maps to its row's tagged info; with no tag yet (before the first refresh)
        // nothing is written. weiboDb is set in onResume, which runs before the service can
        // connect and fill the rows.
        if (buttonView.equals(tencentSwitch)) {
            WeiboUserInfo info = (WeiboUserInfo)layoutTencent.getTag();
            if (info != null) {
                int open = isChecked ? 1 : 0;
                info.setOpen(open);
                weiboDb.update(info);
            }
        }
        else if (buttonView.equals(sinaSwitch)) {
            WeiboUserInfo info = (WeiboUserInfo)layoutSina.getTag();
            if (info != null) {
                int open = isChecked ? 1 : 0;
                info.setOpen(open);
                weiboDb.update(info);
            }
        }
        else if (buttonView.equals(renrenSwitch)) {
            WeiboUserInfo info = (WeiboUserInfo)layoutRenren.getTag();
            if (info != null) {
                int open = isChecked ? 1 : 0;
                info.setOpen(open);
                weiboDb.update(info);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // A new listener is registered on every connection; onPause removes the current one, so
        // each resume and pause pair adds and removes one.
        this.service = (WeiboService.WeiboBinder)service;
        if (this.service != null) {
            userInfos = this.service.getUserInfos();
            reloadBindings();
            callback = new WeiboServiceCallback(this);
            this.service.addListener(callback);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
    }

    /**
     * Called by WeiboServiceCallback when the service reports changed user infos.
     */
    final void reloadBindings() {
        updateBindingViews();
    }

    private void updateBindingViews() {
        // Returns quietly before the service has connected and supplied a list.
        if (userInfos == null) {
            return;
        }
        boolean bindedOfQQWeibo = false;
        boolean bindedOfSinaWeibo = false;
        boolean bindedOfRenren = false;
        boolean bindedAny = false;
        // Platform codes: 2 is Tencent, 1 is Sina, 3 is Renren. A row is shown only when its
        // account is bound, but its text, switch and tag are filled in either case.
        for (WeiboUserInfo info : userInfos) {
            if (info.getPlatform() == 2) { // 腾讯微博
                if (info.isBinded()) {
                    layoutTencent.setVisibility(View.VISIBLE);
                    bindedOfQQWeibo = true;
                    bindedAny = true;// 至少绑定了一个
                }
                else {
                    layoutTencent.setVisibility(View.GONE);
                }
                tencentNameView.setText(R.string.weibo_tencent);
                // A null username leaves the previous text in place instead of clearing it.
                if (info.getUsername() != null) {
                    tencentUsernameView.setText(info.getUsername());
                }
                // setChecked runs before setTag, so if it changes the state, the resulting
                // onCheckedChanged sees the info tagged by the previous refresh, or null on the
                // first one.
                if (info.getOpen() == 1) {
                    tencentSwitch.setChecked(true);
                }
                else {
                    tencentSwitch.setChecked(false);
                }
                layoutTencent.setTag(info);
            }
            else if (info.getPlatform() == 1) {
                if (info.isBinded()) {
                    layoutSina.setVisibility(View.VISIBLE);
                    bindedOfSinaWeibo = true;
                    bindedAny = true;// 至少绑定了一个
                }
                else {
                    layoutSina.setVisibility(View.GONE);
                }
                sinaNameView.setText(R.string.weibo_sina);
                if (info.getUsername() != null) {
                    sinaUsernameView.setText(info.getUsername());
                }
                if (info.getOpen() == 1) {
                    sinaSwitch.setChecked(true);
                }
                else {
                    sinaSwitch.setChecked(false);
                }
                layoutSina.setTag(info);
            }
            else if (info.getPlatform() == 3) {
                // 如果绑定了人人网
                if (info.isBinded()) {
                    layoutRenren.setVisibility(View.VISIBLE);
                    bindedOfRenren = true;
                    bindedAny = true;// 至少绑定了一个
                }
                else {
                    layoutRenren.setVisibility(View.GONE);
                }
                renrenNameView.setText(R.string.weibo_renren);
                if (info.getUsername() != null) {
                    renrenUsernameView.setText(info.getUsername());
                }
                if (info.getOpen() == 1) {
                    renrenSwitch.setChecked(true);
                }
                else {
                    renrenSwitch.setChecked(false);
                }
                layoutRenren.setTag(info);
            }
        }
        // Both separators start hidden and are shown only between pairs of bound rows. For
        // example, with only Sina and Renren bound, line1 stays hidden and line2 is shown.
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        if (bindedOfQQWeibo && bindedOfSinaWeibo || bindedOfQQWeibo && bindedOfRenren) {
            line1.setVisibility(View.VISIBLE);
        }
        if (bindedOfRenren && bindedOfQQWeibo || bindedOfRenren && bindedOfSinaWeibo) {
            line2.setVisibility(View.VISIBLE);
        }
        if (!bindedOfQQWeibo) {
            line1.setVisibility(View.INVISIBLE);
        }
        // With no account bound, the label and the whole panel are removed from the layout.
        if (bindedAny) {
            shareToLabel.setVisibility(View.VISIBLE);
            viewWeibo.setVisibility(View.VISIBLE);
        }
        else {
            shareToLabel.setVisibility(View.GONE);
            viewWeibo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Obtained before binding, so it is available by the time the service connects and the
        // switches start saving changes.
        weiboDb = WeiboUserDao.getInstance(activity);
        Intent intent = new Intent(activity, WeiboService.class);
        // Started explicitly because bindService is called with flags 0, which does not create the
        // service and only connects once it is running.
        activity.startService(intent);
        activity.bindService(intent, this, 0);
        CoreApplication app = (CoreApplication)activity.getApplication();
        app.registerService(WeiboService.SERVICE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the listener so service events no longer reach this paused fragment; the
        // unbind pairs with the bind in onResume.
        if (service != null && callback != null) {
            service.removeListener(callback);
        }
        activity.unbindService(this);
    }

    final synchronized void onSyncFinished() {
    }

    @Override
    public void onClick(View v) {
        // Opens the account manager through the host with request code 1, so the result is
        // delivered to the Activity, and plays a slide-in-from-bottom transition.
        if (v.getId() == R.id.btnBindWeibo) {
            Intent intent = new Intent(activity, WeiboManagerActivity.class);
            getActivity().startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
        }
    }
}
