/*
 * Renders one chat message of a live room as a row: an optional time label, then a line made of
 * the sender id in color, a full-width colon, and the message text with smileys converted. The
 * caller passes a ChatMessageHolder to setTimeTag and setMessage. setMessage also starts a contact
 * lookup for the sender through SenderInfoCallback. UserNameClickSpan is a clickable span that
 * opens a contact's profile page.
 */
package com.elnoren.mobile.live;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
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

public class LiveChatItemView extends LinearLayout {
    private View rootView;
    Context context;
    TextView messageView;
    private TextView timeView;

    public LiveChatItemView(Context context) {
        super(context);
        init(context);
    }

    public LiveChatItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveChatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        bindViews(context);
    }

    private void bindViews(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout.
        rootView = LayoutInflater.from(context).inflate(R.layout.item_live_cxim_view, this);
        timeView = (TextView) rootView.findViewById(R.id.live_cxim_time);
        messageView = (TextView) rootView.findViewById(R.id.live_cxim_word);
    }

    public void setTimeTag(ChatMessageHolder holder) {
        // The time is shown only for selected holders, formatted from the message timestamp
        // together with the holder's pinned flag.
        if (holder.isSelected()) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(ChatTimeFormatter.format(holder.getMessage().getMessageTimestamp(), holder.isPinned()));
        } else {
            timeView.setVisibility(View.GONE);
        }
    }

    public void setMessage(ChatMessageHolder holder) {
        CXIMMessage message = holder.getMessage();
        // Only MT_Chat messages are drawn. For other types or a null message, setMessage leaves
        // the text view unchanged.
        if (message != null && message.getMessageType() == CXIMDefines.CXMessagetype.MT_Chat) {
            CXIMMessageBody[] messageBodys = message.getMessageBodys();
            if (messageBodys != null) {
                // Only the first body is used, cast to a text body.
                CXIMTextMessageBody body = (CXIMTextMessageBody) messageBodys[0];
                Spannable spannable = SmileUtils.getSmiledText(context, body.getTextContent());
                // The raw sender uid forms the name part, colored over its full length with the
                // same color that UserNameClickSpan paints.
                Spannable name = Spannable.Factory.getInstance().newSpannable(message.getSendUid());
                name.setSpan(new ForegroundColorSpan(0XFF80B2F0), 0, message.getSendUid().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spannable colon = Spannable.Factory.getInstance().newSpannable("：");
                SpannableStringBuilder msgBuilder = new SpannableStringBuilder();
                msgBuilder.append(name).append(colon).append(spannable);
                messageView.setText(msgBuilder);

                // The contact lookup starts after the text is set, and the callback receives this
                // view and the text body.
                ContactPersonLoader.getInstance(context).getPerson(message.getSendUid(), new SenderInfoCallback(this, body));
            } else {
                // A message with a null body array shows empty text.
                messageView.setText("");
            }

        }
    }

    class UserNameClickSpan extends ClickableSpan {
        private ContactPersonInfo person;

        public UserNameClickSpan(ContactPersonInfo person) {
            this.person = person;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, LoginInfoActivity.class);
            intent.putExtra("puid", person.getPuid());
            intent.putExtra("uid", person.getUid());
            intent.putExtra("showUnit", TextUtils.equals("source", "zhuanti") ? 1 : 0);
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the color is set, so the span drops the default link underline that
            // ClickableSpan applies in its own updateDrawState.
            ds.setColor(0XFF80B2F0);
        }
    }
}
