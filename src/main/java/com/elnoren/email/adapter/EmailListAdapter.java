/*
 * Binds a list of Email objects to recycled mail-list rows, and can update one visible row in
 * place once more of a mail has been loaded. getView fills every part of a row and records the
 * holder it used under that row's position. refreshItem later looks up that holder and rewrites
 * only the preview, attachment, star, reply mark and read dot, without rebinding the whole list.
 * The sent and draft folder names come from the "spConfigInfo" preferences at construction and
 * decide both the dot and the name column. setEmails swaps the backing list without notifying, so
 * the caller must trigger the redraw.
 */
package com.elnoren.email.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Email;
import com.elnoren.email.enums.SwipeMenuType;
import com.elnoren.email.utils.DateFormatter;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.PrefsHelper;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.StringUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：邮箱列表展示类
 */
public class EmailListAdapter extends BaseAdapter {

    private Context context;
    private List<Email> emails;
    private String currentFolderName;
    /**
     * Compared with currentFolderName ignoring case for the read dot, but with exact case for
     * choosing the name column.
     */
    private String sentFolderName;
    private String draftFolderName;
    private PrefsHelper prefs;

    /**
     * Caches one row's child views; it is kept as the row's tag and also recorded in viewHolders
     * for refreshItem.
     */
    private static class EmailViewHolder {
        private TextView blueDotView;
        private TextView subjectView;
        private TextView senderView;
        private TextView contentView;
        private TextView timeView;
        private ImageView attachmentView;
        private ImageView starView;
        private ImageView replySignView;
    }

    /**
     * Maps a position to the holder getView last bound there, so refreshItem can reach an
     * on-screen row. Rows are recycled and an entry is replaced only when its own position is
     * rebound, so one holder can sit under several positions at once.
     */
    private Map<Integer, EmailViewHolder> viewHolders = new HashMap<Integer, EmailViewHolder>();

    public EmailListAdapter(Context context, List<Email> emails, String currentFolderName) {
        this.context = context;
        this.emails = emails;
        this.currentFolderName = currentFolderName;
        prefs = new PrefsHelper(context, "spConfigInfo");
        sentFolderName = prefs.getString("sp_sent_folder_name");
        draftFolderName = prefs.getString("sp_draft_folder_name");
    }

    /**
     * Only the list reference changes. Call notifyDataSetChanged afterwards so the ListView
     * re-reads the count and rows; holders in viewHolders keep showing rows bound from the old
     * list until then.
     */
    public void setEmails(List<Email> emails) {
        this.emails = emails;
    }

