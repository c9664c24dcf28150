/*
 * Drives the compose screen used to write a new mail, reply to, forward or re-edit one. initData
 * checks login, binds views and the attachment list, sets up the file picker, applies Intent
 * extras and then binds listeners, while RecipientLoadTask builds contact suggestions in the
 * background and finally attaches one shared autocomplete adapter to the To, Cc and Bcc fields.
 * When the Intent names an email type, the message is fetched through GetEmailDataService;
 * fillEmail, fillReply and fillForward turn a loaded Email into recipients, subject and quoted
 * HTML, swapping inline cid images for local paths. Picker results arrive in onActivityResult and
 * grow the shared attachments list, and send() validates the To tokens, builds a MailInfo and
 * starts SendMailTask only when the network is up.
 */
package com.elnoren.email.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.adapter.AttachmentAdapter;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.EmailYunAtt;
import com.elnoren.email.bean.MailInfo;
import com.elnoren.email.bean.Recipient;
import com.elnoren.email.constant.AppConstants;
import com.elnoren.email.dao.EmailDao;
import com.elnoren.email.db.MailStorage;
import com.elnoren.email.filepicker.model.FilePickerOptions;
import com.elnoren.email.filepicker.view.FilePickerDialog;
import com.elnoren.email.helper.AccountHolder;
import com.elnoren.email.helper.YunPanHelper;
import com.elnoren.email.photopicker.PhotoPickerActivity;
import com.elnoren.email.service.FileDownloadTask;
import com.elnoren.email.service.GetEmailDataService;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.service.SendMailTask;
import com.elnoren.email.utils.AccountLoader;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.BaseAsyncTask;
import com.elnoren.email.utils.DebouncedClickListener;
import com.elnoren.email.utils.DensityUtils;
import com.elnoren.email.utils.FileUtils2;
import com.elnoren.email.utils.HtmlUtils;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.LoginHelper;
import com.elnoren.email.utils.LoginNavigator;
import com.elnoren.email.utils.NetworkUtils2;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.StringUtils2;
import com.elnoren.email.utils.ToastUtil;
import com.elnoren.email.view.AlertPopup;
import com.elnoren.email.view.EditAttachmentPopup;
import com.elnoren.email.view.NonLockingScrollView;
import com.elnoren.email.view.recipients.RecipientSelectView;
import com.elnoren.email.view.recipients.TokenCompleteTextView;
import com.elnoren.email.widget.FullyLinearLayoutManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写邮件界面
 */
public class EditEmailActivity extends BaseActivity2 implements View.OnClickListener{

	private static final String TAG = "EditEmailActivity.class";
	/**
	 * Read into editType by handleIntent; the value 2 seeds the editor with the signature footer.
	 */
	public static final String EXTRA_EDIT_TYPE = "editType";
	public static final String EXTRA_EMAIL_TYPE = "emailType";
	public static final String EXTRA_EMAIL_ID = "emailId";
	/**
	 * Request codes tell onActivityResult which picker answered, so each must stay distinct; the
	 * three recipient codes choose which field receives the selected contacts.
	 */
	private static final int REQUEST_PICK_PHOTO = 101;
	private static final int REQUEST_SELECT_RECEIVER = 102;
	private static final int REQUEST_SELECT_COPY = 103;
	private static final int REQUEST_SELECT_MI = 104;
	private static final int REQUEST_YUNPAN = 105;

	private TextView sendButton;
    TextView addAttachButton;
	/** 邮件服务 **/
    MailHelper mailService;
	
	/** 表示正在回复或转发邮件 **/
	Email email;
	
	/**
	 * When true, send() also calls syncSentEmail after starting the send task and before
	 * finishing.
	 */
	boolean shouldSaveDraft = false;
	public static final String EXTRA_EMAIL_ADDRESS = "emailAddress";
	public static final String EXTRA_ATTACH_FILE_PATH = "attach_file_path";
	String emailId;
	/**
	 * Set by fillEmail when the loaded mail has Cc addresses and the Cc/Bcc panel is expanded;
	 * hideMoreInfo clears it when it collapses the panel.
	 */
	boolean hasCc;
	String emailType;
	
	/** 附件列表 **/
	ArrayList<Attachment> attachments;

	/** 当前编辑类型 **/
	int editType = -1;

	NonLockingScrollView scrollView;
	ActivityHandler handler;
	LinearLayout moreInfoLayout;
	TextView lessInfoText;
	RecipientSelectView receiverView;
	RecipientSelectView copyView;
	RecipientSelectView miView;
	EditText subjectEdit;
    /**寄件人**/
	private EditText senderEdit;
	RichEditor editor;

	private String subject;
	private String content;

	ImageView addReceiverButton;
	ImageView addCopyButton;
	ImageView addMiButton;
	private ImageView attachmentButton;
	private ImageView yunpanButton;
	EmailDao attachmentHelper;
	AttachmentAdapter attachmentAdapter;
	private RecyclerView attachmentContainer;
	FrameLayout fileAttachCategory;
	AlertPopup draftDialog;
	EditAttachmentPopup renameDialog;
	private String attachFilePath;
	/**
	 * Position in attachments that the rename/preview popup acts on; showRenameDialog stores it
	 * before the popup is shown.
	 */
	int attachmentIndex;
	/**
	 * Cancelled in onDestroy when it is still running.
	 */
	private BaseAsyncTask<JSONArray> loadTask;
	/** 附件选择对话框 **/
	private FilePickerDialog filePickerDialog;
	private ProgressDialog progressDialog;

	/** 表示有内联图片 **/
	private boolean hasInlineImages;
	
