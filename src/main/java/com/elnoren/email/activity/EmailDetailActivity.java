/*
 * Shows one stored mail and lets the user read it, step to neighbouring mails, star, delete, reply
 * or forward it, and open its attachments. initData reads shared state from the MailDraft
 * singleton, binds the views, draws the header from the draft's Email and starts LoadEmailTask.
 * That task reads the stored copy through EmailDao by messageUid and folderName and passes it to
 * loadEmail. loadEmail either fetches the full mail through GetEmailDataService (for an envelope
 * or a mail needing attachment download) or renders the body as plain text or as HTML in the
 * RichEditor. Background runnables report back through ActionHandler messages, which update star
 * state, queue failed server operations in FailedQueueDao, broadcast list refreshes and, after a
 * delete, move to a neighbouring mail.
 */
package com.elnoren.email.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.email.bean.Attachment;
import com.elnoren.email.bean.Email;
import com.elnoren.email.bean.FailedQueueInfo;
import com.elnoren.email.constants.AppConstants;
import com.elnoren.email.dao.EmailDao;
import com.elnoren.email.dao.FailedQueueDao;
import com.elnoren.email.service.GetEmailDataService;
import com.elnoren.email.service.MailHelper;
import com.elnoren.email.utils.AttachmentOptionDialog;
import com.elnoren.email.utils.BackgroundExecutor;
import com.elnoren.email.utils.BaseAsyncTask;
import com.elnoren.email.utils.DialogUtils;
import com.elnoren.email.utils.FileSizeUtils;
import com.elnoren.email.utils.FileUtils2;
import com.elnoren.email.utils.ImageConfig;
import com.elnoren.email.utils.ImageLoader2;
import com.elnoren.email.utils.ListUtils;
import com.elnoren.email.utils.LogUtil;
import com.elnoren.email.utils.MailAddressDialog;
import com.elnoren.email.utils.MailDraft;
import com.elnoren.email.utils.NetworkUtils2;
import com.elnoren.email.utils.ResourceHelper;
import com.elnoren.email.utils.StringUtils2;
import com.elnoren.email.utils.ToastUtil;
import com.elnoren.email.view.AlertPopup;
import com.elnoren.email.view.DeleteConfirmDialog;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import javax.mail.internet.InternetAddress;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 邮件详情
 */
public class EmailDetailActivity extends BaseActivity3 implements View.OnClickListener {
    private TextView addressView;
    private TextView timeView;
    private TextView showDetailView;
    //发件人姓名
    private TextView fromNickView;
    private TextView toNickView;
    private TextView ccNickView;
    private LinearLayout toLayout;
    private LinearLayout ccLayout;
    private LinearLayout attachZone;
    private TextView fileNumView;
    /**
     * Scrolled by the scroll runnables posted on handler and by the title and attachment-zone
     * clicks.
     */
    ScrollView detailScroll;
    private TextView subjectView;
    private TextView contentView;
    RichEditor contentEditor;
    private LinearLayout attachLayout;
    private ImageView relayButton;
    private ImageView cancelButton;
    private ImageView starButton;
    private ImageView deleteButton;
    private RelativeLayout ccAddressZone;
    private ImageView editButton;
    private ImageView shareButton;

    private ImageView arrowUpButton;
    private ImageView arrowDownButton;
    private ImageView starFlag;
    private TextView titleView;
    private LinearLayout contentLayout;
    private ProgressBar loadingProgress;

    AlertPopup forwardPopup;
    DeleteConfirmDialog deleteDialog;
    MailHelper mailService;

    //邮件对象
    Email email;

    /**
     * Copy of the list last passed to showAttachments. Each attachment row's tag is an index into
     * this list, counting inline cid entries that get no row.
     */
    ArrayList<Attachment> attachments;
    /**
     * Ids of the mails in list order, taken from MailDraft. Each entry is parsed with Long.valueOf
     * for EmailDao lookups, and currentIndex points into it.
     */
    ArrayList<String> mailIds;
    /**
     * Read from MailDraft.getIndex. When 0, the star button is hidden and the relay button opens
     * the mail in EditEmailActivity with editType 1 instead of showing the forward/reply popup.
     */
    private int mailType;
    /**
     * Id of the mail on screen. It is used for the database lookup, for server fetches, in every
     * refresh broadcast and in the result returned on back. Navigation and openAdjacentEmail
     * update it.
     */
    String messageUid;
    String folderName;//邮件存储的文件夹名
    /**
     * Number of zoom-out steps done by ZoomOutRunnable. It is reset to 0 once it reaches 4.
     */
    private int zoomCount;

    /**
     * Position of the shown mail in mailIds. The arrow buttons and openAdjacentEmail move it.
     */
    int currentIndex;
    /**
     * Count of attachments that are not inline cid images. countAttachments recomputes it, and it
     * is shown in fileNumView only while detail mode is on.
     */
    private int attachmentCount;
    /**
     * Toggled by the show/hide text. It controls the sender address, the full recipient rows and
     * the attachment summary zone.
     */
    private boolean showDetail = false;
    /**
     * Runs every delayed UI task and receives background results. It must exist before any
     * runnable or callback posts to it, which is why initView creates it first.
     */
    ActionHandler handler;
    AttachmentOptionDialog downloadDialog;
    private MailAddressDialog loadingDialog2;
    double lastDistance;
    /**
     * Y position, in pixels, that both scroll runnables target after subtracting 150dp.
     */
    double scrollTarget;

    ZoomOutRunnable zoomRunnable;
    ScrollAfterShowRunnable scrollRunnable;
    ScrollAfterLoadRunnable scrollToTopRunnable;

    /**
     * Used to read neighbouring mails during navigation and the current mail in LoadEmailTask.
     */
    EmailDao emailDao;

    private static final String TAG = "EmailDetailActivity";

    private static final int REQUEST_FORWARD = 100;
    private static final int REQUEST_REPLY = 101;






    /**
     * Tells list screens which mail changed and how. The action name is fixed, refreshType carries
     * the kind of change, and messageUid identifies the mail at the moment of sending.
     */
    private void sendRefreshBroadcast(String action) {
        Intent intent = new Intent("action_detail_refrsh_list");
        intent.putExtra("refreshType", action);
        intent.putExtra("messageUid", messageUid);
        sendBroadcast(intent);
    }

