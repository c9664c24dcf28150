/*
 * List adapter for a group chat room, where each row shows a timestamp and a text message prefixed
 * by its sender. A row first shows the raw sender uid. ContactPersonLoader then looks up the
 * contact, and ContactInfoCallback redraws the text with the contact's name as a clickable span
 * that opens LoginInfoActivity.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.chat.util.ChatTimeFormatter;
import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.cache.ContactPersonLoader;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.ndk.cxim.CXIMDefines;
import com.ndk.cxim.CXIMMessage;
import com.ndk.cxim.messageBody.CXIMMessageBody;
import com.ndk.cxim.messageBody.CXIMTextMessageBody;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class ChatMessageAdapter extends BaseAdapter {
	
	/**
	 * Package-visible so ContactInfoCallback can reach it through the holder's adapter reference.
	 */
	Context context;
	
	/**
	 * May be null or replaced through setMessages; getCount and getItem treat null as an empty
	 * list.
	 */
	private List<CXIMMessage> messages;
	
	public ChatMessageAdapter(Context context,List<CXIMMessage> messages){
		this.context=context;
		this.messages=messages;
	}

	/**
	 * Swaps the reference only and does not notify observers, so the list redraws only after
	 * notifyDataSetChanged is called.
	 */
	public void setMessages(List<CXIMMessage> messages) {
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages==null? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages==null?null:messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder;
        // Inflates a row only when no recycled view is given; a recycled row already carries its
        // holder as its tag.
        if (convertView == null) {
        	convertView=LayoutInflater.from(context).inflate(R.layout.item_group_chatroom_text, parent,false);
        	holder = new MessageViewHolder(convertView);
        	convertView.setTag(holder);
        } else {
        	holder = (MessageViewHolder) convertView.getTag();
        }
        
        holder.timeView.setText(ChatTimeFormatter.formatTime(messages.get(position).getMessageTimestamp(), false));
		// Example: timestamps 10:00:00 and 10:03:00 differ by 180000 ms, below the 300000 ms
		// limit, so the second row's time is hidden. Row 0 has no predecessor and always shows its
		// time.
		if (position >= 1) {
			boolean isninutes = DateUtils2.isWithinFiveMinutes(messages.get(position).getMessageTimestamp(), messages.get(position - 1).getMessageTimestamp()); 
			holder.timeView.setVisibility(isninutes ? View.GONE : View.VISIBLE);
		}else {
			holder.timeView.setVisibility(View.VISIBLE);
		}
        
		CXIMMessage msg=(CXIMMessage) getItem(position);
		if(msg!=null)
			holder.bind(msg);
        return convertView;
	}
	
	@Override
    public int getItemViewType(int position) {
		// Uses the type of the first message body, or 0 when a message has no bodies.
		if(messages.get(position).getMessageBodys()!=null && messages.get(position).getMessageBodys().length>0){
			return messages.get(position).getMessageBodys()[0].GetMessageBodyType();
		}
        
        return 0;
    }
	
	@Override
    public int getViewTypeCount() {
        return 2;
    }
	
	/**
	 * Caches the row's two text views and the enclosing adapter, which ContactInfoCallback needs
	 * for the context and to build a ContactNameSpan.
	 */
	class MessageViewHolder{
        TextView timeView;		
		TextView contentView;
		ChatMessageAdapter adapter;
		
		public MessageViewHolder(View view) {
			this.adapter = ChatMessageAdapter.this;
			timeView = (TextView) view.findViewById(R.id.item_time);
			contentView =(TextView) view.findViewById(R.id.item_tv_content);
		}
		
		/**
		 * Only chat-type messages with a body array are rendered; anything else clears the text,
		 * so a recycled row shows nothing from an earlier message.
		 */
		public void bind(CXIMMessage message){
			if(message.getMessageType()==CXIMDefines.CXMessagetype.MT_Chat){
				CXIMMessageBody[] messagebody=message.getMessageBodys();
				if(messagebody!=null){
					// Only the first body is shown, and it is cast to a text body.
					CXIMTextMessageBody textMsg=(CXIMTextMessageBody)messagebody[0];
					
					Spannable span = SmileUtils.getSmiledText(context, textMsg.getTextContent());
					
					// The prefix is the uid followed by a full-width colon, with the color span
					// covering its whole length.
					Spannable accountTxt = Spannable.Factory.getInstance().newSpannable(message.getSendUid() + "：");
					accountTxt.setSpan(new ForegroundColorSpan(-8342800),0, (message.getSendUid() + "：").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					SpannableStringBuilder sb = new SpannableStringBuilder();
					sb.append(accountTxt).append(span);
					contentView.setText(sb);
					
					// Replace the sender uid with the contact's name once it is loaded
					ContactPersonLoader.getInstance(context).getPerson(message.getSendUid(), new ContactInfoCallback(this,textMsg));
					
				}else{
					contentView.setText("");
				}
			}else{
				contentView.setText("");
			}
		}
		
	}

	public static class DateUtils2{
		/** allowed time of difference value  milisecond value of time interval**/
		private static final long TIME_DIFF_ALLOWED=1000l*60l*5l;//five mins as interval;
		
		public static final int SECONDS_PER_DAY = 24 * 60 * 60;
		public static final long MILLIS_PER_DAY = SECONDS_PER_DAY * 1000L;
	
		/**
		 * True only when the two timestamps are less than a day apart and fall on the same day
		 * index in the default time zone.
		 */
		public static boolean isSameDay(long currentTime, long lastTime) {		
			long diff = currentTime - lastTime;
			return (diff < MILLIS_PER_DAY && diff > -MILLIS_PER_DAY && getDayIndex(currentTime) == getDayIndex(lastTime));
		}
		
		private static long getDayIndex(long time) {
			// Shifts UTC millis by the zone offset at that instant, then counts whole days. For
			// example, with a +8 h offset, 20:00 UTC becomes 04:00 and falls on the next local day
			// index.
			return (time + TimeZone.getDefault().getOffset(time)) / MILLIS_PER_DAY;
		}
		
		public static String formatDate(long millis) {
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
			return fmt.format(millis);
		}
		
		/**
		 * whether difference value within 5 mins
		 * @param newTime
		 * @param oldTime
		 * @return
		 */
		public static boolean isWithinFiveMinutes(long newTime, long oldTime){
			// A negative difference, where newTime is earlier, also returns true.
			long diff = newTime - oldTime;
			return (diff < TIME_DIFF_ALLOWED);
		}
	}
	/**
	 * Clickable span over a contact name; a click opens LoginInfoActivity with the contact's puid
	 * and uid as extras.
	 */
	class  ContactNameSpan extends ClickableSpan{
		
		private ContactPersonInfo person;
		
		public ContactNameSpan( ContactPersonInfo person){
			this.person=person;
		}
		
		@Override
		public void onClick(View widget) {
			Intent intent=new Intent(context,LoginInfoActivity.class);
			intent.putExtra("puid", person.getPuid());
			intent.putExtra("uid", person.getUid());
			intent.putExtra("showUnit", TextUtils.equals("source", "zhuanti")?1:0);
			context.startActivity(intent);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			// Only the color is set, so the superclass's link color and underline are not applied.
			ds.setColor(-8342800);
		}
	}
	

 
}
