/*
 * Home tab fragment that shows a toolbar (avatar, unit title, flower badge and menu button) above
 * a child web or VR fragment in fl_container. onActivityCreated binds AccountService;
 * HomeServiceConnection stores the binder in accountBinder and registers the login and logout
 * callbacks on it. The fragment then loads the home page, starts the flower chain and checks the
 * invitation code. The flower chain goes from loadFlowerCount through HomeFlowerCallback,
 * FlowerLoadThread and FlowerDelayTask to applyFlowerData, sharing flowerView and flowerData
 * across threads. The EventBus, SkinManager and service registrations made on creation are undone
 * in onDestroyView.
 */
package com.elnoren.mobile.resource.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.main.Model.RefreshHomeEvent;
import com.elnoren.mobile.main.Model.TabEvent;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.resource.InviteUnit;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.PetalRatioManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.vr.VrFragment;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.bookstore.util.PageRecorder;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.PopupMenu;
import com.google.zxing.client.android.CaptureActivity2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 主页
 */
public class HomeFragment extends ChildForwardFragment implements SkinManager.SkinListener {

    private View toolbarView;
    private CircleImageView avatarView;
    private LinearLayout leftLayout;
    /**
     * Shared with HomeFlowerCallback, FlowerLoadThread and FlowerDelayTask; it is null until
     * onCreateView runs initViews.
     */
    StatisUserDataView flowerView;
    private RelativeLayout middleLayout;
    TextView titleView;
    private LinearLayout rightLayout;
    private Button rightButton;

    /**
     * Set by HomeServiceConnection once AccountService connects; while it is null, needsLogin
     * returns false and clicks skip the login check.
     */
    AccountService.LoginBinder accountBinder;
    private FlowerManager flowerManager;
    PetalRatioManager userFlowerManager;
    /**
     * Last value passed to applyFlowerData; FlowerLoadThread schedules a delayed refresh only when
     * this is non-null.
     */
    UserFlowerData flowerData;
    /**
     * WHITE means not yet resolved: updateToolbarColor swaps it for the home_toolbar colour the
     * first time the default skin is applied, then keeps the cached value.
     */
    private int toolbarColor = Color.WHITE;

    private View.OnClickListener clickListener = new HomeClickListener(this);

    /**
     * Retry counters for HomeFlowerCallback and FanyaFlowerCallback failures; each allows two
     * retries and is only ever incremented.
     */
    int retryCountFlower = 0;
    int retryCountFanya = 0;

    /**
     * Display height in pixels, set in onActivityCreated; HomeScrollListener compares the web
     * scroll offset against three times this.
     */
    int screenHeight;

