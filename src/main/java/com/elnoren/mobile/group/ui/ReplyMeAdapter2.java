/*
 * Binds ReplyMe items, which are notices addressed to the user, into list rows that show who sent
 * each one, when, what they wrote and what it refers to. getView reuses rows through a ViewHolder
 * kept in the row tag, treats a reply type of 0 as 1, and picks the sender fields by type. It then
 * delegates to bindTopic for type 4, to bindReplyContent plus bindSpecialSubject for type 5, and
 * to bindReplyContent plus bindReplyDetail for the rest; bindSource labels the origin for every
 * type except 5. The bind methods set visibility on each path because recycled rows keep the
 * previous item's state. A keyword from setKeyword is painted red in the bound texts, and the
 * avatar and name listeners call back into openUserProfile.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.chat.util.SmileUtils;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.Reply4ReplyMe;
import com.elnoren.mobile.group.ReplyMe;
import com.elnoren.mobile.group.SubjectReplyMe;
import com.elnoren.mobile.group.Topic4ReplyMe;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.User4AtMe;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReplyMeAdapter2 extends ArrayAdapter<ReplyMe> {

    /**
     * Row layout, used both by the ArrayAdapter constructor and by getView's own inflation.
     */
    private static int itemLayout = R.layout.item_reply_me;

    private LayoutInflater inflater;
    /**
     * Search term painted red by highlightText in the bound texts; it stays null until setKeyword
     * is called.
     */
    private String keyword;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    Context context;
    ReplyMeListener listener;

    /**
     * Host callbacks; the adapter only keeps the instance passed to setListener in the
     * package-visible listener field.
     */
    public interface ReplyMeListener {
        void onReplyItemClicked(ReplyMe replyMe);

        void onReplyItemAction(ReplyMe replyMe);
    }

    /**
     * Caches the row's child views so a recycled row skips findViewById. Several views are shared
     * between item types, so each bind path sets their visibility and click listeners again.
     */
    static class ViewHolder {
        CircleImageView avatar;
        TextView atFrom;
        TextView authorName;
        TextView publishTime;
        TextView organization;

        RelativeLayout atMeLayout;
        TextView atTitle;
        TextView atContent;
        RelativeLayout atImageLayout;
        ImageView image0;
        ImageView image1;
        ImageView image2;
        ImageView moreImage;
        RelativeLayout replyLayout;
        TextView replyContent;
        RelativeLayout replyImageLayout;
        ImageView replyImage;
        TextView replyImageAuth;
        TextView groupName;
        RelativeLayout readStatusLayout;
    }

    public ReplyMeAdapter2(Context context, List<ReplyMe> items) {
        super(context, itemLayout, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // A new row is inflated only when no recycled view is offered; otherwise the holder
            // stored in its tag is reused.
            convertView = inflater.inflate(itemLayout, null);
            viewHolder = new ViewHolder();
            viewHolder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            viewHolder.authorName = (TextView) convertView.findViewById(R.id.tvAuthor);
            viewHolder.publishTime = (TextView) convertView.findViewById(R.id.tvPublishTime);
            viewHolder.organization = (TextView) convertView.findViewById(R.id.tvOrganization);

            viewHolder.atMeLayout = (RelativeLayout) convertView.findViewById(R.id.rlAtMe);
            viewHolder.atContent = (TextView) convertView.findViewById(R.id.tvAtContent);
            viewHolder.atImageLayout = (RelativeLayout) convertView.findViewById(R.id.rlAtImage);

            viewHolder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.rlReply);
            viewHolder.replyContent = (TextView) convertView.findViewById(R.id.tvReplyContent);
            viewHolder.replyImageLayout = (RelativeLayout) convertView.findViewById(R.id.rlReplyImage);
            viewHolder.replyImage = (ImageView) convertView.findViewById(R.id.ivReplyImage);
            viewHolder.replyImageAuth = (TextView) convertView.findViewById(R.id.tvReplyImageAuth);
            viewHolder.groupName = (TextView) convertView.findViewById(R.id.tvGroup);

            viewHolder.readStatusLayout = (RelativeLayout) convertView.findViewById(R.id.rlReadStatus);
            viewHolder.atFrom = (TextView) convertView.findViewById(R.id.tvAtFrom);

            viewHolder.atTitle = (TextView) convertView.findViewById(R.id.tvAtTitle);
            viewHolder.image0 = (ImageView) convertView.findViewById(R.id.ivImage0);
            viewHolder.image1 = (ImageView) convertView.findViewById(R.id.ivImage1);
            viewHolder.image2 = (ImageView) convertView.findViewById(R.id.ivImage2);
            viewHolder.moreImage = (ImageView) convertView.findViewById(R.id.ivMore);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Only bindTopic shows atFrom, so it is hidden first to clear what a recycled topic row
        // left behind.
        viewHolder.atFrom.setVisibility(View.GONE);
        ReplyMe replyMe = getItem(position);
        updateReadStatus(viewHolder, replyMe);

        int userId = 0;
        String photo = null;
        String userName = "";

        // A reply type of 0 counts as 1, and bindSource, bindReplyContent and bindReplyDetail
        // repeat this so every method takes the same branch. Types 1 and 4 use the replier's id,
        // logo and name; types 2 and 3 use the creator's id, photo and name; type 5 uses the
        // creator's id and name with the logo. Any other value leaves id 0, a null photo and an
        // empty name.
        int replyType = replyMe.getReplyType();
        if (replyType == 0) {
            replyType = 1;
        }
        if (replyType == 1) {
            userId = replyMe.getReplyUid();
            photo = replyMe.getLogo();
            userName = replyMe.getReplyName();
        } else if (replyType == 2) {
            userId = replyMe.getCreater_id();
            photo = replyMe.getPhoto();
            userName = replyMe.getCreater_name();
        } else if (replyType == 3) {
            userId = replyMe.getCreater_id();
            photo = replyMe.getPhoto();
            userName = replyMe.getCreater_name();
        } else if (replyType == 4) {
            userId = replyMe.getReplyUid();
            photo = replyMe.getLogo();
            userName = replyMe.getReplyName();
        } else if (replyType == 5) {
            userId = replyMe.getCreater_id();
            photo = replyMe.getLogo();
            userName = replyMe.getCreater_name();
        }

        // The default head portrait is passed as the fallback drawable for the avatar.
        CommonUtils2.loadGlideImage(context, photo, viewHolder.avatar, R.drawable.icon_user_head_portrait);
        // Avatar and name each get their own listener, carrying the same user id, so both open the
        // same profile.
        viewHolder.avatar.setOnClickListener(new AvatarClickListener4(this, userId));

        viewHolder.authorName.setText(userName);
        viewHolder.authorName.setOnClickListener(new NameClickListener3(this, userId));
        String school = replyMe.getCreaterFacility();
        viewHolder.organization.setText(school);
        // The organization text is always set, but the line is hidden when the creator facility
        // equals this fixed literal.
        if (StringUtils3.isEqual("示例机构", replyMe.getCreaterFacility())) {
            viewHolder.organization.setVisibility(View.GONE);
        } else {
            viewHolder.organization.setVisibility(View.VISIBLE);
        }
        // Topic rows (type 4) show the topic's creation time instead of the item's own.
        if (replyType == 4) {
            viewHolder.publishTime.setText(CommonUtils2.formatTimeAgo(replyMe.getTopic().getCreate_time()));
        } else {
            viewHolder.publishTime.setText(CommonUtils2.formatTimeAgo(replyMe.getCreate_time()));
        }
        // Only bindTopic turns the title line on, so every row starts with it hidden.
        viewHolder.atTitle.setVisibility(View.GONE);

        // Type 4 fills the upper block from the topic and hides the quote block; type 5 shows its
        // text plus a special-subject card; every other type shows its text plus the quoted reply
        // or the original post.
        if (replyType == 4) {
            bindTopic(viewHolder, replyMe);
        } else if (replyType == 5) {
            bindReplyContent(viewHolder, replyMe);
            bindSpecialSubject(viewHolder, replyMe);
        } else {
            bindReplyContent(viewHolder, replyMe);
            bindReplyDetail(viewHolder, replyMe);
        }

        // The old handler is cleared first so a recycled row cannot keep the previous item's one.
        // Type 5 skips bindSource because bindSpecialSubject has already used the group line for
        // the author.
        viewHolder.replyLayout.setOnClickListener(null);
        if (replyType == 5) {
            viewHolder.replyLayout.setOnClickListener(new ReplyBranchClickListener(this, replyMe));
        } else {
            bindSource(viewHolder, replyMe);
            viewHolder.replyLayout.setOnClickListener(new ReplyAcceptClickListener(this, replyMe));
        }
        return convertView;
    }

    /**
     * Only an isRead value of exactly 1 hides the unread marker; 0, 2 or any other value shows it.
     */
    private void updateReadStatus(ViewHolder holder, ReplyMe replyMe) {
        if (replyMe.getIsRead() == 1) {
            holder.readStatusLayout.setVisibility(View.GONE);
        } else {
            holder.readStatusLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the source line: the prefix is a string resource plus a space, painted grey, followed
     * by the source name in blue. For a 4-character resource text the prefix is 5 long, so with
     * the name Art grey covers 0 to 5 and blue 5 to 8.
     */
    private void bindSource(ViewHolder viewHolder, ReplyMe replyMe) {
        String groupTag = context.getString(R.string.pcenter_replyme_from) + " ";
        String groupName = "";
        int replyType = replyMe.getReplyType();
        if (replyType == 0) {
            replyType = 1;
        }
        // Made visible up front because the early return below and bindSpecialSubject can leave it
        // hidden on a recycled row.
        viewHolder.groupName.setVisibility(View.VISIBLE);
        if (replyType == 1) {
            // For type 1, a circle with an empty name on a bizType 1 item hides the line and
            // returns before any listener is set. A missing circle falls through with an empty
            // name.
            if (replyMe.getCircle() != null) {
                groupName = replyMe.getCircle().getcName();
                if (StringUtils3.isEmpty(groupName) && replyMe.getBizType() == 1){
                    viewHolder.groupName.setVisibility(View.GONE);
                    return;
                }
            }
        } else if (replyType == 2) {
            if (replyMe.getNotebook() != null) {
                groupName = replyMe.getNotebook().getName();
            }
        } else if (replyType == 3) {
            // Type 3 uses a fixed notice label; type 5 gets an empty name, though getView never
            // calls this method for type 5.
            groupName = "通知";
        } else if (replyType == 4) {
            groupName = replyMe.getCircle().getcName();
        } else if (replyType == 5) {
            groupName = "";
        }
        // A null name from the circle or notebook is replaced with a fixed unknown-source label;
        // an empty name is kept, so only the grey prefix shows.
        if (groupName == null) {
            groupName = "未知来源";
        }

        SpannableString sp = new SpannableString(groupTag + groupName);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, groupTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), groupTag.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        viewHolder.groupName.setText(sp);

        // Set again on every call because the handler holds this row's item.
        viewHolder.groupName.setOnClickListener(new ReplyTypeClickListener(this, replyMe));
    }

    /**
     * Binds the content addressed to the user, with the mentioned @names highlighted, and its images.
     */
    private void bindReplyContent(ViewHolder viewHolder, ReplyMe replyMe) {
        int replyType = replyMe.getReplyType();
        if (replyType == 0) {
            replyType = 1;
        }
        // Type 1 reads the reply text and types 2, 3 and 5 the item content; any other type keeps
        // an empty string.
        String replyCon = "";
        if (replyType == 1) {
            replyCon = replyMe.getReplyCon();
        } else if (replyType == 2
                || replyType == 3
                || replyType == 5) {
            replyCon = replyMe.getContent();
        }
        // Without text, the last attachment's type label is shown in brackets, so a label L
        // becomes [L]; with no attachments either, the line is cleared and hidden.
        if (StringUtils3.isEmpty(replyCon)) {
            List<Attachment> atts = replyMe.getReplyAttachment();
            if (atts != null && !atts.isEmpty()) {
                String typeLabel = atts.get(atts.size() - 1).getTypeLabel();
                viewHolder.atContent.setText("[" + typeLabel + "]");
                viewHolder.atContent.setVisibility(View.VISIBLE);
            } else {
                viewHolder.atContent.setText("");
                viewHolder.atContent.setVisibility(View.GONE);
            }
        } else {
            SpannableString sp = new SpannableString(replyCon);
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF333333")), 0, replyCon.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            List<User4AtMe> users = replyMe.getUsers();
            int type = replyMe.getType();

            // Names are highlighted only when the item's type field, not its reply type, is 5. For
            // each user, "@" plus the name is searched without regard to case, and every match is
            // colored blue.
            if (users != null && !users.isEmpty() && type == 5) {
                Iterator iterator = users.iterator();
                while (iterator.hasNext()) {
                    User4AtMe me4AtMe = (User4AtMe) iterator.next();
                    String s = "@" + me4AtMe.getName();//需要高亮显示的字样
                    sp = highlightKeyword(replyCon, s, sp);
                }
            }
            // The keyword is highlighted after the mention spans; smiley codes are then turned
            // into images on the result.
            sp = StringUtils3.highlightText(sp, keyword, Color.parseColor("#FFFF0000"));
            Spannable span = SmileUtils.getSmiledText(context, sp);
            viewHolder.atContent.setText(span);
            viewHolder.atContent.setVisibility(View.VISIBLE);
        }

        // The item's own images go to the thumbnail strip whether or not there was text.
        List<TopicImage> imageList = replyMe.getImg_data();
        bindImages(viewHolder, imageList);
    }

    private SpannableString highlightKeyword(String target, String keyword, SpannableString sp) {
        if (target == null){
            target = "";
        }
        if (StringUtils3.isBlank(keyword))
            return sp;
        String s = keyword.toUpperCase();
        String upperCaseTarget = target.toUpperCase();
        List<Integer> indexList = new ArrayList<>();
        findMatchIndexes(upperCaseTarget, s, 0, indexList);
        Iterator<Integer> iterator = indexList.iterator();
        while(iterator.hasNext()) {
            Integer index = iterator.next();
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), index.intValue(), index.intValue() + s.replaceAll(" ", "").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return sp;
    }
    /**
     * Collects the start index of every occurrence of the keyword in the target,
     * ignoring case and the spaces in the keyword.
     */
    private static List<Integer> findMatchIndexes(String target, String keyword, int index, List<Integer> indexList) {
        String s = keyword.replaceAll(" ", "");
        String t = target.toUpperCase();
        String upperCaseKeyword = s.toUpperCase();
        // Each call searches from the given index, and the next call starts one past the last
        // match, so overlapping matches count. For target AAA and keyword AA the calls find 0,
        // then 1, then nothing, giving [0, 1].
        index = t.indexOf(upperCaseKeyword, index);
        if (index >= 0) {
            indexList.add(Integer.valueOf(index));
        }
        // Recursion stops when nothing is found or the match starts on the last character; results
        // collect in the list the caller passed, and each match adds one stack frame.
        if (index >= 0 && index != target.length() - 1) {
            index += 1;
            indexList = findMatchIndexes(t, upperCaseKeyword, index, indexList);
        }
        return indexList;
    }

    /**
     * Binds the quoted reply, or the original post when there is no reply.
     */
    private void bindReplyDetail(ViewHolder viewHolder, ReplyMe replyMe) {
        int replyType = replyMe.getReplyType();
        if (replyType == 0) {
            replyType = 1;
        }
        // Type 1 reads the reply's name and text, types 2 and 3 its creator name and content;
        // other types keep empty strings and so take the original-post branch. The reply's images
        // are read for every type.
        String replyName = "";
        String replyContent = "";
        Reply4ReplyMe reply = replyMe.getReply();
        List<TopicImage> imageList = null;
        if (reply != null) {
            if (replyType == 1) {
                replyName = reply.getName();
                replyContent = reply.getrContent();
            } else if (replyType == 2
                    || replyType == 3) {
                replyName = reply.getCreater_name();
                replyContent = reply.getContent();
            }
            imageList = reply.getImg_data();
        }
        // A non-empty name can only come from a non-null reply, so the reply accessors below run
        // only when a reply exists.
        if (!StringUtils3.isEmpty(replyName)) {
            // Without reply text, the last attachment's type label stands in and no keyword
            // highlight is applied; with neither text nor attachments the quote line is hidden.
            if (StringUtils3.isEmpty(replyContent)) {
                if (reply.getrAttachment() != null && !reply.getrAttachment().isEmpty()) {
                    List<Attachment> list = reply.getrAttachment();
                    String typeLabel = list.get(list.size() - 1).getTypeLabel();
                    replyContent = "[" + typeLabel + "]";
                    bindColoredText(replyName, "：" + replyContent, viewHolder,false);
                } else {
                    viewHolder.replyContent.setVisibility(View.GONE);
                }
            } else {
                replyContent = "：" + replyContent;
                bindColoredText(replyName, replyContent, viewHolder, true);
            }
            // Only the first reply image is shown. Its caption, the name followed by a fixed
            // suffix, appears only when the quote line is hidden.
            if (imageList != null && !imageList.isEmpty()) {
                TopicImage image = imageList.get(0);
                viewHolder.replyImageLayout.setVisibility(View.VISIBLE);
                CommonUtils2.loadGlideImage(context, image.getLitimg(), viewHolder.replyImage, R.drawable.bg_img_default);
                if (replyName == null) {
                    replyName = "";
                }
                String allTxt = replyName + "的图片";
                SpannableString sp = new SpannableString(allTxt);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), replyName.length(), allTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.replyImageAuth.setText(sp);
                if (viewHolder.replyContent.getVisibility() == View.GONE) {
                    viewHolder.replyImageAuth.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.replyImageAuth.setVisibility(View.GONE);
                }
                viewHolder.replyImage.setOnClickListener(new ReplyListZeroClickListener(this, imageList));
            } else {
                viewHolder.replyImageLayout.setVisibility(View.GONE);
                viewHolder.replyImageAuth.setVisibility(View.GONE);
            }
        } else {
            // With no quoted reply the row falls back to the original post: the topic for type 1,
            // the note for 2, the notice for 3. It takes the title, or the content when the title
            // is empty (blank for notices), and only topics supply images.
            replyContent = "";
            imageList = null;
            String userName = "";
            int type = replyMe.getReplyType();
            if (type == 0) {
                type = 1;
            }
            if (type == 1) {
                replyMe.getTopic().getCreater_id();
                replyContent = replyMe.getTopic().gettTitle();
                if (StringUtils3.isEmpty(replyContent)) {
                    replyContent = replyMe.getTopic().getContent();
                }
                userName = replyMe.getTopic().getName();
                imageList = replyMe.getTopic().getImg_data();
            } else if (type == 2) {
                replyMe.getNote().getCreater_id();
                replyContent = replyMe.getNote().getTitle();
                if (StringUtils3.isEmpty(replyContent)) {
                    replyContent = replyMe.getNote().getContent();
                }
                userName = replyMe.getNote().getCreater_name();
            } else if (type == 3) {
                replyMe.getNotice().getCreater_id();
                replyContent = replyMe.getNotice().getTitle();
                if (StringUtils3.isBlank(replyContent)) {
                    replyContent = replyMe.getNotice().getContent();
                }
                userName = replyMe.getNotice().getCreater_name();
            }
            if (StringUtils3.isEmpty(replyContent)) {
                viewHolder.replyContent.setVisibility(View.GONE);
            } else {
                if (userName == null) {
                    userName = "";
                }
                // Name blue, then separator and text grey, then the keyword red and smileys
                // converted. For name Bo and text Hi the string is Bo：Hi, blue over 0 to 2 and
                // grey over 2 to 5.
                String allTxt = userName + "：" + replyContent;
                SpannableString sp = new SpannableString(allTxt);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), userName.length(), allTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp = StringUtils3.highlightText(sp, keyword, Color.parseColor("#FFFF0000"));
                Spannable span = SmileUtils.getSmiledText(context, sp);
                viewHolder.replyContent.setText(span);
                viewHolder.replyContent.setVisibility(View.VISIBLE);
            }
            if (imageList != null && !imageList.isEmpty()) {
                CommonUtils2.loadGlideImage(context, imageList.get(0).getLitimg(), viewHolder.replyImage, R.drawable.bg_img_default);
                if (userName == null) {
                    userName = "";
                }
                String allTxt = userName + "的图片";
                SpannableString sp = new SpannableString(allTxt);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), userName.length(), allTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.replyImageLayout.setVisibility(View.VISIBLE);
                viewHolder.replyImageAuth.setText(sp);

                if (viewHolder.replyContent.getVisibility() == View.GONE) {
                    viewHolder.replyImageAuth.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.replyImageAuth.setVisibility(View.GONE);
                }
                viewHolder.replyImage.setOnClickListener(new ReplyListRefreshClickListener(this, imageList));
            } else {
                viewHolder.replyImageLayout.setVisibility(View.GONE);
                viewHolder.replyImageAuth.setVisibility(View.GONE);
            }
            // If neither text nor image ended up visible, a fixed attachment placeholder follows
            // the name so the quote block is not empty.
            if (viewHolder.replyContent.getVisibility() == View.GONE && viewHolder.replyImageLayout.getVisibility() == View.GONE) {
                if (userName == null) {
                    userName = "";
                }
                replyContent = "：" + "[附件]";
                bindColoredText(userName, replyContent, viewHolder, false);
            }
        }

        // Shown last on every path, since bindTopic and bindSpecialSubject hide this block on
        // other rows.
        viewHolder.replyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Writes name plus text into the quote line, with the name blue and the rest grey; the flag
     * decides whether the keyword is also painted red. Callers pass a non-null name because its
     * length sets the span boundary.
     */
    private void bindColoredText(String replyName, String replyContent, ViewHolder viewHolder, boolean highlightKeyword) {
        String allTxt = replyName + replyContent;
        SpannableString sp = new SpannableString(allTxt);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, replyName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), replyName.length(), allTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (highlightKeyword) {
            sp = StringUtils3.highlightText(sp, keyword, Color.parseColor("#FFFF0000"));
        }
        Spannable span = SmileUtils.getSmiledText(context, sp);
        viewHolder.replyContent.setText(span);
        viewHolder.replyContent.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a type 5 item's special subject in the quote block: the course name as text, the
     * author in the group line and the cover as the image. A missing subject hides the whole
     * block.
     */
    private void bindSpecialSubject(ViewHolder viewHolder, ReplyMe replyMe) {
        SubjectReplyMe sr = replyMe.getSpecial();
        if (sr == null) {
            viewHolder.replyLayout.setVisibility(View.GONE);
            return;
        }
        String title = sr.getCourseName();
        String name = sr.getAuthor();
        String avatar = sr.getCover();

        if (StringUtils3.isEmpty(title)) {
            viewHolder.replyContent.setVisibility(View.GONE);
        } else {
            Spannable span = SmileUtils.getSmiledText(context, title);
            viewHolder.replyContent.setText(span);
            viewHolder.replyContent.setVisibility(View.VISIBLE);
        }

        // The group line holds the author here; any source handler a recycled row got from
        // bindSource is cleared, so tapping the author does nothing.
        viewHolder.groupName.setOnClickListener(null);
        if (StringUtils3.isBlank(name)) {
            viewHolder.groupName.setVisibility(View.GONE);
        } else {
            viewHolder.groupName.setText(name);
            viewHolder.groupName.setVisibility(View.VISIBLE);
        }

        // A blank cover sets the default drawable directly instead of going through the loader.
        // The caption stays hidden in both cases, and the image has no click handler.
        if (StringUtils3.isBlank(avatar)) {
            viewHolder.replyImage.setImageResource(R.drawable.bg_img_default);
            viewHolder.replyImageAuth.setVisibility(View.GONE);
        } else {
            CommonUtils2.loadGlideImage(context, avatar, viewHolder.replyImage, R.drawable.bg_img_default);
            viewHolder.replyImageAuth.setVisibility(View.GONE);
        }
        viewHolder.replyImage.setOnClickListener(null);


        // All three are forced visible since a recycled row may have had them hidden.
        viewHolder.replyImageLayout.setVisibility(View.VISIBLE);
        viewHolder.replyImage.setVisibility(View.VISIBLE);
        viewHolder.replyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the upper block of a type 4 row from the topic, adds a line naming its circle, and
     * hides the quote block.
     */
    private void bindTopic(ViewHolder viewHolder, ReplyMe replyMe) {
        Topic4ReplyMe topic = replyMe.getTopic();
        String name = "";
        String content = "";
        // Set on every bind, which also lifts the one-line cap a recycled row may carry from
        // setLines(1) below.
        viewHolder.atContent.setMaxLines(4);
        viewHolder.atTitle.setMaxLines(4);

        if (topic != null) {
            name = topic.getName();
            content = topic.getContent();
            topic.getContent_imgs();
        }
        // With a topic name, title and content go to separate lines with their mentions colored. A
        // non-null content image list, even an empty one, cuts the content to one line.
        if (!StringUtils3.isEmpty(name)) {
            if (StringUtils3.isEmpty(content)) {
                viewHolder.atContent.setVisibility(View.GONE);
            } else {
                String title = topic.gettTitle();
                if (!StringUtils3.isEmpty(title)) {
                    viewHolder.atTitle.setVisibility(View.VISIBLE);
                    bindSmileyText(title, viewHolder.atTitle);
                } else {
                    viewHolder.atTitle.setVisibility(View.GONE);
                }
                List<TopicImage> contentImgs = topic.getContent_imgs();
                if (contentImgs != null) {
                    viewHolder.atContent.setLines(1);
                }
                bindSmileyText(content, viewHolder.atContent);
                viewHolder.atContent.setVisibility(View.VISIBLE);
            }
            // Thumbnails come from the item's images, not from the topic's content images.
            bindImages(viewHolder, replyMe.getImg_data());
        } else {
            List<TopicImage> imgs = replyMe.getTopic().getContent_imgs();
            replyMe.getTopic().getCreater_id();
            content = replyMe.getTopic().gettTitle();
            // Without a topic name, the title, or the content when the title is blank, is shown on
            // one line as name, colon and text, as in the original-post branch of bindReplyDetail.
            if (StringUtils3.isBlank(content)) {
                content = replyMe.getTopic().getContent();
            }
            String userName = replyMe.getTopic().getName();
            String contentTxt = null;
            if (StringUtils3.isEmpty(content)) {
                viewHolder.atContent.setVisibility(View.GONE);
            } else {
                if (imgs != null) {
                    viewHolder.atContent.setLines(1);
                }
                if (userName == null) {
                    userName = "";
                }
                contentTxt = "：" + content;
                content = userName + contentTxt;
                SpannableString sp = new SpannableString(content);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), userName.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp = StringUtils3.highlightText(sp, keyword, Color.parseColor("#FFFF0000"));
                Spannable span = SmileUtils.getSmiledText(context, sp);
                viewHolder.atContent.setText(span);
                viewHolder.atContent.setVisibility(View.VISIBLE);
            }
            bindImages(viewHolder, replyMe.getImg_data());
            // When neither text nor thumbnails are visible, a name:title line is built instead.
            // getView calls this method only for type 4, so the branch inside always sets the
            // text.
            if (viewHolder.atContent.getVisibility() == View.GONE && viewHolder.atImageLayout.getVisibility() == View.GONE) {
                String type = null;
                if (replyMe.getReplyType() == 4) {
                    type = replyMe.getTopic().getName();
                    contentTxt = type + ":" + replyMe.getTopic().gettTitle();
                }
                SpannableString sp = new SpannableString(contentTxt);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, type.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), type.length(), contentTxt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                Spannable span = SmileUtils.getSmiledText(context, sp);
                viewHolder.atContent.setText(span);
                viewHolder.atContent.setVisibility(View.VISIBLE);
            }
        }
        // The prefix is grey and the circle name blue; the row's own listener is attached to open
        // the circle.
        viewHolder.atFrom.setVisibility(View.VISIBLE);
        String from = replyMe.getCircle().getcName();
        String head = "来自 ";
        SpannableString sp = new SpannableString(head + from);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, head.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), head.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.atFrom.setText(sp);
        viewHolder.atFrom.setOnClickListener(new CircleOpenClickListener(this, replyMe));
        viewHolder.replyLayout.setVisibility(View.GONE);
    }



    private void bindImages(ViewHolder viewHolder, List<TopicImage> imageList) {
        // Hide all image views first, then show as many as there are images
        viewHolder.image0.setVisibility(View.GONE);
        viewHolder.image1.setVisibility(View.GONE);
        viewHolder.image2.setVisibility(View.GONE);
        viewHolder.moreImage.setVisibility(View.GONE);

        // No images hides the whole strip, so callers may pass null.
        if (imageList == null || imageList.isEmpty()) {
            viewHolder.atImageLayout.setVisibility(View.GONE);
            return;
        }
        final List<String> imageUrl = new ArrayList<>();
        for (TopicImage imgs : imageList) {
            if (imgs != null) {
                imageUrl.add(imgs.getImgUrl());
            }
        }

        int maxImageSize = 3;

        // At most three thumbnails are bound; with 5 images the first three show and the more
        // marker is turned on below.
        for (int i = 0; i < imageList.size() && i < maxImageSize; i++) {

            ImageView imgView = null;
            if (i == 0) {
                imgView = viewHolder.image0;
            } else if (i == 1) {
                imgView = viewHolder.image1;
            } else if (i == 2) {
                imgView = viewHolder.image2;
            }

            // Each thumbnail is a square a third of the screen width minus 60dp. On a 1080-pixel
            // screen where 60dp is 180 pixels, each is 300 by 300.
            int width = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 60.0F)) / 3;
            ViewGroup.LayoutParams params = imgView.getLayoutParams();
            params.width = width;
            params.height = width;
            imgView.setLayoutParams(params);
            CommonUtils2.loadGlideImage(context, imageList.get(i).getLitimg(), imgView,
                    R.drawable.ic_default_image);
            // Each thumbnail's listener gets the full list and its own index.
            imgView.setOnClickListener(new ReplyListPositionClickListener(this, imageList, i));

            imgView.setVisibility(View.VISIBLE);
        }
        viewHolder.atImageLayout.setVisibility(View.VISIBLE);
        if (imageList.size() > 3) {
            viewHolder.moreImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the profile screen, sending the id as a string extra under uid: 42 becomes "42", and
     * the default 0 becomes "0".
     */
    void openUserProfile(int userId) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", "" + userId);
        context.startActivity(intent);
    }

    /**
     * Launches the viewer at currentIndex with each image's getImgUrl, while rows load getLitimg.
     * Null or empty lists do nothing, and every element must be non-null.
     */
    void openImageViewer(List<TopicImage> images, int currentIndex) {
        if (images == null || images.isEmpty()) {
            return;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        for (TopicImage image : images) {
            imageUrls.add(image.getImgUrl());
        }
        TopicImageViewerActivity.launch(context, imageUrls, currentIndex);
    }

    /**
     * Only rows bound after this call use the new keyword; visible rows keep their old highlight
     * until they are bound again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Colors each mention range from findMentions blue, reading each key as the start and its
     * value as the end offset, then converts smileys. No keyword highlight is applied, and text
     * must be non-null.
     */
    private void bindSmileyText(String text, TextView view) {
        SparseIntArray sia = RegexUtils.findMentions(text);
        int px = Color.parseColor("#FF0066CC");
        SpannableString sp = new SpannableString(text);
        sp.setSpan(null, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if(sia != null && sia.size() > 0) {
            for(int i = 0; i < sia.size(); i++) {
                int si = sia.keyAt(i);
                int ei = sia.get(si);
                sp.setSpan(new ForegroundColorSpan(px), si, ei, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        Spannable span = SmileUtils.getSmiledText(context, sp);
        view.setText(span);
    }

    /**
     * Replaces the callback kept in the listener field.
     */
    public void setListener(ReplyMeListener listener) {
        this.listener = listener;
    }
}
