package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.elnoren.mobile.main.ui.WebViewerActivity;
import com.elnoren.mobile.webapp.ModelParser;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.gartetor.ui.WebClient;

import io.vov.vitamio.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlOpenHandler extends LoginJsProtocol {
    public static final int LOGIN_REQUEST_CODE = 3;
    public static final int NEW_PAGE_REQUEST_CODE = 4;

    public UrlOpenHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_OPEN_URL";
    }

    @Override
    public void handle(String params) {
        openUrlFromJson(params);
    }

    public void openUrlFromJson(String params) {
        if (!TextUtils.isEmpty(params)) {
            WebViewerParams v = ModelParser.parseParams(params);
            if (v == null) {
                return;
            }
            if (v.getCheckLogin() == 1) {
                if (!this.accountCallback.checkLogin(getActivity(), 3, v.getAccountType())) {
                    openUrlByLoadType(v);
                }
            } else {
                openUrlByLoadType(v);
            }
        }
    }

    public void openUrlByLoadType(WebViewerParams v) {
        if (!TextUtils.isEmpty(v.getUrl())) {
            if (v.getLoadType() == 1) {
                openInAppActivity(v);
            } else if (v.getLoadType() == 2) {
                openExternalUrl(v.getUrl());
            } else if (v.getLoadType() == 3) {
                openInBackgroundRequest(v);
            } else {
                openInWebViewer(v);
            }
        }
    }

    private void openInBackgroundRequest(WebViewerParams v) {
        if (TextUtils.isEmpty(v.getPostData())) {
            new Thread(new GetUrlTask(this, v)).start();
        } else {
            new Thread(new PostUrlTask(this, v)).start();
        }
    }

    void sendResultToClient(int resultCode, String error) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("result", resultCode);
            if (resultCode == 0) {
                ret.put("errMsg", error);
            }
            triggerJs(getClientName(), ret.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openInWebViewer(WebViewerParams v) {
        String referer = v.getReferer();
        if (referer == null) {
            referer = this.webClient.m().getUrl();
        }
        Map<String, String> extraHeaders = null;
        if (referer != null) {
            extraHeaders = new HashMap<>();
            extraHeaders.put("Referer", referer);
        }
        this.webClient.a(v.getUrl(), v.getTitle(), extraHeaders);
    }

    public void openInAppActivity(WebViewerParams v) {
        Intent intent;
        if (v == null || v.getAction() == null || v.getAction().trim().length() <= 0) {
            if (getActivity() instanceof WebAppCommonViewer) {
                intent = new Intent(getActivity(), WebAppCommonViewer.class);
            } else {
                intent = new Intent(getActivity(), WebViewerActivity.class);
            }
        } else {
            intent = new Intent(v.getAction());
            intent.setPackage(getActivity().getPackageName());
            WebViewerParams newParams = new WebViewerParams();
            newParams.setUrl(v.getUrl());
            newParams.setTitle(v.getTitle());
            newParams.setFavoritesType(v.getFavoritesType());
            newParams.setHomeAction(v.getHomeAction());
            newParams.setHomeBroadcastAction(v.getHomeBroadcastAction());
            newParams.setUseClientTool(0);
            intent.putExtra("webViewerParams", newParams);
        }
        intent.putExtra("title", v.getTitle());
        intent.putExtra("url", v.getUrl());
        intent.putExtra("useClientTool", !TextUtils.isEmpty(v.getTitle()) ? 1 : 0);
        intent.putExtra("isNewWebPage", true);
        getActivity().startActivityForResult(intent, 4);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
    }

    public void openExternalUrl(String url) {
        Intent i = new Intent("android.intent.action.VIEW");
        i.addCategory(Intent.CATEGORY_BROWSABLE);
        i.setData(Uri.parse(url));
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
    }
}
