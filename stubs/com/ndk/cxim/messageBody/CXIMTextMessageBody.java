// Stand-in for the app's native chat-room IM SDK (com.ndk.cxim, not published): a text content.
package com.ndk.cxim.messageBody;

public class CXIMTextMessageBody extends CXIMMessageBody {
    private String textContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public int GetMessageBodyType() {
        return TYPE_TEXT;
    }
}
