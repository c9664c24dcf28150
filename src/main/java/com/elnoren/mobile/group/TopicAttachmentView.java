/*
 * Renders a link card for a type 1 attachment that carries topic data: title, content, an optional
 * thumbnail from the first topic image, and a "来自-" line naming the group. init(Context) inflates
 * the layout into this view and binds the children; setAttachment fills them on every call and
 * otherwise hides the card and clears its listeners. When both title and content are visible, the
 * thumbnail is loaded from a posted Runnable so that the content's laid-out line count can be
 * checked first. The parameterless init applies skin colours.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.group.ui.GroupTopicLauncher;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.regex.Pattern;

/**
 * 帖子链接样式附件组件
 */
public class TopicAttachmentView extends ViewAttachment {
    protected Context context;
    protected ImageLoader2 imageLoader = ImageLoader2.getInstance();
	private LayoutInflater inflater;

	private View rlContainer;
	ImageView imageView;
	TextView contentView;
	private TextView titleView,tagView;
	private TextView groupNameView;
	/**
	 * Resized URL of the current topic's first image; the posted Runnable reads this field when it
	 * runs, so a setAttachment call made before then changes which image it loads.
	 */
	String imageUrl;
	
	public View getRlcontainer(){
        return rlContainer;
    }
	
	
	public TopicAttachmentView(Context context) {
		super(context);
		init(context);
	}

	public TopicAttachmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Inflated without a parent and then added with full-width, wrap-content params, so here
		// container is the layout root, not this view.
		container = inflater.inflate(R.layout.view_attachment_topic, null);
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(	LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.addView(container, params);
        bindViews(container);
	}

    private void bindViews(View container) {
    	tagView=  container.findViewById(R.id.tv_tag);
        imageView = container.findViewById(R.id.ivImage);
        titleView = container.findViewById(io.vov.vitamio.R.id.tvTitle);
        contentView = container.findViewById(com.gartetor.core.R.id.tvContent);
        groupNameView = container.findViewById(R.id.tvGroup);
        rlContainer = container.findViewById(R.id.rlcontainer);
    }
	
