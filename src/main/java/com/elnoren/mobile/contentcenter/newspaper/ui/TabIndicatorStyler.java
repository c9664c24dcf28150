/*
 * Runnable that styles the activity's title strip. The strip gets the holo indicator background,
 * and each child is centered with 16sp text, a fixed color and 10dp padding plus 5 extra pixels at
 * the bottom. The child at index 1 is also made half the screen wide, selected and given the
 * indicator background. Each child must be a TextView for the cast to succeed.
 */
package com.elnoren.mobile.contentcenter.newspaper.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.DisplayUtils;

class TabIndicatorStyler implements Runnable
{
	final ContentCenterNPTabActivity mActivity;
	
	TabIndicatorStyler(ContentCenterNPTabActivity activity)
	{
		mActivity = activity;
	}
	
	@Override
	public void run()
	{
		mActivity.titleStrip.setBackgroundResource(R.drawable.tab_indicator_holo);
		for(int i=0; i < mActivity.titleStrip.getChildCount(); i++){
			TextView tv = (TextView) mActivity.titleStrip.getChildAt(i);
            if(i==1){
          	  tv.setWidth(DisplayUtils.getScreenWidth(mActivity.context)/2);
          	  tv.setSelected(true);
          	  tv.setBackgroundResource(R.drawable.tab_indicator_holo);
            }
            tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            tv.setTextSize(16);
            tv.setTextColor(Color.parseColor("#0488BE"));
            int p = DisplayUtils.dip2px(mActivity, 10);
            tv.setPadding(p, p, p, p + 5);
        }
	}
	
	
}
