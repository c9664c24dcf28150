package com.elnoren.mobile.login.personalInfo;

import android.view.View;

/**
 * The delete text of one's own item. Reads the holder's item when clicked; nothing happens without a listener.
 */
class DeleteClickListener implements View.OnClickListener {

    final DynamicDataViewHolder owner;

    DeleteClickListener(DynamicDataViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteListener != null) {
            owner.noteListener.onDelete(owner.dynamicInfo);
        }
    }
}