    /**
     * One listener shared by every attachment row. Each row identifies itself through its integer
     * tag.
     */
    private View.OnClickListener attachClickListener = new AttachmentItemClickListener(this);

    /**
     * loadIntentArgs must run first, because initView reads mailType and initListener reads email,
     * messageUid and folderName.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        loadIntentArgs();
        initView();
        initListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_detail;
    }

    /**
     * The header is drawn at once from the draft's Email so the screen is not blank. LoadEmailTask
     * then replaces it with the stored copy if one is found.
     */
    @Override
    protected void initListener() {
        showEmailHeader(email);
        new LoadEmailTask(this).execute(new Void[0]);
    }

    /**
     * Every argument comes from the MailDraft singleton, not from intent extras. getIndex,
     * getSubject and getAttachments supply mailType, messageUid and mailIds respectively, so the
     * opening screen must fill MailDraft before starting this activity.
     */
    private void loadIntentArgs() {
        MailDraft draft = MailDraft.getInstance();
        mailType = draft.getIndex();
        messageUid = draft.getSubject();
        folderName = draft.getFolder();
        currentIndex = draft.getPosition();

        mailIds = draft.getAttachments();
        email = draft.getEmail();
        // Mails opened from the star folder are handled as inbox mails
        if (!StringUtils2.isEmpty(folderName)) {
            if (folderName.equals(spHelper.getString("sp_star_folder_name"))) {
                folderName = spHelper.getString("sp_inbox_folder_name");
            }
        }
    }

    /**
     * The runnables hold only weak references to this activity. They are created here, before any
     * click or load can post them.
     */
    @Override
    public void initView() {
        handler = new ActionHandler(this);
        scrollToTopRunnable = new ScrollAfterLoadRunnable(this);

        scrollRunnable = new ScrollAfterShowRunnable(this);
        zoomRunnable = new ZoomOutRunnable(this);
        mailService = MailHelper.getInstance(this);

        editButton = (ImageView) findViewById(R.id.iv_edit_email);
        arrowDownButton = (ImageView) findViewById(R.id.arrow_down);
        arrowUpButton = (ImageView) findViewById(R.id.arrow_up);

        toNickView = (TextView) findViewById(R.id.tv_to_nick);
        ccNickView = (TextView) findViewById(R.id.tv_cc_nick);
        toLayout = (LinearLayout) findViewById(R.id.toLayout);
        ccLayout = (LinearLayout) findViewById(R.id.ccLayout);

        addressView = (TextView) findViewById(R.id.tv_addr);
        subjectView = (TextView) findViewById(R.id.tv_mailsubject);
        contentView = (TextView) findViewById(R.id.tv_mailcontent);
        contentEditor = (RichEditor) findViewById(R.id.wv_mailcontent);
        cancelButton = (ImageView) findViewById(R.id.btn_cancel);

        relayButton = (ImageView) findViewById(R.id.btn_relay);
        starButton = (ImageView) findViewById(R.id.iv_xing);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        ccAddressZone = (RelativeLayout) findViewById(R.id.rl_cc_address_zone);

        timeView = (TextView) findViewById(R.id.tv_e_time);
        showDetailView = (TextView) findViewById(R.id.tv_show);
        fromNickView = (TextView) findViewById(R.id.tv_from_nick);
        attachLayout = (LinearLayout) findViewById(R.id.attachGroup);

        attachZone = (LinearLayout) findViewById(R.id.fujian_zone);
        fileNumView = (TextView) findViewById(R.id.file_num);
        shareButton = (ImageView) findViewById(R.id.iv_email_share);
        starFlag = (ImageView) findViewById(R.id.iv_star_flag);
        detailScroll = (ScrollView) findViewById(R.id.sv_detail);

        titleView = (TextView) findViewById(R.id.tv_email_detail_title);
        contentLayout = (LinearLayout) findViewById(R.id.ll_main_content);
        loadingProgress = (ProgressBar) findViewById(R.id.email_detail_loading);

        emailDao = new EmailDao(this);

        // A mailType of 0 swaps the relay icon to the draft-edit image and hides starring. onClick
        // gives the relay button a matching branch.
        if (mailType == 0) {
            starButton.setVisibility(View.GONE);
            relayButton.setImageResource(R.mipmap.email_draft_edit);
        } else {
            starButton.setVisibility(View.VISIBLE);
            relayButton.setImageResource(R.mipmap.email_reply);
        }

        deleteButton.setOnClickListener(this);
        showDetailView.setOnClickListener(this);
        relayButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        arrowDownButton.setOnClickListener(this);
        arrowUpButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        attachZone.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // Touches on the mail body go to ZoomTouchListener. pinchDistance serves two-finger
        // gestures.
        contentEditor.setOnTouchListener(touchListener);
        starButton.setOnClickListener(new StarClickListener(this));
    }










    //转发/回复
    private View.OnClickListener forwardListener = new EditChoiceClickListener(this);








    /**
     * Draws the header first, then picks a source for the body. An envelope-only mail, or one
     * whose attachments need downloading, hides the content area behind the progress bar and is
     * fetched from the server with EmailLoadCallback2. Any other mail is rendered straight away.
     * Any exception reveals the content area, so the spinner does not stay up, and the error is
     * logged.
     */
    void loadEmail(Email email) {
        try {
            showEmailHeader(email);
            if (email.isEnvelope() || email.isDownLoadAttach()) {
                loadingProgress.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                new GetEmailDataService(this, folderName, messageUid).
                        fetchEmail(new EmailLoadCallback2(this));
            } else {
                showEmailBody(email);
            }
        } catch (Exception e) {
            showContent();
            LogUtil.error("receive_msg", "get singleMail err== " + Log.getStackTraceString(e));
        }
    }