    /**
     * Created by the first non-VR loadHomeUrl call and reused afterwards through applyParams.
     */
    WebAppViewerFragment webFragment;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        flowerManager = FlowerManager.getInstance();
        userFlowerManager = PetalRatioManager.getInstance();
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Flag 0 binds without auto-creating the service, so accountBinder stays null until the
        // service is running.
        getActivity().bindService(new Intent(getActivity(), AccountService.class), serviceConnection, 0);
        loadHomeData();
        loadFlowerCount();
        checkInvitationCode();
        // From here until onDestroyView unregisters it, refreshHomepage and onBackTop receive
        // posted events.
        EventBus.getDefault().register(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    private void initViews(View view) {
        toolbarView = view.findViewById(R.id.toolbar);
        toolbarView.setOnClickListener(new HomeToolbarClickListener(this));

        avatarView = (CircleImageView) view.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(clickListener);

        leftLayout = view.findViewById(R.id.left);
        leftLayout.setVisibility(View.GONE);

        flowerView = view.findViewById(R.id.flower_view);
        flowerView.setStarNum(5);

        middleLayout = view.findViewById(R.id.middle);
        titleView = view.findViewById(R.id.tv_title);

        rightLayout = view.findViewById(R.id.right);

        rightButton = view.findViewById(R.id.btn_right);
        rightButton.setOnClickListener(clickListener);

        // This must run after toolbarView and avatarView are assigned, since updateToolbarColor
        // dereferences both.
        updateToolbarColor();

        // Paired with removeSkinListener in onDestroyView.
        SkinManager.addSkinListener(this);
    }

    /**
     * Builds the menu from the home_popupwindow_unit string array; HomePopupListener matches
     * picked items by text, so only entries equal to the to_scan or inviteCode_title strings do
     * anything.
     */
    final void showPopupMenu() {
        List<String> menuItems = new ArrayList<>();
        menuItems.addAll(Arrays.asList(getResources().getStringArray(R.array.home_popupwindow_unit)));
        PopupMenu popupMenu = new PopupMenu();
        popupMenu.setItems(getActivity(), menuItems);
        popupMenu.show(rightButton, Gravity.TOP | Gravity.RIGHT);
        popupMenu.setOnItemClickListener(new HomePopupListener(this, popupMenu));
    }

    /**
     * The scanner is started through the activity, so the result for request 991 returns to the
     * hosting activity's onActivityResult.
     */
    protected void openScanner() {
        Intent intent = new Intent(getActivity(), CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        getActivity().startActivityForResult(intent, 991);
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.alpha_out);
    }

    /**
     * Returns false while the service is unbound; request 883 matches the branch in
     * onActivityResult that reopens the unit popup.
     */
    final boolean needsLogin() {
        return accountBinder != null && accountBinder.checkLogin(getActivity(), 883, 0);
    }

    protected void loadHomeData() {
        refreshHeader(true);
    }

    /**
     * Resolves a title and web address from the saved inviteUnit JSON, with tab_home and
     * tcsCloudsMobileUrl as defaults. When ProxyConfig.homeUrl is non-blank and useHomeUrl is set,
     * homeUrl is chosen only if dwcode equals "000000". Otherwise the unit's weburl is used, or
     * homeUrl when weburl is empty. For example, {"displayname":"","weburl":"u"} with useHomeUrl
     * false gives title tab_home and address "u". A JSON error is printed and the defaults stand;
     * loadUrl false, as from HomeReloadCallback, skips the page load.
     */
    protected void refreshHeader(boolean loadUrl) {
        if (isFinishing()) {
            return;
        }
        String displayName = getResources().getString(R.string.tab_home);
        String webUrl = ApiUrls.tcsCloudsMobileUrl();
        try {
            // The default is null so that a missing preference skips parsing entirely.
            String inviteUnitJson = getActivity().getSharedPreferences("inviteUnit", Context.MODE_PRIVATE).getString("json", null);
            if (!StringUtils3.isEmpty(inviteUnitJson)) {
                JSONObject jsonObject = new JSONObject(inviteUnitJson);
                // optString yields "" for a missing key, which the blank check below replaces with
                // tab_home.
                displayName = jsonObject.optString("displayname");
                if (StringUtils3.isBlank(displayName)) {
                    displayName = getResources().getString(R.string.tab_home);
                }
                if (!StringUtils3.isBlank(ProxyConfig.homeUrl) && ProxyConfig.useHomeUrl) {
                    if (!StringUtils3.isBlank(ProxyConfig.homeUrl) && StringUtils3.isEqual("000000", jsonObject.optString("dwcode"))) {
                        webUrl = ProxyConfig.homeUrl;
                    }
                } else {
                    int size = jsonObject.optInt("size");
                    if (size > 0) {
                    }
                    String unitWebUrl = jsonObject.optString("weburl");
                    if (StringUtils3.isEmpty(unitWebUrl)) {
                        if (!StringUtils3.isBlank(ProxyConfig.homeUrl)) {
                            webUrl = ProxyConfig.homeUrl;
                        }
                    } else {
                        webUrl = unitWebUrl;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        updateTitleDrawable(1);
        titleView.setText(displayName);
        updateAvatar();
        if (loadUrl) {
            loadHomeUrl(webUrl);
        }
        // the title always shows the app name
        titleView.setText("文化铜川");
    }

    /**
     * Names longer than 8 characters get 14sp and others 15sp; for example, a 9-character unit
     * name drops to 14.
     */
    private void updateTitleSize(int length) {
        if (length > 8) {
            titleView.setTextSize(14);
        } else {
            titleView.setTextSize(15);
        }
    }

    private void updateTitleDrawable(int bDefault) {
        if (ProxyConfig.useHomeUrl) {
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            if (SessionManager.getInstance(getActivity()).isLoggedIn()) {
                int drawable = R.drawable.white_ic_down;
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
            } else {
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Flips the title arrow to up while the popup is open; HomeInviteCallback.onDismissed sets it
     * back to down.
     */
    final void showTitlePopup() {
        showUnitPopup(toolbarView);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_ic_up, 0);
    }

    private void showUnitPopup(View anchor) {
        InviteUnitPopup inviteUnitPopup = new InviteUnitPopup(getActivity(), getLoaderManager(), accountBinder);
        inviteUnitPopup.setListener(new HomeInviteCallback(this));
        inviteUnitPopup.showPopup(anchor);
    }

    /**
     * EventBus handler that re-reads the saved inviteUnit JSON and applies it; an empty preference
     * or a parse returning null leaves the header unchanged.
     */
    @Subscribe
    public void refreshHomepage(RefreshHomeEvent event) {
        if (isFinishing()) {
            return;
        }
        String inviteUnitJson = getActivity().getSharedPreferences("inviteUnit", Context.MODE_PRIVATE).getString("json", "");
        if (!StringUtils3.isEmpty(inviteUnitJson)) {
            InviteUnit inviteUnit = JsonParser.getInstance().fromJson(inviteUnitJson, InviteUnit.class);
            if (inviteUnit != null) {
                applyInviteUnit(inviteUnit);
            }
        }
    }

    void applyInviteUnit(InviteUnit inviteUnit) {
        // A null display name counts as length 0, so it gets the 15sp size.
        int tName = inviteUnit.getDisplayname() != null ? inviteUnit.getDisplayname().length() : 0;
        updateTitleSize(tName);
        titleView.setText(inviteUnit.getDisplayname());
        loadHomeUrl(inviteUnit.getWeburl());
    }

    // always loads the configured mobile home url; the argument is not used
    private void loadHomeUrl(String url) {
        String loadUrl = ApiUrls.tcsCloudsMobileUrl();
        // A VR address replaces the container with a new VrFragment on each call; otherwise the
        // web fragment is added once and later calls only pass new params.
        if (isVrUrl(loadUrl)) {
            loadVrFragment(loadUrl);
        } else {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(loadUrl);
            params.setUseClientTool(0);
            params.setCanPull(true);
            if (webFragment == null) {
                webFragment = WebAppViewerFragment.newInstance(params);
                // The scroll listener is attached only when the web fragment is first created.
                webFragment.setScrollListener(scrollListener);
                // commitAllowingStateLoss lets the replace run after state is saved, at the cost
                // of losing this transaction if the activity is restored.
                getChildFragmentManager().beginTransaction().replace(R.id.fl_container, webFragment).commitAllowingStateLoss();
            } else {
                webFragment.applyParams(params, true);
            }
        }
    }

    /**
     * Guests and users with an empty avatar URL get the default portrait. Otherwise, URLs that
     * pass the host check go through ImageUrlUtils.getLargeUrl, and all others get width and
     * height 256 appended before Glide loads them.
     */
    protected void updateAvatar() {
        if (SessionManager.getInstance(getActivity()).isGuest()) {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        } else {
            String avatar = SessionManager.getInstance(getActivity()).getCurrentUser().getAvatarUrl();
            if (StringUtils3.isEmpty(avatar)) {
                avatarView.setImageResource(R.drawable.icon_user_head_portrait);
            } else {
                String url = avatar.contains("photo.example") ? ImageUrlUtils.getLargeUrl(getActivity(), avatar) :
                        avatar + "w=256&h=256";
                CommonUtils2.loadGlideImage(getActivity(), url, avatarView, R.drawable.icon_user_head_portrait);
            }
        }
    }

    /**
     * Starts the flower chain; HomeFlowerCallback either retries this call or hands off to
     * loadFlowerAsync.
     */
    final void loadFlowerCount() {
        FlowerManager.getInstance().loadPetalStandards(getActivity(), new HomeFlowerCallback(this));
    }

    /**
     * getActivity must be non-null here; the worker gets the application context rather than the
     * activity.
     */
    void loadFlowerAsync(boolean showUserFlowerValue) {
        Context appContext = getActivity().getApplicationContext();
        FlowerLoadThread flowerLoadThread = new FlowerLoadThread(this, appContext, showUserFlowerValue);
        flowerLoadThread.start();
    }

    private void loadFlowerList() {
        if (!SessionManager.getInstance(getActivity()).isGuest()) {
            UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
            if (userInfo != null) {
                flowerManager.loadUserFlowers(getActivity(), getLoaderManager(), userInfo.getId(),
                        userInfo.getId(), "", new FlowerListCallback(this));
            }
        }
    }

    /**
     * FanyaFlowerCallback either starts FanyaFlowerThread or retries this load up to twice.
     */
    final void loadFanyaFlower() {
        com.elnoren.mobile.fanya.flower.FlowerManager.getInstance()
                .loadConfig(getActivity(), new FanyaFlowerCallback(this));
    }

    final void loadFanyaFlowerAsync() {
        new FanyaFlowerThread(this).start();
    }

    /**
     * Stores the data even when it is null, so FlowerLoadThread's check sees the latest value. The
     * view is hidden for null data or when bindFlowerData returns 0.
     */
    void applyFlowerData(UserFlowerData flowerData) {
        this.flowerData = flowerData;
        if (flowerData == null) {
            flowerView.setVisibility(View.GONE);
        } else {
            UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
            // The puid is written onto the current user before binding, so bindFlowerData receives
            // it.
            userInfo.setPuid(ApiUrls.getPuid(getActivity()));
            int value = flowerView.bindFlowerData(flowerData, userInfo);
            if (value == 0) {
                flowerView.setVisibility(View.GONE);
            } else {
                flowerView.setVisibility(View.VISIBLE);
            }
        }
        // Runs in both branches, after any visibility change above.
        updateContentMargins();
    }

    /**
     * Gives the middle section equal left and right margins sized to the wider side, keeping the
     * title centred; for example, left 0 and right 120 pixels give margins of 120 on both sides.
     */
    private void updateContentMargins() {
        int leftOffset = measureWidth(leftLayout);
        int rightOffset = measureWidth(rightLayout);
        int offset = Math.max(leftOffset, rightOffset);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) middleLayout.getLayoutParams();
        params.leftMargin = offset;
        params.rightMargin = offset;
        middleLayout.setLayoutParams(params);
    }

    /**
     * UNSPECIFIED specs report the width the view asks for, regardless of its current layout
     * constraints.
     */
    private int measureWidth(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredWidth();
    }

    /**
     * Availability is read before release, and the count is reloaded only when the manager reports
     * it unavailable; HomeLoginCallback calls this after a unit change.
     */
    final void refreshFlowerView() {
        boolean needsReload = !flowerManager.isAvailable(getActivity());
        flowerView.release();
        if (needsReload) {
            loadFlowerCount();
        }
    }

    /**
     * Requires a current user; needInputCode 1 opens the invitation screen with mustBindHome 1.
     */
    public void checkInvitationCode() {
        UserInfo userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
        if (userInfo.getNeedInputCode() == 1) {
            startInvitationCode(getActivity(), 1);
        }
    }

    /**
     * Started through the given activity with request 889, so the result goes to that activity;
     * fromWhere is always home_update.
     */
    public static void startInvitationCode(Activity fragmentContext, int mustBindHome) {
        Intent intent = new Intent(fragmentContext, InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        intent.putExtra("mustBindHome", mustBindHome);
        fragmentContext.startActivityForResult(intent, 889);
    }

    /**
     * Request 883 with result 1 reopens the unit popup with the up arrow. Request 887 with
     * RESULT_OK, from the login started in HomePopupListener, continues to the invitation screen
     * with mustBindHome 0. Request 1 with RESULT_OK is forwarded to the web fragment when one
     * exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 883) {
            if (resultCode == 1) {
                showUnitPopupWithArrow(toolbarView);
            }
        } else if (requestCode == 887) {
            if (resultCode == Activity.RESULT_OK) {
                startInvitationCode(getActivity(), 0);
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (webFragment != null) {
                webFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void showUnitPopupWithArrow(View view) {
        showUnitPopup(view);
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.white_ic_up, 0);
    }

    private boolean startLoginIfNeeded() {
        boolean shouldLogin = false;
        if (!SessionManager.getInstance(getActivity()).isLoggedIn()) {
            Intent loginIntent = new Intent();
            loginIntent.putExtra("animType", 2);
            loginIntent.setAction(ProxyConfig.loginAction);
            getActivity().startActivity(loginIntent);
            shouldLogin = true;
        }
        return shouldLogin;
    }

    /**
     * Looks for a config parameter after '#' whose JSON value has model "vr"; for example, an
     * encoded config={"model":"vr"} returns true. The loop stops at the first config key, and any
     * parsing exception yields false.
     */
    private boolean isVrUrl(String url) {
        boolean isVr = false;
        try {
            Map<String, String> parmMap = parseQuery(url);
            Set<Map.Entry<String, String>> entrys = parmMap.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (StringUtils3.isEqual(key, "config")) {
                    String model = new JSONObject(value).optString("model");
                    isVr = StringUtils3.isEqual(model, "vr");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isVr;
    }


    /**
     * Splits the text after the first '#' on '&' into an insertion-ordered map, URL-decoding keys
     * and values as UTF-8. With no '#', indexOf returns -1 and the whole string is parsed. For
     * example, "x#a=1&b&=c&d=" gives a→"1", b→null, "=c"→null and d→null, with keys lacking a
     * proper '=' left undecoded. A repeated key keeps its last value.
     */
    private Map<String, String> parseQuery(String params) throws UnsupportedEncodingException {
        String charset = "UTF-8";
        int qstart = params.indexOf("#");
        String paramsNorm = params.substring(qstart + 1);
        final String[] pairs = paramsNorm.split("&");
        final Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        if (pairs != null) {
            for (String pair : pairs) {
                final int idx = pair.indexOf("=");
                final String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), charset) : pair;
                final String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), charset) : null;
                query_pairs.put(key, value);
            }

        }
        return query_pairs;
    }

    /**
     * The address travels in the vrUrl argument, and the VR fragment takes the same fl_container
     * slot the web fragment uses.
     */
    private void loadVrFragment(String vrUrl) {
        VrFragment vrFragment = new VrFragment();
        Bundle bundle = new Bundle();
        bundle.putString("vrUrl", vrUrl);
        vrFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_container, vrFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides any web dialog when the fragment leaves the foreground, as each toolbar click also
        // does.
        WebDialogs.sendHideWebDialogBroadcast(getActivity());
    }

    @Override
    public void setDisplayed(boolean isVisibility) {
        // Only a true value acts: it may refresh the web page and always reloads the avatar.
        if (isVisibility) {
            refreshRssBadge();
            updateAvatar();
        }
    }

    /**
     * A positive last-read time makes the web child reload its page and then resets the time to 0,
     * so one recorded read causes one reload. If no web fragment fills the container, the time is
     * kept for a later check.
     */
    private void refreshRssBadge() {
        long time = ReadTimeRecorder.getLastReadTime(getActivity());
        if (time > 0) {
            // This looks in fl_container, where the web fragment is added.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fl_container);
            if (fragment != null && fragment instanceof WebAppViewerFragment) {
                WebAppViewerFragment childFragment = (WebAppViewerFragment) fragment;
                childFragment.refreshPage();
                ReadTimeRecorder.setLastReadTime(getActivity(), 0);
            }
        }
    }

    @Subscribe
    public void onBackTop(TabEvent event) {
        // Tab index 0 scrolls the web page to the top; the event is ignored until a web fragment
        // exists.
        if (event.getTabIndex() == 0 && webFragment != null) {
            webFragment.scrollWeb(0, 0);
        }
    }

    /**
     * Created with the fragment and handed to the web fragment when loadHomeUrl first creates it.
     */
    WebAppViewerFragment.OnScrollListener scrollListener = new HomeScrollListener(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and listener removal happen only after the service has connected, because
        // accountBinder is set then.
        if (accountBinder != null) {
            accountBinder.removeLoginListener(loginCallback);
            accountBinder.removeLogoutListener(reloadCallback);
            getActivity().unbindService(serviceConnection);
        }
        PageRecorder.record(getActivity(), "", "");
        EventBus.getDefault().unregister(this);
        SkinManager.removeSkinListener(this);
    }

    /**
     * HomeServiceConnection registers loginCallback and reloadCallback, and onDestroyView removes
     * the same instances, so these fields must keep their objects.
     */
    ServiceConnection serviceConnection = new HomeServiceConnection(this);
    LoginNavigator loginCallback = new HomeLoginCallback(this);
    Refreshable reloadCallback = new HomeReloadCallback(this);

    @Override
    public void onSkinChanged() {
        updateToolbarColor();
    }

    /**
     * Skin mode 0 paints the toolbar and avatar backgrounds with the cached colour; any other mode
     * uses the skin's resolved home_toolbar resource.
     */
    private void updateToolbarColor() {
        if (SkinManager.getSkinMode() == 0) {
            if (toolbarColor == Color.WHITE) {
                toolbarColor = getResources().getColor(R.color.home_toolbar);
            }
            toolbarView.setBackgroundColor(toolbarColor);
            avatarView.setBackgroundColor(toolbarColor);
        } else {
            toolbarView.setBackgroundResource(SkinManager.resolveSkinResource(getActivity(), R.color.home_toolbar));
            avatarView.setBackgroundResource(SkinManager.resolveSkinResource(getActivity(), R.color.home_toolbar));
        }
    }
}
