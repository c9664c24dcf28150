/*
 * List adapter that draws one row per NoticeInfo from the list given at construction, recycling
 * row views through a ViewHolder kept in each view's tag. Binding a row picks either a reward
 * card, filled from JSON held in the notice content, or a notice body with title, time, unread
 * badge and a sender or read-count line. Each bind also sets the row container's margin and the
 * recall and stick buttons, and attaches fresh click listeners that hand the row's notice to the
 * optional NoticeActionListener. Sender names are resolved through the shared ContactManager when
 * one is available.
 */
package com.elnoren.mobile.notify.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.chat.util.ChatTimeFormatter;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.util.TextHighlighter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeAdapter extends BaseAdapter {
  private static final int DEFAULT_VIEW_TYPE = 0;


  private static ImageLoader2 IMAGE_LOADER = ImageLoader2.getInstance();

  private List<NoticeInfo> notices;
  /**
   * Used for string resources, time formatting and dp conversion, and by UserInfoClickListener to
   * start the profile screen.
   */
  Context context;
  /**
   * Optional; while null, the listeners attached to the row buttons skip their callback.
   */
  NoticeActionListener actionListener;
  private ContactManager contactManager;
  public NoticeAdapter(Context context, List<NoticeInfo> notices) {
    this.context = context;
    // The list is held by reference, so changes to it appear once the adapter is told the data
    // changed.
    this.notices = notices;
    contactManager = ContactManager.getInstance(context);
  }

  public void setActionListener(NoticeActionListener actionListener) {
    this.actionListener = actionListener;
  }

  @Override
  public int getCount() {
    return notices.size();
  }

  @Override
  public Object getItem(int position) {
    return getNotice(position);
  }

  public NoticeInfo getNotice(int position) {
    return notices.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are just positions, so they do not stay with a notice when the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;
    // First use inflates item_notice and stores a new holder in the tag; a recycled view reuses
    // its holder, so bind has to reset every view state it may have changed before.
    if(convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, null);
      viewHolder = new ViewHolder(convertView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    viewHolder.bind(getNotice(position));

    return convertView;
  }

  /**
   * Callbacks for the row buttons; each receives the notice the button was last bound to.
   */
  public interface NoticeActionListener {
    void onStick(NoticeInfo notice);
    void onCancelStick(NoticeInfo notice);
    void onRecall(NoticeInfo notice);
    void onDelete(NoticeInfo notice);
  }

  /**
   * Holds one row's views, looked up once when the row is inflated and reused for whatever notice
   * the row shows next.
   */
  public class ViewHolder {
    // lets the click listeners reach the adapter
    final NoticeAdapter outer = NoticeAdapter.this;

    public GroupAvatar avatar;
    public TextView nameView, timeView, contentView, unreadCountView,topView;
    public View bodyView;
    public TextView deleteView,recallView,stickView;
    public LinearLayout itemContainer;

    public LinearLayout rewardLayout;
    public TextView rewardUserNameView,subjectNameView,rewardMoneyView,rewardTimeView;

    public ViewHolder(View rootView) {
      avatar = (GroupAvatar)AndroidUtils.findViewById(rootView, R.id.iv_icon);
      itemContainer = (LinearLayout)AndroidUtils.findViewById(rootView, R.id.itemContainer);
      nameView = (TextView)AndroidUtils.findViewById(rootView, R.id.tvName);
      topView = (TextView)AndroidUtils.findViewById(rootView, R.id.tv_top);
      timeView = (TextView)AndroidUtils.findViewById(rootView, R.id.tvTime);
      contentView = (TextView)AndroidUtils.findViewById(rootView, R.id.tvContent);
      deleteView = (TextView)AndroidUtils.findViewById(rootView, R.id.tvDelete);
      recallView = (TextView)AndroidUtils.findViewById(rootView, R.id.tvRecall);
      stickView = (TextView) AndroidUtils.findViewById(rootView, R.id.tvStick);

      unreadCountView = (TextView) AndroidUtils.findViewById(rootView, R.id.tv_unread_count);

      bodyView = AndroidUtils.findViewById(rootView, R.id.vNoticeBody);

      rewardLayout = (LinearLayout)rootView.findViewById(R.id.vReward);
      rewardUserNameView = (TextView)rewardLayout.findViewById(R.id.tvRewardUserName);
      subjectNameView = (TextView)rewardLayout.findViewById(R.id.tvSubjectName);
      rewardMoneyView = (TextView)rewardLayout.findViewById(R.id.tvRewardMoney);
      rewardTimeView = (TextView)rewardLayout.findViewById(R.id.tvRewardTime);

      // The avatar style is fixed once here and is not changed by bind.
      avatar.setAvatarStyle(1);
    }

    public void bind(NoticeInfo info) {
      // The unread badge shows "1" only for received notices (send sign 0) that are unread; sent
      // notices never show it.
      if (info.getSend_sign() == 0) {
        if (info.getIsread() == 0) {
          unreadCountView.setVisibility(View.VISIBLE);
          unreadCountView.setText("1");
        } else {
          unreadCountView.setVisibility(View.GONE);
        }
      } else {
        unreadCountView.setVisibility(View.GONE);
      }
      // Source type 3 goes to the reward card; every other type uses the notice body.
      if (info.getSourceType() == 3) {//打赏
        bindReward(info);
      } else {//通知
        rewardLayout.setVisibility(View.GONE);
        bodyView.setVisibility(View.VISIBLE);
        timeView.setText(ChatTimeFormatter.formatTime(info.getInsertTime(), context));
        // Title fallback order: title, then content, then a fixed image label if there are images,
        // then an attachment label if there is an attachment, else a generic notice label.
        String name = info.getTitle();
        if (TextUtils.isEmpty(info.getTitle())) {
          if (!TextUtils.isEmpty(info.getContent())) {
            name = info.getContent();
          } else if (info.getImgs() != null && !info.getImgs().isEmpty()) {
            name = "【图片】";
          } else if (!TextUtils.isEmpty(info.getAttachment())) {
            name = "【附件】";
          } else {
            name = "通知";
          }

        }
        TextHighlighter.setHighlightedText(nameView, name);
        if (info.getSend_sign() == 0) {
          String creatName;
          // The creator id is turned into text for the lookup; without a contact manager the raw
          // creator name is used.
          if (contactManager != null) {
            creatName = contactManager.resolvePuid(info.getCreaterId() + "", info.getCreaterName());
          } else {
            creatName = info.getCreaterName();
          }
          // Names longer than six characters are cut to five plus "...": "ABCDEFG" becomes
          // "ABCDE...", while a six-character name stays whole.
          if (creatName != null&& creatName.length() > 6) {
            creatName = creatName.substring(0, 5) + "...";
          }
          // For received notices, source type 10000 shows the read count alone and hides the line
          // when nobody has read it; other sources always show the sender, and add the count only
          // when it is non-zero.
          if (info.getStatus() == -1) {
            if (info.getSourceType() == 10000) {
              if (info.getCount_read() == 0) {
                contentView.setVisibility(View.GONE);
              } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(context.getString(R.string.pcenter_contents_Read) +
                    info.getCount_read());
              }
            } else {
              if (info.getCount_read() == 0) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(context.getString(R.string.something_xuexitong_sender) + creatName);
              } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(context.getString(R.string.something_xuexitong_sender) + creatName + "    "
                    + context.getString(R.string.pcenter_contents_Read) + info.getCount_read());
              }
            }
          } else {
            if (info.getSourceType() == 10000) {
              if (info.getCount_read() == 0) {
                contentView.setVisibility(View.GONE);
              } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(context.getString(R.string.pcenter_contents_Read) +
                    info.getCount_read());
              }
            } else {
              // With a status other than -1 the count is shown as read/all, e.g. 3 reads of 10
              // gives "3/10" after the read label; status -1 shows the read number alone.
              if (info.getCount_read() == 0) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(context.getString(R.string.something_xuexitong_sender) + creatName);
              } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(context.getString(R.string.something_xuexitong_sender) + creatName + "    "
                    + context.getString(R.string.pcenter_contents_Read) + info.getCount_read() + "/" + info.getCount_all());
              }
            }

          }
        } else {
          // For sent notices the line holds only read counts and is hidden when the count is zero;
          // status -1 shows the read number alone, other statuses read/all.
          if (info.getStatus() == -1) {
            if (info.getCount_read() == 0) {
              contentView.setVisibility(View.GONE);
            } else {
              contentView.setVisibility(View.VISIBLE);
              contentView.setText(context.getString(R.string.pcenter_contents_Read) +
                  info.getCount_read());
            }
          } else {
            if (info.getCount_read() == 0) {
              contentView.setVisibility(View.GONE);
            } else {
              contentView.setVisibility(View.VISIBLE);
              contentView.setText(context.getString(R.string.pcenter_contents_Read) +
                  info.getCount_read() + "/" + info.getCount_all());
            }
          }
        }
      }
      // Runs for reward rows as well as notice rows.
      avatar.setImage(info.getLogo());

      // The margin is set on every bind, since a recycled row may still carry the other case's
      // value.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemContainer.getLayoutParams();
      // Sent notices whose status is not 1 get a right margin of -241 dp and a visible recall
      // button; every other notice gets -161 dp with recall hidden.
      if (info.getSend_sign() == 1 && info.getStatus() != 1) {//发件箱
        layoutParams.rightMargin = DisplayUtil.dpToPx(context, -241);
        itemContainer.setLayoutParams(layoutParams);
        recallView.setVisibility(View.VISIBLE);
      } else {
        layoutParams.rightMargin = DisplayUtil.dpToPx(context, -161);
        itemContainer.setLayoutParams(layoutParams);
        recallView.setVisibility(View.GONE);//非发件箱不显示撤回
      }

      // Pinned notices (top 1) show the top marker and the cancel-pin text; others hide the marker
      // and show the pin text.
      if (info.getTop() == 1) {
        topView.setVisibility(View.VISIBLE);
        stickView.setText("取消置顶");
      } else {
        topView.setVisibility(View.GONE);
        stickView.setText("置顶");
      }
      // New listeners on each bind capture this row's notice, so a recycled view never acts on the
      // notice it showed earlier.
      recallView.setOnClickListener(new RecallClickListener(this, info));

      deleteView.setOnClickListener(new DeleteClickListener(this, info));

      stickView.setOnClickListener(new StickClickListener(this, info));
    }

    /**
     * Switches the row to the reward card and fills it from the JSON object stored in the notice
     * content.
     */
    public void bindReward(NoticeInfo info) {
      bodyView.setVisibility(View.GONE);
      rewardLayout.setVisibility(View.VISIBLE);
      try {
        // The content must parse as a JSON object; a missing key gives an empty string through
        // optString.
        JSONObject jsonObject = new JSONObject(info.getContent());
        String name = jsonObject.optString("name");
        String subjectName = jsonObject.optString("sepcialName");
        String rewardMoney = jsonObject.optString("money");

        rewardUserNameView.setText(name);
        subjectNameView.setText(subjectName);
        rewardMoneyView.setText(rewardMoney);
        rewardTimeView.setText(ChatTimeFormatter.formatTime(info.getInsertTime(), context));
        String uid = jsonObject.optString("uid");
        // Tapping the user name opens that user's profile with the uid from the JSON, which is
        // empty when the key is absent.
        rewardUserNameView.setOnClickListener(new UserInfoClickListener(this, uid));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

}
