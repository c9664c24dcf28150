/*
 * Runs in the loader's background step to turn the raw invite response into a Result. A parsed
 * success sets status 1 with the data and message; a parsed failure sets status 0 with the server
 * message.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.GroupParser;
import com.elnoren.mobile.group.Response;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.HttpUtils2;

class InviteResultLoaderListener implements DataLoader.OnCompleteListener {
  final GroupInviteActivity.InviteLoaderCallbacks callbacks;

  InviteResultLoaderListener(GroupInviteActivity.InviteLoaderCallbacks callbacks) {
    this.callbacks = callbacks;
  }

  @Override
  public void onCompleteInBackground(int id, Result result) {
    Response groupResponse = GroupParser.parseGroupInfo(result.getRawData());
    // An unparseable response gets status 0 and a local message chosen by network state, so
    // offline failures read differently from server errors.
    if(groupResponse == null) {
      result.setStatus(0);
      if(HttpUtils2.isNetworkConnected(callbacks.context)) {
        result.setMessage(callbacks.context.getString(R.string.message_add_user_error));
      } else {
        result.setMessage(callbacks.context.getString(com.elnoren.email.R.string.message_no_network));
      }
    } else if(groupResponse.isResult()) {
      result.setStatus(1);
      result.setData(groupResponse.getData());
      result.setMessage(groupResponse.getMsg());
    } else {
      result.setStatus(0);
      result.setMessage(groupResponse.getMsg());
    }
  }
}
