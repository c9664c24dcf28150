/*
 * A LinearLayout footer whose tip text ends in a clickable link that opens the group market web
 * page for a logged-in user. Each constructor inflates the footer layout into itself and builds
 * the tip. MarketLinkSpan calls back into openMarket on a tap and then rebuilds the text.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class GroupMarketFooter extends LinearLayout {
    private View footerView;
    private TextView tipView;

    public GroupMarketFooter(Context context) {
        super(context);
        initView(context);
    }

    public GroupMarketFooter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupMarketFooter(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so footerView is the footer
        // and hideFooter and showFooter toggle the whole widget.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_group_market, this, true);
        tipView = (TextView) footerView.findViewById(R.id.tv_tip);
        setupTipText();
    }

    final void setupTipText() {
        String tipStr = "更多热门优质小组尽在";
        String tipStr2 = "小组广场>>";
        SpannableString spannable = new SpannableString(tipStr + tipStr2);
        // Both spans cover only the second string: the first string has 10 characters and the
        // second 6, so the range runs from 10 to 16.
        spannable.setSpan(new ForegroundColorSpan(0xFF0099FF), tipStr.length(), tipStr.length() + tipStr2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new MarketLinkSpan(this), tipStr.length(), tipStr.length() + tipStr2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the link
        // does nothing.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setText(spannable);
    }

    public void hideFooter() {
        footerView.setVisibility(GONE);
    }

    public void showFooter() {
        footerView.setVisibility(VISIBLE);
    }

    final void openMarket() {
        SessionManager sessionManager = SessionManager.getInstance(getContext());
        // Without a login, a tap does nothing.
        if (sessionManager.isLoggedIn()) {
            WebViewerParams params = new WebViewerParams();
            params.setTitle("小组广场");
            params.setUrl("http://group.portal.example/app/circle/market");
            params.setUseClientTool(1);
            Intent intent = new Intent(getContext(), WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            getContext().startActivity(intent);
        }
    }

}
