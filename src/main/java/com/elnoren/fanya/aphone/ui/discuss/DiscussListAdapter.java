/*
 * Binds a list of discussions to ListView rows, one row per item. getView reuses a recycled row
 * through the holder stored in its tag, fills in the styled title, last-reply time, source
 * knowledge point, creator and counts, and attaches a click listener that calls openDetail.
 * openDetail starts DiscussDetailActivity with the Discuss under the "discuss" extra. The list is
 * supplied by setDiscusses and appears only after the caller notifies the adapter of the change.
 */
package com.elnoren.fanya.aphone.ui.discuss;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.utils.DateUtils;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.fanya.common.model.Discuss;
import com.elnoren.fanya.common.model.DiscussPraisePerson;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.Iterator;

public class DiscussListAdapter extends BaseAdapter {
   /**
    * Backing list, held by reference; it stays null until setDiscusses is called, and while null
    * getCount reports 0.
    */
   private ArrayList<Discuss> discusses;
   private Context context;

   @Override
   public Object getItem(int position) {
      return this.getDiscuss(position);
   }

   public DiscussListAdapter(Context context) {
      this.context = context;
   }

   public void setDiscusses(ArrayList<Discuss> discusses) {
      this.discusses = discusses;
   }

   @Override
   public int getCount() {
      return this.discusses == null?0:this.discusses.size();
   }

