/*
 * Binds ForwardHistory entries into list rows that show an avatar, a title, a type tag and
 * swipe-revealed options. getView reuses a row's ViewHolder, then runs prepareTarget, which parses
 * the entry's JSON into the object for its target type and caches it on the entry. The bind steps
 * that follow read those cached objects, so that order must hold. Target types 1 and 5 parse as
 * groups, 2 as notebooks, 3 as conversations and 4 as folders. Option taps go through small
 * listener classes that read the package-visible listener field at click time and report to
 * ForwardHistoryListener.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoren.mobile.chat.ConversationInfo;
import com.elnoren.mobile.group.ui.GroupAvatar;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.ImageUtils;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.ViewSwipeListItem;

import java.util.List;

public class ForwardHistoryAdapter extends ArrayAdapter<ForwardHistory> {

    /**
     * Used both by the super constructor and for inflating rows in getView.
     */
    private static int itemLayoutId = R.layout.item_forward_history;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Package-visible so HideClickListener, OptionClickListener and ToggleTopClickListener can
     * read it; it stays null until setListener is called.
     */
    ForwardHistoryAdapter.ForwardHistoryListener listener;

    public ForwardHistoryAdapter(Context context, List<ForwardHistory> dataList) {
        super(context, itemLayoutId, dataList);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A null convertView means a new row: inflate it, look up each child once and keep them in
        // a ViewHolder tagged on the row; a recycled row just takes its tag back.
        if (convertView == null) {
            view = inflater.inflate(itemLayoutId, null);
            holder = new ViewHolder();
            holder.rootView = view;
            holder.itemContainer = (LinearLayout) view.findViewById(com.gartetor.bookstore.R.id.itemContainer);
            holder.optionIcon = (ImageView) view.findViewById(R.id.iv_option);
            holder.avatarFlipper = (ViewFlipper) view.findViewById(R.id.vf_avatar);
            holder.avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
            holder.avatarCircle = (CircleImageView) view.findViewById(R.id.civ_avatar);
            holder.groupAvatar = (GroupAvatar) view.findViewById(R.id.ga_avatar);
            holder.historyText = (TextView) view.findViewById(R.id.tvHistory);
            holder.tagText = (TextView) view.findViewById(R.id.tvTag);
            holder.optionsLayout = (LinearLayout) view.findViewById(com.elnoren.email.R.id.options);
            holder.topOptionText = (TextView) view.findViewById(R.id.tv_option);
            holder.hideOptionText = (TextView) view.findViewById(R.id.tv_option2);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        ForwardHistory history = getItem(position);
        // Must run before the bind steps, which dereference the group, notebook, conversation or
        // folder it caches on the entry.
        prepareTarget(history);
        bindAvatar(holder, history);
        bindTitle(holder, history);
        bindTag(holder, history);
        bindActions(holder, history);
        return view;
    }

    /**
     * Parses the entry's JSON only while the cached object for its type is still null, so a row
     * bound again during scrolling reuses the first result. Types 1 and 5 share the Group parse,
     * type 4 parses a Resource and stores it as the folder, and any other type parses nothing.
     */
    private void prepareTarget(ForwardHistory history) {
        int targetType = history.getTargetType();
        if (targetType == 1 || targetType == 5) {
            if (history.getGroup() == null) {
                history.setGroup(JsonParser.getInstance().fromJson(history.getJson(), Group.class));
            }
        } else if (targetType == 2) {
            if (history.getNoteBook() == null) {
                history.setNoteBook(JsonParser.getInstance().fromJson(history.getJson(), NoteBook.class));
            }
        } else if (targetType == 3) {
            if (history.getConversationInfo() == null) {
                history.setConversationInfo(ConversationInfo.fromJsonStr(history.getJson()));
            }
        } else if (targetType == 4) {
            if (history.getFolder() == null) {
                history.setFolder(JsonParser.getInstance().fromJson(history.getJson(), Resource.class));
            }
        }
    }

    /**
     * Fills one avatar view per type and flips avatarFlipper to it; the code pairs child 0 with
     * avatarImage, 1 with avatarCircle and 2 with groupAvatar.
     */
    private void bindAvatar(ViewHolder holder, ForwardHistory history) {
        // Reset on every bind because the conversation branch below sets style 1, and a recycled
        // row would otherwise carry that style to a group row.
        holder.groupAvatar.setStyle(0);
        int targetType = history.getTargetType();

        if (targetType == 1 || targetType == 5) {
            Group group = history.getGroup();
            // A null logo falls back to the group's photo list.
            if (group.getLogo_img() == null) {
                holder.groupAvatar.setImage(group.getPhotoList());
            } else {
                holder.groupAvatar.setImage(group.getLogo_img().getLitimg());
            }
            holder.avatarFlipper.setDisplayedChild(2);
        } else if (targetType == 2) {
            // An opened state of 1 or more shows the public folder icon; 0 or any negative value
            // shows the private one.
            if (history.getNoteBook().getOpenedState() >= 1) {
                holder.avatarImage.setImageResource(R.drawable.icon_att_public_folder);
            } else {
                holder.avatarImage.setImageResource(R.drawable.icon_att_folder_private);
            }
            holder.avatarFlipper.setDisplayedChild(0);
        } else if (targetType == 3) {
            ConversationInfo conversationInfo = history.getConversationInfo();
            // A picture list takes priority over a single picture. With neither, the default
            // head portrait is shown.
            if (conversationInfo.getListPic() != null) {
                holder.groupAvatar.setImage(conversationInfo.getListPic());
                holder.groupAvatar.setStyle(1);
                holder.avatarFlipper.setDisplayedChild(2);
            } else if (!TextUtils.isEmpty(conversationInfo.getPic())) {
                ImageUtils.loadImage(context, conversationInfo.getPic(), holder.avatarCircle, R.drawable.icon_user_head_portrait);
                holder.avatarFlipper.setDisplayedChild(1);
            } else {
                holder.avatarImage.setImageResource(R.drawable.icon_user_head_portrait);
                holder.avatarFlipper.setDisplayedChild(0);
            }
        } else if (targetType == 4) {
            // The cached Resource is converted to a FolderInfo here and again in bindTitle; share
            // type 2 picks the private icon, every other value the public one.
            FolderInfo folderInfo = ResourceConverter.toCustomFolder(history.getFolder());
            if (folderInfo.getShareType() == 2) {
                holder.avatarImage.setImageResource(R.drawable.icon_att_folder_private);
            } else {
                holder.avatarImage.setImageResource(R.drawable.icon_att_public_folder);
            }
            holder.avatarFlipper.setDisplayedChild(0);
        } else {
            holder.avatarImage.setImageResource(R.drawable.icon_user_head_portrait);
            holder.avatarFlipper.setDisplayedChild(0);
        }

    }

    private void bindTitle(ViewHolder holder, ForwardHistory history) {
        int targetType = history.getTargetType();
        if (targetType == 1 || targetType == 5) {
            holder.historyText.setText(history.getGroup().getName());
        } else if (targetType == 2) {
            holder.historyText.setText(history.getNoteBook().getName());
        } else if (targetType == 3) {
            String name = history.getConversationInfo().getTitle();
            holder.historyText.setText(name);
        } else if (targetType == 4) {
            FolderInfo folderInfo = ResourceConverter.toCustomFolder(history.getFolder());
            holder.historyText.setText(folderInfo.getFolderName());
        }
    }

    /**
     * Types 1 and 5 both parse as groups but get different tags here.
     */
    private void bindTag(ViewHolder holder, ForwardHistory history) {
        int targetType = history.getTargetType();
        if (targetType == 1) {
            holder.tagText.setText(context.getString(R.string.forward_groups));
        } else if (targetType == 5) {
            holder.tagText.setText(context.getString(R.string.forward_coursegroup));
        } else if (targetType == 2) {
            holder.tagText.setText(context.getString(R.string.forward_note));
        } else if (targetType == 3) {
            // The general message tag is set first and then overridden for conversation type 2 or
            // 11, so any other conversation type keeps the general tag.
            holder.tagText.setText(context.getResources().getString(R.string.message_communication));
            ConversationInfo conversationInfo = history.getConversationInfo();
            if (conversationInfo.getType() == 2) {
                //群聊
                holder.tagText.setText(context.getString(R.string.forward_groupchat));
            } else if (conversationInfo.getType() == 11) {
                //课程聊天
                holder.tagText.setText(context.getString(R.string.forward_coursechat));
            }
        } else if (targetType == 4) {
            holder.tagText.setText(context.getString(R.string.forward_collections));
        } else {
            holder.tagText.setText("");
        }
    }

    /**
     * New listener objects are made on each bind so they hold the entry now shown in this recycled
     * row.
     */
    private void bindActions(ViewHolder holder, ForwardHistory history) {
        holder.optionIcon.setOnClickListener(new OptionClickListener(this, history));

        // A topSign of 1 swaps the option icon for the text option; any other value shows the icon
        // and hides that text. Both routes end in onToggleTop.
        if (history.getTopSign() == 1) {
            holder.optionIcon.setVisibility(View.GONE);
            holder.topOptionText.setText("取消常用");
            holder.topOptionText.setBackgroundResource(R.color.color_commen_stick);
            holder.topOptionText.setOnClickListener(new ToggleTopClickListener(this, history));
            holder.topOptionText.setVisibility(View.VISIBLE);
        } else {
            holder.optionIcon.setVisibility(View.VISIBLE);
            holder.topOptionText.setVisibility(View.GONE);
        }

        holder.hideOptionText.setText("取消显示");
        holder.hideOptionText.setBackgroundResource(R.color.color_commen_del);
        holder.hideOptionText.setOnClickListener(new HideClickListener(this, history));
        holder.hideOptionText.setVisibility(View.VISIBLE);

        // Only a root of type ViewSwipeListItem is made slideable.
        if (holder.rootView instanceof ViewSwipeListItem) {
            ((ViewSwipeListItem) holder.rootView).setSlideable(true);
        }
        // Must follow the visibility changes above: a GONE child adds no width to the options
        // LinearLayout, so the measured width depends on which options are showing.
        fitOptionsMargin(holder);
    }

    /**
     * Measures the options row at its natural width (UNSPECIFIED with size 0 sets no limit) and
     * sets the item container's right margin to the negative of it, pushing the container past its
     * parent's right edge by exactly that width; for example, options measuring 240 px give a
     * right margin of -240. The cast requires the container's layout params to be
     * MarginLayoutParams.
     */
    private void fitOptionsMargin(ViewHolder holder) {
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        holder.optionsLayout.measure(w, h);
        int measuredWidth = holder.optionsLayout.getMeasuredWidth();
        ViewGroup.MarginLayoutParams itemContainerLayoutParams = (ViewGroup.MarginLayoutParams) holder.itemContainer.getLayoutParams();
        itemContainerLayoutParams.rightMargin = -measuredWidth;
        holder.itemContainer.setLayoutParams(itemContainerLayoutParams);
    }

    /**
     * Rows already bound read this field on each click, so a replacement listener takes effect for
     * them too.
     */
    public void setListener(ForwardHistoryAdapter.ForwardHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * onToggleTop is reported by both the option icon and the top text option; onRemove only by
     * the hide option.
     */
    public interface ForwardHistoryListener {
        public void onToggleTop(ForwardHistory history);

        public void onRemove(ForwardHistory history);
    }

    /**
     * Caches the child views found once per inflated row, so binding a recycled row does no view
     * lookups.
     */
    static class ViewHolder {
        View rootView;
        ImageView optionIcon;
        LinearLayout itemContainer;
        ViewFlipper avatarFlipper;
        ImageView avatarImage;
        CircleImageView avatarCircle;
        GroupAvatar groupAvatar;
        TextView historyText;
        TextView tagText;
        LinearLayout optionsLayout;
        TextView topOptionText;
        TextView hideOptionText;
    }
}
