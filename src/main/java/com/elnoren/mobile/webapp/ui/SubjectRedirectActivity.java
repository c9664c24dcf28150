/*
 * Looks up where to send the user for one app entry before opening it. onCreate reads the AppInfo
 * passed in the "args" bundle, and loadRedirectData runs a DataLoader against a URL built from the
 * current uid and the app's aid and cataId. The loader callbacks parse the reply: a reply with
 * result 1 and a non-empty data.url goes to openUrl, while an empty body, bad JSON or any other
 * reply goes to openAppViewer with the app's own URL. Both paths start a web viewer chosen by
 * useClientTool and finish this screen, which only shows a loading view meanwhile.
 */
package com.elnoren.mobile.webapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;

import org.json.JSONException;
import org.json.JSONObject;

public class SubjectRedirectActivity extends BaseActivity3 {
	private static final int LOADER_ID = 0;
	/**
	 * Set in onCreate and returned by getInstance so other code can reach the redirect screen;
	 * nothing here clears it, so it keeps the last created instance.
	 */
	public static SubjectRedirectActivity instance;
	private View loadingView;
    private AppInfo appInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_redirect);
		instance = this;
		loadingView = findViewById(R.id.viewLoading);
		// The launching intent must carry a bundle under "args" holding an AppInfo under
		// "appInfo", because loadRedirectData and both open methods read appInfo.
		Bundle args = this.getIntent().getBundleExtra("args");
        appInfo = (AppInfo) args.getParcelable("appInfo");
        loadRedirectData();
	}
	
	public static SubjectRedirectActivity getInstance(){
		return instance;
	}
	
	public void openAppViewer(){
        int useClientTool = appInfo.getUseClientTool();
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(useClientTool);
        params.setUrl(appInfo.getUrl());
        params.setTitle(appInfo.getName());
        params.setShowCloseBtnOnForwardPage(1);

        Intent intent;
        // A useClientTool value of 2 selects the tab-based WebAppCommonViewer; any other value,
        // such as 0 or 1, uses the plain WebAppViewerActivity.
        if (useClientTool == 2){
			intent = new Intent(this, WebAppCommonViewer.class);
		}else{
			intent = new Intent(this,WebAppViewerActivity.class);
		}

        intent.putExtra("webViewerParams", params);
        startActivity(intent);
        finish();
	}
	
	public void openUrl(String url){
        int useClientTool = appInfo.getUseClientTool();
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(useClientTool);
        // Unlike openAppViewer, the page here is the redirect URL from the server and the title is
        // left empty.
        params.setUrl(url);
        params.setTitle("");
        params.setShowCloseBtnOnForwardPage(1);

        Intent intent;
		if (useClientTool == 2){
			intent = new Intent(this,WebAppCommonViewer.class);
		}else{
			intent = new Intent(this,WebAppViewerActivity.class);
		}

        intent.putExtra("webViewerParams", params);
        openAppViewer();
        startActivity(intent);
        finish();
	}
	
	// 设置loader，获取要跳转的url
	public void loadRedirectData() {
        loadingView.setVisibility(View.VISIBLE);
        // initLoader reuses an existing loader with the same id and ignores the new args, so the
        // old loader is destroyed first to make a repeated call load afresh.
        getSupportLoaderManager().destroyLoader(LOADER_ID);
        Bundle args = new Bundle();
        String url = ApiUrls.getUserOperLogSectionUrl(SessionManager.getInstance(this).getCurrentUid(),appInfo.getAid(),appInfo.getCataId());
        args.putString("apiUrl", url);
        getSupportLoaderManager().initLoader(LOADER_ID, args, new DataLoaderCallbacks());
    }

    private class DataLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleResult(loader, data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            Loader<Result> loader = null;
            if (id == LOADER_ID) {
                loader = new DataLoader(SubjectRedirectActivity.this, args);
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void handleResult(Loader<Result> loader, Result nocl) {
        	 // The loader is dropped as soon as a result arrives so the LoaderManager does not
        	 // deliver the same result again.
        	 getSupportLoaderManager().destroyLoader(LOADER_ID);
             if (!StringUtils3.isEmpty(nocl.getRawData())) {
                 try {
                     JSONObject json = new JSONObject(nocl.getRawData());
                     // Example: {"result":1,"data":{"url":"x"}} opens x through openUrl, while
                     // result 0, or result 1 with an empty url, falls back to the app's own URL.
                     if (json.optInt("result") == 1) {
                    	 String url = json.optJSONObject("data").optString("url");
                    	 if(!StringUtils3.isEmpty(url)){
                    		 openUrl(url);
                    	 }else{
                    		 openAppViewer();
                    	 }
                     }else{
                    	 openAppViewer();
                     }
                 } catch (JSONException e) {
                     e.printStackTrace();
                     openAppViewer();
                 }
             }else{
            	 openAppViewer();
             }
             loadingView.setVisibility(View.GONE);
        }
    }

}
