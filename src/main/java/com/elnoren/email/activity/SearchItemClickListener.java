package com.elnoren.email.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Email;
import com.elnoren.email.utils.MailDraft;

/**
 * Opens the tapped search result in EmailDetailActivity. The intent carries no extras: the
 * selection travels through the MailDraft singleton, which gets index -1, the result's UID in its
 * subject field, the position, the folder and the email itself. Before that, the row's blue marker
 * is hidden: GONE for emails with the reply flag and INVISIBLE otherwise. The adapter item and
 * results share one position index, so both lists must stay in step.
 */
class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (activity.resultAdapter.getCount() > 0) {
            if (((Email) activity.resultAdapter.getItem(position)).isReplysign()) {
                view.findViewById(R.id.receiver_iv_blue).setVisibility(
                        View.GONE);
            } else {
                view.findViewById(R.id.receiver_iv_blue).setVisibility(
                        View.INVISIBLE);
            }
            MailDraft mailDraft = MailDraft.getInstance();
            mailDraft.setIndex(-1);
            mailDraft.setSubject(activity.results.get(position)
                    .getMsgUID());
            mailDraft.setPosition(position);

            mailDraft.setFolder(activity.folderName);
            mailDraft.setEmail(activity.results.get(position));
            Intent intent = new Intent(activity,
                    EmailDetailActivity.class);
            activity.startActivity(intent);
        }
    }
}
