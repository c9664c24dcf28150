/*
 * Handles taps on validate-message rows by choosing an action from the bean's category, status and
 * message type.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.group.bean.CommentValudateBean;
import com.elnoren.mobile.group.branch.GroupNavigator;

class ItemClickListener2 implements AdapterView.OnItemClickListener {
    final CommentValidateFragment owner;

    ItemClickListener2(CommentValidateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        CommentValudateBean bean = (CommentValudateBean) parent.getItemAtPosition(position);

        // Rows with message type 0 do nothing when tapped.
        if (bean.getMsgtype() == 0) {
            return;
        }

        // The outcome depends on category. Category 2 with status 1 or 2 opens the topic list for
        // the bean's group. Category 5 with any non-zero status deletes type-1 messages or marks
        // type-3 messages read. Category 4 with status 1 or 2 marks the message read. Every other
        // case is ignored.
        if (bean.getCataid() == 2) {
            if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                GroupNavigator.startTopicList(owner.getActivity(), bean.getGid() + "", null, null);
            }
        } else if (bean.getCataid() == 5) {
            if (bean.getStatus() != 0) {
                if (bean.getMsgtype() == 1) {
                    owner.deleteInBackground(bean);
                } else if (bean.getMsgtype() == 3) {
                    owner.markReadInBackground(bean);
                }
            }
        } else if (bean.getCataid() == 4 && (bean.getStatus() == 1 || bean.getStatus() == 2)) {
            owner.markMsgRead(bean);
        }
    }
}
