/*
 * Turns a list of AtMe mention records into rows built from the item_at_me layout. getView reuses
 * a recycled row when one is offered, keeping its child views in a ViewHolder stored as the view's
 * tag. It then fills the row in a fixed order: the unread marker, the author's avatar, name,
 * organization and relative time, the mention text and image, the quoted reply or source, and the
 * '来自' group line. Each binder branches on the record's type: 0 is treated as 1, and types 1, 2
 * and 3 read circle and topic, notebook and note, or notice data. Mentioned names are colored by
 * highlightMentions, which uses the recursive findMatchIndices, and taps go to listener objects
 * that each receive this adapter.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AtMeAdapter extends ArrayAdapter<AtMe> {

	/**
	 * Built once from the constructor's context; getView uses it to inflate a row only when no
	 * recycled view is offered.
	 */
	private LayoutInflater inflater;
	
	/**
	 * The super constructor and getView's inflate both use this static id, so they always refer to
	 * the same row layout.
	 */
	private static int itemLayoutId = R.layout.item_at_me;
	
	/**
	 * Used for image loads and to start LoginInfoActivity and TopicImageViewerActivity.
	 */
	Context context;
	
	private ImageLoader2 imageLoader = ImageLoader2.getInstance();
	
	/**
	 * Package-level static bridge that lets other classes in this package open an adapter's
	 * private image viewer.
	 */
	static void showImages(AtMeAdapter adapter, List imgAtts, int position){
		adapter.openImageViewer(imgAtts, position);
	}
	
	/**
	 * The list goes to ArrayAdapter, which then serves getItem and the row count from it.
	 */
	public AtMeAdapter(Context context, List<AtMe> atMes){
		super(context, itemLayoutId, atMes);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// No recycled row is offered, so one is inflated and its child views are looked up once;
		// later reuse only reads the holder back from the tag.
		if(convertView==null){
			convertView=this.inflater.inflate(itemLayoutId, null);
			
			holder = new ViewHolder();
			
			holder.avatarView = (CircleImageView)convertView.findViewById(R.id.ivAvatar);
			holder.authorView = (TextView)convertView.findViewById(R.id.tvAuthor);
			holder.publishTimeView = (TextView)convertView.findViewById(R.id.tvPublishTime);
			holder.organizationView = (TextView)convertView.findViewById(R.id.tvOrganization);
			holder.atMeLayout = (RelativeLayout)convertView.findViewById(R.id.rlAtMe);
			holder.atContentView = (TextView)convertView.findViewById(R.id.tvAtContent);
			holder.atImageLayout = (RelativeLayout)convertView.findViewById(R.id.rlAtImage);
			holder.atImageView = (ImageView)convertView.findViewById(R.id.ivAtImage);
			holder.atUsersView = (TextView)convertView.findViewById(R.id.tvAtUsers);
			holder.replyLayout = (RelativeLayout)convertView.findViewById(R.id.rlReply);
			holder.replyContentView = (TextView)convertView.findViewById(R.id.tvReplyContent);
			holder.replyImageLayout = (RelativeLayout)convertView.findViewById(R.id.rlReplyImage);
			holder.replyImageView = (ImageView)convertView.findViewById(R.id.ivReplyImage);
			holder.replyImageAuthView = (TextView)convertView.findViewById(R.id.tvReplyImageAuth);
			holder.groupView = (TextView)convertView.findViewById(R.id.tvGroup);
			holder.readStatusLayout = (RelativeLayout)convertView.findViewById(R.id.rlReadStatus);
			
			convertView.setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		
		AtMe at = this.getItem(position);
	
		// A recycled row still shows the previous record's state, so each optional section's
		// visibility is set again on every call.
		bindReadStatus(holder, at);
		
		//userId, avatarUrl, userName
		String avatarUrl = null;
		String userName = "";
		int userId = 0;
		// The same creator id, photo and name are read for types 1, 2 and 3; any other value
		// leaves the id at 0, no avatar URL and an empty name.
		int atType = at.getAtType();
		//未指定类型时按圈子处理
		if(atType==0)
			atType = 1;
		
		//圈子风格
		if(atType==1)
		{
			userId = at.getCreater_id();
			avatarUrl = at.getPhoto();
			userName = at.getCreater_name();
		}//笔记本风格
		else if(atType==2)
		{
			userId = at.getCreater_id();
			avatarUrl = at.getPhoto();
			userName = at.getCreater_name();
		}//通知风格
		else if(atType==3)
		{
			userId = at.getCreater_id();
			avatarUrl = at.getPhoto();
			userName = at.getCreater_name();
		}
		
		// Loads the avatar, passing icon_user_head_portrait as the default drawable to
		// CommonUtils2.
		CommonUtils2.loadGlideImage(context, avatarUrl, holder.avatarView, R.drawable.icon_user_head_portrait);
		// The avatar and the name each get a PositionClickListener that carries the same user id,
		// which is 0 when the type is outside 1–3.
		holder.avatarView.setOnClickListener(new PositionClickListener(this, userId));
		
		holder.authorView.setText(userName);
		holder.authorView.setOnClickListener(new PositionClickListener(this, userId));
		
		String organization = at.getCreaterFacility();
		holder.organizationView.setText(organization);
		
		long publishTime = at.getCreate_time();
		holder.publishTimeView.setText(CommonUtils2.formatTimeAgo(publishTime));
		
		bindAtContent(holder, at);
		
		bindReplyOrSource(holder, at);
		
		bindGroupName(holder, at);
		
		return convertView;
	}
	
	/**
	 * The unread marker is hidden only when isRead is exactly 1; any other value, 0 included,
	 * shows it.
	 */
	private void bindReadStatus(ViewHolder holder, AtMe at){
		if(at.getIsRead()==1)
			holder.readStatusLayout.setVisibility(View.GONE);
		else
			holder.readStatusLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Builds the source line: the circle name for type 1, the notebook name for type 2, the fixed
	 * label 通知 for type 3, and an empty name for any other type or for a missing circle or
	 * notebook.
	 */
	private void bindGroupName(ViewHolder holder, AtMe at){

		String groupName = "";

		int atType = at.getAtType();
		//未指定类型时按圈子处理
		if(atType==0)
			atType = 1;
		
		if(atType==1)
		{
			groupName = at.getCircle()!=null? at.getCircle().getName():"";
		}
		else if(atType==2)
		{
			groupName = at.getNotebook()!=null? at.getNotebook().getName():"";
		}
		else if(atType==3)
		{
			//如果是通知,则是公告
			groupName = "通知";
		}

		// Covers a circle or notebook whose name is null, because Java string concatenation would
		// otherwise print "null".
		if(groupName==null)
		{
			groupName = "";
		}
		
		//来自 xxxxxx
		SpannableString spanTxtFrom = new SpannableString("来自 " + groupName);
		ForegroundColorSpan spanFrom = new ForegroundColorSpan(Color.parseColor("#FF999999"));
		// The prefix is three characters long, so for the group 'Art' the text '来自 Art' is gray
		// over 0–3 and blue over 3–6.
		spanTxtFrom.setSpan(spanFrom, 0, "来自 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ForegroundColorSpan spanGroup = new ForegroundColorSpan(Color.parseColor("#FF0066CC"));
		spanTxtFrom.setSpan(spanGroup, "来自 ".length(), spanTxtFrom.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.groupView.setText(spanTxtFrom);
		// The whole line, prefix included, takes the AtMeClickListener for this record.
		holder.groupView.setOnClickListener(new AtMeClickListener(this, at));
	}
	
	/**
	 * Fills the mention text and the first attached image. The text row is hidden when the content
	 * is blank, and the image row is hidden when the record has no images.
	 */
	private void bindAtContent(ViewHolder holder, AtMe at){
		String content = null;
		
		if(StringUtils3.isBlank(at.getContent()))
		{
			holder.atContentView.setText("");
			holder.atContentView.setVisibility(View.GONE);
		}
		else
		{
			content = at.getContent();
			if(content==null)
				content = "";
			
			// The whole text is first colored dark gray, then highlightMentions layers each
			// mentioned user's name over it in blue.
			SpannableString spanTxt = new SpannableString(content);
			ForegroundColorSpan spanBack = new ForegroundColorSpan(Color.parseColor("#FF333333"));
			spanTxt.setSpan(spanBack, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			// Users are processed in list order; a null users list leaves the text without
			// highlights.
			if(at.getUsers()!=null)
			{
				String username = null;
				for(User4AtMe user: at.getUsers()){
					username = user.getName();
					spanTxt = highlightMentions(content, username,spanTxt);
				}
			}
			
			holder.atContentView.setText(spanTxt);
			holder.atContentView.setVisibility(View.VISIBLE);
		}
		
		if(at.getImg_data()!=null && !at.getImg_data().isEmpty()){
			
			// Only the first image is shown, using its thumbnail URL from getLitimg.
			TopicImage img = at.getImg_data().get(0);
			CommonUtils2.loadGlideImage(context, (img.getLitimg()), holder.atImageView,R.drawable.ic_default_image);
			
			//@标记
			List<User4AtMe> users = at.getUsers();
			String username = "";
			// A null users list adds no tags.
			for(int i=0;users!=null && i<users.size();i++){
				User4AtMe user = users.get(i);
				

				String name = user.getName();
				if(name==null)
					name = "";
				
				// Each user adds '@name ', so users Li and Wang give '@Li @Wang '; a null name
				// adds '@ '.
				username += "@" + name + " ";
			}
			
			//没有文字内容时才显示@标记
			if(StringUtils3.isEmpty(at.getContent()))
				holder.atUsersView.setText(username);
			else
				holder.atUsersView.setText("");
			
			// The tag row set above shows the collected tags only when the record has no content;
			// otherwise it is cleared.
			holder.atImageLayout.setVisibility(View.VISIBLE);
			holder.atImageView.setOnClickListener(new AtMeImageClickListener(this, at));
			
		}
		else
			holder.atImageLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * Fills the quoted block under the mention: the reply when one exists with a non-blank author
	 * name, otherwise the topic, note or notice that matches the type.
	 */
	private void bindReplyOrSource(ViewHolder holder, AtMe at)
	{
		
		if(at.getReply()!=null && !StringUtils3.isBlank(at.getReply().getCreater_name())){
			
			// Reply text is shown as 'author：content' and is hidden when the reply content is
			// blank.
			if(StringUtils3.isBlank(at.getReply().getContent()))
				holder.replyContentView.setVisibility(View.GONE);
			else{
				String replyName = at.getReply().getCreater_name();
				if(replyName==null)
					replyName = "";
					
				String content = at.getReply().getContent();
				if(content==null)
					content = "";
				content = "：" + content;
				
				String tmp = replyName + content;
				
				SpannableString spanTxt = new SpannableString(tmp);
				
				ForegroundColorSpan spanName = new ForegroundColorSpan(Color.parseColor("#FF0066CC"));
				// For author 'Li' and content 'hi' the text is 'Li：hi', blue over 0–2 and gray
				// over 2–5.
				spanTxt.setSpan(spanName, 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan spanContent = new ForegroundColorSpan(Color.parseColor("#FF666666"));
				spanTxt.setSpan(spanContent, replyName.length(), tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				holder.replyContentView.setText(spanTxt);
				holder.replyContentView.setVisibility(View.VISIBLE);
			}
			
			// Only the first reply image's thumbnail is shown, labeled '<author>的图片' with the
			// author in blue; a tap goes to AtMeReplyImageClickListener.
			if(at.getReply().getImg_data()!=null && !at.getReply().getImg_data().isEmpty())
			{

				TopicImage img = at.getReply().getImg_data().get(0);
				CommonUtils2.loadGlideImage(context, (img.getLitimg()), holder.replyImageView);
				
				String replyName = at.getReply().getCreater_name();
				if(replyName==null)
					replyName = "";
				
				String tmp = replyName + "的图片";
				SpannableString spanTxt = new SpannableString(tmp);
				
				ForegroundColorSpan spanName = new ForegroundColorSpan(Color.parseColor("#FF0066CC"));
				spanTxt.setSpan(spanName, 0, replyName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan spanContent = new ForegroundColorSpan(Color.parseColor("#FF666666"));
				spanTxt.setSpan(spanContent, replyName.length(), tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				holder.replyImageAuthView.setText(spanTxt);
				holder.replyImageLayout.setVisibility(View.VISIBLE);
				
				holder.replyImageView.setOnClickListener(new AtMeReplyImageClickListener(this, at));
			}
			else
				holder.replyImageLayout.setVisibility(View.GONE);
				
		}//获取来源
		else{

			String content = "";
			// Same type fallback as in getView: 0 becomes 1.
			int atType = at.getAtType();
			//未指定类型时按圈子处理
			if(atType==0)
				atType = 1;
			
			//圈子风格
			if(atType==1)
			{
				// An empty title falls back to the content; the note and notice branches follow
				// the same rule.
				content = at.getTopic().getTitle();
				if(StringUtils3.isEmpty(content))
					content = at.getTopic().getContent();
	
			}//笔记本风格
			else if(atType==2)
			{
				content = at.getNote().getTitle();
				if(StringUtils3.isEmpty(content))
					content = at.getNote().getContent();
				
			}//通知风格
			else if(atType==3)
			{
				content = at.getNotice().getTitle();
				if(StringUtils3.isEmpty(content))
					content = at.getNotice().getContent();
			}
			
			// A type outside 1–3 leaves the content empty, so the text row is hidden.
			if(StringUtils3.isBlank(content))
				holder.replyContentView.setVisibility(View.GONE);
			else{
				
				String sourceAuthor = "";
				if(atType==1)
				{
					sourceAuthor = at.getTopic().getCreaterName();
				}
				else if(atType==2)
				{
					sourceAuthor = at.getNote().getCreater_name();
				}
				else if(atType==3)
				{
					sourceAuthor = at.getNotice().getCreater_name();
				}

				if(sourceAuthor==null)
					sourceAuthor = "";
					
				// A full-width colon separates author and text, the same format used for replies.
				content = "：" + content;
				
				String tmp = sourceAuthor + content;
				
				SpannableString spanTxt = new SpannableString(tmp);
				
				ForegroundColorSpan spanName = new ForegroundColorSpan(Color.parseColor("#FF0066CC"));
				spanTxt.setSpan(spanName, 0, sourceAuthor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan spanContent = new ForegroundColorSpan(Color.parseColor("#FF666666"));
				spanTxt.setSpan(spanContent, sourceAuthor.length(), tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				holder.replyContentView.setText(spanTxt);
				holder.replyContentView.setVisibility(View.VISIBLE);
			}
			
			String sourceAuthor = null;
			List<TopicImage> imgAtts = null;
			int creatorId = 0;
			// Only topics supply images here; types 2 and 3 leave imgAtts null, so their image row
			// is hidden.
			if(atType==1)
			{
				imgAtts = at.getTopic().getContent_imgs();
				sourceAuthor = at.getTopic().getCreaterName();
			}
			else if(atType==2)
			{
				creatorId = at.getNote().getCreater_id();
				sourceAuthor = at.getNote().getCreater_name();
			}
			else if(atType==3)
			{
				creatorId = at.getNotice().getCreater_id();
				sourceAuthor = at.getNotice().getCreater_name();
			}
			
			if(imgAtts!=null && !imgAtts.isEmpty())
			{
				
				TopicImage img = imgAtts.get(0);
				CommonUtils2.loadGlideImage(context, (img.getLitimg()), holder.replyImageView);
				
				if(sourceAuthor==null)
					sourceAuthor = "";
				
				String tmp =  sourceAuthor + "的图片";
				
				SpannableString spanTxt = new SpannableString(tmp);
				
				ForegroundColorSpan spanName = new ForegroundColorSpan(Color.parseColor("#FF0066CC"));
				spanTxt.setSpan(spanName, 0, sourceAuthor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				ForegroundColorSpan spanContent = new ForegroundColorSpan(Color.parseColor("#FF666666"));
				spanTxt.setSpan(spanContent, sourceAuthor.length(), tmp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				
				holder.replyImageAuthView.setText(spanTxt);
				holder.replyImageLayout.setVisibility(View.VISIBLE);
				// Unlike the reply case, this listener gets the whole image list rather than the
				// record.
				holder.replyImageView.setOnClickListener(new ImageListClickListener(this, imgAtts));
			}
			else
				
				holder.replyImageLayout.setVisibility(View.GONE);
			
		}
		
		
		// Runs after both branches have set their rows: the block is hidden only when both its
		// text row and its image row are hidden.
		if(holder.replyContentView.getVisibility()==View.GONE 
				&& holder.replyImageLayout.getVisibility()==View.GONE)
			holder.replyLayout.setVisibility(View.GONE);
		else
			holder.replyLayout.setVisibility(View.VISIBLE);
		
	}
	
	/**
	 * Starts LoginInfoActivity with the user id under the extra 'uid' as a decimal string, so 42
	 * is sent as "42".
	 */
	final void showUserInfo(int userId){
		Intent intent = new Intent(context, LoginInfoActivity.class);
		intent.putExtra("uid",userId+"");
		context.startActivity(intent);
	
	}

	/**
	 * Collects each image's full URL from getImgUrl in list order and opens the viewer at the
	 * given index; a null or empty list does nothing.
	 */
	private void openImageViewer(List<TopicImage> imgAtts, int position){
		if(imgAtts==null || imgAtts.isEmpty())
			return;
		ArrayList<String> imgUrls = new ArrayList<String>(); 
		for(TopicImage imgAtt: imgAtts){
			imgUrls.add(imgAtt.getImgUrl());
		}
		TopicImageViewerActivity.launch(context, imgUrls, position);
	}
	
	/**
	 * Row views are found once at inflation and kept as the row's tag, so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		
		CircleImageView avatarView;
		
		TextView authorView;
		
		TextView publishTimeView;
		
		TextView organizationView;

		RelativeLayout atMeLayout;
		
		TextView atContentView;
		
		RelativeLayout atImageLayout;
		
		ImageView atImageView;
		
		TextView atUsersView;
		
		RelativeLayout replyLayout;
		
		TextView replyContentView;
		
		RelativeLayout replyImageLayout;
		
		ImageView replyImageView;
		
		TextView replyImageAuthView;
		
		TextView groupView;
		
		RelativeLayout readStatusLayout;
		
	}
	
	/**
	 * Colors each case-insensitive occurrence of one name in blue on span and returns that same
	 * span object; an empty name leaves it unchanged.
	 */
	private SpannableString highlightMentions(String text, String mentions, SpannableString span){
		
		if(text==null)
			text = "";
		
		if(StringUtils3.isEmpty(mentions))
			return span;
		
		// Both strings are uppercased, so 'ann' in the name matches 'ANN' in the text.
		String tmpMentions = mentions.toUpperCase();
		
		String tmpText = text.toUpperCase();
		List<Integer> indexList = new ArrayList<Integer>();
		// With the text 'Hi @ann and ANN' and the name 'Ann', the starts are 4 and 12, and each is
		// colored for 3 characters.
		findMatchIndices(tmpText, tmpMentions,0,indexList);//在文本中查找所有匹下标
		Integer i;
		
		int defColor = Color.parseColor("#FF0066CC");
		
		String strippedMentions = tmpMentions.replaceAll(" ","");
		for(Iterator<Integer> it=indexList.iterator(); it.hasNext();)
		{
			i = it.next();
			ForegroundColorSpan defSpan = new ForegroundColorSpan(defColor);
			// The span ends at start plus the length of the name without spaces, which is what
			// findMatchIndices matches.
			span.setSpan(defSpan, i, i + strippedMentions.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// A name that contains spaces is also highlighted where it occurs as written.
		if(!strippedMentions.equals(tmpMentions))
		{
			// Stepping on from j+1 also finds overlapping occurrences.
			for(int j = tmpText.indexOf(tmpMentions); j>=0; j = tmpText.indexOf(tmpMentions, j+1))
				span.setSpan(new ForegroundColorSpan(defColor), j, j + tmpMentions.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return span;
	}
	
	//递归取得所有匹配的起始下标
		private static List<Integer> findMatchIndices(String text, String mentions, int fromIndex, List<Integer> indexList)
		{
			// Spaces are removed and case is folded on every call, so the name 'A B' is searched
			// for as 'AB'.
			String tmpMentions = mentions.replaceAll(" ","");
			tmpMentions = tmpMentions.toUpperCase();
			
			String tmpText = text.toUpperCase();
			// Each call records at most one start and then searches again from one past it, so
			// overlapping matches are found; recursion depth grows with the number of matches.
			int sindex = tmpText.indexOf(tmpMentions, fromIndex);
			if(sindex>=0)
				indexList.add(sindex);
			if(sindex>=0 && sindex!=text.length()-1) //刚好到末尾了就不再找了
				indexList = findMatchIndices(tmpText, tmpMentions, sindex+1,indexList);
			// Returns the list it was given, now holding the starts in ascending order; a miss
			// ends the recursion.
			return indexList;
		}
	
}
