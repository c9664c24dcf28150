/*
 * Fills a ListView with one row per Email, binding the read dot, reply mark, subject, a name, a
 * body preview, attachment and star icons and the sent time into a recycled row layout. The
 * constructor reads the sent and draft folder names once from the "spConfigInfo" preferences.
 * getView compares those names with the folder being shown to decide two things: whether unread
 * mail gets a dot, and whether the name column shows the first recipient or the sender. The email
 * list is held by reference, so changes the caller makes to it appear after the list is refreshed.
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
public class EmailBoxAdapter extends BaseAdapter {

    /**
     * Keyed by list position; getView puts in the holder it has just bound, replacing any earlier
     * holder for that position.
     */
    private Map<Integer, EmailBoxViewHolder> viewHolders = new HashMap<Integer, EmailBoxViewHolder>();
    private Context context;
    private List<Email> emails;
    private String currentFolderName;
    private String sentFolderName;
    private String draftFolderName;
    private PrefsHelper prefs;

    /**
     * Caches one row's child views so a recycled row can be rebound without repeating
     * findViewById; it is stored as the row view's tag.
     */
    private static class EmailBoxViewHolder {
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
     * The sent and draft folder names are read here only, so a later change to those preferences
     * is not seen by this adapter instance.
     */
    public EmailBoxAdapter(Context context, List<Email> emails, String currentFolderName) {
        this.context = context;
        this.emails = emails;
        this.currentFolderName = currentFolderName;
        prefs = new PrefsHelper(context, "spConfigInfo");
        sentFolderName = prefs.getString("sp_sent_folder_name");
        draftFolderName = prefs.getString("sp_draft_folder_name");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView draws no rows.
        return emails == null ? 0 : emails.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing; with 3 emails, position 3 returns
        // null.
        return (position >= 0 && position <= emails.size() - 1) ? emails.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types give the ListView two recycle pools, one for each value getItemViewType
        // returns.
        return 2;
    }

    /**
     * Seen mail maps to SwipeMenuType.UNREAD and all other cases, including a position outside the
     * list, map to READ. The numbers returned must lie in 0..getViewTypeCount()-1 for the ListView
     * to accept them.
     */
    @Override
    public int getItemViewType(int position) {
        Email email = null;
        if (position >= 0 && position <= emails.size() - 1) {
            email = emails.get(position);
        }
        return (email != null && email.isSeen()) ? SwipeMenuType.UNREAD.getType() : SwipeMenuType.READ.getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmailBoxViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row hands back its
        // holder through the tag set below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_email_boxes, null);
            holder = new EmailBoxViewHolder();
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
            holder = (EmailBoxViewHolder) convertView.getTag();
        }
        // With an empty list nothing is bound, and the recycled view is returned as it was.
        if (!ListUtils.isEmpty(emails)) {
            viewHolders.put(position, holder);
            Email email = emails.get(position);
            boolean isReaded = email.isSeen();
            // When seen, a replied row removes the dot with GONE, which gives up its space; an
            // unreplied seen row uses INVISIBLE and keeps the space.
            if (email.isReplysign()) {
                if (isReaded) {
                    holder.blueDotView.setVisibility(View.GONE);
                } else {
                    // For unseen mail in the sent or draft folder (matched ignoring case) no
                    // visibility call is made, so the dot keeps the state the recycled row already
                    // had.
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
            // A null or empty subject falls back to the localized no-subject string.
            holder.subjectView.setText(TextUtils.isEmpty(email.getSubject()) ? ResourceHelper.getString2(context, R.string.email_no_subject) : email.getSubject());
            // This folder check is case-sensitive, unlike the dot checks above; in the sent folder
            // the name column takes the first To address instead of the sender.
            if (currentFolderName.equals(sentFolderName)) {
                String sender = "";
                if (email.getTo() != null && email.getTo().length > 0) {
                    if (email.getTo() != null && email.getTo().length <= 0) {
                        sender = "";
                    } else {
                        sender = email.getTo()[0].getAddress();
                    }
                    //对邮箱显示做优化
                    if (!StringUtils2.isBlank(sender) && sender.contains("@")) {
                        // indexOf finds the first "@", so "name@host" becomes "name"; an address
                        // without "@" is not written and the view keeps its old text.
                        sender = sender.substring(0, sender.indexOf("@"));
                        holder.senderView.setText(sender);
                    }
                }
            } else {
                String sender = "";
                // A blank result from both the display name and the address leaves the sender view
                // untouched.
                if (email.getFrom() != null) {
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
            // Envelope-only mail shows an empty preview, and its star is set to GONE in both
            // cases. Fully loaded mail shows its text, or the no-content string when the text is
            // null or empty.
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
            // The sent date is formatted by DateFormatter for every bound row, whatever the
            // folder.
            holder.timeView.setText(DateFormatter.format(email.getSentdate()));
        }

        return convertView;
    }

}
