package com.elnoren.mobile.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;

/**
 * The content of a message to forward or share into chats: its kind and its body. It travels in
 * a Parcel inside a message of its kind, which carries the body.
 */
public class ChatMessageBody implements Parcelable {
    public static final Parcelable.Creator<ChatMessageBody> CREATOR = new ChatMessageBodyCreator();

    private EMMessage.Type type;
    private EMMessageBody messageBody;

    public ChatMessageBody() {
    }

    ChatMessageBody(Parcel in) {
        EMMessage carrier = in.readParcelable(EMMessage.class.getClassLoader());
        if (carrier != null) {
            type = carrier.getType();
            messageBody = carrier.getBody();
        }
    }

    public EMMessage.Type getType() {
        return type;
    }

    public void setType(EMMessage.Type type) {
        this.type = type;
    }

    public EMMessageBody getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(EMMessageBody messageBody) {
        this.messageBody = messageBody;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        EMMessage carrier = null;
        if (type != null) {
            carrier = EMMessage.createSendMessage(type);
            carrier.addBody(messageBody);
        }
        dest.writeParcelable(carrier, flags);
    }
}