	/**
	 * Order matters: initListener creates the views, the attachments list and its adapter that
	 * handleIntent writes into, and bindListeners runs last so the text that handleIntent sets
	 * synchronously does not fire the text watchers.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		checkLogin();
		initListener();
		initView();
		initFilePicker();
		handleIntent();
		bindListeners();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_write_email;
	}

	/**
	 * Only starts the asynchronous contact load; autocomplete works once RecipientLoadTask has
	 * called setupRecipientAdapter.
	 */
	@Override
	protected void initView() {
		loadRecipients();
	}

	/**
	 * Looks up every view, wires the click handlers, shows the current user's login name as sender
	 * and in the collapsed Cc hint, and creates the attachments list with a horizontal adapter;
	 * handleIntent depends on all of this already being in place.
	 */
	@Override
	public void initListener() {
        mailService = MailHelper.getInstance(this);
		handler = new ActivityHandler(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(ResourceHelper.getString2(this, R.string.xlistview_header_hint_loading));
		scrollView = (NonLockingScrollView) findViewById(R.id.edit_view);
		ImageView back = (ImageView) findViewById(R.id.iv_jiantou);
		TextView title = (TextView) findViewById(R.id.tv_actionbar);
		ImageView bar_pic =(ImageView) findViewById(R.id.bar_iv_pic);
		sendButton = (TextView) findViewById(R.id.actionbar_tv_send);
		ImageView filePick = (ImageView) findViewById(R.id.write_email_file);
		ImageView pic = (ImageView) findViewById(R.id.write_email_pic);
        addAttachButton = (TextView) findViewById(R.id.write_email_bt_add_attach);
		addReceiverButton = (ImageView) findViewById(R.id.write_email_add_receiver);
		addCopyButton = (ImageView) findViewById(R.id.write_email_add_copy);
		addMiButton = (ImageView) findViewById(R.id.write_email_add_mi);
		receiverView = (RecipientSelectView) findViewById(R.id.write_email_et_receiver);
		copyView = (RecipientSelectView) findViewById(R.id.write_email_et_copy);
		lessInfoText = (TextView) findViewById(R.id.lessInfoTv);
		moreInfoLayout = (LinearLayout) findViewById(R.id.moreInfoParentL);
		miView = (RecipientSelectView) findViewById(R.id.write_email_et_bline_mi);
		senderEdit = (EditText) findViewById(R.id.write_email_et_send);
		subjectEdit = (EditText) findViewById(R.id.write_email_et_subject);
		editor = (RichEditor) findViewById(R.id.write_email_et_content);
        attachmentButton = (ImageView) findViewById(R.id.write_email_attachment);
		yunpanButton= (ImageView) findViewById(R.id.write_email_yunpan);
		fileAttachCategory = (FrameLayout) findViewById(R.id.file_attach_category);
		attachmentContainer = (RecyclerView) findViewById(R.id.attachment_container);

		title.setText(ResourceHelper.getString2(this, R.string.write_email));
		setSendVisible(false);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setText(ResourceHelper.getString2(this, R.string.send));
		sendButton.setTextColor(ResourceHelper.getColor2(this, R.color.boxEmailContent));

		lessInfoText.setText(String.format(ResourceHelper.getString2(this, R.string.email_less_info_hint),
				AppConstants.currentUser.getLoginName()));
		senderEdit.setText(AppConstants.currentUser.getLoginName());
		
		back.setOnClickListener(this);
		bar_pic.setOnClickListener(this);
		// The send button goes through sendClickListener, while the other buttons use this
		// activity's onClick.
		sendButton.setOnClickListener(sendClickListener);
        pic.setOnClickListener(this);
        filePick.setOnClickListener(this);
        addAttachButton.setOnClickListener(this);
		addReceiverButton.setOnClickListener(this);
		addCopyButton.setOnClickListener(this);
		addMiButton.setOnClickListener(this);
		attachmentButton.setOnClickListener(this);
		yunpanButton.setOnClickListener(this);

		// Later code mutates this list and then calls notifyDataSetChanged on the adapter built
		// from it, so both must keep referring to the same list.
		attachments = new ArrayList<>();
		attachmentHelper = new EmailDao(this);
		FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		attachmentContainer.setLayoutManager(layoutManager);
		attachmentContainer.setAdapter(attachmentAdapter = new AttachmentAdapter(this, attachments));
		attachmentAdapter.setListener(attachmentListener);
		// Gives the rich editor a fixed starting height of 200 dp, converted to pixels for the
		// screen density.
		editor.setEditorHeight(DensityUtils.dpToPx(this, 200));
		editor.setEditorBackgroundColor(Color.TRANSPARENT);
		editor.setShowDetail(false);
	}

	/**
	 * 事件绑定
     */
	private void bindListeners() {
		// One TextWatcher serves the three recipient fields and the subject; the rich editor
		// reports changes through its own listener type.
		receiverView.addTextChangedListener(textWatcher);
		copyView.addTextChangedListener(textWatcher);
		miView.addTextChangedListener(textWatcher);
		subjectEdit.addTextChangedListener(textWatcher);
		editor.setOnTextChangeListener(new EditEmailTextChangeListener(this));

        setTokenListener(receiverView);
		setTokenListener(copyView);
		setTokenListener(miView);

		// The same focus listener is shared by the recipient fields, the collapsed hint, the
		// subject and the editor.
		miView.setOnFocusChangeListener(focusChangeListener);
		copyView.setOnFocusChangeListener(focusChangeListener);
		receiverView.setOnFocusChangeListener(focusChangeListener);
		
		lessInfoText.setOnFocusChangeListener(focusChangeListener);
		subjectEdit.setOnFocusChangeListener(focusChangeListener);
		editor.setOnFocusChangeListener(focusChangeListener);

        // Tapping the collapsed Cc/Bcc hint is handled by a toggle listener bound to this
        // activity.
        lessInfoText.setOnClickListener(new EditEmailToggleClickListener(this));
	}

	private void loadRecipients() {
		// A local task object is started here; its result handler fills recipients and calls
		// setupRecipientAdapter.
		RecipientLoadTask loadTask = new RecipientLoadTask(this);
		loadTask.execute();
	}

	/**
	 * Must run only after recipients is filled, because the single adapter shared by all three
	 * fields is built over that array.
	 */
	private void setupRecipientAdapter() {
		recipientAdapter = new RecipientAdapter(this, this,
				R.layout.name_address_layout, recipients);
		setupRecipientView(receiverView);
		setupRecipientView(copyView);
		setupRecipientView(miView);
	}
	
	/**
	 * 处理Intent信息
	 */
	private void handleIntent() {
		Intent intent = getIntent();
		if(intent != null){
			emailId = intent.getStringExtra(EXTRA_EMAIL_ID);
			editType = intent.getIntExtra(EXTRA_EDIT_TYPE, -1);
			emailType = intent.getStringExtra(EXTRA_EMAIL_TYPE);
			attachFilePath = intent.getStringExtra(EXTRA_ATTACH_FILE_PATH);
            // 随Intent带入的附件文件
            if (!TextUtils.isEmpty(attachFilePath)) {
                attachments.clear();
                Attachment attachment = new Attachment();
                attachment.setFileName(FileUtils2.getFileName(attachFilePath));
                attachment.setFilePath(attachFilePath);
                attachments.add(attachment);
                attachmentAdapter.notifyDataSetChanged();
                addAttachButton.performClick();
                addAttachButton.setText(ListUtils.isEmpty(attachments) ? ""
                        : String.valueOf(attachments.size()));
            }

			// updateSendColor and onBackPressed compare the editor HTML with this same footer to
			// decide whether the body is still untouched.
			if (editType == 2) {
                editor.setHtml(HtmlUtils.getSourceFooter(this));
            }
			/** 收件人Email，或包含receiver、subject、content的JSON **/
			String receiverEmail = intent.getStringExtra(EXTRA_EMAIL_ADDRESS);
			if (!TextUtils.isEmpty(receiverEmail) 
					&&!receiverEmail.contains("{")
					&&!receiverEmail.contains("}")) {
				receiverView.clear();
				receiverView.addObject(new Recipient(receiverEmail, receiverEmail));
			}else if(!TextUtils.isEmpty(receiverEmail)&&(receiverEmail.contains("{")||receiverEmail.contains("}"))){
				try {
					// getString throws when a key is missing; the exception is only logged, and
					// steps already done stay, so a JSON without "subject" still adds the receiver
					// token but sets neither subject nor body.
					JSONObject jobj = new JSONObject(receiverEmail);
					String emailaddress = jobj.getString("receiver");
					receiverView.clear();
					receiverView.addObject(new Recipient(receiverEmail, emailaddress));
					String ett = jobj.getString("subject");
					String text = jobj.getString("content");
					// A non-empty content replaces the editor HTML, with the footer appended after
					// it.
					if (!TextUtils.isEmpty(text)) {
						editor.setHtml(text + HtmlUtils.getSourceFooter(this));
					}
					if (TextUtils.isEmpty(ett)) {
						ett = "";
					}
					subjectEdit.setText(ett);
				} catch (Exception e) {
					LogUtil.error(TAG, Log.getStackTraceString(e));
				}
			}
			// A non-blank email type means an existing message must be loaded; the title shows the
			// loading text until EmailLoadCallback handles the result.
			if (!StringUtils2.isBlank(emailType)) {
				setActionBarTitle(R.string.xlistview_header_hint_loading);
				GetEmailDataService getEmailDataService = new GetEmailDataService(this, emailType, emailId);
				getEmailDataService.fetchEmail(new EmailLoadCallback(this));
			}
		}
	}

	/**
	 * Fills the form from an existing mail: To and Cc tokens keep display names, the Cc panel
	 * opens only when Cc is non-empty, a blank subject becomes the no-subject string, and inline
	 * images are swapped for local paths before the HTML is set.
	 */
	void fillEmail(Email email) {
		this.email = email;
		editor.focusEditor();
		receiverView.clear();

		// The emptiness check goes through HtmlUtils.toRecipients, but the tokens are then built
		// directly from the raw getTo array.
		if (!ListUtils.isEmpty(HtmlUtils.toRecipients(email.getTo()))) {
			receiverView.clear();
			for (int i = 0; i < email.getTo().length; i++) {
				receiverView.addObject(
						 new Recipient(email.getTo()[i].getPersonal(),email.getTo()[i].getAddress()));
			}
		}
		if (email.getCc() != null && email.getCc().length > 0) {
		 copyView.clear();
		 moreInfoLayout.setVisibility(View.VISIBLE);
		 lessInfoText.setVisibility(View.GONE);
		 hasCc = true;
		 for (int i = 0; i < email.getCc().length; i++) {
			copyView.addObject(new Recipient(email.getCc()[i].getPersonal(),
					email.getCc()[i].getAddress()));
		   }
		}
		String subject = email.getSubject();
		if (TextUtils.isEmpty(subject)) {
			subject = ResourceHelper.getString2(this, R.string.email_no_subject);
		}
		subjectEdit.setText(subject);
		editor.setPadding(0, 0, 0, 0);
		editor.setTextBackgroundColor(Color.parseColor("#d9d9d9"));
		String content = email.getContent();
		// replaceCidImages rewrites email's content in place, so the setHtml call below reads the
		// already rewritten body.
		if (editor.isCidImgAndReplace(content)) {
			hasInlineImages = true;
			replaceCidImages(email);
		}
		// Downloading runs in the background; attachments are added to the list later, after the
		// editor body has been set.
		downloadAttachments(email);
		editor.setHtml(email.getContent());
	}
	
	/** 显示被回复的邮件内容 **/
	void fillReply(Email email) {
		this.email = email;
		receiverView.clear();
		receiverView.setFocusableInTouchMode(true);
		receiverView.setFocusable(true);
		// Focus is requested by a runnable posted 20 ms later through handler, after the field has
		// been made focusable.
		handler.postDelayed(new FocusRecipientRunnable(this), 20);
		if (HtmlUtils.toRecipient(email.getFrom()) != null ) {
			receiverView.addObject(HtmlUtils.toRecipient(email.getFrom()));
		}
		receiverView.performClick();
		String subject = email.getSubject();
		if (TextUtils.isEmpty(subject)) {
			subject = ResourceHelper.getString2(this, R.string.email_no_subject);
		}
		subjectEdit.setText(String.format(ResourceHelper.getString2(this, R.string.email_reply_format), subject));
		// A missing sender is shown as an empty address. The earlier toRecipient check
		// only skips adding the token.
		String fromAddress = email.getFrom() != null ? TextUtils.htmlEncode(String.valueOf(email.getFrom().getAddress())) : "";
		StringBuilder builder = new StringBuilder("发件人:<u><a href=\"mailto:"+ fromAddress+ "\">" +
				"<font style=\"color:#0099ff\">"+ fromAddress + "</font></a></u>" +
			 	"<br/>" +"发件时间:"+email.getSentdate());
		builder.append(HtmlUtils.toHtmlLinks(email.getTo(), new StringBuffer("<br/>收件人:")));
		builder.append(HtmlUtils.toHtmlLinks(email.getCc(), new StringBuffer("<br/>抄送:")));
		builder.append(HtmlUtils.toHtmlLinks(email.getBcc(), new StringBuffer("<br/>密送:")));
		builder.append("<br/>" + "主题:" + subject + "<br/>\n");
		String content = email.getContent();
		// Here content still holds the body from before replacement; the builder below reads
		// email.getContent() again so the rewritten body with local image paths is quoted.
		if (editor.isCidImgAndReplace(content)) {
			hasInlineImages = true;
			replaceCidImages(email);
		}
		StringBuilder html = new StringBuilder("<br/><br/>\n<div bgcolor=\"white\">" +
                "<font style=\"font-size:12px\">----- 原始邮件 -----<font></div><br/><div style=\"background-color:#f2f2f2;border-radio:5px;border-radius: 5px;padding:5px;\">\n\n")
				.append(builder.toString())
				.append("</div>")
		.append("<br/>" + email.getContent() + "</div>");
		editor.setHtml(html.toString());
	}

	/** 显示被转发的邮件内容 **/
	void fillForward(Email email) {
		this.email = email;
		receiverView.clear();
		receiverView.setFocusableInTouchMode(true);
		receiverView.setFocusable(true);
		handler.postDelayed(new FocusRecipientRetryRunnable(this), 20);
		String subject = email.getSubject();
		if (TextUtils.isEmpty(subject)) {
			subject = ResourceHelper.getString2(this, R.string.email_no_subject);
		}
		subjectEdit.setText(String.format(ResourceHelper.getString2(this, R.string.email_forward_format), subject));
		String fromAddress = email.getFrom() != null ? TextUtils.htmlEncode(String.valueOf(email.getFrom().getAddress())) : "";
		StringBuilder builder = new StringBuilder("发件人:<u><a href=\"mailto:"+ fromAddress+ "\">" +
				"<font style=\"color:#0099ff\">"+ fromAddress + "</font></a></u>" +
				"<br/>" +"发件时间:"+email.getSentdate());
		builder.append(HtmlUtils.toHtmlLinks(email.getTo(), new StringBuffer("<br/>收件人:")));
		builder.append(HtmlUtils.toHtmlLinks(email.getCc(), new StringBuffer("<br/>抄送:")));
		builder.append(HtmlUtils.toHtmlLinks(email.getBcc(), new StringBuffer("<br/>密送:")));
		builder.append("<br/>" + "主题:" + subject + "<br/>\n");
		String page_content = email.getContent();
		if (editor.isCidImgAndReplace(page_content)) {
			hasInlineImages = true;
			replaceCidImages(email);
		}
		downloadAttachments(email);
		StringBuilder html = new StringBuilder("<br/><br/>\n<div bgcolor=\"white\">" +
				"<font style=\"font-size:12px\">----- 原始邮件 -----<font></div><br/><div style=\"background-color:#f2f2f2;border-radio:5px;width:auto;height:auto;border-radius: 5px;padding:5px;\">\n\n")
				.append(builder.toString())
				.append("</div>")
				.append("<br/>" + email.getContent() + "</div>");
		editor.setHtml(html.toString());
	}
	
	/**
	 * For every attachment whose cid occurs in the body, the editor replaces that cid reference
	 * with the attachment's local file path; email's content is updated in place, and
	 * replaceCidPaths performs the reverse step before sending.
	 */
	private void replaceCidImages(Email email) {
		if (!ListUtils.isEmpty(email.getAttachmentList())) {
			for (int i = 0; i < email.getAttachmentList().size(); i++) {
				Attachment tmpAttach = email.getAttachmentList().get(i);
				if (!TextUtils.isEmpty(tmpAttach.getCid()) &&
						email.getContent().contains(tmpAttach.getCid())) {
					email.setContent(editor.replaceLocalPathByImgCid
							(email.getContent(), tmpAttach.getCid(), tmpAttach.getFilePath()));
				}
			}
		}
	}

	/**
	 * Strips the four-character "cid:" prefix, so "cid:logo1" is searched for as "logo1" and
	 * rewritten to a cid reference by the editor; each non-empty cid must be at least four
	 * characters long because substring(4) is taken without checking the prefix.
	 */
	private String replaceCidPaths(String content, Email email) {
		if (!ListUtils.isEmpty(email.getAttachmentList())) {
			for (int i = 0; i < email.getAttachmentList().size(); i++) {
				Attachment tmpAttach = email.getAttachmentList().get(i);
				if (!TextUtils.isEmpty(tmpAttach.getCid()) &&
						content.contains(tmpAttach.getCid().substring("cid:".length()))) {
					content = editor.replaceToCidPath(content, tmpAttach.getCid().substring("cid:".length()));
				}
			}
		}
		return content;
	}

	/**
	 * Does nothing for a mail without attachments; otherwise LoadAttachmentsRunnable runs on
	 * BackgroundExecutor.
	 */
	private void downloadAttachments(Email email) {
		if (!ListUtils.isEmpty(email.getAttachmentList())) {
			BackgroundExecutor.execute(new LoadAttachmentsRunnable(this, email));
		}
	}

	/**
	 * INVISIBLE rather than GONE, so the hidden view keeps its layout space.
	 */
	void setViewVisible(boolean visible, View view) {
        if (visible) {
			view.setVisibility(View.VISIBLE);
		}else {
			view.setVisibility(View.INVISIBLE);
		}
	}

	 /**
	  * Collapses the Cc/Bcc panel back to the hint only when both Cc and Bcc hold no tokens.
	  */
	 final void hideMoreInfo() {
        if (ListUtils.isEmpty(copyView.getObjects()) && 
					ListUtils.isEmpty(miView.getObjects())) {
            moreInfoLayout.setVisibility(View.GONE);
            lessInfoText.setVisibility(View.VISIBLE);
				hasCc = false;
		}
	}

	private ArrayAdapter<Recipient> recipientAdapter;
	/**
	 * Filled by RecipientLoadTask; slots stay null for entries that failed to parse or, on the
	 * main path, have no "name" key.
	 */
	private Recipient[] recipients;

	private void setupRecipientView(RecipientSelectView recipientView) {
		recipientView.setAdapter(recipientAdapter);
		recipientView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Select);
	}
	
