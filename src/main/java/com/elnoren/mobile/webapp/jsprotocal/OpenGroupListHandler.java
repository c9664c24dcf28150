/*
 * Handles CLIENT_OPEN_GROUPLIST by reading listType from the JSON params and starting one of three
 * group screens: a category fragment hosted in ContainerFragmentActivity, a web page inside
 * GroupInSupermaketActivity, or GroupListActivity. Parse errors and launch failures are printed
 * and swallowed.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.group.GroupCate;
import com.elnoren.mobile.group.GroupInSupermaketActivity;
import com.elnoren.mobile.group.branch.GroupListActivity;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.GroupCategoryFragment;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.gartetor.ui.WebClient;

import org.json.JSONObject;

public class OpenGroupListHandler extends BaseJsProtocalExecutor {
    public OpenGroupListHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_OPEN_GROUPLIST";
    }

    @Override
    public void handle(String params) {
        try {
            // listType 1 opens the category screen and 2 the market page. A missing key or any
            // other number, e.g. 0 or 7, opens GroupListActivity.
            int listType = new JSONObject(params).optInt("listType", 0);
            if (listType == 1) {
                openGroupCate();
            } else if (listType == 2) {
                // Load type 1 and toolbar type 2 go with the fixed title and URL;
                // openGroupInSupermarket packs these params as a Parcelable under webViewerParams.
                WebViewerParams webViewerParams = new WebViewerParams();
                webViewerParams.setLoadType(1);
                webViewerParams.setTitle("小组");
                webViewerParams.setUrl("http://group.example/app/circle/market");
                webViewerParams.setToolbarType(2);
                openGroupInSupermarket(webViewerParams);
            } else {
                Intent i = new Intent(this.activity, GroupListActivity.class);
                this.activity.startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openGroupCate() {
        // The category is built locally, not from the params, with only its name and ispublic 0
        // set.
        GroupCate cate = new GroupCate();
        cate.setCateName("小组");
        cate.setIspublic(0);
        if (cate != null) {
            Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
            // The fragment class name goes under class, and its arguments go as a nested bundle
            // under data, holding the top bar flag and the serializable category.
            intent.putExtra("class", GroupCategoryFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowTopBar", true);
            bundle.putSerializable("cate", cate);
            intent.putExtra("data", bundle);
            this.activity.startActivity(intent);
        }
    }

    private void openGroupInSupermarket(WebViewerParams parmas) {
        Intent intent = new Intent(getActivity(), GroupInSupermaketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("webViewerParams", parmas);
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }
}
