/*
 * Tap handler for a row's surface. When any row is swiped open, it only closes the swiped rows.
 * Otherwise it opens the detail screen and passes that row's reminder as a parcelable under the
 * key "remind".
 */
package com.elnoren.reminder.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.reminder.activity.RemindDetailActivity;

class DetailOpenListener implements View.OnClickListener {
  final RemindAdapter3 adapter;
  final int position;

  DetailOpenListener(RemindAdapter3 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  public void onClick(View v) {
    // 有打开的侧滑项时先关闭，否则打开详情
    if (adapter.getOpenItems().get(0) != -1) {
      adapter.closeAllItems();
      return;
    }
    Intent intent = new Intent(adapter.context, RemindDetailActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("remind", adapter.remindList.get(position));
    intent.putExtras(bundle);
    adapter.context.startActivity(intent);
  }
}
