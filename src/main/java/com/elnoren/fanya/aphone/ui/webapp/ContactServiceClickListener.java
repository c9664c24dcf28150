/*
 * Opens a new WebAppActivity that shows the customer-service chat page, passing the screen title
 * and the page address as the "title" and "url" extras.
 */
package com.elnoren.fanya.aphone.ui.webapp;

import android.content.Intent;
import android.view.View;

import com.elnoren.fanya.common.AppConfig;
import com.elnoren.mobile.wenhuatongchuan.R;

class ContactServiceClickListener implements View.OnClickListener{

    final WebAppActivity activity;
    ContactServiceClickListener(WebAppActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context,WebAppActivity.class);
        intent.putExtra("title",activity.getString(R.string.contact_customer_service));
        // AppConfig.isAlternateServer picks which of two fixed chat page addresses is loaded.
        String url = AppConfig.isAlternateServer ? "http://www2.53kf.com/webCompany.php?arg=YOUR_53KF_COMPANY_ID&style=1"
                : "http://www15.53kf.com/webCompany.php?arg=YOUR_53KF_COMPANY_ID_2";
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }
}