	private void setTokenListener(RecipientSelectView view) {
		// Each field gets its own RecipientTokenListener that knows which view it belongs to.
		view.setTokenListener(new RecipientTokenListener(this, view));
	}

	private void checkLogin() {
		// When not logged in, the login screen is opened and this activity is finished.
		if (!LoginHelper.isLoggedIn(this)) {
			LoginNavigator.openLogin(this, "");
			finish();
		}
	}

	DebouncedClickListener sendClickListener = new DebouncedClickListener() {
		public void doClick(View v) {
			send();
		}
	};

	/**
	 * The keyboard is hidden before the popup appears; getCurrentFocus() is dereferenced directly,
	 * so some view must hold focus. The popup is created on first use and reused afterwards.
	 */
	private void showDiscardDialog() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		if (draftDialog == null) {
			draftDialog = new AlertPopup(this, discardListener,
					ResourceHelper.getString2(this, R.string.save_drafts),
					ResourceHelper.getString2(this, R.string.not_save_drafts));
		}
		draftDialog.showAtLocation(findViewById(R.id.iv_jiantou), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The index is stored before the popup shows so renameListener knows which attachment to act
	 * on; a new popup is built on every call.
	 */
	void showRenameDialog(int index) {
		attachmentIndex = index;
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus().getWindowToken() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		renameDialog = new EditAttachmentPopup(this, renameListener, "重命名", "预览");
		renameDialog.showAtLocation(findViewById(R.id.iv_jiantou), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	// 下载网盘附件到本地
	public void downloadYunFile(String downloadUrl, String fileName) {
		// Cloud files go into the emailYunFile folder on external storage, created on first use,
		// and are saved there under the given file name.
		File file = new File(Environment.getExternalStorageDirectory() + "/emailYunFile/");
		if (!file.exists()) {
			file.mkdirs();
		}
		String localUrl = file.getAbsolutePath() + "/" + fileName;
		FileDownloadTask task = new FileDownloadTask(downloadUrl, 3, localUrl, this);
		task.execute();
	}

	/**
	 * The send text stays grey only while all three recipient fields and the subject are empty,
	 * the body still equals the footer and no attachment exists; any input turns it blue.
	 */
	final void updateSendColor() {
		if (TextUtils.isEmpty(receiverView.getText().toString())
				&& TextUtils.isEmpty(copyView.getText().toString())
				&& TextUtils.isEmpty(miView.getText().toString())
				&& TextUtils.isEmpty(subjectEdit.getText().toString())
				&& editor.getHtml().equalsIgnoreCase(HtmlUtils.getSourceFooter(this))
				&& ListUtils.isEmpty(attachments)) {
			sendButton.setTextColor(getResources().getColor(R.color.boxEmailContent));
		}else{
			sendButton.setTextColor(getResources().getColor(R.color.elnorenBlue));
		}
	}

	/** 点击事件监听 **/
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.iv_jiantou) {
			onBackPressed();
		} else if (id == R.id.actionbar_tv_send) {
			send();
		} else if (id == R.id.write_email_bt_add_attach) {
			toggleAttachPanel();
		} else if (id == R.id.write_email_pic) {
			Intent intent = new Intent(this, PhotoPickerActivity.class);
			intent.putExtra("is_show_camera", true);
			intent.putExtra("select_mode", 1);
			intent.putExtra("max_num", 100);
			startActivityForResult(intent, REQUEST_PICK_PHOTO);
		} else if (id == R.id.write_email_file) {
			filePickerDialog.show();
		} else if (id == R.id.write_email_attachment) {
			ToastUtil.show(this, R.string.add_from_collection);
		} else if (id == R.id.write_email_yunpan) {
			YunPanHelper.getInstance().pick(this, REQUEST_YUNPAN);
		} else if (id == R.id.write_email_add_receiver) {
			startRecipientSelect(REQUEST_SELECT_RECEIVER);
		} else if (id == R.id.write_email_add_copy) {
			startRecipientSelect(REQUEST_SELECT_COPY);
		} else if (id == R.id.write_email_add_mi) {
			startRecipientSelect(REQUEST_SELECT_MI);
		}
	}

	/**
	 * All three add buttons open the same selection screen; only the request code decides which
	 * field gets the result.
	 */
	private void startRecipientSelect(int requestCode) {
		Intent selectIntent = new Intent(this, RecipientSelectActivity.class);
		startActivityForResult(selectIntent, requestCode);
	}

	/**
	 * Flips the attachment panel; closing it forces the keyboard back onto the editor and restores
	 * the default button style, opening it shows white text on the selected background.
	 */
	private void toggleAttachPanel() {
		InputMethodManager inputManager =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(editor.getWindowToken(), 0);
		int visibility = fileAttachCategory.getVisibility();
		fileAttachCategory.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
		if (fileAttachCategory.getVisibility() == View.GONE) {
			inputManager.showSoftInput(editor, InputMethodManager.SHOW_FORCED);
			addAttachButton.setTextColor(getResources().getColor(R.color.elnorenBlue));
			addAttachButton.setBackgroundResource(R.mipmap.x__write_email_add_default);
		}else {
			addAttachButton.setTextColor(Color.WHITE);
			addAttachButton.setBackgroundResource(R.mipmap.x_write_email_add_select);
		}
	}

	/**
	 * Picked files are handled by AttachmentPickListener.
	 */
	private void initFilePicker() {
		FilePickerOptions options = new FilePickerOptions();
		filePickerDialog = new FilePickerDialog(this, options);
		filePickerDialog.setTitle(ResourceHelper.getString2(this, R.string.choose_file));
		filePickerDialog.setPositiveText(ResourceHelper.getString2(this, R.string.commit));
		filePickerDialog.setNegativeText(ResourceHelper.getString2(this, R.string.cancel));
		options.mode = 1;
		options.maxCount = 0;
		filePickerDialog.setPickListener(new AttachmentPickListener(this));
	}


	// 点击发送，判断各种情况，进行发送邮件逻辑处理
	final void send() {
		sendButton.setFocusableInTouchMode(true);
		sendButton.setFocusable(true);
		sendButton.requestFocus();
	 // Only the To field is required and checked: one non-null token with an invalid address stops
	 // sending with a message, while Cc and Bcc addresses are not validated here.
	 if (ListUtils.isEmpty(receiverView.getObjects())) {
		 ToastUtil.show(this,  R.string.recipient_not_null);
	 }else {
		 if (!ListUtils.isEmpty(receiverView.getObjects())) {
			 boolean isValid = true;
			 for (Recipient receiver:receiverView.getObjects()) {
				 if (receiver!=null) {
					 if (!StringUtils2.isValidEmail(receiver.getEmail())) {
						 isValid = false;
						 break;
					 }
				 }
			 }
			 if (isValid==false) {
				 ToastUtil.show(this, R.string.please_input_correct_email_address);
			 }else{ // 全部验证通过后，执行此步骤
				 // The mail is built from the current views on the UI thread before the task
				 // starts.
				 final MailInfo mailInfo = buildMailInfo();
				 // With no network, the mail is not sent, a message is shown and the screen stays
				 // open.
				 if(NetworkUtils2.isNetworkAvailable(EditEmailActivity.this)) {
					 SendMailTask mailTask = new SendMailTask(this, mailInfo);
					 mailTask.setListener(new SendMailResultCallback(this, mailInfo));
					 mailTask.execute();
				 } else {
					 ToastUtil.show(this, ResourceHelper.getString2(this, R.string.net_err));
					 return;
				 }
				// finish() follows right after execute, so the screen closes while the send task
				// is still running and SendMailResultCallback deals with the outcome.
				if (shouldSaveDraft) {
					syncSentEmail();
				}
				finish();
			 }
		 }
		}
	}


	/**
	 * Needs both a network connection and a loaded email; MarkReplyRunnable then runs on the
	 * background executor.
	 */
	public void resendEmail(){
		if (!NetworkUtils2.isNetworkAvailable(this)) {
			ToastUtil.show(this, ResourceHelper.getString2(this, R.string.net_err));
			return;
		}
		if(email!=null){
			BackgroundExecutor.execute(new MarkReplyRunnable(this));
		}
	}

	
	final void syncSentEmail() {
		BackgroundExecutor.execute(new MarkDeletedRunnable(this));
	}


	/**
	 * MailInfo is built on the UI thread because it reads the views; only the saving runs in
	 * SaveDraftRunnable, while the title shows the save hint.
	 */
	final void saveDraft() {
		MailInfo mailInfo = buildMailInfo();
		setActionBarTitle(R.string.email_save_draft_hint);
		BackgroundExecutor.executeAsync(new SaveDraftRunnable(this, mailInfo));
	}

	/**
	 * Skips recipients already present, judged by contains on the field's objects: selecting a and
	 * b while a is already there adds only b.
	 */
	private void addRecipients(RecipientSelectView receiverView, ArrayList<Recipient> recipients) {
		if (!ListUtils.isEmpty(recipients)) {
			for (Recipient recipient : recipients) {
				if (!receiverView.getObjects().contains(recipient)) {
					receiverView.addObject(recipient);
				}
			}
		}
	}

	/**
	 * Collects trimmed subject, editor HTML, attachments and the three address lists into one
	 * MailInfo with the login name as sender. With inline images, every entry of email's cid list
	 * becomes an inline attachment, so "cid:logo" gets file name "logo" and the local path
	 * FileUtils2 gives for "logo"; an entry without the prefix is used as it is.
	 */
	private MailInfo buildMailInfo() {
		MailInfo mailInfo = new MailInfo();
		subject = subjectEdit.getText().toString().trim();
		content = editor.getHtml();
		ArrayList<Attachment> inlineAttach = new ArrayList<>();
		// 添加内联附件
		if (hasInlineImages) {
			content = replaceCidPaths(content, email);
			for (int i = 0; i < email.getCidList().size(); i++) {
				Attachment inline = new Attachment();
				String cidAttachment = email.getCidList().get(i);
				inline.setCid(cidAttachment);
				if (cidAttachment.contains("cid:")) {
					inline.setFileName(cidAttachment.substring("cid:".length()));
					inline.setFilePath(FileUtils2.getLocalPath(cidAttachment.substring("cid:".length())));
				}else {
					inline.setFileName(cidAttachment);
					inline.setFilePath(FileUtils2.getLocalPath(cidAttachment));
				}
				inlineAttach.add(inline);
			}
		}
		// Empty attachment lists are not passed on, leaving MailInfo's own default in place.
		if (!ListUtils.isEmpty(attachments)) {
			mailInfo.setAttachmentInfos(attachments);
		}
		if (!ListUtils.isEmpty(inlineAttach)) {
			mailInfo.setInlineAttachInfo(inlineAttach);
		}
		mailInfo.setReceivers(StringUtils2.getEmails(receiverView.getObjects()));
		mailInfo.setcReceivers(StringUtils2.getEmails(copyView.getObjects()));
		mailInfo.setmReceivers(StringUtils2.getEmails(miView.getObjects()));
		mailInfo.setFromAddress(AppConstants.currentUser.getLoginName());
		// A null or empty subject or body is sent as an empty string.
		mailInfo.setSubject(TextUtils.isEmpty(subject) ? "" : subject);
		mailInfo.setContent(TextUtils.isEmpty(content) ? "" : content);
		return mailInfo;
	}

	/** 界面结果回调处理 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_PICK_PHOTO) {
				ArrayList<String> pics = data.getStringArrayListExtra("picker_result");
				if (!ListUtils.isEmpty(pics)) {
					for (int i = 0; i < pics.size(); i++) {
						String filePath = pics.get(i);
						Attachment attachment = new Attachment();
						attachment.setFileName(FileUtils2.getNameFromPath(filePath));
						attachment.setFilePath(filePath);
						attachments.add(attachment);
					}
					attachmentAdapter.notifyDataSetChanged();
				}
			}else if(requestCode == REQUEST_SELECT_RECEIVER) {
				ArrayList<Recipient> recipients = (ArrayList<Recipient>)
						data.getSerializableExtra("select_data");
				addRecipients(receiverView, recipients);
			}else if(requestCode == REQUEST_SELECT_COPY) {
				ArrayList<Recipient> recipients = (ArrayList<Recipient>)
						data.getSerializableExtra("select_data");
				addRecipients(copyView, recipients);
			}else if(requestCode == REQUEST_SELECT_MI) {
				ArrayList<Recipient> recipients = (ArrayList<Recipient>)
						data.getSerializableExtra("select_data");
				addRecipients(miView, recipients);
			}else if (requestCode == REQUEST_YUNPAN) {
				Bundle yunpanData = data.getBundleExtra("data");
				if (yunpanData != null) {
					// A cloud attachment keeps its remote URL as file path, and an empty name
					// becomes "."; getAttachSize must hold a decimal number because Long.parseLong
					// throws otherwise.
					List<EmailYunAtt> emailYunAtt = yunpanData.getParcelableArrayList("emailYunAtt");
					if (emailYunAtt != null && emailYunAtt.size() > 0) {
						for (int i = 0; i < emailYunAtt.size(); i++) {
							Attachment attach = new Attachment();
							String fileUrl = emailYunAtt.get(i).getRemoteURl();
							attach.setFileName(TextUtils.isEmpty(emailYunAtt.get(i).getAttachName())?
									 "." : emailYunAtt.get(i).getAttachName());
							attach.setFilePath(fileUrl);
							attach.setAttachSize(Long.parseLong(
									emailYunAtt.get(i).getAttachSize()));
							attachments.add(attach);
						}
						attachmentAdapter.notifyDataSetChanged();
					}
				}
			}
			updateSendColor();
			addAttachButton.setText(ListUtils.isEmpty(attachments) ? ""
			 : String.valueOf(attachments.size()));
		}
	}


	/** Handler解决内存泄露 **/
	static class ActivityHandler extends Handler {
		ActivityHandler(EditEmailActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		WeakReference<EditEmailActivity> activityRef;
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			EditEmailActivity activity = activityRef.get();
			if (activity != null && msg.what == AppConstants.MSG_LOAD_ATTACHMENTS) {
				activity.progressDialog.dismiss();
				ArrayList<Attachment> attachments = (ArrayList<Attachment>) msg.obj;
				if (!ListUtils.isEmpty(attachments)) {
					activity.attachments.
							addAll(attachments);
					if (activity.attachmentAdapter != null) {
						activity.attachmentAdapter.notifyDataSetChanged();
						activity.addAttachButton.setText(String.valueOf(attachments.size()));
					}
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Background work merges the saved contact JSON with MailStorage recipients, skipping emails
	 * already known; onResult turns the JSON into the recipients array and attaches the adapter on
	 * the UI thread.
	 */
	private static class RecipientLoadTask extends  BaseAsyncTask<JSONArray>{

		WeakReference<EditEmailActivity> activityRef;
		private RecipientLoadTask(EditEmailActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			// Cancellation is checked only once, before any work starts.
			if (isCancelled()) {
				return null;
			}
			EditEmailActivity activity = activityRef.get();
			JSONArray arrays = null;
			String recipientPairs = AccountHolder.getInstance().load(activity);
			ArrayList<Recipient> tempRecipients = MailStorage.getInstance().getRecipients();
			try {
				if (!TextUtils.isEmpty(recipientPairs)) {
					// When the stored string is empty, arrays stays null and handleRecipients
					// takes its fallback path.
					arrays = new JSONArray(recipientPairs);
					if (!ListUtils.isEmpty(tempRecipients)) {
						Set<String> known = new HashSet<>();
						for (int j = 0; j < arrays.length(); j++) {
							JSONObject existing = arrays.optJSONObject(j);
							if (existing != null) {
								known.add(existing.optString("email"));
							}
						}
						for (int i = 0; i < tempRecipients.size(); i++) {
							// Set.add returns false for an email already seen, which also drops
							// duplicates inside the storage list: with stored [a] and storage [a,
							// b, b], only b is appended, once.
							if (!known.add(tempRecipients.get(i).getEmail())) {
								continue;
							}
							JSONObject object = new JSONObject();
							object.put("name", tempRecipients.get(i).getName());
							object.put("email", tempRecipients.get(i).getEmail());
							object.put("fullpinyin", tempRecipients.get(i).getFullpinyin());
							object.put("simplepinyin", tempRecipients.get(i).getSimplepinyin());
							arrays.put(object);
						}
					}
				}
			} catch (Exception e) {
				LogUtil.error(TAG, Log.getStackTraceString(e));
			}
			return arrays;
		}
		
		@Override
		public void onResult(JSONArray result) {
			handleRecipients(result);
		}
		
		public void handleRecipients(JSONArray result) {
			EditEmailActivity activity = activityRef.get();
			// Fallback path: contacts from AccountLoader plus every MailStorage recipient, with no
			// duplicate check; an entry missing any of the four keys throws JSONException and
			// leaves its slot null.
			if(result == null || result.length() <=0){
				try {
					JSONArray arrays = AccountLoader.readUsers(activity);
					ArrayList<Recipient> tempRecipients = MailStorage.getInstance().getRecipients();
					if (!ListUtils.isEmpty(tempRecipients)) {
						for (int i = 0; i < tempRecipients.size(); i++) {
							JSONObject object = new JSONObject();
							object.put("name", tempRecipients.get(i).getName());
							object.put("email", tempRecipients.get(i).getEmail());
							object.put("fullpinyin", tempRecipients.get(i).getFullpinyin());
							object.put("simplepinyin", tempRecipients.get(i).getSimplepinyin());
							arrays.put(object);
						}
					}
					activity.recipients = new Recipient[arrays.length()];
					for (int i = 0; i < arrays.length(); i++) {
						try {
							JSONObject jsonObject = arrays.getJSONObject(i);
							Recipient recipient = new Recipient(jsonObject.getString("name"),
									jsonObject
											.getString("email"), jsonObject.getString("fullpinyin"),
									jsonObject.getString("simplepinyin"));
							activity.recipients[i] = recipient;
						} catch (JSONException e) {
							 LogUtil.error(TAG, Log.getStackTraceString(e));
						}
					}
					activity.setupRecipientAdapter();
				} catch (Exception e) {
					LogUtil.error(TAG, Log.getStackTraceString(e));
				}
			} else {
				activity.recipients = new Recipient[result.length()];
				for (int i = 0; i < result.length(); i++) {
					try {
						JSONObject jsonObject = result.getJSONObject(i);
						Recipient recipient = new Recipient();
						if (jsonObject.has("name")) {
							recipient.setName(jsonObject.getString("name"));
						recipient.setSimplepinyin(jsonObject.getString("simplepinyin"));
						recipient.setEmail(jsonObject.getString("email"));
						recipient.setFullpinyin(jsonObject.getString("fullpinyin"));
						activity.recipients[i] = recipient;
						}
					} catch (JSONException e) {
					LogUtil.error(TAG, Log.getStackTraceString(e));
				}
			}
				AccountHolder.getInstance().save(activity, result.toString());
				activity.setupRecipientAdapter();
		}
			
		}

	}
	
	/**
	 * Closes at once only when subject and To are blank and the body still equals the footer;
	 * otherwise the save/discard popup is shown, even when only Cc, Bcc or attachments were
	 * changed.
	 */
	@Override
	public void onBackPressed() {
		if (StringUtils2.isBlank(subjectEdit.getText().toString())
				&& StringUtils2.isBlank(receiverView.getText().toString())
				&& editor.getHtml().equalsIgnoreCase(HtmlUtils.getSourceFooter(this))) {
			finish();
		} else {
			showDiscardDialog();
		}
	}

	/**输入框焦点监听操作。**/
	private View.OnFocusChangeListener focusChangeListener = new EditEmailFocusChangeListener(this);

	/**输入框输入监听操作。**/
	private TextWatcher textWatcher = new EditEmailTextWatcher(this);

	/** 删除、保存草稿对话框点击监听事件 **/
	private View.OnClickListener discardListener = new EditEmailDiscardDialogListener(this);

	/** 附件重命名、预览监听事件 **/
	private View.OnClickListener renameListener =
			new AttachmentActionListener(this);

	/**
	 * Set on attachmentAdapter in initListener to handle its item click callbacks.
	 */
	AttachmentAdapter.OnItemClickListener attachmentListener =
			new AttachmentRemoveListener(this);
}
