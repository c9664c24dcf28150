/*
 * Displays one NoticeInfo as a topic-style body: init inflates view_notify_body, binds the child
 * views and records the view's height once after layout, and setData then fills the title, edit
 * button, reader counts, receiver names, sender, linked content, praise state, images, attachments
 * and praise users. The notice given to setData stays in a field that the popup methods read, and
 * from2 and the cached current user decide what is shown, so setFrom2 has to be called before
 * setData to take effect. copyTopicText and showToolbarPopup open small popup toolbars placed just
 * above the pressed text, and their copy and retract buttons are small listener classes that hold
 * this view. Clicks are forwarded to a NoticeBodyListener, and the linkClicked flag shared with
 * LinkClickCallback keeps a tapped link from also counting as a content click.
 */
package com.elnoren.mobile.notify.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.chat.util.TimeFormatUtils;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.TopicImage;
import com.elnoren.mobile.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.group.ui.TopicView;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.note.AttachmentForwardMenus;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.ImageUtils;
import com.elnoren.mobile.util.LinkUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.BookIntentUtils;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/*
 * 通知类型的
 */
public class NoticeBodyView extends TopicView {

    /**
     * Host callbacks. In the code here, onReaderCountClick fires for the reader-count group,
     * onContentClick fires for title, content or edit clicks that a link tap has not consumed, and
     * onRetract fires from the retract popup button.
     */
    public interface NoticeBodyListener {
        void onReaderCountClick();

        void onSendClick();

        void onEditClick();

        void onContentClick();

        void onRetract();

        void onCopy();

        /** The reply-order, praise and load-all buttons; the notice screen handles none of them. */
        default void onDeleteClick() {
        }

        default void onClearClick() {
        }

        default void onSubmitClick() {
        }
    }

    private LayoutInflater inflater;
    private LinearLayout imageContainer;
    TextView contentView2;
    private TextView senderNameView;
    private TextView senderTimeView;
    /**
     * Sized in init from the avatar_width and avatar_height integer resources.
     */
    private ImageSize imageLoader3;
    private DisplayOptions imageOptions2;
    private Handler handler;
    /**
     * Full-size image URLs, rebuilt by each setImages call in thumbnail order, so thumbnail index
     * i refers to imageUrls.get(i).
     */
    ArrayList<String> imageUrls;
    private TextView readerCountView;
    private TextView readerNamesView;
    private TextView sendView;
    private View readerCountGroup;
    private View sendNameGroup;
    private AttachmentViewLayout attachmentLayout2;
    private TextView editView;
    private Button praiseButton2;
    private View loadAllView2;
    private TextView praiseCountView2;
    private int from;
    /**
     * Compared with FromConstants.TYPE_23 in setData; with that value the reader and recipient
     * groups are shown only to the notice's creator.
     */
    private int from2;
    private String clazzId;
    /**
     * Widest an image may be laid out: screen width less 24dp, set once in init.
     */
    private int contentMaxWidth;
    TextView titleView2;
    private View bodyView2;
    private UserInfo userInfo;
    /**
     * Height measured after the first layout and written by HeightUpdateListener; it stays zero
     * until then.
     */
    int viewHeight;
    /**
     * May be null; every call made through it in this code is null-checked first.
     */
    NoticeBodyView.NoticeBodyListener noticeListener;
    /**
     * Last value passed to setData; both popup methods do nothing while it is null.
     */
    NoticeInfo notice;
    /**
     * Context from init, also read by the listener classes such as CircleClickListener.
     */
    Context context;

    public NoticeBodyView(Context context) {
        super(context);
    }


