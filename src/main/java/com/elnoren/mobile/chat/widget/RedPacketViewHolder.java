/*
 * Holds references to every widget of a red-packet form screen, found once from a root view and
 * exposed as public fields for the screen code to read and fill. The constructor runs all lookups.
 * Some search the root directly and some search inside a container found earlier, so each
 * container must resolve before its children. IDs come from this app's R class and from the R
 * classes of other libraries.
 */
package com.elnoren.mobile.chat.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.Switch;

public class RedPacketViewHolder {

    public RelativeLayout topBar;
    public Button leftButton;
    public TextView titleView;
    public LinearLayout countLayout;
    public EditText countInput;
    public TextView groupPersonNumView;
    public LinearLayout moneyLayout;
    public TextView moneyView, pinTagView;
    public EditText moneyInput;
    public LinearLayout typeTipLayout;
    public TextView typeTipCurView, typeTipChangeView;
    public EditText descInput;
    public TextView showMoneyView;
    public Button okButton;
    public View btnMaskView;
    public View loadingView;
    public TextView errorTipView;
    /**
     * Inputs for the optional conditions; all five are found inside conditionsPanel.
     */
    public EditText collectInput,usageCountInput ,noteCountInput ,attentionCountInput ,readCountInput;
    public ViewGroup prizeLayout;
    public Switch prizeSwitch;
    public TextView prizeDescView;
    public LinearLayout conditionsLayout;
    public Switch conditionsSwitch;
    public LinearLayout conditionsPanel;
    /**
     * The root must contain every id below. A missing container makes the child lookups beneath it
     * fail, and a widget of a different type fails its cast.
     */
    public RedPacketViewHolder(View view) {
        // The top bar's id is resolved through another library's R class, and its button and title
        // are searched only within the top bar.
        topBar = (RelativeLayout) view
                .findViewById(io.vov.vitamio.R.id.top);
        leftButton = (Button) topBar
                .findViewById(com.gartetor.core.R.id.btnLeft);
        titleView = (TextView) topBar
                .findViewById(io.vov.vitamio.R.id.tvTitle);
        countLayout = (LinearLayout) view
                .findViewById(R.id.vRedPachetCount);
        countInput = (EditText) countLayout
                .findViewById(R.id.etRedPacketCount);
        groupPersonNumView = (TextView) view
                .findViewById(R.id.tvGroupPersonNum);
        // The money label, tag and input are all searched only within this layout.
        moneyLayout = (LinearLayout) view
                .findViewById(R.id.vRedPachetMoney);
        moneyView = (TextView) moneyLayout
                .findViewById(R.id.tvRedPachetMoney);
        pinTagView = (TextView) moneyLayout
                .findViewById(R.id.tvPinTag);
        moneyInput = (EditText) moneyLayout
                .findViewById(R.id.etRedPacketMoney);
        // The current-type and change-type texts are searched only within this tip layout.
        typeTipLayout = (LinearLayout) view
                .findViewById(R.id.vTypeTip);
        typeTipCurView = (TextView) typeTipLayout
                .findViewById(R.id.tvTypeTipCur);
        typeTipChangeView = (TextView) typeTipLayout
                .findViewById(R.id.tvTypeTipChange);
        descInput = (EditText) view
                .findViewById(R.id.etRedPacketDesc);
        showMoneyView = (TextView) view
                .findViewById(R.id.tvShowMoney);
        okButton = (Button) view
                .findViewById(io.vov.vitamio.R.id.btnOk);
        btnMaskView = view.findViewById(R.id.vBtnMask);
        loadingView = view.findViewById(R.id.viewLoading);
        errorTipView = (TextView) view.findViewById(R.id.tvErrorTip);

        // Prize and conditions sections. The conditions switch is searched inside
        // conditionsLayout, and its inputs inside conditionsPanel, which is found separately on
        // the root.
        prizeLayout = (ViewGroup) view.findViewById(R.id.vgPrize);
        prizeSwitch = (Switch) view.findViewById(R.id.cbPrize);
        prizeDescView = (TextView) view.findViewById(R.id.tvPrizeDesc);
        conditionsLayout = (LinearLayout) view.findViewById(R.id.vgConditions);
        conditionsSwitch = (Switch) conditionsLayout.findViewById(R.id.cbConditions);
        conditionsPanel = (LinearLayout) view.findViewById(R.id.vgConditionsPanel);
        usageCountInput = (EditText) conditionsPanel.findViewById(R.id.etUsageCount);
        noteCountInput = (EditText) conditionsPanel.findViewById(R.id.etNoteCount);
        attentionCountInput = (EditText) conditionsPanel.findViewById(R.id.etAttentionCount);
        collectInput = (EditText) conditionsPanel.findViewById(R.id.etCollect);
        readCountInput = (EditText) conditionsPanel.findViewById(R.id.etReadCount);
    }
}
