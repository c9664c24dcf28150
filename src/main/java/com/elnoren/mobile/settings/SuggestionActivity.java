/*
 * Feedback form that shows how many characters remain, up to 200, and disables submit once the
 * text runs over. On submit it requires non-empty content and checks the current user's email only
 * if one is present. It then URL-encodes the content into AppUrls.SUGGESTION_URL and sends it with
 * RssRequestTask, showing the sending view while the request runs. A resize listener hides a
 * spacer view in one of two ways, depending on whether the layout grew or shrank.
 */
package com.elnoren.mobile.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssRequestTask;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ResizeLayout;
import com.gartetor.ui.BaseUiActivity;
import com.gartetor.util.Logger2;
import com.gartetor.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SuggestionActivity extends BaseUiActivity implements OnClickListener,ResizeLayout.OnSizeChangedListener {
	EditText contentEdit;
	private TextView limitView;
	private Button submitButton;

	/**
	 * Character limit shared by the counter and the submit-button state in WordCountWatcher.
	 */
	public static final int maxLength = 200;
	View sendingView;
	private View emptyView;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suggestion);
		initViews();
	}
	
	private void initViews() {
		TextView titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText(R.string.suggestions);
		limitView = (TextView) findViewById(R.id.tvSuggestionLimit);
		emptyView = findViewById(R.id.emptyView);
		((ResizeLayout)findViewById(R.id.resizeLayout)).setOnSizeChangedListener(this);
		contentEdit = (EditText) findViewById(R.id.etSuggestionContent);
		contentEdit.addTextChangedListener(new WordCountWatcher());
		submitButton = (Button) findViewById(R.id.btnSubmit);
		submitButton.setVisibility(View.VISIBLE);
		submitButton.setOnClickListener(this);
		Button backBt = (Button) findViewById(R.id.btnBack);
		backBt.setOnClickListener(this);
		backBt.setVisibility(View.VISIBLE);
		sendingView = findViewById(R.id.rlSending);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.btnSubmit) {
			submit();
		} else if (v.getId() == R.id.btnBack) {
			finish();
		}
	}

	public void submit() {
		UserInfo user = SessionManager.getInstance(this).getCurrentUser();
		String content = contentEdit.getText().toString();
		// The email comes from the logged-in user's profile, not from the form; an empty email
		// skips validation and is sent as is.
		String email = user.getEmail();
		if (StringUtil.isEmpty(content)) {
			ToastUtils.show(this, "反馈内容不能为空");
		} else if (!StringUtil.isEmpty(email) && !isValidEmail(email)) {
			ToastUtils.show(this, "您输入的不是有效的邮箱地址");
		} else {
			sendingView.setVisibility(View.VISIBLE);

			try {
				// Only the content is URL-encoded before it is formatted into the URL. The two
				// trailing empty strings fill the last two placeholders.
				content = URLEncoder.encode(content,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String url = String.format(AppUrls.SUGGESTION_URL, content, email, "", "");
			RssRequestTask loader = new RssRequestTask();
			loader.setListener(new SuggestionSubmitTask(this));
			loader.execute(url);
		}
	}
	
	
	private boolean isValidEmail(String email) {
		// The part before @ is made of letter and digit runs, each optionally followed by one
		// separator, and must end in a letter or digit. The domain is a series of labels ending in
		// dots, each label allowing inner hyphens, followed by a top-level part of at least two
		// letters.
		Pattern pattern = Pattern.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");  
		Matcher matcher = pattern.matcher(email);  
		if(matcher.matches())  
		return true;  
		else  
		return false;  


	}

	class WordCountWatcher implements TextWatcher {


		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The length is read from the edit text rather than s. At 180 characters the label
			// shows 20 left in black and submit is enabled.
			int length = SuggestionActivity.this.contentEdit.getText()
					.toString().length();
			if (length <= maxLength) {
				int wordsAvailable = maxLength - length;
				SuggestionActivity.this.limitView.setTextColor(SuggestionActivity.this
						.getResources().getColor(android.R.color.black));
				if (!SuggestionActivity.this.submitButton.isEnabled()) {
					SuggestionActivity.this.submitButton.setEnabled(true);
				}

				SuggestionActivity.this.limitView.setText(SuggestionActivity.this.getString(
						R.string.weibo_word_limit, wordsAvailable));

			} else {
				// At 205 characters the label shows 5 over in red and submit is disabled until the
				// text is shortened to 200 or fewer.
				int wordsOverflow = length - maxLength;
				SuggestionActivity.this.limitView.setTextColor(Color.RED);
				if (SuggestionActivity.this.submitButton.isEnabled()) {
					SuggestionActivity.this.submitButton.setEnabled(false);
				}
				SuggestionActivity.this.limitView.setText(SuggestionActivity.this.getString(
						R.string.weibo_word_overflow, wordsOverflow));
			}
		}

		public void afterTextChanged(Editable s) {

		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// When the new height is greater than the old one, the spacer is removed from layout
		// (GONE). Otherwise it is only hidden and still takes up its space (INVISIBLE).
		boolean isOpen = h > oldh;
		Logger2.debug("h:" + h + ", oldh:" + oldh);
		if(isOpen){
			emptyView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onResizeFinished() {
		
	}
}