   /**
    * No null or range check here: call only with a position below getCount.
    */
   public Discuss getDiscuss(int position) {
      return this.discusses.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The discussion id is a string parsed as a decimal long, so a non-numeric id makes
      // Long.parseLong throw NumberFormatException.
      return Long.parseLong(this.discusses.get(position).id);
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View view;
      DiscussListAdapter.DiscussViewHolder holder;
      // A null convertView means a fresh row: inflate it and create a holder, which bindViews
      // stores as the view's tag for later reuse.
      if(convertView == null) {
         view = LayoutInflater.from(this.context).inflate(R.layout.item_myclass_discuss, null);
         holder = new DiscussListAdapter.DiscussViewHolder();
         holder.bindViews(view);
      } else {
         DiscussListAdapter.DiscussViewHolder tagHolder = (DiscussListAdapter.DiscussViewHolder)convertView.getTag();
         view = convertView;
         holder = tagHolder;
      }

      Discuss discuss = this.discusses.get(position);
      // work out once whether the current user is among the praisers
      if(discuss.getCurUserPraise() == -1) {
         // Storing 0 before the scan means a null praiser list or a missed match still leaves a
         // settled "not praised" value, so later binds of the same item skip the scan.
         discuss.setCurUserPraise(0);
         if(discuss.praisePersonList != null) {
            String userId = UserPrefs.getCurrentUserId(this.context);
            Iterator<DiscussPraisePerson> iterator = discuss.praisePersonList.iterator();

            while(iterator.hasNext()) {
               // Matches on cxid, and the loop stops at the first hit.
               if(userId.equals(iterator.next().cxid)) {
                  discuss.setCurUserPraise(1);
                  break;
               }
            }
         }
      }

      // Only a positive timestamp is shown, as a time relative to now; 0 or less hides the view,
      // which also clears any text left over from a recycled row.
      if(discuss.lastreplytime > 0L) {
         holder.lastReplyView.setText(DateUtils.getDateToNow(discuss.lastreplytime));
         holder.lastReplyView.setVisibility(View.VISIBLE);
      } else {
         holder.lastReplyView.setVisibility(View.GONE);
      }

      String title = discuss.title;
      // These offsets split the text into three span ranges. Example: a 5-character title marked
      // delicate but not top gives titleEnd 5, delicateEnd 5 plus 3 spaces plus the label length,
      // and an empty last range; an unmarked title makes both later ranges empty.
      int titleEnd = title.length();
      if(discuss.isdelicate) {
         title = title + "   " + this.context.getString(R.string.delicate);
      }

      int delicateEnd = title.length();
      if(discuss.top == 1) {
         title = title + " " + this.context.getString(R.string.is_top);
      }

      SpannableString styledTitle = new SpannableString(title);
      // The title range is drawn at 15 dip, the delicate label in the rgb(244, 97, 40) colour at
      // 10 dip, and the top label in the grey_top colour at 10 dip; the true flag makes each
      // AbsoluteSizeSpan size count in dip.
      styledTitle.setSpan(new ForegroundColorSpan(-16777216), 0, titleEnd, 33);
      styledTitle.setSpan(new AbsoluteSizeSpan(15, true), 0, titleEnd, 33);
      styledTitle.setSpan(new ForegroundColorSpan(Color.rgb(244, 97, 40)), titleEnd, delicateEnd, 33);
      styledTitle.setSpan(new AbsoluteSizeSpan(10, true), titleEnd, delicateEnd, 33);
      styledTitle.setSpan(new ForegroundColorSpan(this.context.getResources().getColor(R.color.grey_top)), delicateEnd, title.length(), 33);
      styledTitle.setSpan(new AbsoluteSizeSpan(10, true), delicateEnd, title.length(), 33);
      holder.titleView.setText(styledTitle);
      Knowledge knowledge = null;
      // The knowledge point is looked up in the globally selected course; with no current course
      // or no match, the source line is hidden.
      if(CurrentSelection.currentCourse != null) {
         knowledge = CurrentSelection.currentCourse.getKnowledgeById(discuss.knowledgeid);
      }

      if(knowledge == null) {
         holder.fromView.setVisibility(View.GONE);
         if(discuss.role == 1) {
            holder.creatorView.setText(discuss.creatorname + "");
         } else {
            holder.creatorView.setText(discuss.creatorname);
         }
      } else {
         holder.fromView.setVisibility(View.VISIBLE);
         holder.fromView.setText(this.context.getString(R.string.from_knowledge, knowledge.label));
         if(discuss.role == 1) {
            holder.creatorView.setText(discuss.creatorname + "");
         } else {
            // Except for role 1, the creator name gets a " - " suffix here, setting it apart from
            // the source line shown next to it.
            holder.creatorView.setText(discuss.creatorname + " - ");
         }
      }

      holder.supportButton.setText("" + discuss.praisecount);
      holder.replyButton.setText("" + discuss.replycount);
      // The count buttons are made unclickable so taps on them fall through to the row's own
      // listener.
      holder.supportButton.setClickable(false);
      holder.replyButton.setClickable(false);
      // A new listener per bind ties the row to the item it currently shows, not to one it showed
      // before recycling.
      view.setOnClickListener(new DiscussItemClickListener(this, discuss));
      return view;
   }

   public void openDetail(Discuss discuss) {
      Intent intent = new Intent(this.context, DiscussDetailActivity.class);
      // putExtra accepts the Discuss because it is Serializable or Parcelable; the detail screen
      // reads it under the key "discuss".
      intent.putExtra("discuss", discuss);
      this.context.startActivity(intent);
   }

   /**
    * Caches a row's child views so recycled rows skip repeated findViewById lookups.
    */
   private class DiscussViewHolder {
      private TextView creatorView;
      private TextView lastReplyView;
      private TextView titleView;
      private TextView fromView;
      private Button supportButton;
      private Button replyButton;

      public void bindViews(View view) {
         this.creatorView = (TextView)view.findViewById(R.id.tv_creator);
         this.lastReplyView = (TextView)view.findViewById(R.id.tv_last_reply);
         this.titleView = (TextView)view.findViewById(com.gartetor.bookstore.R.id.tv_title);
         this.fromView = (TextView)view.findViewById(R.id.tv_from);
         this.supportButton = (Button)view.findViewById(R.id.btn_support);
         this.replyButton = (Button)view.findViewById(R.id.btn_reply);
         // Storing the holder as the tag is what lets getView cast convertView.getTag() back to a
         // holder.
         view.setTag(this);
      }
   }
}
