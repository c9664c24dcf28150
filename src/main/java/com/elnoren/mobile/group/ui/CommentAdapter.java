package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;
import com.elnoren.mobile.group.bean.AttactionItem;
import com.elnoren.mobile.group.bean.CateBean;
import com.elnoren.mobile.group.bean.CommentValudateBean;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlower;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for validation/notification messages; each row's layout is chosen by the message's
 * cataid (1 friend, 2 group, 3 course, 4 wechat, 5 friend summary) and then by msgtype and status.
 */
public class CommentAdapter extends BaseAdapter {
    private static final int MODE_NORMAL = 0;
    Context context;
    Listener listener;
    CommentValudateBean pendingMessage;
    int pendingState = 0;
    List<View> itemViews = new ArrayList<>();
    private ArrayList<CateBean> categories = new ArrayList<>();
    private List<UserFlower> flowers = new ArrayList<>();
    private List<AttactionItem> attentions = new ArrayList<>();
    private ContactManager contactManager;
    private ArrayList<CommentValudateBean> comments = new ArrayList<>();
    private int defaultImageRes = R.drawable.ic_elnoren_default;
    private int itemIconWidth;
    private int itemIconHeight;
    private int mode = MODE_NORMAL;

    public CommentAdapter() {
    }

    /**
     * The lists are held by reference, not copied, so changes made by the caller show up after
     * notifyDataSetChanged; attentions and flowers must not be null because they are iterated
     * without a check.
     */
    public CommentAdapter(ArrayList<CommentValudateBean> results, ArrayList<CateBean> categories, List<UserFlower> flowers, Context context, List<AttactionItem> attentions) {
        this.comments = results;
        this.categories = categories;
        this.flowers = flowers;
        this.attentions = attentions;
        contactManager = ContactManager.getInstance(context);
        this.context = context;
        // Pixel sizes substituted into the {WIDTH} and {HEIGHT} placeholders of image URLs in
        // loadImage.
        itemIconWidth = context.getResources().getDimensionPixelSize(R.dimen.validate_itemicon_width);
        itemIconHeight = context.getResources().getDimensionPixelSize(R.dimen.validate_itemicon_height);
    }

    @Override
    public int getCount() {
        // A null comment list is shown as an empty list instead of throwing.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int pos) {
        return comments.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_commentvalidatemsg, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A recycled view without a ViewHolder tag is returned unchanged rather than bound.
        if (viewHolder == null) {
            return convertView;
        }
        setSwipeListener(convertView);
        final CommentValudateBean bean = comments.get(position);
        // Runs before binding so every text field below can be set without null checks; this
        // writes placeholder text back into the bean itself.
        fillEmptyFields(bean);
        // Rows are recycled, so every listener and visibility a binder may change is reset first;
        // otherwise a row would keep buttons or clicks from a different message type.
        resetHolder(viewHolder);
        bindClickListeners(viewHolder, bean);

        // A cataid outside 1 to 5 leaves the row in its reset state with no type-specific content.
        int type = bean.getCataid();
        if (type == 2)
            bindGroupValidate(bean, viewHolder);
        else if (type == 1)
            bindFriendValidate(bean, viewHolder);
        else if (type == 3)
            bindCourseValidate(bean, viewHolder);
        else if (type == 4)
            bindWechatValidate(bean, viewHolder);
        else if (type == 5)
            bindFriendSummary(bean, viewHolder);

        return convertView;
    }

    private void bindClickListeners(ViewHolder holder, final CommentValudateBean bean) {
        if (listener != null) {
            // The delete label only gets a click handler once a listener is set; rows bound before
            // setListener keep no handler until they are rebound.
            holder.deleteLabel.setOnClickListener(new CommentPassListener(this, bean));
        }
    }

    private void fillEmptyFields(CommentValudateBean bean) {
        String emptyText = context.getString(R.string.validate_listview_Null);
        if (StringUtils3.isEmpty(bean.getFname()))
            bean.setFname(emptyText);
        // Wechat rows (cataid 4) keep an empty gname, because bindWechatCommon hides the content
        // line when gname is empty.
        if (bean.getCataid() != 4 && StringUtils3.isEmpty(bean.getGname()))
            bean.setGname(emptyText);
        if (StringUtils3.isEmpty(bean.getName()))
            bean.setName(emptyText);
        if (StringUtils3.isEmpty(bean.getReceivename()))
            bean.setReceivename(emptyText);
        if (StringUtils3.isEmpty(bean.getSendername()))
            bean.setSendername(emptyText);
    }

    public void resetHolder(ViewHolder holder) {
        holder.userAvatar.setVisibility(View.GONE);
        holder.userAvatar.setOnClickListener(null);
        holder.avatar.setVisibility(View.GONE);
        holder.author.setOnClickListener(null);
        holder.avatar.setOnClickListener(null);
        holder.wechatAvatar.setVisibility(View.GONE);
        holder.wechatAvatar.setOnClickListener(null);
        holder.wechatRound.setVisibility(View.GONE);
        holder.requestContent.setOnClickListener(null);

        holder.primaryButton.setText("同意");
        holder.primaryButton.setTextColor(Color.parseColor("#FF999999"));
        holder.primaryButton.setBackgroundResource(R.drawable.bg_btn_common_border_white);

        holder.unreadMark.setVisibility(View.GONE);
        holder.container.setOnClickListener(null);
        holder.attachmentButton.setVisibility(View.GONE);
        holder.attachmentAvatar.setVisibility(View.GONE);
        holder.attentionLayout.setVisibility(View.GONE);
        holder.requestContent.setOnClickListener(null);
    }

