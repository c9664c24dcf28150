/*
 * Builds the screen for sending a red packet to a group or to one person, checks count and amount
 * against a server-supplied configuration, and submits a payment order. onAttach reads the
 * arguments, onActivityCreated picks the mode and wires the listener classes, and two background
 * tasks load the configuration and the blessing text. The input watchers and switches all lead
 * into updateSubmitState, which reruns validateInput and enables submit only when every rule
 * passes. Submitting posts the order; PayOrderCallback opens the payment screen, and a successful
 * return from it makes returnAttachment hand a red packet attachment back to the caller.
 */
package com.elnoren.mobile.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.AttRedPacket;
import com.elnoren.mobile.chat.RedPacketForPay;
import com.elnoren.mobile.chat.bean.RedPacketBless;
import com.elnoren.mobile.chat.bean.RedPacketCfg;
import com.elnoren.mobile.chat.manager.ChatManager;
import com.elnoren.mobile.chat.widget.RedPacketViewHolder;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.redpaper.RedPaperParam;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.task.DataTask;
import com.gartetor.task.MsgTask;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.ToastUtils;
import com.hyphenate.chat.EMGroup;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CreateRedPacketFragment extends BaseFragment {
    /**
     * An arithmetic shift of a 32-bit hash by 17 bits leaves a value between -16384 and 16383;
     * PayOrderCallback starts the payment screen with it and onActivityResult matches against it.
     */
    public static final int requestCode = "CreateRedPacketFragment".hashCode() >> 17;
    private int sourceType;
    private RedPaperParam redPaperParam;
    /**
     * Set by PayOrderCallback from the created order and packed into the attachment by
     * returnAttachment.
     */
    AttRedPacket redPacket;
    RedPacketViewHolder views;
    /**
     * Starts in random mode; onActivityCreated sets 3 when personId is present, and
     * ToggleModeClickListener swaps 1 and 2.
     */
    int packetType = 1;// 1：拼手气红包，2：普通红包，3：单人红包
    /**
     * Null until RedPacketCfgCallback runs; updateSubmitState, validateInput and getCurrentFee all
     * read it.
     */
    RedPacketCfg redPacketCfg;
    RedPacketBless redPacketBless;
    /**
     * Two threads let the configuration and blessing requests run at once; onDestroy shuts the
     * pool down, and each place that queues a task checks isShutdown first.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(2);
    private int memberCount = 0;
    Activity hostActivity;

    /**
     * Total in fen for the whole order, recomputed by validateInput; in normal mode it is the
     * per-packet amount times the count.
     */
    int amount;
    /**
     * Request id for the order: created on submit when null, and reused by repeat submits until an
     * input edit, a mode toggle, onResume or a created order clears it.
     */
    String uuid = null;
    private Handler handler = new Handler();
    /**
     * One instance is shared by the five condition inputs.
     */
    private TextWatcher watcher = new RedPacketTextWatcher(this);
    String personId;//发红包的对方用户id

    @Override
    public void onAttach(Activity paramActivity) {
        super.onAttach(paramActivity);
        hostActivity = getActivity();
        Bundle args = getArguments();
        if (args != null) {
            sourceType = args.getInt(FromConstants.EXTRA_FROM);
            memberCount = args.getInt("memberCount");
            String emGroupId = args.getString("emGroupId");
            redPaperParam = args.getParcelable("attachs");
            // With a group id, the member count of the loaded group replaces the memberCount
            // argument; without one, the recipient personId is read instead.
            if (!TextUtils.isEmpty(emGroupId)) {
                EMGroup group = ChatManager.loadGroup(emGroupId);
                if (group == null) {
                    ToastUtils.show(hostActivity, "获取群聊信息失败！");
                    // Finishes and returns before the default blessing below is set.
                    hostActivity.finish();
                    return;
                }
                memberCount = group.getAffiliationsCount();
            } else {
                personId = args.getString("personId");
            }
            // Default blessing used for the description hint until RedPacketBlessCallback replaces
            // it.
            redPacketBless = new RedPacketBless();
            redPacketBless.setBless("好好学习，天天向上");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_red_packet, null);
        views = new RedPacketViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        views.titleView.setText("发红包");
        // For sources other than these three types, a group member count or a recipient is
        // required, or the screen closes.
        if (sourceType != FromConstants.TYPE_2 && sourceType != FromConstants.TYPE_1 && sourceType != FromConstants.TYPE_28) {
            if (memberCount == 0 && TextUtils.isEmpty(personId)) {
                ToastUtils.show(hostActivity, "获取信息失败！");
                hostActivity.finish();
                return;
            }
        }
        if (!TextUtils.isEmpty(personId)) {
            // This has to run before initViewState, which lays out the views by packetType.
            packetType = 3;
        }
        initViewState();
        bindListeners();
        loadRedPacketCfg();

    }

    /**
     * Group modes show the member count, worded by sourceType, and the mode views; single mode
     * hides the count, member and mode views and focuses the money input.
     */
    private void initViewState() {
        if (packetType != 3) {
            if (memberCount > 0) {
                String tip;
                if (sourceType == FromConstants.TYPE_2) {
                    tip = String.format("本小组共%d人", memberCount);
                } else {
                    tip = String.format("本群聊共%d人", memberCount);
                }
                views.groupPersonNumView.setText(tip);
            } else {
                views.groupPersonNumView.setVisibility(View.GONE);
            }
            refreshModeViews();
            views.countInput.requestFocus();
        } else {
            views.countLayout.setVisibility(View.GONE);
            views.groupPersonNumView.setVisibility(View.GONE);
            views.typeTipLayout.setVisibility(View.GONE);
            views.moneyView.setText("金额");
            views.pinTagView.setVisibility(View.GONE);
            views.moneyInput.requestFocus();
        }
    }

    private void bindListeners() {
        views.leftButton.setOnClickListener(new FinishClickListener(this));
        views.typeTipChangeView.setOnClickListener(new ToggleModeClickListener(this));
        views.okButton.setOnClickListener(new SubmitClickListener(this));
        // Starts disabled; only updateSubmitState makes it clickable.
        views.okButton.setClickable(false);
        views.countInput.addTextChangedListener(new CountTextWatcher(this));
        views.moneyInput.addTextChangedListener(new AmountTextWatcher(this));
        views.descInput.addTextChangedListener(new DescTextWatcher(this));
        views.usageCountInput.addTextChangedListener(watcher);
        views.noteCountInput.addTextChangedListener(watcher);
        views.attentionCountInput.addTextChangedListener(watcher);
        views.collectInput.addTextChangedListener(watcher);
        views.readCountInput.addTextChangedListener(watcher);
        views.prizeSwitch.setOnCheckedChangeListener(new PrizeCheckedListener(this));
        views.conditionsSwitch.setOnCheckedChangeListener(new FlowerCheckedListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to this screen, for example from the payment page, gives the next submit a
        // fresh uuid.
        uuid = null;
    }

    /**
     * Queues the configuration request, posts a task that hides the keyboard of the description
     * input after 100 ms, then queues the blessing request.
     */
    private void loadRedPacketCfg() {
        String url = ApiUrls.vipRedPacketCfgUrl(hostActivity);
        DataTask<RedPacketCfg> task = new DataTask<>(hostActivity, url, RedPacketCfg.class,
                new RedPacketCfgCallback(this));
        if (!executor.isShutdown()) {
            task.executeOnExecutor(executor);
        }
        handler.postDelayed(new ShowKeyboardRunnable(this), 100);
        loadRedPacketBless();
    }

    private void loadRedPacketBless() {
        String url = ApiUrls.redPacketBlessUrl(hostActivity);
        DataTask<RedPacketBless> task = new DataTask<>(hostActivity, url, RedPacketBless.class,
                new RedPacketBlessCallback(this));
        if (!executor.isShutdown()) {
            task.executeOnExecutor(executor);
        }
    }

    /**
     * Uses the prize blessing as the hint when the prize switch is on and that text is non-empty,
     * otherwise the plain blessing; the prize description view follows the switch.
     */
    final void updateBless() {
        String hint = null;
        if (views.prizeSwitch.isChecked()) {
            views.prizeDescView.setVisibility(View.VISIBLE);
            hint = redPacketBless.getPrizeBless();
        } else {
            views.prizeDescView.setVisibility(View.GONE);
        }
        hint = TextUtils.isEmpty(hint) ? redPacketBless.getBless() : hint;
        views.descInput.setHint(hint);
    }

    /**
     * Single mode always counts 1; otherwise the count input is parsed, and empty or non-numeric
     * text gives 0.
     */
    final int getPacketCount() {
        int count = 0;
        if (packetType == 3) {
            count = 1;
        } else {
            String countStr = views.countInput.getText().toString();
            try {
                count = Integer.parseInt(countStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * In random mode the money input holds the total and in normal mode one packet's amount, so
     * the shown value is converted when the mode changes.
     */
    final void refreshModeViews() {
        if (packetType == 1) {
            views.moneyView.setText("金额");
            views.pinTagView.setVisibility(View.VISIBLE);
            if (amount > 0) {
                // Setting the text fires AmountTextWatcher, which revalidates.
                views.moneyInput.setText(formatFen(amount));
            }
            views.typeTipCurView.setText("当前为拼手气红包，");
            views.typeTipChangeView.setText("改为普通红包");
        } else {
            views.moneyView.setText("单个金额");
            views.pinTagView.setVisibility(View.GONE);
            if (amount > 0) {
                int count = getPacketCount();
                if (count > 1) {
                    // Rounds to a whole fen per packet and rebuilds the total from it: 1000 fen
                    // over 3 packets gives 333 each, total 999, input 3.33, shown ￥9.99.
                    BigDecimal averge = new BigDecimal(amount).divide(new BigDecimal(count), 0, BigDecimal.ROUND_HALF_UP);
                    int an = averge.intValue();
                    amount = averge.multiply(new BigDecimal(count)).intValue();
                    views.moneyInput.setText(formatFen(an));
                    views.showMoneyView.setText("￥" + formatFen(amount));
                }
            }
            views.typeTipCurView.setText("当前为普通红包，");
            views.typeTipChangeView.setText("改为拼手气红包");
        }
    }

    public int yuanToFen(double money) {
        BigDecimal amount = new BigDecimal(money);
        return amount.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Yuan text times 100, truncated by intValue: "12.345" gives 1234, and unparseable text gives
     * 0 instead of throwing.
     */
    private int parseFen(String moneyStr) {
        int moneyFen = 0;
        try {
            moneyFen = new BigDecimal(moneyStr).multiply(new BigDecimal(100)).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moneyFen;
    }

    // 供同包的输入监听使用
    static int parseFenFor(CreateRedPacketFragment fragment, String moneyStr) {
        return fragment.parseFen(moneyStr);
    }

    /**
     * Stores the total and mirrors it in the total label with a ￥ prefix.
     */
    public void setAmount(int amount) {
        this.amount = amount;
        views.showMoneyView.setText("￥" + formatFen(this.amount));
    }

    /**
     * Divides by 100 with half-up rounding to 2 places and groups thousands: 123456 gives
     * "1,234.56" and 5 gives "0.05".
     */
    public String formatFen(int fen) {
        BigDecimal divider = new BigDecimal(fen);
        double yuan = divider.divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat(",##0.00");
        return decimalFormat.format(yuan);
    }

    /**
     * Runs validateInput first so amount reflects every input, then enables submit only if the
     * count is 1..size, the amount is 1..fee limit, each packet gets at least 1 fen and the flower
     * conditions pass; 5 packets with 4 fen stays disabled.
     */
    final void updateSubmitState() {
        validateInput();
        int count = getPacketCount();
        if (count >= 1 && count <= redPacketCfg.getSize() //且大于等于1个
                && amount > 0 && amount <= getCurrentFee()
                && count <= amount// 一个金额不可低于1分
                && checkFlowerPermission()) {//条件校验通过
            views.btnMaskView.setVisibility(View.GONE);
            views.okButton.setClickable(true);
        } else {
            views.btnMaskView.setVisibility(View.VISIBLE);
            views.okButton.setClickable(false);
        }
    }

    /**
     * With the conditions switch on and a param object present, copies the five condition inputs
     * into its flower data, creating missing parts, and fails only if all of them are 0. The
     * read-time input is multiplied by 60 before it is stored, and these values go out in the
     * attachs JSON on submit.
     */
    private boolean checkFlowerPermission() {
        if (!views.conditionsSwitch.isChecked() || redPaperParam == null) {
            return true;
        }
        RedPaperParam.Permission permission = redPaperParam.getPermission();
        if (permission == null) {
            permission = new RedPaperParam.Permission();
            redPaperParam.setPermission(permission);
        }
        UserFlowerData flower = permission.getFlower();
        if (flower == null) {
            flower = new UserFlowerData();
            permission.setFlower(flower);
        }
        flower.setPv(parseIntText(views.usageCountInput));
        flower.setNoteCount(parseIntText(views.noteCountInput));
        flower.setFolowCount(parseIntText(views.attentionCountInput));
        flower.setSubCount(parseIntText(views.collectInput));
        flower.setReadDuration(parseIntText(views.readCountInput) * 60);
        int sum = flower.getPv()
                + flower.getNoteCount()
                + flower.getFolowCount()
                + flower.getSubCount()
                + flower.getReadDuration();
        if (sum == 0) {
            return false;
        }
        return true;
    }

    private int parseIntText(EditText editText) {
        int level = 0;
        String text = editText.getText().toString().trim();
        try {
            level = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return level;
    }

    /**
     * Upper limit in fen for one order: the prize fee when the prize switch is on, else the normal
     * fee.
     */
    final int getCurrentFee() {
        return views.prizeSwitch.isChecked() ? redPacketCfg.getPrizeFee() : redPacketCfg.getFee();
    }

    private String getFormattedFee() {
        return views.prizeSwitch.isChecked() ? redPacketCfg.getFormartPrizeFee() : redPacketCfg.getFormartFee();
    }

    /**
     * Recomputes amount from the inputs and shows at most one error: too many packets, a total
     * above the fee limit, or under 1 fen per packet in random mode. Any error sets amount to 0,
     * which keeps submit disabled.
     */
    public void validateInput() {
        String numStr = views.countInput.getText().toString();
        if (!numStr.isEmpty()) {
            try {
                if (Integer.parseInt(numStr) > redPacketCfg.getSize()) {
                    views.errorTipView.setVisibility(View.VISIBLE);
                    views.errorTipView.setText("一次最多可发" + redPacketCfg.getSize() + "个红包");
                    setAmount(0);
                    return;
                }
            } catch (NumberFormatException e) {
                // A non-numeric count only zeroes amount here; the money checks below still run
                // and set it again.
                setAmount(0);
            }
        }
        numStr = views.moneyInput.getText().toString();

        if (!numStr.isEmpty()) {
            try {
                views.moneyInput.setTextColor(Color.parseColor("#333333"));
                int moneyFen = parseFen(numStr);
                // Normal and single modes multiply by the count, with 0 taken as 1 so the total is
                // not lost while the count field is empty.
                if (packetType != 1) {
                    int count = getPacketCount();
                    if (count == 0) {
                        count = 1;
                    }
                    moneyFen = new BigDecimal(moneyFen)
                            .multiply(new BigDecimal(count)).intValue();
                }
                if (moneyFen > getCurrentFee()) {
                    views.errorTipView.setVisibility(View.VISIBLE);
                    views.errorTipView.setText("单次支付总额不可超过" + getFormattedFee());
                    setAmount(0);
                    return;
                }
                setAmount(moneyFen);
            } catch (NumberFormatException e) {
                setAmount(0);
            }
        } else {
            setAmount(0);
        }
        int count = getPacketCount();
        // Only random mode needs this, since in normal mode a total of at least 1 fen per packet
        // times the count cannot fall below the count; 5 fen for 10 packets fails.
        if (packetType == 1 && amount > 0 //拼手气模式
                && count > 0 && amount < count) {// 一个金额不可低于1分
            views.errorTipView.setVisibility(View.VISIBLE);
            views.errorTipView.setText("单个红包金额不可低于0.01元");
            setAmount(0);
        } else {
            views.errorTipView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Requires text when the prize switch is on, falls back to the hint as the blessing, and posts
     * the order on the executor with the current or a new uuid.
     */
    final void submitRedPacket() {
        String blessStr = views.descInput.getText().toString().trim();
        if (views.prizeSwitch.isChecked() && TextUtils.isEmpty(blessStr)) {
            ToastUtils.show(hostActivity, "奖金说明不能为空");
            return;
        }
        String url = ApiUrls.packetSendUrl();
        views.loadingView.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(blessStr)) {
            blessStr = views.descInput.getHint().toString();
        }
        int count = getPacketCount();
        int fenOnce = 0;
        // Divides by count, which updateSubmitState keeps at 1 or more while the button is
        // clickable; 999 fen over 3 gives 333.
        if (packetType != 1) {
            fenOnce = new BigDecimal(amount).divide(new BigDecimal(count), 0, BigDecimal.ROUND_HALF_UP).intValue();
        }
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
        }
        // total_fee is sent for random and single modes, and the per-packet fee for normal and
        // single modes; otherwise that field is an empty string.
        ArrayList nameValuePairs = ApiUrls.buildNameValuePairs(
                new String[]{"packetType", "total_fee", "fee", "size", "title", "attachs", "uuid"},
                (Object[]) new String[]{
                        "" + packetType,
                        packetType != 1 && packetType != 3 ? "" : ("" + amount),
                        packetType == 1 ? "" : ("" + fenOnce),
                        "" + count,
                        blessStr,
                        redPaperParam == null ? "" : JsonParser.getInstance().toJson(redPaperParam),
                        uuid});

        MsgTask<RedPacketForPay> task = new MsgTask<RedPacketForPay>(hostActivity, url, nameValuePairs, RedPacketForPay.class,
                new PayOrderCallback(this));
        if (!executor.isShutdown()) {
            task.executeOnExecutor(executor);
        }
        CommonUtils2.hideSoftKeyboard(hostActivity, views.descInput);

    }

    @Override
    public void onActivityResult(int paramInt1, int paramInt2,
                                 Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);

        // Only a successful return from the payment screen started with requestCode produces the
        // attachment.
        if (paramInt1 == requestCode && paramInt2 == hostActivity.RESULT_OK) {
            returnAttachment();
        }
    }

    /**
     * Wraps redPacket, set by PayOrderCallback, in an attachment and returns it to the caller with
     * RESULT_OK before finishing.
     */
    public void returnAttachment() {
        Intent localIntent = new Intent();
        Attachment localAttachment = new Attachment();
        localAttachment.setAttachmentType(19);
        localAttachment.setAtt_red_packet(redPacket);
        localIntent.putExtra("attachment", localAttachment);
        hostActivity.setResult(hostActivity.RESULT_OK, localIntent);
        hostActivity.finish();
    }

    @Override
    public void onDestroy() {
        // shutdownNow interrupts running tasks and drops queued ones; any later queueing is
        // skipped by the isShutdown checks.
        executor.shutdownNow();
        super.onDestroy();
    }
}
