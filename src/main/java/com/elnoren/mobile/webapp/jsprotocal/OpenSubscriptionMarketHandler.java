/*
 * Handles CLIENT_SUBSCRIPTION_MARKET by opening either the resource market home or one folder of
 * it inside FragmentContainerActivity. Blank params open the home. Otherwise a folder opens only
 * when the JSON marks it as having sub-items and gives a positive id; parse errors are printed and
 * swallowed.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.market.ResourceMarketActivity;
import com.elnoren.mobile.resource.market.ResourceMarketFragment;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import io.vov.vitamio.R;

import org.json.JSONObject;

public class OpenSubscriptionMarketHandler extends BaseJsProtocalExecutor {
    public OpenSubscriptionMarketHandler(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.clientName = "CLIENT_SUBSCRIPTION_MARKET";
    }

    @Override
    public void handle(String params) {
        if (StringUtils3.isBlank(params)) {
            this.activity.startActivity(new Intent(this.activity, ResourceMarketActivity.class));
        } else {
            try {
                JSONObject json = new JSONObject(params);
                // Both conditions are required or nothing starts. E.g.
                // {"hasSubItem":1,"folderId":12,"folderName":"A"} builds the URL from
                // recMarketsUrl with 12 as a long, while hasSubItem 0 or folderId 0 opens nothing.
                if (json.optInt("hasSubItem") == 1) {
                    String folderName = json.optString("folderName");
                    int folderId = json.optInt("folderId");
                    if (folderId > 0) {
                        Intent intent = new Intent(this.activity, FragmentContainerActivity.class);
                        intent.putExtra("url", ApiUrls.recMarketsUrl((Context) this.activity, (long) folderId));
                        intent.putExtra("title", folderName);
                        intent.putExtra("fragment", ResourceMarketFragment.class.getName());
                        this.activity.startActivity(intent);
                        // The slide-in transition applies only to the folder launch, not to the
                        // blank-params one.
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.alpha_out);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
