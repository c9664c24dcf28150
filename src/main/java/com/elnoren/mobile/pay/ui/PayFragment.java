/*
 * Payment screen that takes an amount in minor units and order data from its arguments. It lets
 * the user choose WeChat (type 1), Alipay (type 2) or wallet (type 3) and runs the chosen payment.
 * Balance loading, the sign request, the Alipay call and result verification all go through one
 * single-thread executor, so they run one after another. Once onDestroy shuts the executor down,
 * new tasks are no longer queued. Helper listeners and tasks in the same package reach into
 * package-private fields here to update views and state. Outcomes from them, or from a
 * PayResultEvent over EventBus, are shown through showPayResult.
 */
package com.elnoren.mobile.pay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.pay.event.PayResultEvent;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.task.ApiTask;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PayFragment extends BaseFragment {

    Activity activity;
    View mainView;
    Button okButton;
    View loadingView;
    TextView loadingText;
    LinearLayout walletLayout;
    CheckBox walletCheck;
    TextView balanceView;
    View walletMask;
    private LinearLayout wxLayout;
    CheckBox wxCheck;
    private LinearLayout aliLayout;
    CheckBox aliCheck;

    /**
     * Current method: 1 WeChat, 2 Alipay, 3 wallet. onAttach overwrites this default with the last
     * saved choice.
     */
    int payType = 3;
    /**
     * Order amount in minor units, divided by 100 for display. A value of 0 means the arguments
     * were missing or invalid and closes the screen.
     */
    int money;
    String orderInfo;
    /**
     * Value 2 hides the wallet option and skips the balance request; value 3 replaces the title
     * with a fixed text.
     */
    private int category;
    private String orderTitle;
    /**
     * When 1, only the wallet may be used: the WeChat and Alipay rows are greyed and their taps
     * ignored. The value is also sent with the sign request.
     */
    int prizeSign;
    String toUid;

    private Button backButton;
    private TextView titleView;
    private Button rightButton;
    private View footerView;
    private TextView moneyView;
    private CheckBox extraCheck;

    private TextView hintView;

    private IWXAPI wxApi;
    /**
     * A single thread for all network and payment tasks keeps them in submission order. Each
     * submit checks isShutdown because onDestroy calls shutdownNow.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the looper of the thread that creates the fragment; PayRequestTask uses it to hide
     * the loading view after a delay.
     */
    Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_pay, null);
        bindViews(contentView);
        return contentView;
    }

    private void bindViews(View v) {
        backButton = (Button)v.findViewById(R.id.btnLeft);
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        rightButton = (Button)v.findViewById(R.id.btnRight);
        moneyView = (TextView) v.findViewById(R.id.tvMoney);
        mainView = v.findViewById(R.id.vMain);
        walletLayout = (LinearLayout) v.findViewById(R.id.vg_wallet_pay);
        walletCheck = (CheckBox) v.findViewById(R.id.cb_wallet_selected);
        balanceView = (TextView) v.findViewById(R.id.tv_balances);
        walletMask = v.findViewById(R.id.vWalletMask);
        wxLayout = (LinearLayout) v.findViewById(R.id.vg_wx_pay);
        // The check boxes are looked up inside their own rows, so each id is resolved within that
        // row only.
        wxCheck = (CheckBox) wxLayout.findViewById(R.id.cb_wx_selected);
        aliLayout = (LinearLayout) v.findViewById(R.id.vg_ali_pay);
        aliCheck = (CheckBox) aliLayout.findViewById(R.id.cb_ali_selected);
        okButton = (Button) v.findViewById(R.id.btnOk);
        loadingView = v.findViewById(R.id.viewLoading);
        loadingText = (TextView) v.findViewById(R.id.tvLoading);

        titleView.setText("支付");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));

        // A global flag can remove the WeChat row from the layout.
        if (ProxyConfig.hideWxPay) {
            wxLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
        // Registered here and unregistered in onDetach, so pay result events reach the fragment
        // for as long as it is attached.
        EventBus.getDefault().register(this);
        // Starts from the last saved choice, with 3 (wallet) as the default. onActivityCreated and
        // BalanceTask may still override it by category, prize_sign or balance.
        payType = (int)PrefsUtils.getValue(this.activity, "last_pay_type", 3);
        Bundle argument = getArguments();
        if (argument != null) {
            money = argument.getInt("money");
            orderInfo = argument.getString("orderInfo");
            category = argument.getInt("category");
            orderTitle = argument.getString("orderTitle");
            prizeSign = argument.getInt("prize_sign");
            toUid = argument.getString("toUid");
        }
        // Missing arguments and a zero amount both leave money at 0, which closes the host
        // activity instead of creating the WeChat API.
        if (money == 0) {
            ToastUtils.show(this.activity, "支付参数错误！");
            this.activity.finish();
        } else {
            // The WeChat API object is only created for a valid amount; isWxReady and sendWxPay
            // depend on it.
            wxApi = WXAPIFactory.createWXAPI(this.activity, null);
            wxApi.registerApp(ProxyConfig.wxAppId);
        }
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String moneyStr = formatMoney(money);
        moneyView.setText(moneyStr);

        walletLayout.setOnClickListener(new WalletClickListener(this));
        wxLayout.setOnClickListener(new WxClickListener(this));
        aliLayout.setOnClickListener(new AliClickListener(this));
        okButton.setOnClickListener(new PayClickListener(this));

        if (category == 2) { // 该类别不显示钱包支付
            walletLayout.setVisibility(View.GONE);
            // A saved wallet choice falls back to WeChat because the wallet row is hidden. No
            // balance request is made for this category, so the form stays visible.
            if (payType == 3) {
                payType = 1;
            }
            selectPayType(payType);
        } else {
            if (prizeSign == 1) { // prize_sign 为 1 时只用钱包支付
                wxLayout.setBackgroundColor(0xffdddddd);
                aliLayout.setBackgroundColor(0xffdddddd);
                // Forces the wallet regardless of the saved choice; the WeChat and Alipay
                // listeners refuse taps in this state.
                payType = 3;
                selectPayType(3);
            } else {
                wxLayout.setBackgroundColor(0xffffffff);
                aliLayout.setBackgroundColor(0xffffffff);
            }
            // The form stays hidden behind the loading view until BalanceTask shows it with the
            // balance and the final selection.
            loadingView.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
            loadBalance();
        }

        // Category 3 gets a fixed title; otherwise a non-empty orderTitle replaces the default
        // title set in bindViews.
        if (category == 3) {
            titleView.setText("发红包");
        } else if (!TextUtils.isEmpty(orderTitle)) {
            titleView.setText(orderTitle);
        }
    }

    /**
     * Only the row click listeners call this, so a fallback chosen by code is not written back to
     * preferences.
     */
    final void savePayType(int type) {
        PrefsUtils.putValue(this.activity, "last_pay_type", type);
    }

    public String formatMoney(int money) {
        // Divides minor units by 100 and keeps at most two decimals with thousands grouping:
        // 123456 becomes ¥1,234.56 and 1000 becomes ¥10.
        DecimalFormat format = new DecimalFormat("¥,###.##");
        return format.format(money/100.0);
    }

    /**
     * Unchecks all three boxes so that the single check the caller sets next is the only one.
     */
    final void clearChecks() {
        walletCheck.setChecked(false);
        wxCheck.setChecked(false);
        aliCheck.setChecked(false);
    }

    private void loadBalance() {
        String apiUrl = ApiUrls.purseUrl(activity);
        AsyncTaskBase task = new BalanceTask(this);
        ApiTask apiTask = new ApiTask(activity, apiUrl, String.class, task);
        // After onDestroy the executor is shut down and would reject new work, so the request is
        // skipped.
        if (!executor.isShutdown()) {
            apiTask.executeOnExecutor(executor, new String[0]);
        }
    }

    /**
     * Any type other than 1 or 2 checks the wallet box, so 3 and any unexpected saved value both
     * select the wallet.
     */
    final void selectPayType(int type) {
        clearChecks();
        if (type == 1) {
            wxCheck.setChecked(true);
        } else if (type == 2) {
            aliCheck.setChecked(true);
        } else {
            walletCheck.setChecked(true);
        }
    }

    public void pay() {
        // The order of checks decides the method: Alipay first, then wallet, and WeChat is the
        // remaining case with payWay left at 1.
        if (walletCheck.isChecked() || wxCheck.isChecked() || aliCheck.isChecked()) {
            int payWay = 1;
            if (aliCheck.isChecked()) {
                payWay = 2;
            } else if (walletCheck.isChecked()) {
                // Wallet payment waits for confirmation: ConfirmWalletListener calls startPay(3),
                // and the cancel button passes no listener.
                CustomerDialog dialog = new CustomerDialog(activity);
                dialog.setMessage("您确定要使用钱包进行支付吗？")
                        .setPositiveButton(com.elnoren.reader.R.string.ok_button, new ConfirmWalletListener(this))
                        .setNegativeButton(R.string.cancel, null)
                        .show();
                return;
            }
            startPay(payWay);
        } else {
            ToastUtils.show(this.activity, "请选中支付方式");
        }
    }

    public void startPay(int payType) {
        // WeChat must be installed and support the API; if not, a toast has already been shown and
        // no request is sent.
        if (payType == 1 && !isWxReady()) {
            return;
        }

        loadingText.setText("请稍等...");
        loadingView.setVisibility(View.VISIBLE);
        // The parameter shadows the field, so the request uses the method chosen in this call, for
        // example 3 from the wallet dialog.
        PayRequestTask task = new PayRequestTask(this, payType);
        if (!executor.isShutdown()) {
            task.executeOnExecutor(executor);
        }
    }

    public boolean isWxReady() {
        boolean ready = true;
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.show(this.activity, "您还未安装微信");
            ready = false;
        } else if (!wxApi.isWXAppSupportAPI()) {
            ToastUtils.show(this.activity, "微信版本过低，请升级微信客户端");
            ready = false;
        }
        return ready;
    }

    /**
     * Fills a WeChat PayReq from the server's signed fields. A missing key throws JSONException,
     * which is only printed, so no request is sent and no dialog appears.
     */
    public void sendWxPay(JSONObject msg) {
        try {
            PayReq req = new PayReq();
            req.appId = msg.getString("appid");     // 微信平台应用id
            req.partnerId = msg.getString("partnerid"); // 财付通商户号
            req.prepayId = msg.getString("prepayid");   // 预支付订单
            req.nonceStr = msg.getString("noncestr");   // 随机串
            req.timeStamp = msg.getString("timestamp"); // 时间戳
            req.packageValue = msg.getString("package");
            req.sign = msg.getString("sign");
            req.extData = "app data";
            wxApi.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Alipay runs on the same executor, so it waits behind any earlier queued task and is skipped
     * once the fragment is destroyed.
     */
    public void startAliPay(Map<String, String> payInfo) {
        AliPayTask payTask = new AliPayTask(this, payInfo);
        if (!executor.isShutdown()) {
            payTask.executeOnExecutor(executor);
        }
    }

    /**
     * Sends the Alipay result string to the server under the name resultString and shows a
     * verifying message; VerifyResultTask reports the outcome.
     */
    void verifyPayResult(String resultString) {
        String apiUrl = ApiUrls.alipayNotifyUrl();
        String[] names = {"resultString"};
        Object[] values = new String[]{resultString};
        ArrayList params = ApiUrls.buildNameValuePairs(names, values);
        loadingText.setText("正在验证支付结果...");
        loadingView.setVisibility(View.VISIBLE);
        VerifyResultTask task = new VerifyResultTask(this);
        ApiTask apiTask = new ApiTask(activity, apiUrl, params, String.class, task);
        if (!executor.isShutdown()) {
            apiTask.executeOnExecutor(executor, new String[0]);
        }
    }

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        showPayResult(event.isSuccess(), null);
    }

    final void showPayResult(boolean result, String errorMsg) {
        // Result handling stops if the host activity is already destroyed, because a dialog needs
        // a live window.
        if (CommonUtils2.isActivityDestroyed(activity)) return;

        CustomerDialog dialog = new CustomerDialog(activity);
        // Success reports RESULT_OK to the caller and finishes the activity. Failure shows a
        // dialog with the given message, or a default text when that message is empty or null.
        if (result) {
            ToastUtils.show(activity, "支付成功！");
            activity.setResult(Activity.RESULT_OK, null);
            activity.finish();
        } else {
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "支付失败！";
            }
            dialog.setMessage(errorMsg)
                    .setPositiveButton(com.gartetor.core.R.string.i_know, new DismissListener(this));
        }
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts the running task and drops queued ones; later submits see
        // isShutdown and are skipped.
        executor.shutdownNow();
    }

}