    /**
     * Counterpart of the loading state set in loadEmail and fetchEmailWithProgress.
     */
    final void showContent() {
        loadingProgress.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Also stores mail in this.email, which countAttachments and later clicks read. That
     * assignment must come before countAttachments is called further down.
     */
    private void showEmailHeader(Email mail) {
        this.email = mail;
        // 主题
        subjectView.setText(TextUtils.isEmpty(mail.getSubject()) ?
                ResourceHelper.getString2(this, R.string.email_no_subject) : mail.getSubject());

        // 地址
        if (mail.getFrom() != null && mail.getFrom().getAddress() != null)
            addressView.setText(mail.getFrom().getAddress());

        // 用户名
        String nickName;
        if (mail.getFrom() != null) {
            nickName = mail.getFrom().getPersonal();
            if (TextUtils.isEmpty(nickName)) {
                // With no personal name, the sender nickname falls back to the text before the
                // first '@', or the whole address when there is none.
                nickName = mail.getFrom().getAddress().contains("@") ?
                        mail.getFrom().getAddress().substring(0, mail.getFrom().getAddress().indexOf("@")) :
                        mail.getFrom().getAddress();
            }

            fromNickView.setText(nickName);
        } else

            fromNickView.setText(ResourceHelper.getString2(this, R.string.email_unknown));

        InternetAddress[] toAddress = mail.getTo();
        InternetAddress[] ccAddress = mail.getCc();

        // The To rows and nickname are filled only when the first To entry passes isValidAddress.
        // Cc is examined only inside this branch, so a mail without To recipients leaves the cc
        // zone as it was.
        if (toAddress != null && toAddress.length > 0) {
            if (StringUtils2.isValidAddress(toAddress[0])) {
                showAddresses(toLayout, toAddress);
                nickName = toAddress[0].getPersonal();
                String address = toAddress[0].getAddress();

                if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(address)) {
                    nickName = address.contains("@") ? address.substring(0, address.indexOf("@")) : address;
                }

                toNickView.setText(nickName);
            }

            if (ccAddress != null && ccAddress.length > 0 && StringUtils2.isValidAddress(ccAddress[0])) {
                ccAddressZone.setVisibility(View.VISIBLE);
                showAddresses(ccLayout, ccAddress);
                nickName = ccAddress[0].getPersonal();
                String address = ccAddress[0].getAddress();

                if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(address)) {
                    nickName = address.contains("@") ? address.substring(0, address.indexOf("@")) : address;
                }
                ccNickView.setText(nickName);
            }
        } else {
            // With no To recipients, the layout is cleared and a single row labelled unknown is
            // added, with the same label in the collapsed nickname.
            toLayout.removeAllViews();
            View viewItem = LayoutInflater.from(this).inflate(R.layout.item_email_address, null, false);
            TextView tvNickName = (TextView) viewItem.findViewById(R.id.tv_nick);
            toNickView.setText(ResourceHelper.getString2(this, R.string.email_unknown));
            tvNickName.setText(ResourceHelper.getString2(this, R.string.email_unknown));
            toLayout.addView(viewItem);
        }

