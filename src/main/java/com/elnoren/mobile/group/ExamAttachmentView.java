/*
 * Shows an exam-style attachment as a logo and a title, and opens its web page on tap. The
 * constructors inflate the layout and bind the views through init. setAttachment fills the views
 * from the attachment's AttCourseCeyan and, when isBind is set, installs an ExamClickListener.
 * That listener calls back openCourseCeyan, which launches WebAppCommonViewer with the ceyan's url
 * and toolbar type.
 */
package com.elnoren.mobile.group;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.chat.widget.AttCourseCeyan;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;
import com.gartetor.widget.CircleImageView;

public class ExamAttachmentView extends ViewAttachment {

	private Context      context;
	private CircleImageView headerImage;
	private TextView     titleView;

	public ExamAttachmentView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public ExamAttachmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
    /**
     * Inflates the layout without a parent and stores the root in the inherited container field,
     * which is where setAttachment later sets the click listener. The root is then added as a
     * child of this view.
     */
    public void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.view_attachment_exam, null);
		container = view;
        bindViews(view);
		this.addView(view);
	}
    
    private void bindViews(View view) {
    	headerImage = (CircleImageView) view.findViewById(R.id.ivExamHeader);
    	titleView = (TextView) view.findViewById(R.id.tvExamTitle);
    }

	@Override
	public void setAttachment(Attachment attachment, boolean isBind) {
		// Only a type 34 attachment with a ceyan payload is shown. Anything else returns early and
		// leaves the previous title, logo and listener in place.
		if (attachment == null || attachment.getAttachmentType() != 34 
				|| attachment.getAtt_course_ceyan() == null) {
			return;
		}
		final AttCourseCeyan ceyan = attachment.getAtt_course_ceyan();
		String title = ceyan.getTitle();
		String iconUrl = ceyan.getLogo();
		if (!TextUtils.isEmpty(iconUrl)) {
			headerImage.setVisibility(View.VISIBLE);
			CommonUtils2.loadGlideImage(context, iconUrl, headerImage);
		} else {
			// The header is hidden while the attachment has no logo; a later attachment with a logo
			// shows it again.
			headerImage.setVisibility(View.GONE);
		}
		titleView.setText(title);
		if (isBind) {
			container.setOnClickListener(new ExamClickListener(this, ceyan));
		}
	}
	
	/**
	 * An empty or null url does nothing, so a tap on such an attachment has no effect.
	 */
	void openCourseCeyan(AttCourseCeyan ceyan) {
		String url = ceyan.getUrl();
		if (!TextUtils.isEmpty(url)) {
			WebViewerParams params = new WebViewerParams();
			params.setUrl(url);
			params.setToolbarType(ceyan.getToolbarType());
			Intent intent = new Intent(context,WebAppCommonViewer.class);
			intent.putExtra("webViewerParams", params);
			context.startActivity(intent);
		}
	}

	/**
	 * Returns this whole view rather than an inner layout.
	 */
	public View getRlcontainer() {
		return this;
	}
}
