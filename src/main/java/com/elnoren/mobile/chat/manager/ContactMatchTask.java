package com.elnoren.mobile.chat.manager;

import android.text.SpannableString;
import android.text.TextUtils;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.to.TMsgList;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

class ContactMatchTask extends AsyncTaskBase {

    ContactMatchTask(ChatConversationManager owner, List contacts, TaskCallback callback) {
        this.owner = owner;
        this.contacts = contacts;
        this.callback = callback;
    }

    final ChatConversationManager owner;
    final List contacts;
    final TaskCallback callback;

    @Override
    public void onPostExecute(Object result) {
        TMsgList tml = (TMsgList) result;
        List<ContactPersonInfo> personInfoList = tml.getMsg();
        List<ConversationInfo> list = new ArrayList<>();
        if (tml.getResult() == 1 && personInfoList != null) {//获取手机联系人成功
            int i;
            ContactPersonInfo item;
            ConversationInfo info;
            for (ContactPersonInfo p : personInfoList) {
                if (p.getStatus() != 1) {
                    continue;
                }
                String myId = ApiUrls.currentUserId(owner.context);
                for (i = 0; i < contacts.size(); ++i) {
                    item = (ContactPersonInfo) contacts.get(i);
                    if (!TextUtils.isEmpty(item.getPhone())
                            && StringUtils3.isSamePhone(item.getPhone(), p.getPhone())) {
                        contacts.remove(i);
                        if (!p.getUid().equals(myId)) {//忽略当前用户
                            info = owner.toConversation(p);
                            info.setType(17);
                            //内容取手机联系人名称
                            info.setContent(new SpannableString("手机联系人：" + item.getName()));
                            list.add(info);
                            break;
                        }
                    }
                }
            }
        }
        if (callback != null) {
            callback.onPostExecute(list);
        }
    }
}