        // The sent date uses AppConstants.DATE_FORMAT with the Chinese locale.
        SimpleDateFormat sdf = new SimpleDateFormat(AppConstants.DATE_FORMAT, Locale.CHINA);
        timeView.setText(sdf.format(mail.getSentdate()));
        // Runs before attachmentCount is read just below, so the number shown belongs to this mail
        // and not the previous one.
        countAttachments();
        // The attachment summary shows only in detail mode with a non-empty list. Its number
        // excludes cid images, so a list of one inline image shows the zone with 0.
        if (showDetail && !ListUtils.isEmpty(mail.getAttachmentList())) {
            fileNumView.setText(String.valueOf(attachmentCount));
            attachZone.setVisibility(View.VISIBLE);
        } else {
            attachZone.setVisibility(View.GONE);
        }
        showDetailView.setText(showDetail ? ResourceHelper.getString2(this, R.string.email_hide) :
                ResourceHelper.getString2(this, R.string.email_show_detail));
        addressView.setVisibility(showDetail ? View.VISIBLE : View.GONE);
    }

    /**
     * Counts attachments whose isCid is false. For example, a list of a PDF, a photo and one
     * inline cid logo gives 2. A null or empty list gives 0.
     */
    private void countAttachments() {
        attachmentCount = 0;
        if (!ListUtils.isEmpty(email.getAttachmentList())) {
            for (int i = 0; i < email.getAttachmentList().size(); i++) {
                if (!email.getAttachmentList().get(i).isCid()) {
                    attachmentCount++;
                }
            }
        }
    }

    /**
     * The HTML path is taken when the mail is flagged HTML or its text contains '<' or '>'. So
     * plain text such as "a < b" is also rendered in the editor. Inline cid images are either
     * swapped for local file paths or fetched first through CidImageCallback. In those two cases
     * the HTML is loaded later, from replaceCidImages.
     */
    void showEmailBody(Email mail) {
        this.email = mail;
        if (mail.isHtml() || mail.getContent().contains("<")
                || mail.getContent().contains(">")) {
            contentView.setVisibility(View.GONE);
            contentEditor.setVisibility(View.VISIBLE);
            contentEditor.setTextColor(Color.BLACK);
            contentEditor.setInputEnabled(false);
            contentEditor.setShowDetail(true);
            contentEditor.setOnMailClickListener(new MailClickListener(this));

            if (hasCidImages()) {
                if (hasLocalAttachments()) {
                    replaceCidImages();
                } else
                    fetchEmailWithProgress(new CidImageCallback(this));
            } else {
                showContent();
                loadHtmlContent();
            }
        } else {
            showContent();
            contentEditor.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mail.getContent());
        }
        // After the body, the attachment rows are rebuilt, the count is refreshed and the editor
        // is resized to full width with wrap-content height.
        showAttachments(mail.getAttachmentList());
        countAttachments();
        wrapEditorContent();
        if (mail.isStar()) {
            starFlag.setVisibility(View.VISIBLE);
            starButton.setImageResource(R.mipmap.star_blue_icon);
        } else {
            starButton.setImageResource(R.mipmap.email_star_icon);
            starFlag.setVisibility(View.GONE);
        }

        // Marking as read runs in the background only with a network and an unseen mail. The
        // broadcast goes out regardless, so the list refreshes this row.
        markAsRead(mail);
        sendRefreshBroadcast("action_update_single_email");
        // Simulates a title tap, which posts ScrollToTopRunnable2 after 100 ms, so a newly shown
        // mail starts at the top.
        titleView.performClick();
        // HTML mails holding a table or a style block get ZoomOutRunnable after 10 ms, which zooms
        // out up to four steps. Envelope-only mails are skipped.
        if (mail.isHtml() && !mail.isEnvelope() && (mail.getContent().contains("<table") ||
                mail.getContent().contains("<style>"))) {
            handler.postDelayed(zoomRunnable, 10L);
        }
    }

    /**
     * Rewrites email's content in place. An attachment without a cid is given "cid:" plus its file
     * name, so a file named photo.png matches references to "cid:photo.png". Each cid found in the
     * content is replaced by the attachment's local file path, and the HTML is loaded once at the
     * end. Nothing happens if the activity is finishing.
     */
    private void replaceCidImages() {
        if (isFinishing())
            return;

        if (!ListUtils.isEmpty(email.getAttachmentList())) {
            for (int i = 0; i < email.getAttachmentList().size(); i++) {
                Attachment attachment = email.getAttachmentList().get(i);

                if (TextUtils.isEmpty(attachment.getCid())) {
                    attachment.setCid("cid:" + email.getAttachmentList().get(i).getFileName());
                }

                if (!TextUtils.isEmpty(attachment.getCid()) && email.getContent().contains(attachment.getCid())) {
                    email.setContent(contentEditor.replaceLocalPathByImgCid(email.getContent(), attachment.getCid(),
                            attachment.getFilePath()));
                }
            }
        }

        loadHtmlContent();
    }

    /**
     * Delegates the cid detection to RichEditor.isCidImgAndReplace on the current content.
     */
    private boolean hasCidImages() {
        return contentEditor.isCidImgAndReplace(email.getContent());
    }

    // True when every non-null attachment has a local file and at least one exists
    private boolean hasLocalAttachments() {
        if (!ListUtils.isEmpty(email.getAttachmentList())) {
            boolean hasPath = false;
            for (Attachment attachment : email.getAttachmentList()) {
                if (attachment != null) {
                    if (!TextUtils.isEmpty(attachment.getFilePath())) {
                        hasPath = true;
                    } else
                        return false;
                }
            }
            return hasPath;
        }
        return false;
    }

    private void loadHtmlContent() {
        // The mail's HTML comes from its sender: it is shown with scripts off
        contentEditor.getSettings().setJavaScriptEnabled(false);
        contentEditor.loadDataWithBaseURL(null, email.getContent(), "text/html",
                "utf-8", null);
    }

    /**
     * Rebuilds the layout with one row per address: nickname (or the part before '@') and the full
     * address. A null or empty array leaves the existing rows untouched.
     */
    private void showAddresses(LinearLayout addressLayout, InternetAddress[] addresses) {
        if (addresses != null && addresses.length > 0) {
            addressLayout.removeAllViews();
            for (InternetAddress address : addresses) {
                View viewItem = LayoutInflater.from(this).
                        inflate(R.layout.item_email_address, null);
                TextView nickView = (TextView) viewItem.findViewById(R.id.tv_nick);
                TextView emailView = (TextView) viewItem.findViewById(R.id.tv_address);
                String nickName = address.getPersonal();
                String emailAddr = address.getAddress();

                if (TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(emailAddr)) {
                    nickName = emailAddr.contains("@") ? emailAddr.substring(0, emailAddr.indexOf("@")) : emailAddr;
                }

                nickView.setText(nickName);
                emailView.setText(address.getAddress());
                addressLayout.addView(viewItem);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Creates a row for every attachment but adds only those that are not cid images. So row
     * positions in attachLayout can differ from the tag indices once an inline image comes first.
     * The divider is shown on the row of the last list entry.
     */
    private void showAttachments(ArrayList<Attachment> list) {
        attachLayout.removeAllViews();
        if (!ListUtils.isEmpty(list)) {
            attachments = new ArrayList<>();
            attachments.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_email_attachment, null);
                ImageView attachImg = (ImageView) itemView.findViewById(R.id.email_file_img_icon);
                ImageView dividerImg = (ImageView) itemView.findViewById(R.id.iv_divider);
                TextView attachName = (TextView) itemView.findViewById(R.id.attachment_name);
                TextView attachSize = (TextView) itemView.findViewById(R.id.attachment_size);
                Attachment attachment = list.get(i);
                String fileName = attachment.getFileName();
                attachName.setText(fileName);
                // When FileUtils2 finds a downloaded file, its real size is shown and the icon is
                // centre-cropped. Otherwise the size string stored on the attachment is shown.
                String path = FileUtils2.getAttachmentPath(fileName);
                if (!TextUtils.isEmpty(path)) {
                    attachImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    attachSize.setText(Attachment.convertStorage(FileSizeUtils.getFileSize(path)));
                } else {
                    attachImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    attachSize.setText(attachment.getAttachSize());
                }
                // The icon is chosen by case-sensitive file extension. Any unlisted extension, or
                // an upper-case one such as ".JPG", gets the generic picture icon.
                if (fileName.endsWith(".jpg") || fileName.endsWith(".png") ||
                        fileName.endsWith(".jpeg")) {
                    attachImg.setImageResource(R.mipmap.email_attach_pic);
                } else {
                    if (fileName.endsWith(".gif")) {
                        attachImg.setImageResource(R.mipmap.email_attach_pic);
                    } else {
                        if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                            attachImg.setImageResource(R.mipmap.email_word_img);
                        } else {
                            if (fileName.endsWith(".zip") || fileName.endsWith(".rar")) {
                                attachImg.setImageResource(R.mipmap.email_rar_img);
                            } else {
                                if (fileName.endsWith(".pdf")) {
                                    attachImg.setImageResource(R.mipmap.email_pdf_img);
                                } else {
                                    if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls")) {
                                        attachImg.setImageResource(R.mipmap.email_attach_excel_icon);
                                    } else {
                                        if (fileName.endsWith(".txt")) {
                                            attachImg.setImageResource(R.mipmap.email_attach_txt_icon);
                                        } else {
                                            attachImg.setImageResource(R.mipmap.email_attach_pic);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                itemView.setTag(i);
                itemView.setOnClickListener(attachClickListener);
                if (i == list.size() -1) {
                    dividerImg.setVisibility(View.VISIBLE);
                }

                if (!attachment.isCid()) {
                    attachLayout.addView(itemView);
                }
            }
            attachLayout.setVisibility(View.VISIBLE);
        } else {
            attachLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned during construction, before onCreate runs initView, so the editor receives a
     * non-null listener.
     */
    View.OnTouchListener touchListener = new ZoomTouchListener(this);












    /**
     * Refreshes one row after its file is on disk. index is a child position in attachLayout.
     * JPEG/PNG and GIF rows show the file itself through ImageLoader2, other types get a type
     * icon, and name and size are read from path. The row is detached and reinserted at the same
     * position.
     */
    void updateAttachmentIcon(int index, String path) {
        for (int i = 0; i < attachLayout.getChildCount(); i++) {
            if (index == i) {
                View attachView = attachLayout.getChildAt(i);
                ImageView attachImg = (ImageView) attachView.findViewById(R.id.email_file_img_icon);
                TextView attachName = (TextView) attachView.findViewById(R.id.attachment_name);
                TextView attachSize = (TextView) attachView.findViewById(R.id.attachment_size);
                String fileName = FileUtils2.getFileName(path);
                if (!TextUtils.isEmpty(path)) {
                    attachImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    attachImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
                if (fileName.endsWith(".jpg") || fileName.endsWith(".png") ||
                        fileName.endsWith(".jpeg")) {
                    ImageLoader2.loadImage(this, attachImg, path);
                } else {
                    if (fileName.endsWith(".gif")) {
                        ImageLoader2.loadGif(this, attachImg, path);
                    } else {
                        if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
                            attachImg.setImageResource(R.mipmap.email_word_img);
                        } else {
                            if (fileName.endsWith(".zip") || fileName.endsWith(".rar")) {
                                attachImg.setImageResource(R.mipmap.email_rar_img);
                            } else {
                                if (fileName.endsWith(".pdf")) {
                                    attachImg.setImageResource(R.mipmap.email_pdf_img);
                                } else {
                                    if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls")) {
                                        attachImg.setImageResource(R.mipmap.email_attach_excel_icon);
                                    } else {
                                        if (fileName.endsWith(".txt")) {
                                            attachImg.setImageResource(R.mipmap.email_attach_txt_icon);
                                        } else {
                                            attachImg.setImageResource(R.mipmap.email_attach_pic);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                attachName.setText(fileName);
                attachSize.setText(Attachment.convertStorage(FileSizeUtils.getFileSize(path)));
                attachLayout.removeViewAt(i);
                attachLayout.addView(attachView, i);
                break;
            }
        }
    }

    /**
     * Persists the attachment record through a fresh EmailDao. It does nothing when the attachment
     * is null or filename is empty, and filename is only checked, not stored.
     */
    void downloadAttachment(String filename, Attachment attachment) {
        if (attachment != null && !TextUtils.isEmpty(filename)) {
            EmailDao emailDao = new EmailDao(this);
            emailDao.updateAttachment(attachment);
        }
    }
























    /**
     * Submits the same MarkReadRunnable that markAsRead uses, but without markAsRead's network and
     * seen checks.
     */
    private void shareEmail(final Email email) {
        BackgroundExecutor.execute(new MarkReadRunnable(this, email));
    }

    /**
     * Keeps the dialog in downloadDialog. The menu listener receives both the attachment and its
     * row position for later updates.
     */
    void openAttachment(Attachment attachment, int position) {
        downloadDialog = (AttachmentOptionDialog)
                DialogUtils.showAttachmentDialog(this, new AttachmentMenuClickListener(this, attachment, position));
    }

    /**
     * editType 2 opens a new mail in the editor, with this file passed as attach_file_path.
     */
    void openEditWithPath(String filePath) {
        Intent intent = new Intent(this, EditEmailActivity.class);
        intent.putExtra("attach_file_path", filePath);
        intent.putExtra("editType", 2);
        startActivity(intent);
    }

    /**
     * Returns null unless both name and path are non-empty.
     */
    Attachment createAttachment(String fileName, String path) {
        if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(path)) {
            Attachment attachment = new Attachment();
            attachment.setFileName(fileName);
            attachment.setFilePath(path);
            return attachment;
        }

        return null;
    }

    /**
     * Without a network, nothing is shown and the callback is never invoked. With a network, a
     * loading dialog is used rather than the inline progress bar.
     */
    private void fetchEmail(GetEmailDataService.EmailCallback callback) {
        if (NetworkUtils2.isNetworkAvailable(this)) {
            showLoadingDialog(R.string.xlistview_header_hint_loading);
            new GetEmailDataService(this, folderName, messageUid).fetchEmail(callback);
        }
    }

    /**
     * Same fetch as fetchEmail, but with the inline progress bar instead of a dialog. It does
     * nothing offline.
     */
    void fetchEmailWithProgress(GetEmailDataService.EmailCallback callback) {
        if (NetworkUtils2.isNetworkAvailable(this)) {
            loadingProgress.setVisibility(View.VISIBLE);
            new GetEmailDataService(this, folderName, messageUid).fetchEmail(callback);
        }
    }

    /**
     * The read flag is sent from BackgroundExecutor. The result comes back to ActionHandler as
     * MSG_MARK_READ.
     */
    public void markAsRead(Email mail) {
        boolean isNetworkAvailable = NetworkUtils2.isNetworkAvailable(this);
        if (isNetworkAvailable && mail != null && !mail.isSeen()) {
            BackgroundExecutor.execute(new MarkReadRunnable(this, mail));
        }
    }

    /**
     * Dispatches by view id. notify only records that the first attachment-list check failed, so
     * the tv_show branch can retry the check.
     */
    @Override
    public void onClick(View v) {
        boolean notify = true;
        int id = v.getId();
        if (id == R.id.iv_delete) {
            showDeleteDialog();
        } else if (id == R.id.tv_show) {
            showDetail = !showDetail;
            showDetailView.setText(showDetail ? ResourceHelper.getString2(this, R.string.email_hide) :
                    ResourceHelper.getString2(this, R.string.email_show_detail));
            if (showDetail && !ListUtils.isEmpty(email.getAttachmentList())) {
                fileNumView.setText(String.valueOf(attachmentCount));
                attachZone.setVisibility(View.VISIBLE);
            } else {
                attachZone.setVisibility(View.GONE);
                notify = false;
            }
            // When getAttachmentList is empty, getAttachments is checked as a second source before
            // the summary zone stays hidden.
            if (!notify) {
                if (showDetail && !ListUtils.isEmpty(email.getAttachments())) {
                    fileNumView.setText(String.valueOf(attachmentCount));
                    attachZone.setVisibility(View.VISIBLE);
                } else {
                    attachZone.setVisibility(View.GONE);
                }
            }
            addressView.setVisibility(showDetail ? View.VISIBLE : View.GONE);
            // Detail mode swaps the one-line To/Cc nicknames for the full address rows, and back
            // again.
            if (showDetail) {
                toNickView.setVisibility(View.GONE);
                toLayout.setVisibility(View.VISIBLE);
                ccNickView.setVisibility(View.GONE);
                ccLayout.setVisibility(View.VISIBLE);
            } else {
                toNickView.setVisibility(View.VISIBLE);
                toLayout.setVisibility(View.GONE);
                ccNickView.setVisibility(View.VISIBLE);
                ccLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.btn_relay) {
            // For mailType 0 the mail is reopened in the editor with its id and folder, and this
            // screen finishes. Other mails get the forward/reply popup, handled by
            // forwardListener.
            if (mailType == 0) {
                Intent intent = new Intent(this, EditEmailActivity.class);
                intent.putExtra("editType", 1);
                intent.putExtra("emailId", messageUid);
                intent.putExtra("emailType", folderName);
                startActivity(intent);
                finish();
            } else {
                forwardPopup = new AlertPopup(this, forwardListener,
                        ResourceHelper.getString2(this, R.string.email_forward),
                        ResourceHelper.getString2(this, R.string.email_reply));
                forwardPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        } else if (id == R.id.btn_cancel) {
            onBackPressed();
        } else if (id == R.id.arrow_down) {
            try {
                if (currentIndex < mailIds.size() - 1) {
                    currentIndex++;
                    String subject = mailIds.get(currentIndex);
                    Email nextMail = emailDao.getEmail(Long.valueOf(subject), folderName);

                    if (nextMail != null && nextMail.getMailID() == 0) {
                        ToastUtil.show(this, ResourceHelper.getString2(this, R.string.email_no_more_email));
                    } else {
                        messageUid = subject;
                        loadEmail(nextMail);
                    }
                } else {
                    ToastUtil.show(this, ResourceHelper.getString2(this, R.string.email_no_more_email));
                }
            } catch (Exception e) {
                LogUtil.error(TAG, Log.getStackTraceString(e));
            }
        } else if (id == R.id.arrow_up) {
            try {
                // Mirror of the down arrow. At index 0, or when the earlier stored mail has mailID
                // 0, the first-page toast is shown.
                if (currentIndex > 0) {
                    currentIndex--;
                    String subject = mailIds.get(currentIndex);
                    Email previousMail = emailDao.getEmail(Long.valueOf(subject), folderName);

                    if (previousMail != null && previousMail.getMailID() == 0) {
                        ToastUtil.show(this, ResourceHelper.getString2(this, R.string.email_first_page));
                    } else {
                        messageUid = subject;
                        loadEmail(previousMail);
                    }
                } else {
                    ToastUtil.show(this, ResourceHelper.getString2(this, R.string.email_first_page));
                }
            } catch (Exception e) {
                LogUtil.error(TAG, Log.getStackTraceString(e));
            }
        } else if (id == R.id.iv_edit_email) {
            Intent intent = new Intent(this, EditEmailActivity.class);
            intent.putExtra("editType", 2);
            startActivity(intent);
        } else if (id == R.id.fujian_zone) {
            // The 100 ms delay lets layout changes from the same click settle before
            // ScrollToBottomRunnable scrolls.
            handler.postDelayed(new ScrollToBottomRunnable(this), 100L);
        } else if (id == R.id.tv_email_detail_title) {
            handler.postDelayed(new ScrollToTopRunnable2(this), 100L);
        }
    }

    /**
     * Runs after a delete. If currentIndex is still inside mailIds, the mail now at that index is
     * loaded when its mailID is non-zero. Otherwise it steps back one: with 3 ids and currentIndex
     * 3 it loads index 2. When nothing valid remains, it leaves through onBackPressed.
     */
    private void openAdjacentEmail() {
        try {
            if (currentIndex <= mailIds.size() - 1) {
                String subject = mailIds.get(currentIndex);
                Email nextMail = emailDao.getEmail(Long.valueOf(subject), folderName);
                if (nextMail != null && nextMail.getMailID() != 0) {
                    messageUid = subject;
                    loadEmail(nextMail);
                }
            } else {
                if (currentIndex > 0) {
                    currentIndex--;
                    String subject = mailIds.get(currentIndex);
                    Email previousMail = emailDao.getEmail(Long.valueOf(subject), folderName);

                    if (previousMail == null || previousMail.getMailID() == 0) {
                        onBackPressed();
                    } else {
                        messageUid = subject;
                        loadEmail(previousMail);
                    }
                } else {
                    onBackPressed();
                }
            }
        } catch (Exception e) {
            LogUtil.error(TAG, Log.getStackTraceString(e));
        }
    }


    /**
     * Fixes the editor to the screen width minus 32dp and the screen height minus 200dp. For
     * example, a 1080 px screen where 32dp is 96 px gives a 984 px width. Horizontal scroll is
     * reset to the left edge.
     */
    private void resizeEditorToScreen() {
        ViewGroup.LayoutParams layoutParams = contentEditor.getLayoutParams();
        int screenWidth = ImageConfig.getScreenWidth(this) - ImageConfig.dp2px(this, 32F);
        int screenHeight = ImageConfig.getScreenHeight(this);
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight - ImageConfig.dp2px(this, 200F);
        contentEditor.setLayoutParams(layoutParams);
        contentEditor.setScrollX(0);
    }

    /**
     * Same width rule as resizeEditorToScreen, but with wrap-content height so the whole mail lays
     * out inside the outer ScrollView.
     */
    private void wrapEditorContent() {
        ViewGroup.LayoutParams layoutParams = contentEditor.getLayoutParams();
        int screenWidth = ImageConfig.getScreenWidth(this) - ImageConfig.dp2px(this, 32F);
        layoutParams.width = screenWidth;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        contentEditor.setLayoutParams(layoutParams);
        contentEditor.setScrollX(0);
    }


    /**
     * Back first walks the editor's web history, with the cache disabled for that navigation. Only
     * with no history does it return result code 1 with messageUid and isDelete false, then
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (contentEditor.canGoBack()) {
            contentEditor.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            contentEditor.goBack();
        } else {
            Intent intent = new Intent();
            intent.putExtra("messageUid", messageUid);
            intent.putExtra("isDelete", false);
            setResult(1, intent);
            finish();
            super.onBackPressed();
        }

    }










    /**
     * Submits UnstarEmailRunnable. ActionHandler messages 0 and 101 are the ones that clear the
     * star.
     */
    final void markEmailRead() {
        BackgroundExecutor.execute(new UnstarEmailRunnable(this));
    }

    /**
     * Submits StarEmailRunnable. ActionHandler messages 1 and 100 are the ones that set the star.
     */
    final void markEmailUnread() {
        BackgroundExecutor.execute(new StarEmailRunnable(this));
    }




    /**
     * Builds a retry record for a server operation, with the current time, a zero operation count,
     * both message ids, a 1/0 attachment flag and the opType given by the caller. ActionHandler
     * saves it under the current folder.
     */
    FailedQueueInfo createFailedQueueInfo(Email email, int opType) {
        FailedQueueInfo queueInfo = new FailedQueueInfo();
        queueInfo.setFailTime(System.currentTimeMillis());
        queueInfo.setOptCount(0);
        queueInfo.setMsgId(email.getMessageId());
        queueInfo.setMsgUid(email.getMsgUID());
        queueInfo.setIsHasAttach(email.isHasAttachment() ? 1 : 0);
        queueInfo.setOptType(opType);
        return queueInfo;
    }

    /**
     * Shows the loading dialog before submitting DeleteEmailRunnable. ActionHandler dismisses the
     * dialog on every message it handles, including the delete result.
     */
    final void reloadEmail() {
        showLoadingDialog(R.string.xlistview_header_hint_loading);
        BackgroundExecutor.submit(new DeleteEmailRunnable(this));
    }




    /**
     * Straight-line distance between the first two pointers. For points (100,100) and (400,500),
     * dx 300 and dy 400 give 500. The event must hold at least two pointers.
     */
    double pinchDistance(MotionEvent event) {
        float deltaX = Math.abs(event.getX(0) - event.getX(1));
        float deltaY = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }





    /**
     * Clears every pending handler runnable and message, so zoom, scroll and result handling do
     * not touch this activity after it is destroyed. The editor's own callbacks are removed as
     * well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        contentEditor.removeCallBacks();
    }

    /**
     * ConfirmClickListener handles the confirmation. The dialog is kept in deleteDialog.
     */
    private void showDeleteDialog() {
        deleteDialog = (DeleteConfirmDialog) DialogUtils.showDeleteDialog(this, new ConfirmClickListener(this));
    }










    /**
     * Opened when MailClickListener reports an address tapped in the mail body. The options
     * listener receives that address.
     */
    private void showMailDialog(String address) {
        loadingDialog2 = (MailAddressDialog) DialogUtils.
                showMailAddressDialog(this, new EmailOptionsClickListener(this, address), address);
    }

    /**
     * Dismisses only when the dialog exists and is showing, so calling it twice is harmless.
     */
    final void dismissDialog() {
        if (loadingDialog2 != null && loadingDialog2.isShowing())
            loadingDialog2.dismiss();
    }










    /**
     * editType 2 starts a new mail, with the tapped address passed as emailAddress.
     */
    void openEditWithAddress(String address) {
        Intent intent = new Intent(this, EditEmailActivity.class);
        intent.putExtra("editType", 2);
        intent.putExtra("emailAddress", address);
        startActivity(intent);
    }


























    // Zooms the editor out step by step, stopping after four steps
    static class ZoomOutRunnable implements Runnable {
        private WeakReference<EmailDetailActivity> activityRef;

        private ZoomOutRunnable(EmailDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * If the activity is finishing, the runnable cancels itself. zoomCount grows only when the
         * editor can still zoom out, so with no zoom left the runnable keeps reposting every 10
         * ms.
         */
        public void run() {
            EmailDetailActivity activity = activityRef.get();
            if (activity.isFinishing()) {
                activity.handler.removeCallbacks(this);
                return;
            }

            if (activity.contentEditor.canZoomOut()) {
                activity.contentEditor.zoomOut();
                activity.zoomCount++;
            }

            // The repost comes before the count check on purpose. When four steps are reached,
            // removeCallbacks cancels the post just made, and zoomCount returns to 0 for the next
            // mail.
            activity.handler.postDelayed(this, 10L);

            if (activity.zoomCount >= 4) {
                activity.zoomCount = 0;
                activity.handler.removeCallbacks(this);
            }
        }
    }

    static class ScrollAfterLoadRunnable implements Runnable {
        private WeakReference<EmailDetailActivity> activityRef;

        private ScrollAfterLoadRunnable(EmailDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Scrolls to scrollTarget less 150dp, then fixes the editor to screen size. For example, a
         * target of 900 px where 150dp is 450 px scrolls to 450.
         */
        public void run() {
            EmailDetailActivity activity = activityRef.get();
            activity.detailScroll.smoothScrollTo(0,
                    (int) activity.scrollTarget - ImageConfig.dp2px(activity, 150F));
            activity.resizeEditorToScreen();
        }
    }

    static class ScrollAfterShowRunnable implements Runnable {
        private WeakReference<EmailDetailActivity> activityRef;

        private ScrollAfterShowRunnable(EmailDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Same body as ScrollAfterLoadRunnable: smooth scroll to scrollTarget less 150dp, then
         * resizeEditorToScreen.
         */
        public void run() {
            EmailDetailActivity activity = activityRef.get();
            activity.detailScroll.smoothScrollTo(0, (int) activity.scrollTarget -
                    ImageConfig.dp2px(activity, 150F));
            activity.resizeEditorToScreen();
        }
    }




























    static class ActionHandler extends Handler {
        WeakReference<EmailDetailActivity> activityRef;

        ActionHandler(EmailDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Every message first dismisses the loading dialog. Messages 1 and 0 set and clear the
         * star. The delete results broadcast and move on through openAdjacentEmail.
         * MSG_ATTACHMENTS_LOADED shows fetched attachments. MSG_MARK_READ reports the read flag.
         * Messages 100 and 101 repeat the star updates and also save msg.obj to the failed queue.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EmailDetailActivity activity = this.activityRef.get();
            activity.dismissLoadingDialog();
            if (msg.what == 1) {
                activity.email.setStar(true);
                activity.starButton.setImageResource(R.mipmap.star_blue_icon);
                activity.starFlag.setVisibility(View.VISIBLE);
                activity.sendRefreshBroadcast("action_refrsh_marked");
            } else if (msg.what == 0) {
                activity.email.setStar(false);
                activity.starButton.setImageResource(R.mipmap.email_star_icon);
                activity.starFlag.setVisibility(View.GONE);
                activity.sendRefreshBroadcast("action_refrsh_unmarked");
            } else if (msg.what == AppConstants.MSG_DELETE_SUCCESS) {
                activity.sendRefreshBroadcast("action_refrsh_deleted");
                activity.openAdjacentEmail();
            } else if (msg.what == AppConstants.MSG_DELETE_FAILED) {
                FailedQueueInfo queueInfo = (FailedQueueInfo) msg.obj;
                FailedQueueDao dao = new FailedQueueDao(activity);
                dao.save(queueInfo, activity.folderName);
                activity.sendRefreshBroadcast("action_refrsh_deleted");
                activity.openAdjacentEmail();
            } else if (msg.what == AppConstants.MSG_ATTACHMENTS_LOADED) {
                ArrayList<Attachment> attachments = (ArrayList) msg.obj;
                if (!ListUtils.isEmpty(attachments)) {
                    activity.fileNumView.setText(String.valueOf(attachments.size()));
                    if (activity.showDetail) {
                        activity.attachZone.setVisibility(View.VISIBLE);
                    } else {
                        activity.attachZone.setVisibility(View.GONE);
                    }
                    activity.replaceCidImages();
                    activity.attachLayout.setVisibility(View.VISIBLE);
                    activity.showAttachments(attachments);

                } else {
                    activity.attachLayout.setVisibility(View.GONE);
                }
                activity.showContent();
            } else if (msg.what == AppConstants.MSG_MARK_READ) {
                if (msg.arg1 == 0) {
                    FailedQueueInfo queueInfo = (FailedQueueInfo) msg.obj;
                    FailedQueueDao dao = new FailedQueueDao(activity);
                    dao.save(queueInfo, activity.folderName);
                }
                activity.sendRefreshBroadcast("action_refrsh_read");
            } else if (msg.what == 100) {
                activity.email.setStar(true);
                activity.starButton.setImageResource(R.mipmap.star_blue_icon);
                activity.starFlag.setVisibility(View.VISIBLE);
                activity.sendRefreshBroadcast("action_refrsh_marked");
                FailedQueueInfo queueInfo = (FailedQueueInfo) msg.obj;
                FailedQueueDao dao = new FailedQueueDao(activity);
                dao.save(queueInfo, activity.folderName);
            } else if (msg.what == 101) {
                activity.email.setStar(false);
                activity.starButton.setImageResource(R.mipmap.email_star_icon);
                activity.starFlag.setVisibility(View.GONE);
                activity.sendRefreshBroadcast("action_refrsh_unmarked");
                FailedQueueInfo queueInfo = (FailedQueueInfo) msg.obj;
                FailedQueueDao dao = new FailedQueueDao(activity);
                dao.save(queueInfo, activity.folderName);
            }
        }
    }

    /**
     * Reads the stored mail off the main thread. A null result, a getMessageNum of 0 or a
     * finishing activity leaves the header drawn from the draft in place.
     */
    private static class LoadEmailTask extends BaseAsyncTask {
        private WeakReference<EmailDetailActivity> activityRef;

        @Override
        public void onResult(Object result) {
            onEmailLoaded((Email) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((Void[])params);
        }

        private LoadEmailTask(EmailDetailActivity activity) {
            activityRef = new WeakReference<EmailDetailActivity>(activity);
        }

        public void onEmailLoaded(Email email) {
            if (activityRef != null) {
                EmailDetailActivity activity = activityRef.get();
                if (!activity.isFinishing() && email != null && email.getMessageNum() != 0) {
                    activity.email = email;
                    activity.loadEmail(activity.email);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * messageUid is parsed with Long.valueOf. A parse or database exception is logged and
         * yields null, which onEmailLoaded ignores.
         */
        protected Email loadInBackground(Void... args) {
            Email newEmail = null;
            if (activityRef != null) {
                EmailDetailActivity activity = activityRef.get();
                if (activity.isFinishing())
                    return newEmail;

                try {
                    newEmail = activity.emailDao.getEmail(Long.valueOf(activity.messageUid), activity.folderName);
                } catch (Exception e) {
                    LogUtil.error(TAG, Log.getStackTraceString(e));
                }
            }
            return newEmail;
        }
    }

    /**
     * Tapping an address inside the HTML body opens the address dialog. Empty addresses and taps
     * while finishing are ignored.
     */
    private static class MailClickListener implements RichEditor.onMailClickListener {
        WeakReference<EmailDetailActivity> activityRef;

        private MailClickListener(EmailDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        public void onMailClick(String address) {
            EmailDetailActivity activity = activityRef.get();
            if (activity.isFinishing() || TextUtils.isEmpty(address))
                return;

            activity.showMailDialog(address);
        }
    }

}