    @Override
    public void setAttachment(final Attachment attr, boolean needSetListeners) {
    	if (attr != null && attr.getAttachmentType() == 1 
    		&& attr.getAtt_topic() != null) {
    		final AttTopic topic = attr.getAtt_topic();
    		container.setVisibility(View.VISIBLE);
    		int size = DisplayUtils.dp2px(context, 68);
    		// Reset on every call so a topic without images does not reuse the previous thumbnail
    		// URL.
    		imageUrl = null;
    
    		if (topic.getImages() != null && !topic.getImages().isEmpty()) {
    			imageUrl = topic.getImages().get(0);
    			if (!StringUtils3.isEmpty(imageUrl)) {
    				int rw = 0;
    				int rh = 0;
    				try {
    					String str_rw = HttpUtils2.getUrlParam(imageUrl, "rw");
    					if (!StringUtils3.isEmpty(str_rw))
    						rw = Integer.parseInt(str_rw);
    					String str_rh = HttpUtils2.getUrlParam(imageUrl, "rh");
    					if (!StringUtils3.isEmpty(str_rh))
    						rh = Integer.parseInt(str_rh);
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
    				int width = size;
    				// Height follows the URL's rh/rw ratio at the 68dp width, or equals the width
    				// when either is missing; e.g. width 136, rw 200 and rh 100 give 68.
    				int height = rw == 0 || rh == 0 ? width : Math.round(rh * size / rw);
    				// "origin" is replaced by a size token such as "136_68Q50"; for "star3" URLs,
    				// the first digits_digits group and its trailing c, f, Q, 5 or 0 characters
    				// are rewritten the same way; other URLs stay as they are.
    				if (imageUrl.contains("origin")) {
    					imageUrl = imageUrl.replace("origin", width + "_" + height + "Q50");
    				} else if (imageUrl.contains("star3")) {
    					imageUrl = Pattern
    							.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*")
    							.matcher(imageUrl)
    							.replaceFirst(width + "_" + height + "Q50");
    				}
    			}
    		}
    		if (StringUtils3.isEmpty(topic.getTitle())) {
    			titleView.setVisibility(View.GONE);
    		} else {
    			titleView.setText(topic.getTitle());
    			titleView.setVisibility(View.VISIBLE);
    		}
    		
    		if (StringUtils3.isEmpty(topic.getContent())) {
    			contentView.setVisibility(View.GONE);
    		} else {
    			contentView.setText(topic.getContent());
    			contentView.setVisibility(View.VISIBLE);
    		}
    		
    		// A topic with images but no title or content shows "图片" as its title, so the card is
    		// not blank.
    		if (topic.getImages() != null && !topic.getImages().isEmpty() && 
    				StringUtils3.isEmpty(topic.getTitle())&&StringUtils3.isEmpty(topic.getContent())) {
    			titleView.setText("图片");
    			titleView.setVisibility(View.VISIBLE);
    		}
    		
    		// getAtt_group() must be non-null here; the group name becomes the blue part after the
    		// grey prefix.
    		String title = "来自-" + topic.getAtt_group().getName();
    		final SpannableString span = new SpannableString(title);
    		span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自-".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		span.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099ff")), "来自-".length(), title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    		groupNameView.setText(span);
    		
    		// imageView's visibility is set only further down, so this check sees the state left
    		// by the previous call or by the layout; tagView is hidden in every other case.
    		if (titleView.getVisibility() ==View.GONE &&
    				contentView.getVisibility()==View.GONE && 
    				imageView.getVisibility() ==View.GONE) {
				titleView.setText("话题");
    			titleView.setVisibility(View.VISIBLE);
    		}else{
    			tagView.setVisibility(View.GONE);
    		}
      		
    		// With both texts shown, the title is cut to one line and the image waits for layout:
    		// the posted Runnable runs after contentView has its line count, and two-line content
    		// shrinks the image to 60dp square.
    		if (titleView.getVisibility() ==View.VISIBLE && 
    				contentView.getVisibility()==View.VISIBLE ) {
    			titleView.setMaxLines(1);
    			contentView.post (new Runnable() {
    				@Override
    				public void run() {
    					if(StringUtils3.isEmpty(imageUrl)){
    						imageView.setVisibility(View.GONE);
    					}else{
    						if (contentView.getLineCount() == 2) {
    							ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    							layoutParams.width = DisplayUtils.dp2px(context, 60);
    							layoutParams.height = DisplayUtils.dp2px(context, 60);
    							imageView.setLayoutParams(layoutParams);
    		                }
    						
    						CommonUtils2.loadGlideImage(context,
    								imageUrl, imageView, R.drawable.bg_img_default_att_header);
    						imageView.setVisibility(View.VISIBLE);
    					}
    				}
    			});
        		
    		}else{
    			if(StringUtils3.isEmpty(imageUrl)){
    				imageView.setVisibility(View.GONE);
    			}else{
    				CommonUtils2.loadGlideImage(context,
    						imageUrl, imageView, R.drawable.bg_img_default_att_header);
    				imageView.setVisibility(View.VISIBLE);
    			}
    			
    			if (titleView.getVisibility() ==View.GONE && contentView.getVisibility()==View.VISIBLE) {
    				//只有内容时候字体放大显示
    				contentView.setTextSize(14);
    				contentView.setTextColor(Color.parseColor("#333333"));
    			}else{
    				contentView.setTextSize(12);
    				contentView.setTextColor(Color.parseColor("#999999"));
    			}
    		}
    		
    		
    		if (needSetListeners) {
    			container.setOnClickListener(new OnClickListener() {
    				@Override
    				public void onClick(View v) {
    					// The group id is turned into a string and passed along with the topic id
    					// and a final argument of 2.
    					context.startActivity( GroupTopicLauncher.buildTopicIntentWithFrom(context, topic.getAtt_group().getId()+"", null, null, topic.getId(),2));
    				}
    			});
    			container.setOnLongClickListener(new OnLongClickListener() {
    				@Override
    				public boolean onLongClick(View v) {
    					if (longClickListener != null) longClickListener.onLongClick();
    					return true;
    				}
    			});
    		}
    	} else {
    		// Clears the listeners on both the card and groupNameView so that none from an earlier
    		// topic remains.
    		container.setVisibility(View.GONE);
    		container.setOnClickListener(null);
    		container.setOnLongClickListener(null);
    		groupNameView.setOnClickListener(null);
    		groupNameView.setOnLongClickListener(null);
    	}
    }

	/**
	 * Applies skin colours to the border, title and content; despite the shared name it is
	 * separate from init(Context), which the constructors call.
	 */
	public void init() {
		rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(context, R.drawable.bg_circle_border_ff0099ff));
		titleView.setTextColor(SkinManager.getSkinColor(context, R.color.textcolor_black));
		contentView.setTextColor(SkinManager.getSkinColor(context, com.gartetor.core.R.color.CommentTextColor2));
	}
	
}
