/*
 * Listens to token changes in a RecipientSelectView. Each added recipient is checked against the
 * recipients already present and is removed again when its address repeats.
 */
package com.elnoren.email.activity;

import com.elnoren.email.bean.Recipient;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.view.recipients.RecipientSelectView;
import com.elnoren.email.view.recipients.TokenCompleteTextView;

class RecipientTokenListener implements TokenCompleteTextView.TokenListener {

    final EditEmailActivity activity;
    final RecipientSelectView recipientView;

    RecipientTokenListener(EditEmailActivity activity, RecipientSelectView recipientView) {
        this.activity = activity;
        this.recipientView = recipientView;
    }

    @Override
    public void onTokenRemoved(Object o) {
        onRecipientRemoved((Recipient) o);
    }

    @Override
    public void onTokenAdded(Object o) {
        checkDuplicateRecipient((Recipient) o);
    }

    /**
     * 检查邮箱收件人是否重复，重复则过滤
     */
    public void checkDuplicateRecipient( Recipient recipient) {
        // With zero or one token there is nothing to compare, so the new token stays.
        if (!ListUtils.isEmpty(recipientView.getObjects()) && recipientView.getObjects().size() > 1) {
            for (int i = 0; i < recipientView.getObjects().size() - 1; i++) {
                if (recipient.getEmail().equalsIgnoreCase(recipientView.getObjects().get(i).getEmail())) {
                    recipientView.removeObject(recipient);
                    return;
                }
            }
        }
    }

    public void onRecipientRemoved(Recipient recipient) {
    }
}
