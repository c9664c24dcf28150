/*
 * Records the repeat option tapped in the repeat list. It marks the tapped row with the check
 * image and writes the matching interval and label into the activity.
 */
package com.elnoren.reminder.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.image.DateFormats;

/**
 * 事件监听器
 */
class RepeatChooseItemClickListener implements AdapterView.OnItemClickListener {
    final RepeatChooseActivity activity;

    RepeatChooseItemClickListener(RepeatChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // 显示选择“对号”
        for(int j=0;j<adapterView.getChildCount();j++){
            adapterView.getChildAt(j).findViewById(R.id.iv_repeat_choosed).setVisibility(j==i? View.VISIBLE:View.GONE);
        }

        // Row order fixes the value: 0 is none, and rows 1 to 5 are 1, 7, 14, 30 and 365 times
        // DAY_MILLIS; e.g. row 2 stores 7*DAY_MILLIS. Any other row keeps the previous choice.
        if(i ==0){
            activity.repeatTime  = 0L;
            activity.repeatName  = activity.getResources().getString(R.string.remind_never);
        }else if(1 == i){
            activity.repeatTime  = DateFormats.DAY_MILLIS;
            activity.repeatName  = activity.getResources().getString(R.string.remind_everyday);
        }else if(2 == i){
            activity.repeatTime  = 7*DateFormats.DAY_MILLIS;
            activity.repeatName  = activity.getResources().getString(R.string.remind_one_week);
        }else if(3 == i){
            activity.repeatTime  = 14*DateFormats.DAY_MILLIS;
            activity.repeatName  = activity.getResources().getString(R.string.remind_two_weeks);
        }else if(4 == i){
            activity.repeatTime  = 30* DateFormats.DAY_MILLIS;
            activity.repeatName  = activity.getResources().getString(R.string.remind_one_mounth);
        }else if(5 == i){
            activity.repeatTime  = 365* DateFormats.DAY_MILLIS;
            activity.repeatName  = activity.getResources().getString(R.string.remind_one_year);
        }


    }
}
