/*
 * Presents a discussion's replies as an expandable list: each entry of replyList is a group and
 * its list_secondresults entries are that group's children. Group rows show avatar, creator, time,
 * HTML content and a floor number, and their reply button calls notifyReply through
 * DiscussReplyClickListener, which forwards to the ReplyListener set by the owner. Child rows show
 * nested replies, with a divider under the last one. Until setDiscuss is called the group count is
 * 0.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.android.common.utils.DateUtils;
import com.elnoren.fanya.aphone.view.CircleAsyncImageView;
import com.elnoren.fanya.aphone.view.DiscussReplyView;
import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Discuss;
import com.elnoren.fanya.common.model.DiscussReply;
import com.elnoren.fanya.common.model.SecondDiscussReply;
import com.elnoren.mobile.wenhuatongchuan.R;

public class DiscussReplyAdapter extends BaseExpandableListAdapter {
   private Context context;
   /**
    * Source for both levels; setDiscuss replaces it, and its replyList is read again on every
    * call.
    */
   private Discuss discuss;
   private DiscussReplyView.ReplyListener replyListener;

   @Override
   public Object getChild(int groupPosition, int childPosition) {
      return getSecondReply(groupPosition, childPosition);
   }

   @Override
   public Object getGroup(int groupPosition) {
      return getReply(groupPosition);
   }

   public DiscussReplyAdapter(Context context) {
      this.context = context;
   }

   public void setDiscuss(Discuss discuss) {
      this.discuss = discuss;
   }

   public void setReplyListener(DiscussReplyView.ReplyListener replyListener) {
      this.replyListener = replyListener;
   }

   @Override
   public int getGroupCount() {
      // A null discussion or a null reply list both count as no groups.
      return this.discuss != null && this.discuss.replyList != null ? this.discuss.replyList.size() : 0;
   }

   @Override
   public int getChildrenCount(int groupPosition) {
      // Only asked for groups below getGroupCount, so a discussion is set here; a null nested list
      // gives 0 children.
      DiscussReply reply = this.discuss.replyList.get(groupPosition);
      return reply.list_secondresults == null ? 0 : reply.list_secondresults.size();
   }

   public DiscussReply getReply(int groupPosition) {
      return this.discuss.replyList.get(groupPosition);
   }

   public SecondDiscussReply getSecondReply(int groupPosition, int childPosition) {
      // No null check on the nested list; valid only for positions below getChildrenCount.
      return this.discuss.replyList.get(groupPosition).list_secondresults.get(childPosition);
   }

   @Override
   public long getGroupId(int groupPosition) {
      // Ids are plain positions, which is why hasStableIds reports false: the same id can name a
      // different reply after the list changes.
      return groupPosition;
   }

   @Override
   public long getChildId(int groupPosition, int childPosition) {
      return childPosition;
   }

   @Override
   public boolean hasStableIds() {
      return false;
   }

   @Override
   public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
      View view;
      DiscussReplyAdapter.ReplyViewHolder holder;
      if(convertView == null) {
         view = LayoutInflater.from(this.context).inflate(R.layout.item_discuss_detail, null);
         holder = new DiscussReplyAdapter.ReplyViewHolder();
         holder.bindViews(view);
      } else {
         view = convertView;
         holder = (DiscussReplyAdapter.ReplyViewHolder)convertView.getTag();
      }

      DiscussReply reply = this.discuss.replyList.get(groupPosition);
      String photoUrl = String.format(ApiUrls.USER_PHOTO_URL, reply.chaoxingid);
      // switch the avatar address to the alternative host when configured
      if(AppConfig.useApiBaseUrl) {
         // String.replace swaps every occurrence of the mooc base address in the formatted URL.
         photoUrl = photoUrl.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl);
      }

      holder.iconView.setImageUrl(photoUrl, R.drawable.default_head);
      if(reply.role == 1) {
         holder.creatorView.setText(reply.creatorname + "");
      } else {
         holder.creatorView.setText(reply.creatorname);
      }

      holder.timeView.setText(DateUtils.getDateTimeStr(reply.createtime));
      // Content is parsed as HTML, so tags in the reply text become formatting instead of literal
      // text.
      holder.contentView.setText(Html.fromHtml(reply.content));
      // Floors start at 2 for the first reply, so group 0 shows "#2" and group 3 shows "#5".
      int floor = groupPosition + 2;
      holder.floorView.setText("#" + floor);
      // A new listener per bind carries the reply and group position of the row's current content.
      holder.replyView.setOnClickListener(new DiscussReplyClickListener(this, reply, groupPosition));
      return view;
   }

   @Override
   public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
      View view;
      DiscussReplyAdapter.SecondReplyViewHolder holder;
      if(convertView == null) {
         view = LayoutInflater.from(this.context).inflate(R.layout.item_discuss_second, null);
         holder = new DiscussReplyAdapter.SecondReplyViewHolder();
         holder.bindViews(view);
      } else {
         DiscussReplyAdapter.SecondReplyViewHolder tagHolder = (DiscussReplyAdapter.SecondReplyViewHolder)convertView.getTag();
         view = convertView;
         holder = tagHolder;
      }

      SecondDiscussReply secondReply = this.getSecondReply(groupPosition, childPosition);
      if("1".equals(secondReply.role)) {
         holder.creatorView.setText(secondReply.creater_name + "");
      } else {
         holder.creatorView.setText(secondReply.creater_name);
      }

      holder.timeView.setText(DateUtils.getDateTimeStr(secondReply.create_time));
      holder.contentView.setText(Html.fromHtml(secondReply.content));
      // Only the last child of a group shows its line view; recycled rows are reset either way, so
      // no stale visibility carries over.
      if(isLastChild) {
         holder.lineView.setVisibility(View.VISIBLE);
      } else {
         holder.lineView.setVisibility(View.GONE);
      }

      return view;
   }

   @Override
   public boolean isChildSelectable(int groupPosition, int childPosition) {
      // Nested reply rows cannot be selected, so tapping one triggers no child click at list
      // level.
      return false;
   }

   /**
    * Hands the owner the whole discussion, the tapped reply's id and its group position; with no
    * listener set, the tap is ignored.
    */
   public void notifyReply(DiscussReply reply, int position) {
      if(this.replyListener != null) {
         this.replyListener.onReplied(this.discuss, reply.id, position);
      }

   }

   private class ReplyViewHolder {
      private CircleAsyncImageView iconView;
      private TextView creatorView;
      private TextView timeView;
      private TextView contentView;
      private TextView floorView;
      private TextView replyView;

      public void bindViews(View view) {
         this.iconView = (CircleAsyncImageView)view.findViewById(io.vov.vitamio.R.id.icon);
         this.creatorView = (TextView)view.findViewById(R.id.tv_creator);
         this.timeView = (TextView)view.findViewById(R.id.tv_time);
         this.contentView = (TextView)view.findViewById(R.id.tv_content);
         this.floorView = (TextView)view.findViewById(R.id.tv_floor);
         this.replyView = (TextView)view.findViewById(R.id.tv_reply);
         // The tag lets getGroupView recover this holder from a recycled row.
         view.setTag(this);
      }
   }

   private class SecondReplyViewHolder {
      private TextView creatorView;
      private TextView timeView;
      private TextView contentView;
      private View lineView;

      public void bindViews(View view) {
         this.creatorView = (TextView)view.findViewById(R.id.tv_creator);
         this.timeView = (TextView)view.findViewById(R.id.tv_time);
         this.contentView = (TextView)view.findViewById(R.id.tv_content);
         this.lineView = view.findViewById(com.elnoren.reader.R.id.v_line);
         // The tag lets getChildView recover this holder from a recycled row.
         view.setTag(this);
      }
   }
}