    private void bindFriendSummary(final CommentValudateBean bean, ViewHolder holder) {
        holder.avatar.setVisibility(View.GONE);
        // INVISIBLE rather than GONE, so the space of the user avatar stays reserved in this row.
        holder.userAvatar.setVisibility(View.INVISIBLE);
        holder.wechatAvatar.setVisibility(View.GONE);
        holder.attachmentAvatar.setVisibility(View.VISIBLE);
        holder.cateTag.setVisibility(View.VISIBLE);
        holder.cateTag.setText(bean.getCataname());
        holder.cateTag.setBackgroundResource(R.drawable.bg_validate_firend);
        holder.requestLabel.setVisibility(View.GONE);
        holder.requestFrom.setVisibility(View.GONE);
        holder.attentionLayout.setVisibility(View.VISIBLE);

        disableActions(holder);

        String msg = bean.getMsg();
        if (msg == null)
            bean.setMsg("");

        if (bean.getLogos() != null) {
            // Only the first logo is used; a non-null but empty logo list would throw here.
            CommonUtils2.loadGlideImage(context, bean.getLogos().get(0), holder.attachmentAvatar, R.drawable.icon_user_head_portrait);
        }
        holder.attachmentAvatar.setOnClickListener(new CommentSenderAvatarListener(this, bean));

        String usr = bean.getSendername();
        if (StringUtils3.isEmpty(usr))
            bean.setSendername("未知");
        // The contact manager may replace the sender name with a locally known name for this puid.
        String name = contactManager.resolvePuid("" + bean.getSender(), bean.getSendername());
        holder.author.setText(name);
        holder.author.setOnClickListener(new CommentSenderNameListener(this, bean));
        holder.organization.setText(bean.getFname());
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getSendtime()));
        holder.adminLabel.setVisibility(View.GONE);
        holder.requestContent.setText(bean.getMsg());
        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setVisibility(View.GONE);
        // The category tag was made visible above and is hidden again here, so summary rows never
        // show it.
        holder.cateTag.setVisibility(View.GONE);

        if (bean.getIsread() == 0) {
            holder.unreadMark.setVisibility(View.VISIBLE);
        } else {
            holder.unreadMark.setVisibility(View.GONE);
        }
        bindFlower(bean, holder);
        final int attentionState = getAttentionState("" + bean.getSender());
        setAttentionButton(holder, attentionState);
        bindAttentionClicks(holder, attentionState, bean);
        // getWidth returns 0 until the row has been laid out, so this clamp only takes effect on
        // rows that were already measured, such as recycled ones.
        int itemLeftWidth = holder.leftUser.getWidth();
        int itemUserWidth = holder.userInfo.getWidth();
        int margin = DisplayUtils.dp2px(context, 14.0F);
        // Keeps a 14dp gap: for example, with userInfo 300px, leftUser 295px and a 14dp margin of
        // 42px, leftUser is narrowed to 258px.
        if (itemLeftWidth + margin > itemUserWidth) {
            ViewGroup.LayoutParams params = holder.leftUser.getLayoutParams();
            params.width = itemUserWidth - margin;
            holder.leftUser.setLayoutParams(params);
        }
    }

    /**
     * States 1 and 4 show the same follow button, 2 and 3 show grey unfollow or mutual-follow
     * buttons, and 0 or any unknown value hides the button.
     */
    private void setAttentionButton(ViewHolder holder, int attentionState) {
        switch (attentionState) {
            case 0:
                holder.attachmentButton.setVisibility(View.GONE);
                break;
            case 1:
                holder.attachmentButton.setVisibility(View.VISIBLE);
                holder.attachmentButton.setText(R.string.pcenter_contents_addFocus);
                holder.attachmentButton.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
                holder.attachmentButton.setTextColor(Color.parseColor("#FF0099FF"));
                break;
            case 2:
                holder.attachmentButton.setVisibility(View.VISIBLE);
                holder.attachmentButton.setText(R.string.pcenter_contents_RemoveFocus);
                holder.attachmentButton.setBackgroundResource(R.drawable.gray_btn_border_5);
                holder.attachmentButton.setTextColor(Color.parseColor("#FF999999"));
                break;
            case 3:
                holder.attachmentButton.setVisibility(View.VISIBLE);
                holder.attachmentButton.setText(R.string.pcenter_contents_focus_each);
                holder.attachmentButton.setBackgroundResource(R.drawable.gray_btn_border_5);
                holder.attachmentButton.setTextColor(Color.parseColor("#FF999999"));
                break;
            case 4:
                holder.attachmentButton.setVisibility(View.VISIBLE);
                holder.attachmentButton.setText(R.string.pcenter_contents_addFocus);
                holder.attachmentButton.setBackgroundResource(com.gartetor.scholarship.R.drawable.blue_btn_border_5);
                holder.attachmentButton.setTextColor(Color.parseColor("#FF0099FF"));
                break;
            default:
                holder.attachmentButton.setVisibility(View.GONE);
                break;
        }
    }

    private void bindAttentionClicks(ViewHolder holder, final int attentionState, final CommentValudateBean bean) {
        holder.attachmentButton.setOnClickListener(new CommentStateClickListener(this, bean, attentionState));
        holder.attentionLayout.setOnClickListener(new CommentStateClickListenerAlt(this, bean, attentionState));
    }

    /**
     * Returns 0 when the user is not in the attention list, which hides the follow button.
     */
    private int getAttentionState(String userId) {
        int state = 0;
        for (AttactionItem item : attentions) {
            // Assumes every attention item has a non-null puid.
            if (item.getPuid().equals(userId)) {
                state = item.getState();
                break;
            }
        }
        return state;
    }

    /**
     * 更新待处理消息发送者的关注状态并将该消息标记为已读；未找到对应用户时清空待处理状态
     */
    public void markPendingRead() {
        if (pendingMessage == null)
            return;

        // Only the first matching entry is updated; on a match the pending fields are kept, so a
        // later call applies the same state again.
        for (AttactionItem item : attentions) {
            if (item.getPuid().equals("" + pendingMessage.getSender())) {
                item.setState(pendingState);
                pendingMessage.setIsread(1);
                return;
            }
        }
        // The pending state is cleared only when no attention entry matches the sender.
        pendingState = 0;
        pendingMessage = null;
    }

    public void updateAttentionState(AttactionItem attactionItem, int newState) {
        for (AttactionItem item : attentions) {
            if (item.getPuid().equals(attactionItem.getPuid())) {
                item.setState(newState);
                break;
            }
        }
    }

    private void bindCourseValidate(final CommentValudateBean bean, ViewHolder holder) {
        bindCourseCommon(bean, holder);

        // Msgtype 2 is an application, 1 an invitation, and 3 and 4 are already handled messages
        // that show text without action buttons.
        if (bean.getMsgtype() == 2) {
            bindApplyFor(bean, holder, false);
            if (bean.getStatus() == 0) {
                showAcceptButtons(bean, holder);
            } else if (bean.getStatus() == -1) {
                showRefused(holder);
            } else if (bean.getStatus() == 1) {
                // Status 1 and 2 both show as accepted, but here the author line switches from the
                // course name to the sender name.
                holder.author.setText(bean.getSendername());
                showAccepted(holder);
            } else if (bean.getStatus() == 2) {
                holder.author.setText(bean.getSendername());
                showAccepted(holder);
            } else if (bean.getStatus() == -2) {
                showRefused(holder);
            }
            bindFlower(bean, holder);
        } else if (bean.getMsgtype() == 1) {
            bindCourseInvite(bean, holder);
            if (bean.getStatus() == 3) {
                // An invitation that was dismissed (status 3) drops the avatar click set by
                // bindCourseInvite.
                holder.avatar.setOnClickListener(null);
                showDismissed(holder);
            } else if (bean.getStatus() == 0) {
                showAcceptButtons(bean, holder);
            } else if (bean.getStatus() == 1) {
                showAccepted(holder);
                holder.author.setOnClickListener(new SenderClickListener(this, bean));
            } else if (bean.getStatus() == -1) {
                showRefused(holder);
            }
            bindFlower(bean, holder);
        } else if (bean.getMsgtype() == 3) {
            bindDisposedWithLogo(bean, holder);
        } else if (bean.getMsgtype() == 4) {
            bindDisposedItem(bean, holder);
        }
    }

    private void bindCourseCommon(CommentValudateBean bean, ViewHolder holder) {
        disableActions(holder);

        holder.avatar.setVisibility(View.VISIBLE);
        holder.userAvatar.setVisibility(View.GONE);
        holder.wechatAvatar.setVisibility(View.GONE);

        String msg = bean.getMsg();
        if (msg == null)
            bean.setMsg("");

        // The GroupAvatar receives the whole logo list, while other avatars only use the first
        // entry.
        if (bean.getLogos() != null)
            holder.avatar.setImage(bean.getLogos());
        holder.requestFrom.setVisibility(View.GONE);
        holder.cateTag.setVisibility(View.VISIBLE);
        holder.cateTag.setText(bean.getCataname());
        holder.cateTag.setBackgroundResource(R.drawable.bg_validate_course);
        holder.author.setText(bean.getName());
        holder.author.setOnClickListener(new CommentSenderHeadListener(this, bean));
        holder.statisView.setVisibility(View.GONE);
        holder.adminLabel.setVisibility(View.GONE);
        holder.container.setOnClickListener(new CommentGroupOpenListener(this, bean));
        if (bean.getIsread() == 0)
            holder.unreadMark.setVisibility(View.VISIBLE);
        else
            holder.unreadMark.setVisibility(View.GONE);
    }

    private void bindDisposedItem(CommentValudateBean bean, ViewHolder holder) {
        holder.cateTag.setVisibility(View.GONE);
        holder.adminLabel.setVisibility(View.GONE);
        holder.organization.setText(bean.getFname());
        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setVisibility(View.GONE);
        holder.requestLabel.setVisibility(View.GONE);
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getDisposetime()));
        holder.requestContent.setVisibility(View.VISIBLE);
        holder.requestContent.setText(bean.getMsg());
    }

    private void bindDisposedWithLogo(CommentValudateBean bean, ViewHolder holder) {
        if (bean.getLogos() != null) {
            holder.userAvatar.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
            CommonUtils2.loadGlideImage(context, bean.getLogos().get(0), holder.userAvatar, defaultImageRes);
            holder.userAvatar.setOnClickListener(new CommentSenderProfileListener(this, bean));
        }
        holder.cateTag.setVisibility(View.GONE);
        holder.adminLabel.setVisibility(View.GONE);
        holder.organization.setText(bean.getFname());
        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setVisibility(View.GONE);
        holder.requestLabel.setVisibility(View.GONE);
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getDisposetime()));
        holder.requestContent.setVisibility(View.VISIBLE);
        holder.requestContent.setText(bean.getMsg());
        bindFlower(bean, holder);
    }

    private void bindCourseInvite(final CommentValudateBean bean, ViewHolder holder) {
        holder.organization.setText(context.getString(R.string.validate_course_content));
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getSendtime()));
        holder.requestContent.setVisibility(View.VISIBLE);
        // This invitee text is overwritten by the gname a few lines below, so only the gname is
        // shown.
        String inivtee = "邀请人: " + bean.getSendername();
        holder.requestContent.setText(inivtee);
        holder.requestLabel.setVisibility(View.GONE);
        holder.author.setText(bean.getSendername());
        holder.requestContent.setVisibility(View.VISIBLE);
        holder.requestContent.setText(bean.getGname());
        if (!StringUtils3.isEmpty(bean.getMsg())) {
            holder.adminLabel.setText(context.getString(R.string.validate_listview_CourseRequestInfo) + bean.getMsg());
            holder.adminLabel.setVisibility(View.VISIBLE);
        }
        holder.avatar.setOnClickListener(new CommentStatusActionListener(this, bean));
    }

    private void bindFriendValidate(CommentValudateBean bean, ViewHolder holder) {
        bindFriendCommon(bean, holder);

        // Msgtype 3 takes precedence over status; all other msgtypes are rendered by status alone.
        if (bean.getMsgtype() == 3) {
            holder.requestContent.setText(bean.getMsg());
            holder.primaryButton.setVisibility(View.GONE);
            holder.secondaryButton.setVisibility(View.GONE);
            holder.cateTag.setVisibility(View.GONE);
        } else if (bean.getStatus() == 0) {
            showAcceptButtons(bean, holder);
        } else if (bean.getStatus() == 1) {
            showAccepted(holder);
        } else if (bean.getStatus() == -1) {
            showRefused(holder);
        } else if (bean.getStatus() == 4) {
            holder.primaryButton.setVisibility(View.GONE);
            holder.cateTag.setVisibility(View.GONE);
            holder.secondaryButton.setVisibility(View.GONE);
            holder.requestContent.setText(bean.getMsg());
        }

        bindFlower(bean, holder);
    }

    private void bindFriendCommon(CommentValudateBean bean, ViewHolder holder) {
        holder.avatar.setVisibility(View.GONE);
        holder.wechatAvatar.setVisibility(View.GONE);
        holder.userAvatar.setVisibility(View.VISIBLE);
        holder.cateTag.setVisibility(View.VISIBLE);
        holder.cateTag.setText(bean.getCataname());
        holder.cateTag.setBackgroundResource(R.drawable.bg_validate_firend);
        holder.requestLabel.setVisibility(View.GONE);
        holder.requestFrom.setVisibility(View.GONE);

        disableActions(holder);

        String msg = bean.getMsg();
        if (msg == null)
            bean.setMsg("");

        if (bean.getLogos() != null) {
            CommonUtils2.loadGlideImage(context, bean.getLogos().get(0), holder.userAvatar, defaultImageRes);
        }
        holder.userAvatar.setOnClickListener(new CommentSenderReplyListener(this, bean));

        String usr = bean.getSendername();
        if (StringUtils3.isEmpty(usr))
            bean.setSendername("未知");
        holder.author.setText(bean.getSendername());
        holder.author.setOnClickListener(new CommentSenderQuoteListener(this, bean));
        holder.organization.setText(bean.getFname());
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getSendtime()));
        holder.requestContent.setText(context.getString(R.string.validate_listview_RequestInfo) + bean.getMsg());
        holder.adminLabel.setVisibility(View.GONE);

        if (bean.getIsread() == 0) {
            holder.unreadMark.setVisibility(View.VISIBLE);
        } else {
            holder.unreadMark.setVisibility(View.GONE);
        }
    }

    private void bindGroupValidate(final CommentValudateBean bean, ViewHolder holder) {
        bindGroupCommon(bean, holder);

        if (bean.getMsgtype() == 2) {
            bindApplyFor(bean, holder, true);
            // Status 3 is dismissed; the avatar click set by bindApplyFor is cleared so the row is
            // inert.
            if (bean.getStatus() == 3) {
                holder.avatar.setOnClickListener(null);
                showDismissed(holder);
            } else if (bean.getStatus() == 0) {
                showAcceptButtons(bean, holder);
            } else if (bean.getStatus() == -1) {
                showRefused(holder);
            } else if (bean.getStatus() == 1) {
                showAccepted(holder);
            } else if (bean.getStatus() == 2) {
                showAccepted(holder);
            } else if (bean.getStatus() == -2) {
                showRefused(holder);
            }
            bindFlower(bean, holder);
        } else if (bean.getMsgtype() == 1) {
            bindGroupInvite(bean, holder);
            if (bean.getStatus() == 3) {
                showDismissed(holder);
            } else if (bean.getStatus() == 0) {
                showAcceptButtons(bean, holder);
                bindNameSpan(bean, holder);
                bindEmpty(bean, holder);
            } else if (bean.getStatus() == 1) {
                showAccepted(holder);
                bindNameSpan(bean, holder);
            } else if (bean.getStatus() == -1) {
                showRefused(holder);
                bindNameSpan(bean, holder);
            }

            bindFlower(bean, holder);
        } else if (bean.getMsgtype() == 3) {
            bindGroupLogoItem(bean, holder);
        } else if (bean.getMsgtype() == 4) {
            bindGroupDisposed(bean, holder);
        }
    }

    private void bindEmpty(CommentValudateBean bean, ViewHolder holder) {
    }

    private void bindGroupCommon(final CommentValudateBean bean, ViewHolder holder) {
        disableActions(holder);

        holder.avatar.setVisibility(View.VISIBLE);
        holder.userAvatar.setVisibility(View.GONE);
        holder.wechatAvatar.setVisibility(View.GONE);

        if (bean.getLogos() != null)
            holder.avatar.setImage(bean.getLogos());
        String msg = bean.getMsg();
        if (msg == null)
            bean.setMsg("");
        holder.requestFrom.setVisibility(View.GONE);
        holder.cateTag.setVisibility(View.VISIBLE);
        holder.cateTag.setText(bean.getCataname());
        holder.cateTag.setBackgroundResource(R.drawable.bg_validate_group);

        String name = bean.getName();
        if (StringUtils3.isEmpty(name))
            bean.setName("未知");
        holder.author.setText(bean.getName());
        holder.author.setOnClickListener(new CommentGroupLinkListener(this, bean));

        holder.statisView.setVisibility(View.GONE);
        holder.adminLabel.setVisibility(View.GONE);

        if (bean.getIsread() == 0) {
            holder.unreadMark.setVisibility(View.VISIBLE);
        } else {
            holder.unreadMark.setVisibility(View.GONE);
        }
    }

    private void bindGroupDisposed(final CommentValudateBean bean, ViewHolder holder) {
        holder.adminLabel.setVisibility(View.GONE);
        holder.cateTag.setVisibility(View.GONE);
        holder.organization.setText(bean.getFname());
        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setVisibility(View.GONE);
        holder.requestLabel.setVisibility(View.GONE);
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getDisposetime()));
        holder.requestContent.setVisibility(View.VISIBLE);
        holder.requestContent.setText(bean.getMsg());
        holder.requestContent.setOnClickListener(new CommentDetailOpenListener(this, bean));
        holder.author.setOnClickListener(null);
        holder.avatar.setOnClickListener(new CommentDeleteListener(this, bean));
    }

    private void bindGroupLogoItem(CommentValudateBean bean, ViewHolder holder) {
        if (bean.getLogos() != null) {
            holder.userAvatar.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.GONE);
            CommonUtils2.loadGlideImage(context, bean.getLogos().get(0), holder.userAvatar, defaultImageRes);
            holder.userAvatar.setOnClickListener(new CommentGroupEnterListener(this, bean));
        }
        holder.adminLabel.setVisibility(View.GONE);
        holder.organization.setText(bean.getFname());
        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setVisibility(View.GONE);
        holder.requestLabel.setVisibility(View.GONE);
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getDisposetime()));
        holder.requestContent.setVisibility(View.VISIBLE);
        holder.requestContent.setText(bean.getMsg());
        holder.requestContent.setOnClickListener(new CommentGroupEnterListener(this, bean));
        holder.cateTag.setVisibility(View.GONE);
        holder.author.setOnClickListener(new CommentSenderNullReplyListener(this, bean));
        bindFlower(bean, holder);
    }

    private void bindGroupInvite(CommentValudateBean bean, ViewHolder holder) {
        holder.organization.setText(bean.getFname());
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getSendtime()));
        holder.requestLabel.setVisibility(View.GONE);
        holder.adminLabel.setVisibility(View.GONE);
        holder.author.setText(bean.getSendername());
        holder.author.setOnClickListener(new CommentSenderClickListener(this, bean));
        holder.avatar.setOnClickListener(new SenderAvatarClickListener(this, bean));

        // Replaces the GONE set above; the group invitation label is always shown.
        holder.requestLabel.setText(context.getString(R.string.validate_group_content));
        holder.requestLabel.setVisibility(View.VISIBLE);
        holder.requestFrom.setVisibility(View.VISIBLE);
        holder.requestFrom.setText(bean.getName());

        // The literal string "null" is treated the same as a missing message.
        String requestContent = StringUtils3.isNullOrEmpty(bean.getMsg()) || bean.getMsg().equals("null") ?
                "邀请语:" + context.getString(R.string.validate_listview_Null) :
                "邀请语:" + bean.getMsg();
        holder.requestContent.setText(requestContent);
        holder.requestContent.setVisibility(View.VISIBLE);
    }

    private void bindWechatValidate(CommentValudateBean bean, ViewHolder holder) {
        bindWechatCommon(bean, holder);

        if (bean.getMsgtype() == 3) {
            bindWechatMessage(bean, holder);
        } else if (bean.getMsgtype() == 1) {
            holder.requestLabel.setVisibility(View.VISIBLE);
            holder.requestLabel.setText(context.getString(R.string.validate_wechat_content));

            if (bean.getStatus() == 0) {
                showAcceptButtons(bean, holder);
            } else if (bean.getStatus() == 1) {
                showAccepted(holder);
            } else if (bean.getStatus() == -1) {
                showRefused(holder);
            } else if (bean.getStatus() == 4) {
                holder.primaryButton.setVisibility(View.GONE);
                holder.cateTag.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);
                holder.requestContent.setText(bean.getMsg());
            } else if (bean.getStatus() == 3) {
                showDismissed(holder);
            }
        } else if (bean.getMsgtype() == 2) {
            holder.requestLabel.setVisibility(View.VISIBLE);
            holder.requestLabel.setText(context.getString(R.string.validate_wechat_content_apply));
            holder.wechatAvatar.setOnClickListener(new SenderAvatarClickListener(this, bean));

            if (bean.getStatus() == 0) {
                showAcceptButtons(bean, holder);
            } else if (bean.getStatus() == 1) {
                showAccepted(holder);
            } else if (bean.getStatus() == -1) {
                showRefused(holder);
            } else if (bean.getStatus() == 4) {
                holder.primaryButton.setVisibility(View.GONE);
                holder.cateTag.setVisibility(View.GONE);
                holder.secondaryButton.setVisibility(View.GONE);
                holder.requestContent.setText(bean.getMsg());
            } else if (bean.getStatus() == 3) {
                showDismissed(holder);
            }
        } else if (bean.getMsgtype() == 4) {
            bindWechatApply(bean, holder);
        }
        bindFlower(bean, holder);
    }

    private void bindWechatApply(CommentValudateBean bean, ViewHolder holder) {
        holder.requestLabel.setVisibility(View.VISIBLE);
        holder.requestLabel.setText(context.getString(R.string.validate_wechat_content_apply));

        holder.requestContent.setText(bean.getMsg());

        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setVisibility(View.GONE);
        holder.cateTag.setVisibility(View.GONE);
    }

    private void bindWechatMessage(CommentValudateBean bean, ViewHolder holder) {
        holder.requestLabel.setVisibility(View.VISIBLE);
        holder.requestLabel.setText(context.getString(R.string.validate_wechat_content));
        holder.requestContent.setText(bean.getMsg());
        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setVisibility(View.GONE);
        holder.cateTag.setVisibility(View.GONE);
    }

    private void bindWechatCommon(final CommentValudateBean bean, ViewHolder holder) {
        holder.cateTag.setVisibility(View.VISIBLE);
        holder.requestFrom.setVisibility(View.GONE);
        holder.cateTag.setText(bean.getCataname());
        holder.cateTag.setBackgroundResource(R.drawable.bg_validate_wechat);
        holder.avatar.setVisibility(View.GONE);
        holder.userAvatar.setVisibility(View.GONE);

        disableActions(holder);

        String msg = bean.getMsg();
        if (msg == null)
            bean.setMsg("");

        // The default image is set first so a recycled row never shows the previous row's photo
        // while logos load or when there are none.
        holder.wechatAvatar.setImageResource(defaultImageRes);
        holder.wechatRound.setVisibility(View.VISIBLE);
        holder.wechatAvatar.setVisibility(View.VISIBLE);

        if (bean.getLogos() != null)
            holder.wechatAvatar.setPhotoList(bean.getLogos());

        holder.wechatAvatar.setOnClickListener(new CommentSenderNullQuoteListener(this, bean));

        String usr = bean.getSendername();
        if (StringUtils3.isEmpty(usr))
            bean.setSendername("未知");
        holder.author.setText(bean.getSendername());
        holder.author.setOnClickListener(new PrivateCommentOpenListener(this, bean, holder));
        holder.organization.setText(bean.getFname());
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getSendtime()));
        if (StringUtils3.isEmpty(bean.getGname())) {
            holder.requestContent.setVisibility(View.GONE);
        } else {
            holder.requestContent.setVisibility(View.VISIBLE);
            holder.requestContent.setText(bean.getGname());
        }
        holder.adminLabel.setVisibility(View.GONE);

        if (bean.getIsread() == 0) {
            holder.unreadMark.setVisibility(View.VISIBLE);
        } else {
            holder.unreadMark.setVisibility(View.GONE);
        }
    }

    public void bindNameSpan(final CommentValudateBean bean, ViewHolder holder) {
        String groupName = bean.getName();

        // Only the name text is recolored; a click on it opens the group.
        if (groupName != null) {
            SpannableString nameSpan = new SpannableString(groupName);
            nameSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), 0, groupName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.requestFrom.setVisibility(View.VISIBLE);
            holder.requestFrom.setText(nameSpan);
            holder.requestFrom.setOnClickListener(new CommentGroupEnterListener(this, bean));
        }
    }

    private void bindFlower(CommentValudateBean bean, ViewHolder holder) {
        UserFlower flower = findFlower("" + bean.getSender());
        // When no flower entry exists, the visibility of statisView is left unchanged; only some
        // binders hide it first.
        if (flower != null) {
            holder.statisView.bindFlowerData(flower.getCount(), buildUserInfo(bean));
            holder.statisView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * needsLink makes the gname part of the label a clickable span; this is only used for group
     * rows.
     */
    private void bindApplyFor(CommentValudateBean bean, ViewHolder holder, boolean needsLink) {
        if (bean.getLogos() != null) {
            holder.avatar.setVisibility(View.GONE);
            holder.userAvatar.setVisibility(View.VISIBLE);
            CommonUtils2.loadGlideImage(context, bean.getLogos().get(0), holder.userAvatar, R.drawable.icon_user_head_portrait);
            holder.userAvatar.setOnClickListener(new SenderAvatarClickListener(this, bean));
        }
        holder.requestLabel.setVisibility(View.VISIBLE);
        String applyFor = context.getString(R.string.validate_listview_Applyfor);
        String text = applyFor + bean.getGname();
        if (needsLink) {
            // The span starts right after the prefix: with a 4-character prefix and a 6-character
            // gname it covers characters 4 to 10.
            int startIndex = context.getString(R.string.validate_listview_Applyfor).length();
            SpannableString spanStr = new SpannableString(text);
            spanStr.setSpan(new CommentDetailLinkSpan(this, bean),
                    startIndex, startIndex + bean.getGname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.requestLabel.setText(spanStr);
            holder.requestLabel.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.requestLabel.setText(text);
        }
        holder.organization.setText(bean.getFname());
        holder.requestTime.setText(CommonUtils2.formatTimeAgo(bean.getSendtime()));
        holder.requestContent.setVisibility(View.VISIBLE);
        holder.requestContent.setText(context.getString(R.string.validate_listview_RequestInfo) + bean.getMsg());
    }

    private void showDismissed(ViewHolder holder) {
        holder.secondaryButton.setText(context.getString(R.string.validate_listview_Dissmissed));
        holder.cateTag.setVisibility(View.GONE);
        holder.secondaryButton.setTextColor(Color.parseColor("#FF999999"));
        holder.secondaryButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        holder.secondaryButton.setVisibility(View.VISIBLE);
        holder.primaryButton.setVisibility(View.GONE);
    }

    private void showRefused(ViewHolder holder) {
        holder.primaryButton.setVisibility(View.GONE);
        holder.secondaryButton.setText(context.getString(R.string.validate_listview_Refuseed));
        holder.cateTag.setVisibility(View.GONE);
        holder.secondaryButton.setTextColor(Color.parseColor("#FF999999"));
        holder.secondaryButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        holder.secondaryButton.setVisibility(View.VISIBLE);
    }

    private void showAccepted(ViewHolder holder) {
        holder.primaryButton.setVisibility(View.GONE);
        holder.cateTag.setVisibility(View.GONE);
        holder.secondaryButton.setText(context.getString(R.string.validate_listview_Accepted));
        holder.secondaryButton.setTextColor(Color.parseColor("#FF999999"));
        holder.secondaryButton.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        holder.secondaryButton.setVisibility(View.VISIBLE);
    }

    /**
     * This is the only path that makes the action buttons clickable; all binders first call
     * disableActions.
     */
    private void showAcceptButtons(final CommentValudateBean bean, final ViewHolder holder) {
        enableActions(holder);
        holder.secondaryButton.setVisibility(View.VISIBLE);
        holder.secondaryButton.setText(context.getString(R.string.validate_listview_Refuse));
        holder.secondaryButton.setTextColor(Color.parseColor("#FF999999"));
        holder.secondaryButton.setBackgroundResource(R.drawable.bg_btn_common_border_white);
        holder.secondaryButton.setOnClickListener(new CommentRejectListener(this, holder, bean));
        holder.primaryButton.setVisibility(View.VISIBLE);
        holder.primaryButton.setText(context.getString(R.string.validate_listview_Accept));
        holder.primaryButton.setTextColor(Color.parseColor("#FF0099FF"));
        holder.primaryButton.setBackgroundResource(R.drawable.bg_btn_common_border_white);
        holder.primaryButton.setOnClickListener(new CommentAcceptListener(this, holder, bean));
        // While the accept buttons are shown, the attention layout acts as an extra accept target.
        holder.attentionLayout.setOnClickListener(new CommentAcceptButtonListener(this, holder, bean));
    }

    final void disableActions(final ViewHolder holder) {
        holder.primaryButton.setClickable(false);
        holder.secondaryButton.setClickable(false);
    }

    public void enableActions(final ViewHolder holder) {
        holder.primaryButton.setClickable(true);
        holder.secondaryButton.setClickable(true);
    }

    void openUserInfo(int senderUid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("puid", "" + senderUid);
        context.startActivity(intent);
    }

    private UserInfo buildUserInfo(CommentValudateBean bean) {
        if (bean == null)
            return null;

        UserInfo user = new UserInfo();
        // Every branch fills the same sender puid and name; a bean matching none of them returns a
        // UserInfo with no puid.
        if (bean.getMsgtype() == 0) {
            user.setPuid("" + bean.getSender());
            user.setRealName(bean.getSendername());
        } else if (bean.getMsgtype() == 2) {
            user.setPuid("" + bean.getSender());
            user.setRealName(bean.getSendername());
        } else if (bean.getMsgtype() == 3) {
            user.setPuid("" + bean.getSender());
            user.setRealName(bean.getSendername());
        } else if (bean.getCataid() == 1) {
            user.setPuid("" + bean.getSender());
            user.setRealName(bean.getSendername());
        } else if (bean.getMsgtype() == 1) {
            user.setPuid("" + bean.getSender());
            user.setRealName(bean.getSendername());
        } else if (bean.getCataid() == 4) {
            user.setPuid("" + bean.getSender());
            user.setRealName(bean.getSendername());
        }
        return user;
    }

    private UserFlower findFlower(String puid) {
        for (int i = 0; i < flowers.size(); i++) {
            if (StringUtils3.isEqual(flowers.get(i).getPuid(), puid)) {
                return flowers.get(i);
            }
        }

        return null;
    }

    private void setSwipeListener(View convertView) {
        if (convertView instanceof SwipeLeftDeleteItem) {
            ((SwipeLeftDeleteItem) convertView).setOnSwipeListener(new SwipeItemListListener(this));
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private void loadImage(ImageView avatar, final String url) {
        avatar.setImageResource(defaultImageRes);
        if (StringUtils3.isEmpty(url)) {
            return;
        }
        // Placeholders are replaced before computing the cache path, so each size has its own
        // cached file.
        String bigUrl = url.replace("{WIDTH}", itemIconWidth + "").replace("{HEIGHT}", itemIconHeight + "");

        String path = CachePaths.getImagePath(bigUrl);
        boolean fromFile = false;
        File file = new File(path);
        // decide use file cache or source
        if (file.exists()) {
            bigUrl = Uri.fromFile(file).toString();
            fromFile = true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses half the memory of ARGB_8888 and drops alpha, which is acceptable for these
        // avatars.
        options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        DisplayOptions imageOptions = new DisplayOptions.Builder().decodeOptions(options).cacheOnDisk(true).build();
        ImageLoader2.getInstance().display(bigUrl, avatar, imageOptions, new CacheSaveListener(
                this, fromFile, path), null);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface Listener {
        void onAccept(CommentValudateBean bean);

        void onAcceptWithState(CommentValudateBean bean, int state);

        void onRefuse(CommentValudateBean bean);

        void onAvatarClick(CommentValudateBean bean, int pos);

        void onFollowClick(CommentValudateBean bean, int pos);

        void onActionAt(int pos, CommentValudateBean bean);

        void onItemClick(CommentValudateBean bean);
    }

    public class ViewHolder {

        private final CircleImageView userAvatar;
        private GroupAvatar avatar;
        private TextView author;
        private StatisUserDataView statisView;
        private TextView organization;
        private TextView requestTime;
        private TextView requestLabel;
        private TextView cateTag;
        private TextView requestContent;
        private TextView primaryButton;
        private TextView secondaryButton;
        private LinearLayout attentionLayout;
        private final TextView adminLabel;
        private final TextView deleteLabel;
        private TextView requestFrom;
        private final GroupHead wechatAvatar;
        private final View wechatRound;
        private ImageView unreadMark;
        private RelativeLayout leftUser;
        private RelativeLayout userInfo;
        private final RelativeLayout container;
        private TextView attachmentButton;
        private RelativeLayout imgRoom;
        private CircleImageView attachmentAvatar;

        public ViewHolder(View convertView) {
            avatar = (GroupAvatar) convertView.findViewById(R.id.ivAvatar);
            author = (TextView) convertView.findViewById(R.id.tvAuthor);
            statisView = (StatisUserDataView) convertView.findViewById(R.id.statisDataView);
            organization = (TextView) convertView.findViewById(R.id.tvOrganization);
            requestTime = (TextView) convertView.findViewById(R.id.tvRequestTime);
            requestLabel = (TextView) convertView.findViewById(R.id.tvRequest);
            cateTag = (TextView) convertView.findViewById(R.id.tvCateList);
            requestContent = (TextView) convertView.findViewById(R.id.tvRequestContent);
            // The button with id button is the secondary (refuse or status) button and button2 is
            // the primary (accept) button.
            secondaryButton = (TextView) convertView.findViewById(R.id.button);
            primaryButton = (TextView) convertView.findViewById(R.id.button2);
            attentionLayout = (LinearLayout) convertView.findViewById(R.id.linearl_attention);
            adminLabel = (TextView) convertView.findViewById(R.id.tvAdmin);
            deleteLabel = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            requestFrom = (TextView) convertView.findViewById(R.id.tvRequestFrom);
            userAvatar = (CircleImageView) convertView.findViewById(R.id.ivUserAvatar);
            wechatAvatar = (GroupHead) convertView.findViewById(R.id.ivWeChatAvatar);
            wechatRound = convertView.findViewById(R.id.ivWechatRound);
            unreadMark = (ImageView) convertView.findViewById(R.id.tvCircleRead);
            leftUser = (RelativeLayout) convertView.findViewById(R.id.rlUserLeft);
            userInfo = (RelativeLayout) convertView.findViewById(R.id.rlUserInfo);
            container = (RelativeLayout) convertView.findViewById(com.elnoren.reader.R.id.rlContainer);
            attachmentButton = (TextView) convertView.findViewById(R.id.btnAttachment);
            imgRoom = (RelativeLayout) convertView.findViewById(R.id.rlImgRoom);
            attachmentAvatar = (CircleImageView) convertView.findViewById(R.id.ivAttachmentUserAvatar);
        }
    }

}
