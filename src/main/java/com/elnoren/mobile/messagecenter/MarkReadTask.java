/*
 * Sends a read receipt for one message id: run builds the receipt URL with the fragment's unique
 * id and issues the request, ignoring the response; markRead starts it on its own thread.
 */
package com.elnoren.mobile.messagecenter;

import com.elnoren.mobile.ApiUrls;
import com.gartetor.util.HttpUtils2;

class MarkReadTask implements Runnable {
    final MessageCenterFragment fragment;
    final String content;

    MarkReadTask(MessageCenterFragment fragment, String content) {
        this.fragment = fragment;
        this.content = content;
    }

    @Override
    public void run() {
        String receiptsUrl = ApiUrls.readReceiptsUrl(fragment.getActivity(), fragment.uniqueId, content);
        HttpUtils2.fetchString(receiptsUrl);
    }
}
