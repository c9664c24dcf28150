/*
 * Loads a message list for a user while FlowerDetailDialog2 shows its loading view. It then passes
 * the messages to handlePrivacy or shows an error toast.
 */
package com.elnoren.mobile.resource.flower;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.user.UserInfo;
import com.gartetor.to.TMsgList;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import io.vov.vitamio.R;

import java.util.List;

class MessageListTask extends AsyncTaskBase {
    final FlowerDetailDialog2 owner;
    final UserInfo user;
    MessageListTask(FlowerDetailDialog2 owner,UserInfo user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onPreExecute() {
        TextView tv = (TextView) owner.loadingView.findViewById(R.id.tvLoading);
        // The loading text is set before the view is made visible.
        tv.setText("正在加载，请稍候噢");
        owner.loadingView.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPostExecute(Object resultObj) {
        // The view is hidden before any check, so even a null result removes the loading view,
        // though nothing else happens in that case.
        owner.loadingView.setVisibility(View.GONE);
        if (null != resultObj) {
            TMsgList msgList = (TMsgList) resultObj;
            if (msgList.getResult() == 1) {
                List msgs = msgList.getMsg();
                owner.handlePrivacy(msgs, user);
            } else {
                String errorMsg = msgList.getErrorMsg();
                // An empty server message falls back to a fixed generic failure text.
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = "访问失败了，稍候再试吧";
                }
                ToastUtils.show(owner.context, errorMsg);
            }
        }
    }
}