    /**
     * Builds the body once: inflates and adds the layout, prepares image sizing and decode
     * options, binds the child views, and then registers HeightUpdateListener to capture the
     * height after the first layout.
     */
    @Override
    protected void init(Context context) {
        handler = new Handler();
        // Cached once, so a later change of logged-in user is not seen here; setData and
        // showToolbarPopup compare its puid with the notice's creator id.
        userInfo = SessionManager.getInstance(context).getCurrentUser();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root's own layout params are dropped; addView below
        // supplies match-parent width and wrap-content height instead.
        bodyView2 = inflater.inflate(R.layout.view_notify_body, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(bodyView2, layoutParams);
        int dimen = this.context
                .getResources()
                .getInteger(R.integer.avatar_width);
        int dimen2 = this.context
                .getResources()
                .getInteger(R.integer.avatar_height);
        imageLoader3 = new ImageSize(dimen, dimen2);
        // Example: a 1080px screen at density 3 gives 1080 - 72 = 1008px.
        contentMaxWidth = DisplayUtils.getScreenWidth(this.context)
                - DisplayUtils.dp2px(this.context, 24f);
        BitmapFactory.Options avatar_options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, and it has no alpha
        // channel.
        avatar_options.inPreferredConfig = Bitmap.Config.RGB_565;
        imageOptions2 = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .decodingOptions(avatar_options).build();
        bindViews(bodyView2);
        getViewTreeObserver().addOnGlobalLayoutListener(new HeightUpdateListener(this));
    }


    public NoticeBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoticeBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Looks up every child once. The title and content ids come from other modules' R classes, and
     * onClick matches the content view both by reference and by that id.
     */
    private void bindViews(View bodyView) {
        titleView2 = (TextView) bodyView.findViewById(io.vov.vitamio.R.id.tvTitle);
        praiseButton2 = (Button) bodyView.findViewById(R.id.btnPraise);
        praiseCountView2 = (TextView) bodyView.findViewById(R.id.tv_praise_count);
        titleView2.setOnClickListener(this);
        titleView2.setOnLongClickListener(new TitleLongClickListener(this));
        // Web and email text in the title become links; LinkMovementMethod is what lets taps reach
        // those link spans.
        titleView2.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        titleView2.setMovementMethod(LinkMovementMethod.getInstance());
        contentView2 = (TextView) bodyView.findViewById(com.gartetor.core.R.id.tvContent);
        contentView2.setOnClickListener(this);
        senderNameView = (TextView) bodyView.findViewById(R.id.tv_sender_name);
        senderTimeView = (TextView) bodyView.findViewById(R.id.tv_sender_time);
        readerCountGroup = bodyView.findViewById(R.id.vg_reader_count);
        sendNameGroup = bodyView.findViewById(R.id.vg_send_name);
        readerCountView = (TextView) bodyView.findViewById(R.id.tv_reader_count);
        readerNamesView = (TextView) bodyView.findViewById(R.id.tv_reader_names);
        sendView = (TextView) bodyView.findViewById(R.id.tv_send);
        editView = (TextView) bodyView.findViewById(R.id.tv_edit);
        attachmentLayout2 = (AttachmentViewLayout) BookIntentUtils.findViewById(this, R.id.view_attachments);
        editView.setOnClickListener(this);
        imageContainer = (LinearLayout) bodyView.findViewById(R.id.llImage);
        imageContainer.setOnLongClickListener(new ItemLongClickListener(this));
        praisePanel = (RelativeLayout) bodyView.findViewById(R.id.rlPraiseUser);
        praiseUserText = (TextView) bodyView.findViewById(R.id.tvPraiseUser);
        contentView2.setOnLongClickListener(new ResetLongClickListener(this));
        // The reader-count group, title, content and edit view all route through onClick below.
        readerCountGroup.setOnClickListener(this);
        replyOrderButton = (Button) bodyView.findViewById(R.id.btnReplyOrder);
        replyOrderButton.setOnClickListener(new DeleteKeyClickListener(this));
        praiseButton2.setOnClickListener(new ClearKeyClickListener(this));
        loadAllView2 = bodyView.findViewById(R.id.viewLoadAll);
        loadAllView2.setOnClickListener(new SubmitKeyClickListener(this));


    }

    /**
     * loadAllView2 is null until bindViews has run, hence the guard.
     */
    @Override
    public void setLoadAllVisibility(int p) {
        if (loadAllView2 != null) {
            loadAllView2.setVisibility(p);
        }
    }


    /**
     * Opens the content popup. It greys the content and offers copy. For the viewer's own notice
     * with a status other than 1 and a sourceType below 3000, it also offers retract. It then
     * places the popup above the content.
     */
    final void showToolbarPopup() {
        if (listener != null) {
            listener.onActionStart();
        }
        if (notice != null) {
            contentView2.setBackgroundColor(Color.parseColor("#FF999999"));
            View popupView = inflater.inflate(R.layout.pw_toolbar_2, null);
            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // needs popup background set
            popupWindow.setBackgroundDrawable(new ColorDrawable(context
                    .getResources().getColor(android.R.color.transparent)));
            // With the background drawable set, touches outside the popup dismiss it.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new DismissBackgroundListener(this));
            // hook up the copy action
            Button copyButton = (Button) popupView.findViewById(R.id.btn);
            copyButton.setText("复制");
            copyButton.setOnClickListener(new DismissPopupClickListener(this, popupWindow));
            // The creator check compares against getPuid(), as setData does.
            if (userInfo.getPuid().equals(notice.getCreaterId() + "") && notice.getStatus() != 1 &&
                    notice.getSourceType() < 3000) {
                // The divider and second button are made visible only here, where the button
                // becomes retract.
                popupView.findViewById(R.id.deliverline).setVisibility(VISIBLE);
                Button btn = (Button) popupView.findViewById(R.id.btn1);
                btn.setVisibility(VISIBLE);
                btn.setText("撤回");
                btn.setOnClickListener(new RetractClickListener(this, popupWindow));
            }
            // Measuring with UNSPECIFIED gives the popup's natural size before it is shown, and
            // the offsets below need that size.
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int w = popupView.getMeasuredWidth();
            int h = popupView.getMeasuredHeight();
            Rect loc = new Rect();
            if (contentView2.getVisibility() == View.VISIBLE) {
                // Screen coordinates of the visible part of the content.
                contentView2.getGlobalVisibleRect(loc);
            } else if (imageContainer.getVisibility() == View.VISIBLE) {
                // When only images are shown, the popup drops from contentView2, shifted to centre
                // its width. Example: a 1080px screen and a 200px popup give an x offset of 440
                // and a y offset of minus the popup's height.
                popupWindow.showAsDropDown(contentView2, DisplayUtils.getScreenWidth(context) / 2 - w / 2, -h);
                WindowTracker.getInstance().onPopupShown(popupWindow);
                return;
            }


            // Puts the popup's bottom edge at the content's top, but never higher than 30dp from
            // the top. Example: height 120 and top 500 give 380, while top 100 gives -20, which is
            // raised to 90px at density 3. If neither view is visible, loc stays zero and the
            // clamp applies.
            int posY = -h + loc.top;
            int pY = DisplayUtils.dp2px(getContext(), 30);
            if (posY < pY) posY = pY;
            popupWindow.showAtLocation(this, Gravity.TOP, 0, posY);
            WindowTracker.getInstance().onPopupShown(popupWindow);
        }
    }

    /**
     * Title counterpart of showToolbarPopup. An empty title shows nothing; otherwise the title is
     * greyed and a copy-only popup opens above it, with PopupDismissListener restoring the
     * backgrounds afterwards.
     */
    final void copyTopicText() {
        if (listener != null) {
            listener.onActionStart();
        }

        if (notice != null) {
            String title = titleView2.getText().toString();
            if (StringUtils3.isEmpty(title)) {
                return;
            }
            titleView2.setBackgroundColor(Color.parseColor("#FF999999"));
            View popupView = inflater.inflate(R.layout.pw_toolbar_1, null);
            LinearLayout itemLayout = (LinearLayout) popupView.findViewById(R.id.llItems);
            PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // needs popup background set
            popupWindow.setBackgroundDrawable(new ColorDrawable(context
                    .getResources().getColor(android.R.color.transparent)));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
            // hook up the copy action
            Button copyButton = (Button) popupView.findViewById(R.id.btn);
            copyButton.setText("复制");
            copyButton.setOnClickListener(new CopyClickListener(this, popupWindow));
            popupView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int w = popupView.getMeasuredWidth();
            int h = popupView.getMeasuredHeight();
            Rect loc = new Rect();
            // A hidden title leaves loc at zero, so posY becomes -h and is raised to the 30dp
            // minimum.
            if (titleView2.getVisibility() == View.VISIBLE) {
                titleView2.getGlobalVisibleRect(loc);
            }
            int posY = -h + loc.top;
            int pY = DisplayUtils.dp2px(getContext(), 30);
            if (posY < pY) posY = pY;
            popupWindow.showAtLocation(this, Gravity.TOP, 0, posY);
            WindowTracker.getInstance().onPopupShown(popupWindow);
        }
    }


    /**
     * Copies the title text to the clipboard; CopyClickListener calls it after closing the popup.
     */
    final void observeTopRoomLayout() {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String txt = titleView2.getText().toString();
        clipboard.setText(StringUtils3.isEmpty(txt) ? "" : txt);
    }

    /**
     * Copies the content's current text as a plain String, so spans added in setData are not
     * carried over.
     */
    final void openRewardList() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String txt = contentView2.getText().toString();
        clipboard.setText(txt);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /**
     * Read by setData, so it has to be set before setData to affect the reader and recipient
     * groups.
     */
    public void setFrom2(int from2) {
        this.from2 = from2;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    /**
     * Fills every part of the body from one notice. A null notice is stored as null and leaves the
     * views showing whatever they held before.
     */
    public void setData(NoticeInfo noticeInfo) {
        this.notice = noticeInfo;
        if (noticeInfo != null) {
            //设置标题
            if (StringUtils3.isEmpty(noticeInfo.getTitle())) {
                // An empty title falls back to the message_notice string.
                titleView2.setText(getResources().getString(R.string.message_notice));
            } else {
                titleView2.setText(noticeInfo.getTitle());
            }

            //编辑按钮
            if ((noticeInfo.getCreaterId() + "").equals(userInfo.getPuid())
                    && noticeInfo.getSourceType() < 3000) {
                // Edit is shown only when send_sign is 1 and status is not 1. For other viewers,
                // or for sourceType 3000 and above, its visibility is left unchanged.
                if (noticeInfo.getSend_sign() == 1 && noticeInfo.getStatus() != 1) {
                    editView.setVisibility(VISIBLE);
                } else {
                    editView.setVisibility(GONE);
                }
            }
            //设置发送数
            if (noticeInfo.getStatus() == -1) {
                // Status -1 shows only the read count, e.g. "5"; status 0 shows read over total,
                // e.g. "5/20".
                readerCountView.setText(noticeInfo.getCount_read() + "");
            } else if (noticeInfo.getStatus() == 0) {
                readerCountView.setText(noticeInfo.getCount_read() + "/" + noticeInfo.getCount_all());
            }
            // Only under TYPE_23 does the visibility of the two groups depend on whether the
            // viewer is the creator.
            if (from2 == FromConstants.TYPE_23) {
                if ((noticeInfo.getCreaterId() + "").equals(userInfo.getPuid())) {
                    readerCountGroup.setVisibility(View.VISIBLE);
                    sendNameGroup.setVisibility(View.VISIBLE);
                } else {
                    readerCountGroup.setVisibility(View.GONE);
                    sendNameGroup.setVisibility(View.GONE);
                }
            } else {
                readerCountGroup.setVisibility(View.VISIBLE);
                sendNameGroup.setVisibility(View.VISIBLE);
            }
            // 设置接收human
            if (notice != null && notice.getReceiverArray() != null
                    && notice.getReceiverArray().size() == 1) {
                // A single receiver is read as a JSON object. When it has both circleId and type,
                // and type is 2, the names turn blue and open that circle's topic list; when
                // either field is missing, colour and click handler are left as they were.
                JsonObject jo = (JsonObject) notice.getReceiverArray().get(0);
                com.google.gson.JsonElement ja = jo.get("circleId");
                com.google.gson.JsonElement jtpe = jo.get("type");
                if (ja != null && jtpe != null) {
                    int cid = ja.getAsInt();
                    if (jtpe.getAsInt() == 2) {
                        readerNamesView.setTextColor(0xff0099ff);
                        readerNamesView.setOnClickListener(new CircleClickListener(this, cid));
                    }
                }
            } else {
                // Zero or several receivers get grey names.
                readerNamesView.setTextColor(0xff666666);
            }
            // An explicit toNameStr wins; otherwise getNames is shown.
            if (noticeInfo.getToNameStr() == null) {
                readerNamesView.setText(notice.getNames());
            } else {
                readerNamesView.setText(noticeInfo.getToNameStr());
            }

            //设置发送者
            String creatorName = ContactManager.getInstance(context).resolvePuid(noticeInfo.getCreaterId() + "", noticeInfo.getCreaterName());
            // Notices with sourceType 10000 hide the sender and names group and show the read
            // count alone; all others show read over total, e.g. 7 and 30 give "7/30". This runs
            // after the status and from2 branches above, so it sets the final counter text and
            // names-group visibility.
            if (noticeInfo.getSourceType() == 10000) {
                //展示圈组不显示
                senderNameView.setVisibility(View.GONE);
                sendNameGroup.setVisibility(View.GONE);
                readerCountView.setText(noticeInfo.getCount_read() + "");
            } else {
                senderNameView.setVisibility(View.VISIBLE);
                sendNameGroup.setVisibility(View.VISIBLE);
                readerCountView.setText(noticeInfo.getCount_read() + "/" + noticeInfo.getCount_all());
            }
            senderNameView.setText(creatorName);
            // A new listener is created on each call and captures this notice, so a rebound view
            // opens the current creator's profile.
            senderNameView.setOnClickListener(new SenderClickListener(this, noticeInfo));
            //设置发送日期
            senderTimeView.setText(TimeFormatUtils.formatTime(noticeInfo.getInsertTime()));

            // Empty content hides the view. Otherwise each carriage return becomes a newline, so
            // "a\r\nb" turns into "a\n\nb".
            if (StringUtils3.isEmpty(noticeInfo.getContent())) {
                contentView2.setVisibility(View.GONE);
            } else {
                // 内容
                String content = noticeInfo.getContent().replaceAll("\r", "\n");
                // Written back into the notice, so a second setData with the same object finds no
                // carriage returns left.
                noticeInfo.setContent(content);
                SpannableString s = new SpannableString(content);
                // 设置账户的超链接
                if (noticeInfo.getSourceType() == 3007) {
                    // Only sourceType 3007 gets the purse link.
                    linkifyPurse(content, s);
                }
                // LinkClickCallback sets linkClicked on a link tap, so onClick skips
                // onContentClick for that tap.
                LinkUtils.setLinkText(getContext(), contentView2, s, new LinkClickCallback(this));
                contentView2.setVisibility(VISIBLE);
            }
            //点赞按钮状态
            if (notice.getIsPraise() == 0) {
                // isPraise 0 shows the unpraised icon, and any other value shows the praised one,
                // the same choice setPraiseState makes.
                praiseButton2.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.ic_do_praise), null, null, null);
            } else {
                praiseButton2.setCompoundDrawablesWithIntrinsicBounds(getResources()
                        .getDrawable(R.drawable.ic_do_praised), null, null, null);
            }
            //图片
            setImages(noticeInfo.getImgs());
            // Binds the attachment list, if the notice has one.
            openRewardPage();
            setPraiseUsers(noticeInfo);
            setPraiseCount(notice.getPraise_count());
        }
    }


