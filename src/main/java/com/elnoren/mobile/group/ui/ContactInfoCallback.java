/*
 * Finishes a chat row once ContactPersonLoader returns the sender. It rebuilds the row text from
 * the kept message body, with the contact name in place of the uid. The name gets both the prefix
 * color and a ContactNameSpan, and a link movement method makes that span respond to taps.
 */
package com.elnoren.mobile.group.ui;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;

import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

class ContactInfoCallback implements ContactPersonLoader.PersonCallback{

	final ChatMessageAdapter.MessageViewHolder holder;
	final CXIMTextMessageBody body;
	
	ContactInfoCallback(ChatMessageAdapter.MessageViewHolder holder,CXIMTextMessageBody body){
		this.holder=holder;
		this.body=body;
	}
	@Override
	public void onResult(ContactPersonInfo person) {
		String name=person.getName();
		Spannable span = SmileUtils.getSmiledText(holder.adapter.context, this.body.getTextContent());
		Spannable accountTxt = Spannable.Factory.getInstance().newSpannable(name + "：");
		accountTxt.setSpan(new ForegroundColorSpan(-8342800), 0, (name + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The click span covers only the name, while the color span above also covers the trailing
		// colon.
		accountTxt.setSpan(holder.adapter.new ContactNameSpan(person), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		SpannableStringBuilder sb = new SpannableStringBuilder();
		
		// A transparent highlight means a tapped link shows no colored press background.
		holder.contentView.setHighlightColor(holder.adapter.context.getResources().getColor(android.R.color.transparent));
		sb.append(accountTxt).append(span);
		holder.contentView.setText(sb);
		holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
