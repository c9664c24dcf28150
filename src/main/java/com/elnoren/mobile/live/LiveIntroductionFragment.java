/*
 * Fragment that shows a live broadcast's title and HTML introduction, taken from a LiveParams
 * argument. onCreateView reads the arguments and inflates the views, and onActivityCreated, which
 * runs after it, fills them in. An empty title falls back to the attach_live string. An empty
 * introduction hides the scroll view and shows a centered placeholder text instead.
 */
package com.elnoren.mobile.live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class LiveIntroductionFragment extends BaseFragment {

    private View rootView;
    private TextView titleView;
    private ScrollView scrollView;
    private TextView introView;
    private TextView noIntroView;

    private LiveParams liveParams;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are read first, so liveParams is already set when onActivityCreated binds it.
        readArguments();
        initViews(inflater, container);
        return rootView;
    }

    private void readArguments() {
        // Needs an arguments bundle holding a LiveParams under "live_params". With no bundle this
        // line throws; with no entry, bindIntroduction throws on the null liveParams.
        liveParams = getArguments().getParcelable("live_params");
    }

    private void initViews(LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_live_introduction, container, false);

        titleView = (TextView) rootView.findViewById(R.id.live_title);
        scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
        introView = (TextView) rootView.findViewById(R.id.live_introduction);
        noIntroView = (TextView) rootView.findViewById(R.id.live_no_introduction);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindIntroduction();
    }

    private void bindIntroduction() {
        String title = liveParams.getLiveTitle();
        String introduce = liveParams.getLiveIntroduce();

        // Four cases over an empty or non-empty title and introduction, where TextUtils.isEmpty
        // treats null and "" alike. Each branch sets the visibility of both the scroll view and
        // the placeholder, so the two are never shown together.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(introduce)) {
            titleView.setText(R.string.attach_live);
            scrollView.setVisibility(View.GONE);
            noIntroView.setVisibility(View.VISIBLE);
            noIntroView.setGravity(Gravity.CENTER);
            noIntroView.setText(R.string.live_no_introduction);
        } else if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(introduce)) {
            titleView.setText(R.string.attach_live);
            scrollView.setVisibility(View.VISIBLE);
            introView.setGravity(Gravity.START);
            // The introduction is HTML, and fromHtml turns its tags into styled spans; for
            // example, "<b>Hi</b>" shows as a bold Hi.
            Spanned spanned = Html.fromHtml(introduce);
            introView.setText(spanned);
            noIntroView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(introduce)) {
            titleView.setText(title);
            scrollView.setVisibility(View.GONE);
            noIntroView.setVisibility(View.VISIBLE);
            noIntroView.setGravity(Gravity.CENTER);
            noIntroView.setText(R.string.live_no_introduction);
        } else {
            titleView.setText(title);
            scrollView.setVisibility(View.VISIBLE);
            introView.setGravity(Gravity.START);
            Spanned spanned = Html.fromHtml(introduce);
            introView.setText(spanned);
            noIntroView.setVisibility(View.GONE);
        }
    }
}