    @Override
    public void setPraiseCount(int cnt) {
        // The number is written only for counts above zero, so zero or negative counts keep the
        // old text; the view ends hidden in both cases.
        if (cnt > 0) {
            praiseCountView2.setText(cnt + "");
            // 展示的时候不显示小数字
            praiseCountView2.setVisibility(View.GONE);
        } else {
            praiseCountView2.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the image strip and imageUrls together so their indexes match, sizing each
     * thumbnail from its lit width and height.
     */
    private void setImages(List<TopicImage> images) {
        imageUrls = new ArrayList<String>();
        imageContainer.removeAllViews();
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                TopicImage topicImage = images.get(i);
                View view = inflater.inflate(R.layout.topic_image, null);
                imageContainer.addView(view);

                ImageView imageView2 = (ImageView) view.findViewById(R.id.ivImage);
                int width2 = 0, height2 = 0;
                // Without a positive lit height, the layout params stay as inflated and the loader
                // gets 0 by 0.
                if (topicImage.getLitHeight() > 0) {
                    ViewGroup.LayoutParams params = imageView2.getLayoutParams();
                    // Images wider than a third of the max width are stretched to full width
                    // keeping their aspect. Example: with a max of 1008, 800x600 becomes 1008x756,
                    // while 300x200 (not over 336) stays 300x200.
                    if (topicImage.getLitWidth() > contentMaxWidth / 3) {
                        params.width = contentMaxWidth;
                        params.height = contentMaxWidth * topicImage.getLitHeight() / topicImage.getLitWidth();
                    } else {
                        params.width = topicImage.getLitWidth();
                        params.height = topicImage.getLitHeight();
                    }
                    // Heights above ImageUtils.getMaxTextureSize() are capped there, and the width
                    // is rescaled to the same ratio.
                    if (params.height > ImageUtils.getMaxTextureSize()) {
                        params.height = ImageUtils.getMaxTextureSize();
                        params.width = params.height * topicImage.getLitWidth() / topicImage.getLitHeight();
                    }
                    // Integer division can round the height to zero, e.g. 1008 * 1 / 2000 = 0, so
                    // it is kept at 1 or more.
                    if (params.height == 0) {
                        params.height = 1;
                    }
                    width2 = params.width;
                    height2 = params.height;
                    imageView2.setLayoutParams(params);
                }
                imageUrls.add(topicImage.getImgUrl());
                loadImage(i, imageView2, topicImage.getLitimg(), width2, height2);
            }
        }
        // A null or empty list hides the strip.
        if (images == null || images.isEmpty()) {
            imageContainer.setVisibility(View.GONE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first occurrence of the setting_myPurse text is linked. Example: a 4-character key
     * at index 10 spans 10 to 14. If the key is absent, the text stays plain.
     */
    private void linkifyPurse(String content, SpannableString s) {
        String key = context.getString(R.string.setting_myPurse);
        int start = content.indexOf(key);
        if (start != -1) {
            int end = start + key.length();
            s.setSpan(new PurseLinkSpan(this), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * A null attachment list leaves the layout with what it held before. Otherwise long-click
     * forwarding is bound, the tail view is hidden and the list is shown.
     */
    private void openRewardPage() {
        ArrayList<Attachment> list = notice.getList_attachment();
        if (list != null) {
            AttachmentForwardMenus.bindLayoutLongClickListener(attachmentLayout2);
            attachmentLayout2.setShowTailView(false);
            attachmentLayout2.setAttachmentList(list);
        }
    }

    @Override
    public void setPraiseState(int state) {
        if (state == 0) {
            praiseButton2.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.ic_do_praise), null, null, null);
        } else {
            praiseButton2.setCompoundDrawablesWithIntrinsicBounds(getResources()
                    .getDrawable(R.drawable.ic_do_praised), null, null, null);
        }
    }

    /**
     * The creator id is passed as a string extra named puid.
     */
    protected void openUserProfile(int creatorId) {
        Intent intent = new Intent(getContext(), LoginInfoActivity.class);
        intent.putExtra("puid", "" + creatorId);
        getContext().startActivity(intent);
    }

    private void loadImage(int position, ImageView imageView, String thumbnail, int width, int height) {
        // ic_default_image is the placeholder; width and height are 0 when setImages could not
        // size the image.
        CommonUtils2.loadGlideImage(getContext(), thumbnail, imageView, R.drawable.ic_default_image, 0, width, height);
        // The click listener receives the thumbnail's position, the same index used in imageUrls.
        imageView.setOnClickListener(new ItemClickListener(this, position));
    }

    void openImageViewer(int position, ArrayList<String> data) {
        // Taps that CommonUtils.isFastClick(2000) reports as fast open nothing.
        if (CommonUtils.isFastClick(2000)) {
            return;
        }
        TopicImageViewerActivity.launchWithOriginalCheck(context, data, position, true);
    }


    @Override
    public void onClick(final View v) {
        // Reader-count taps go to onReaderCountClick.
        if (v == readerCountGroup) {
            if (noticeListener != null)
                noticeListener.onReaderCountClick();
        } else if (v == contentView2 || v.getId() == com.gartetor.core.R.id.tvContent || v == titleView2 || v == editView) {
            if (linkClicked) {
                linkClicked = false;

            } else if (noticeListener != null) {
                noticeListener.onContentClick();
            }
        } else {
            // All other views go to TopicView's handling.
            super.onClick(v);
        }

    }

    /**
     * Builds the praise line from at most the first three users; names that ContactManager
     * resolves to null are skipped.
     */
    public void setPraiseUsers(final NoticeInfo notice) {
        if (notice != null && notice.getPraise_users() != null && !notice.getPraise_users().isEmpty()) {
            praisePanel.setOnClickListener(new OpenNoticeClickListener(this, notice));
            List<PraiseUser> users = notice.getPraise_users();
            String userName = "";
            for (int i = 0; i < users.size(); i++) {
                if (i < 3) {
                    PraiseUser user = users.get(i);
                    String n = ContactManager.getInstance(context).resolvePuid(user.getUid() + "", user.getUname());
                    if (n == null) continue;
                    // A separator follows each of the first two names when another user comes
                    // after: users A and B give "A、B", and A, B, C, D give "A、B、C".
                    if (i < 2 && i < users.size() - 1) {
                        userName += n + "、";
                    } else {
                        userName += n;
                    }
                } else {
                    break;
                }
            }
            userName += " ";
            SpannableString ss;
            // The total comes from getPraise_count, not from the list size. A count of 3 or less
            // appends pcenter_contents_likethis; a larger count appends pcenter_contents_and, " 4
            // " for a count of 4, then pcenter_contents_peoplelikethis.
            if (notice.getPraise_count() <= 3) {
                ss = new SpannableString(userName + context.getString(R.string.pcenter_contents_likethis));
            } else {
                ss = new SpannableString(userName + context
                        .getString(R.string.pcenter_contents_and) + " "
                        + notice.getPraise_count() + " "
                        + context.getString(R.string.pcenter_contents_peoplelikethis));
            }
            // The names and their trailing space are grey; everything after them is blue.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF666666")), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0099ff")), userName.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            praiseUserText.setText(ss);
            praisePanel.setVisibility(View.VISIBLE);
        } else {
            // Without praise users the text is cleared, but the panel is still shown.
            praiseUserText.setText("");
            praisePanel.setVisibility(View.VISIBLE);
        }
    }

    public void setNoticeBodyListener(NoticeBodyListener l) {
        this.noticeListener = l;
    }

    /**
     * Set by LinkClickCallback and cleared by the next onClick on the title, content or edit view.
     */
    boolean linkClicked = false;

}
