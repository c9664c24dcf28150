/*
 * Once the contact loader returns the sender, fills a chat row's text view with the sender's name,
 * a full-width colon and the message text with smileys. The name gets a fixed opaque colour and
 * the item view's UserNameClickSpan. LinkMovementMethod makes the text view deliver taps on that
 * span.
 */
package com.elnoren.mobile.live;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

class SenderInfoCallback implements ContactPersonLoader.PersonCallback {

    final LiveChatItemView itemView;
    final CXIMTextMessageBody messageBody;

    SenderInfoCallback(LiveChatItemView itemView, CXIMTextMessageBody messageBody) {
        this.itemView = itemView;
        this.messageBody = messageBody;
    }

    @Override
    public void onResult(ContactPersonInfo personInfo) {
        // Requires a non-null name; the span ranges below use its length.
        String userName = personInfo.getName();
        String content = messageBody.getTextContent();
        Spannable spannable = SmileUtils.getSmiledText(itemView.context, content);
        Spannable nameString = Spannable.Factory.getInstance().newSpannable(userName);
        // Both spans cover the whole name, [0, length). SPAN_EXCLUSIVE_EXCLUSIVE keeps them from
        // growing when text is added at either edge.
        nameString.setSpan(new ForegroundColorSpan(0xff80b2f0), 0,
                userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameString.setSpan(itemView.new UserNameClickSpan(personInfo), 0,
                userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable colon = Spannable.Factory.getInstance().newSpannable("：");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A transparent highlight keeps a tap on the name from leaving a coloured selection block
        // behind.
        itemView.messageView.setHighlightColor(itemView.context.getResources().getColor(android.R.color.transparent));
        builder.append(nameString).append(colon).append(spannable);
        itemView.messageView.setText(builder);
        itemView.messageView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