    @Override
    public int getCount() {
        return emails == null ? 0 : emails.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null; with 3 emails, position 3 returns null.
        return (position >= 0 && position <= emails.size() - 1) ? emails.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two recycle pools, one for each value getItemViewType can return.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Seen mail maps to SwipeMenuType.UNREAD and all other cases, including a position outside the
     * list, map to READ.
     */
    @Override
    public int getItemViewType(int position) {
        Email email = null;
        if (position >= 0 && position <= emails.size() - 1) {
            email = emails.get(position);
        }
        return (email != null && email.isSeen()) ? SwipeMenuType.UNREAD.getType() : SwipeMenuType.READ.getType();
    }

    /**
     * Rewrites one row's body-dependent views from a freshly loaded email and returns without
     * doing anything for a null email or position -1. Any other position must be a valid index
     * into the current list, because it is read below.
     */
    public void refreshItem(int position, Email email) {
        if (email == null || position == -1)
            return;
        EmailViewHolder holder = viewHolders.get(position);
        // The stored holder may show another mail by now, after recycling, so the update is
        // skipped when both subjects are non-blank and differ. A row now showing "Meeting" is left
        // alone for an email whose subject is "Invoice", while a blank subject on either side lets
        // the update go ahead. A position with no recorded holder is skipped as well.
        if (holder == null || (!StringUtils2.isBlank(email.getSubject()) && !StringUtils2.isBlank(holder.subjectView.getText().toString()) && !holder.subjectView.getText().toString().equals(email.getSubject()))) {
            return;
        }
        // Same preview rule as a fully loaded row in getView: the text, or the no-content string
        // when the text is null or empty.
        if (email.getTextContent() == null || email.getTextContent().length() == 0) {
            holder.contentView.setText(ResourceHelper.getString2(context, R.string.email_no_text_content));
        } else {
            holder.contentView.setText(email.getTextContent());
        }
        holder.attachmentView.setVisibility(email.isHasAttachment() == true ? View.VISIBLE : View.GONE);
        holder.starView.setVisibility(email.isStar() ? View.VISIBLE : View.GONE);
        // Read and reply state come from the adapter's own list at this position, not from the
        // email passed in.
        boolean isReaded = emails.get(position).isSeen();

        if (emails.get(position).isReplysign()) {
            if (isReaded) {
                holder.blueDotView.setVisibility(View.GONE);
            } else {
                // Unseen mail in the sent or draft folder (matched ignoring case) gets no
                // visibility call, so the dot keeps its current state.
                if (!(currentFolderName.equalsIgnoreCase(sentFolderName) || currentFolderName.equalsIgnoreCase(draftFolderName))) {
                    holder.blueDotView.setVisibility(View.VISIBLE);
                }
            }
            holder.replySignView.setVisibility(View.VISIBLE);
        } else {
            holder.replySignView.setVisibility(View.GONE);
            if (isReaded) {
                holder.blueDotView.setVisibility(View.INVISIBLE);
            } else {
                if (!(currentFolderName.equalsIgnoreCase(sentFolderName) || currentFolderName.equalsIgnoreCase(draftFolderName))) {
                    holder.blueDotView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmailViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row returns its holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_email_boxes, null);
            holder = new EmailViewHolder();
            holder.blueDotView = (TextView) convertView.findViewById(R.id.receiver_iv_blue);
            holder.subjectView = (TextView) convertView.findViewById(R.id.receiver_email_subject);
            holder.senderView = (TextView) convertView.findViewById(R.id.receiver_sendName);
            holder.contentView = (TextView) convertView.findViewById(R.id.receiver_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.receiver_time);
            holder.attachmentView = (ImageView) convertView.findViewById(R.id.receiver_file);
            holder.starView = (ImageView) convertView.findViewById(R.id.star_email);
            holder.replySignView = (ImageView) convertView.findViewById(R.id.reply_sign_iv);
            convertView.setTag(holder);
        } else {
            holder = (EmailViewHolder) convertView.getTag();
        }
        if (!ListUtils.isEmpty(emails)) {
            // Recorded before binding so refreshItem can reach this row; the same holder may still
            // be recorded under the position it showed before.
            viewHolders.put(position, holder);
            Email email = emails.get(position);
            boolean isReaded = email.isSeen();
            if (email.isReplysign()) {
                if (isReaded) {
                    holder.blueDotView.setVisibility(View.GONE);
                } else {
                    if (!(currentFolderName.equalsIgnoreCase(sentFolderName) || currentFolderName.equalsIgnoreCase(draftFolderName))) {
                        holder.blueDotView.setVisibility(View.VISIBLE);
                    }
                }
                holder.replySignView.setVisibility(View.VISIBLE);
            } else {
                holder.replySignView.setVisibility(View.GONE);
                if (isReaded) {
                    holder.blueDotView.setVisibility(View.INVISIBLE);
                } else {
                    if (!(currentFolderName.equalsIgnoreCase(sentFolderName) || currentFolderName.equalsIgnoreCase(draftFolderName))) {
                        holder.blueDotView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // refreshItem later compares this view's text with an email's subject to check that
            // the row still shows that mail.
            holder.subjectView.setText(TextUtils.isEmpty(email.getSubject()) ? ResourceHelper.getString2(context, R.string.email_no_subject) : email.getSubject());
            // Cleared first, so a row with no sender or recipient to show keeps no name from the
            // mail it showed before.
            holder.senderView.setText("");
            // An exact-case match here; in the sent folder the first To address is shown instead
            // of the sender.
            if (currentFolderName.equals(sentFolderName)) {
                if (email.getTo() != null && email.getTo().length > 0) {
                    String sender = "";
                    if (email.getTo() != null && email.getTo().length <= 0) {
                        sender = "";
                    } else {
                        sender = email.getTo()[0].getAddress();
                    }
                    //对邮箱显示做优化
                    if (!StringUtils2.isBlank(sender) && sender.contains("@")) {
                        // Cut at the first "@", so "name@host" shows "name"; a recipient address
                        // without "@" leaves the view blank from the clear above.
                        sender = sender.substring(0, sender.indexOf("@"));
                        holder.senderView.setText(sender);
                    }
                }
            } else {
                String sender = "";
                if (email.getFrom() != null) {
                    // Prefers the display name; a name without "@" is shown whole.
                    if (email.getFrom().getPersonal() != null) {
                        sender = email.getFrom().getPersonal();
                    } else {
                        sender = email.getFrom().getAddress();
                    }
                }
                //对邮箱显示做优化
                if (!StringUtils2.isBlank(sender) && sender.contains("@")) {
                    sender = sender.substring(0, sender.indexOf("@"));
                    holder.senderView.setText(sender);
                } else if (!StringUtils2.isBlank(sender)) {
                    holder.senderView.setText(sender);
                }
            }
            // Envelope-only mail gets an empty preview and a hidden star whatever its star flag;
            // refreshItem can fill both in later from the loaded mail.
            if (email.isEnvelope()) {
                holder.contentView.setText("");
                holder.attachmentView.setVisibility(email.isHasAttachment() == true ? View.VISIBLE : View.GONE);
                holder.starView.setVisibility(email.isStar() ? View.GONE : View.GONE);
            } else {
                if (email.getTextContent() == null || email.getTextContent().length() == 0) {
                    holder.contentView.setText(ResourceHelper.getString2(context, R.string.email_no_text_content));
                } else {
                    holder.contentView.setText(email.getTextContent());
                }
                holder.attachmentView.setVisibility(email.isHasAttachment() == true ? View.VISIBLE : View.GONE);
                holder.starView.setVisibility(email.isStar() ? View.VISIBLE : View.GONE);
            }
            // The sent date is formatted for every bound row, including envelope-only ones.
            holder.timeView.setText(DateFormatter.format(email.getSentdate()));
        }

        return convertView;
    }

}
