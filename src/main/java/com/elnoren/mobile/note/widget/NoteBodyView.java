/*
 * Renders one note's header and body (author, time, title with a sharing icon, read count, content
 * items, attachments, praise users and reply controls) and routes user actions to a
 * NoteBodyListener. Construction inflates and adds the layout, then binds child views and attaches
 * small listener objects that call back into this view's package-private fields and methods.
 * setData fills the views from a NoteInfo and takes edit rights from the locally stored Note;
 * setFrom must come first because setData reads viewFrom. showTitleMenu and showContentMenu open a
 * popup copy menu whose dismiss listener restores white backgrounds.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.attachment.AttachmentViewLayout;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.CountFormatter;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.PraiseUser;
import com.elnoren.mobile.group.UserAuth;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.AttachmentForwardMenus;
import com.elnoren.mobile.note.ContentItems;
import com.elnoren.mobile.note.Note;
import com.elnoren.mobile.note.NoteEventAdapter;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.LinkUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.core.util.AndroidUtils;
import com.gartetor.ProxyConfig;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoteBodyView extends RelativeLayout implements View.OnClickListener {
    /**
     * Package-private so listener classes in this package can start screens with it.
     */
    Context context;
    private Note note;
    private LayoutInflater inflater;
    private TextView updateTipView, praiseUsersText, praiseCountText;
    /**
     * Set by setData, possibly to null; read by ForwardClickListener and checked by both popup
     * menus before they show.
     */
    NoteInfo noteInfo;
    private AttachmentViewLayout attachmentView;

    /**
     * May be null. The calls made from this view and its listeners check it first, so an unset
     * listener simply drops the events.
     */
    protected NoteBodyView.NoteBodyListener bodyListener;
    private View rootView;
    private TextView levelView;
    private TextView authorView;
    private TextView publishTimeView;
    public TextView readCountView;
    private CircleImageView avatarView;
    public TextView deleteView;
    public TextView editView;
    /**
     * Package-private so the menu dismiss listeners can reset its background.
     */
    TextView titleView;
    private DisplayOptions displayOptions;
    private ImageSize avatarSize;
    private ContactManager contactsHelper;
    private RelativeLayout praiseUsersContainer;
    private LinearLayout praiseUsersLayout;
    private Button rewardButton;
    private UserInfo userInfo;
    public ContentView contentView;
    private Button replyOrderButton;
    private View loadAllView;
    private Button praiseButton;
    private TextView praiseCountView;
    private NoteEventAdapter contentItemListener;
    private NoteDao noteManager;

    private TextView rewardTagView;
    /**
     * Compared with FROM_WITHOUT_PRAISE by setData and updateReplyVisibility to hide the praise
     * area.
     */
    private int viewFrom;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Starts false and is only ever set to true, in setData; once true it stays true for this
     * view.
     */
    private boolean canEdit = false;
    private OperationAuth operationAuth;
    private TextView replyCountView;
    private TextView privateView;
    /**
     * When true, the next title click is swallowed and the flag is cleared.
     */
    boolean ignoreTitleClick = false;

    public void setReplyCount(int replyCount) {
        // Replaces the text with a fixed label prefix followed by CountFormatter's rendering of
        // replyCount.
        replyCountView.setText("回复:" + CountFormatter.formatCount(replyCount));
    }


    public void setContentItemListener(NoteEventAdapter contentItemListener) {
        this.contentItemListener = contentItemListener;
    }

    public void setNoteBodyListener(NoteBodyView.NoteBodyListener bodyListener) {
        this.bodyListener = bodyListener;
    }

    /**
     * Takes effect only on later calls: setData and updateReplyVisibility read this value, so set
     * it before setData.
     */
    public void setFrom(int fromValue) {
        viewFrom = fromValue;
    }


    public NoteBodyView(Context context) {
        super(context);
        initView(context);
    }

    public NoteBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoteBodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors. The layout is added to this view before bindViews runs.
     * This matters because bindViews looks up readCountView and attachmentView through this view
     * itself, not through rootView.
     */
    private void initView(Context context) {
        noteManager = NoteDao.getInstance(context);
        userInfo = SessionManager.getInstance(context).getCurrentUser();
        contactsHelper = ContactManager.getInstance(context);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the layout's root layout params, so explicit
        // MATCH_PARENT × WRAP_CONTENT params are supplied when adding it.
        rootView = inflater.inflate(R.layout.view_note_body, null);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        addView(rootView, lp);

        int imageWidth = this.context.getResources().getInteger(R.integer.avatar_width);
        int imageHeight = this.context.getResources().getInteger(R.integer.avatar_height);
        avatarSize = new ImageSize(imageWidth, imageHeight);

        // Avatar bitmaps decode as RGB_565, at 2 bytes per pixel instead of 4 for ARGB_8888, and
        // are cached in memory only, not on disk.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .decodingOptions(options)
                .build();

        bindViews(rootView);

        // NoteBodyLayoutListener unregisters itself on the first global layout, so this hook fires
        // only once.
        getViewTreeObserver().addOnGlobalLayoutListener(new NoteBodyLayoutListener(this));
    }


    private void bindViews(View rootView) {
        avatarView = (CircleImageView) rootView.findViewById(R.id.ivAvatar);
        authorView = (TextView) rootView.findViewById(R.id.tvAuthor);
        levelView = (TextView) rootView.findViewById(R.id.tvLevel);
        publishTimeView = (TextView) rootView.findViewById(R.id.tvPublishTime);
        readCountView = (TextView) findViewById(R.id.tv_read_count);
        deleteView = (TextView) rootView.findViewById(R.id.tv_delete);
        editView = (TextView) rootView.findViewById(R.id.tv_edit);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        attachmentView = (AttachmentViewLayout) AndroidUtils.findViewById(this, R.id.view_forward_info);
        contentView = (ContentView) rootView.findViewById(R.id.vContent);

        updateTipView = (TextView) rootView.findViewById(R.id.TvTopicEditTip);
        praiseUsersContainer = (RelativeLayout) rootView.findViewById(R.id.rlPraiseUser);
        praiseUsersLayout = (LinearLayout) rootView.findViewById(R.id.llPraiseUser);
        praiseUsersText = (TextView) rootView.findViewById(R.id.tvPraiseUser);
        praiseCountText = (TextView) rootView.findViewById(R.id.tvPraiseCount);

        replyOrderButton = (Button) rootView.findViewById(R.id.btnReplyOrder);
        loadAllView = rootView.findViewById(R.id.viewLoadAll);
        rewardButton = (Button) rootView.findViewById(R.id.btnReward);
        rewardTagView = (TextView) rootView.findViewById(R.id.tvRewardTag);
        privateView = (TextView) rootView.findViewById(R.id.tv_private);
        // Starts hidden; nothing in this class shows it again.
        privateView.setVisibility(View.GONE);

        praiseButton = (Button) rootView.findViewById(R.id.btnPraise);
        praiseCountView = (TextView) rootView.findViewById(R.id.tv_praise_count);

        replyCountView = (TextView) rootView.findViewById(R.id.tvReplyCount);
        // With the reward feature off in ProxyConfig, the reward button is hidden but still gets
        // its listener below.
        if (!ProxyConfig.enableReward) {
            rewardButton.setVisibility(View.GONE);
        }
        // Must run after every lookup above, since it calls setters on these fields and a null
        // field would throw.
        bindListeners();
    }


    private void bindListeners() {
        deleteView.setOnClickListener(new CallbackFirstClickListener(this));
        praiseButton.setOnClickListener(new CallbackSecondClickListener(this));
        editView.setOnClickListener(new ResetPositionClickListener(this));
        // Title and content clicks come back to onClick below, which switches on the view id.
        titleView.setOnClickListener(this);
        contentView.setOnClickListener(this);
        contentView.setContentItemListener(new NoteItemCallbackAdapter(this));

        titleView.setOnLongClickListener(new TitleLongClickListener(this));
        contentView.setOnLongClickListener(new BoundLongClickListener(this));
        replyOrderButton.setOnClickListener(new CallbackThirdClickListener(this));
        loadAllView.setOnClickListener(new CallbackFourthClickListener(this));
        rewardButton.setOnClickListener(new RewardClickListener(this));
    }


    /**
     * Order 0 selects the ascending icon; any other value, negatives included, selects the
     * descending icon.
     */
    public void setReplyOrder(int order) {
        if (order == 0) {
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_asc), null, null, null);
        } else {
            replyOrderButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_topic_reply_order_desc), null, null, null);
        }
    }

    /**
     * replyOrderButton and praiseUsersLayout share praiseUsersContainer, which is hidden only once
     * both are GONE. setPraiseUsers applies the same rule from the other side. With
     * FROM_WITHOUT_PRAISE the order button is hidden and the visible flag is ignored.
     */
    public void updateReplyVisibility(boolean visible) {
        if (viewFrom == FromConstants.FROM_WITHOUT_PRAISE) {
            replyOrderButton.setVisibility(View.GONE);
            if (praiseUsersLayout.getVisibility() == View.GONE) {
                praiseUsersContainer.setVisibility(GONE);
            }
        } else {
            replyOrderButton.setVisibility(visible ? VISIBLE : GONE);
            // Showing the order button forces the container visible even when no praise users are
            // listed.
            if (visible) {
                praiseUsersContainer.setVisibility(VISIBLE);
            } else {
                if (praiseUsersLayout.getVisibility() == View.GONE) {
                    praiseUsersContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setReplyOrderEnable(boolean enable) {
        replyOrderButton.setEnabled(enable);
    }

    /**
     * A null noteInfo is stored but leaves every view as it was. It also makes both popup menus
     * return early.
     */
    public void setData(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
        if (noteInfo != null) {

            // Content items are built from the note's raw content text here and handed to
            // contentView further down.
            ContentItems ci = new ContentItems(getContext());
            String jsonContent = noteInfo.getContent();
            ci.setContentText(jsonContent);

            // The listener captures this NoteInfo, so it is replaced on each setData to open the
            // praise list of the current note.
            praiseUsersLayout.setOnClickListener(new NoteDetailClickListener(this, noteInfo));
            String createName = noteInfo.getCreaterName();
            if (contactsHelper != null) {
                // The contact manager's display name overrides the supplied creator name; the
                // creator id is passed as a string.
                createName = contactsHelper.getDisplayName("" + noteInfo.getCreaterId(), noteInfo.getCreaterName());
            }
            authorView.setText(createName);
            authorView.setOnClickListener(new AuthorClickListener(this));

            publishTimeView.setText(formatDateTime(noteInfo.getCreateTime()));
            // LinkMovementMethod lets clickable spans in the title text respond to taps.
            titleView.setMovementMethod(LinkMovementMethod.getInstance());
            LinkUtils.setLinkText(getContext(), titleView, noteInfo.getTitle(), new ContentDirtyCallback(this));

            // opened states 0, 1 and 2 get a sharing icon after the title
            if (noteInfo.getOpenedState() == 0
                    || noteInfo.getOpenedState() == 1 || noteInfo
                    .getOpenedState() == 2) {

                // Separates a non-empty title from the icon with one space.
                if (!TextUtils.isEmpty(noteInfo.getTitle())) {
                    titleView.append(" ");
                }

                // The icon is an ImageSpan laid over a single space character, so it flows inline
                // with the title text. Its bounds are set from the intrinsic size because a
                // drawable with empty bounds draws nothing.
                SpannableString spanStr = new SpannableString(" ");
                Drawable d;
                if (noteInfo.getOpenedState() == 0) {
                    d = getResources().getDrawable(R.drawable.ic_private);
                } else if (noteInfo.getOpenedState() == 2) {
                    d = getResources().getDrawable(R.drawable.ic_part_share);
                } else if (noteInfo.getOpenedState() == 1) {
                    d = getResources().getDrawable(R.drawable.ic_friend_share);
                } else {
                    d = null;
                }

                if (d != null) {
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                    spanStr.setSpan(span, 0, " ".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleView.append(spanStr);
                    // With an empty title a space follows the icon, so the text reads as two
                    // spaces with the icon on the first.
                    if (TextUtils.isEmpty(noteInfo.getTitle())) {
                        titleView.append(" ");
                    }
                }

            }

            // A count above 0 is blue (0xff0099ff) and clickable. Zero or less is gray, and any
            // earlier click listener is cleared, so rebinding a note with no reads drops the old
            // handler.
            readCountView.setText(context.getString(R.string.topiclist_code_Read) + CountFormatter.formatCount(noteInfo.getReadPersonCount()));
            if (noteInfo.getReadPersonCount() > 0) {
                readCountView.setTextColor(0xff0099ff);
            } else {
                readCountView.setTextColor(0xff999999);
            }

            if (noteInfo.getReadPersonCount() > 0) {
                readCountView.setOnClickListener(new NoteDetailClickListener2(this));
            } else {
                readCountView.setOnClickListener(null);
            }

            contentView.setContentItems(ci);

            bindAttachments();

            // The update tip shows only when the update text is non-empty; otherwise it is GONE.
            if (StringUtils3.isEmpty(this.noteInfo.getUpdateText())) {
                updateTipView.setVisibility(View.GONE);
            } else {
                updateTipView.setText(this.noteInfo.getUpdateText());
                updateTipView.setVisibility(View.VISIBLE);
            }

            // FROM_WITHOUT_PRAISE hides the whole praise container and skips the praise icon, user
            // list and count.
            if(viewFrom == FromConstants.FROM_WITHOUT_PRAISE) {
                praiseUsersContainer.setVisibility(GONE);
            }else{
                // An isPraise of 0 means not praised; any other value shows the praised icon, the
                // same rule as setPraiseState.
                if (this.noteInfo.getIsPraise() == 0) {
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_do_praise), null, null, null);
                } else {
                    praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_do_praised), null, null, null);
                }
                setPraiseUsers(noteInfo);
                setPraiseCount(this.noteInfo.getPraise_count());
            }

            // Edit rights come from the locally stored Note found by cid. If it exists and its
            // edit status is not 2, edit and delete become visible. No branch here hides them
            // again.
            note = noteManager.getNoteByCid(this.noteInfo.getCid());
            if(note != null && note.getEditStatus() != 2) {
                canEdit = true;
            }
            if (canEdit) {
                deleteView.setVisibility(View.VISIBLE);
                editView.setVisibility(View.VISIBLE);
            }
            // Delete can also be shown through the note's UserAuth when its operation auth has a
            // delete flag of 1, independent of canEdit.
            UserAuth userauth = this.noteInfo.getUserAuth();
            if (userauth != null) {
                OperationAuth operationAuth = userauth.getOperationAuth();
                if (operationAuth != null && operationAuth.getDelete() == 1) {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
            ApiUrls.currentUserId(this.context);
        }

    }

    /**
     * Binds only when the note has an attachment list; with null, the attachment view keeps
     * whatever it showed before. Before the list is set, the tail view is turned off and
     * long-press forwarding menus are attached.
     */
    private void bindAttachments() {

        ArrayList<Attachment> attachments = noteInfo.getAttachment();

        if (attachments != null) {
            AttachmentForwardMenus.bindLayoutLongClickListener(attachmentView);
            attachmentView.setShowTailView(false);
            attachmentView.setAttachmentList(attachments);
        }
    }

    /**
     * A count of 0 hides the tag. Otherwise the text is the author followed by the formatted
     * reward string, and the span covers only the part after the author. For example, a
     * 3-character author in a 12-character text gets a span from 3 to 12. author must be non-null,
     * since its length is read.
     */
    public void setRewardText(String author, int rewardCount) {
        if (rewardCount == 0) {
            rewardTagView.setVisibility(View.GONE);
        } else {


            String rewardTagText = author + String.format(getContext().getString(R.string.how_user_reward), rewardCount);
            ColorClickableSpan clickSpan = new ColorClickableSpan(this, rewardCount);
            SpannableString spannableString = new SpannableString(rewardTagText);
            spannableString.setSpan(clickSpan, author.length(), rewardTagText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            rewardTagView.setText(spannableString);
            // Lets the clickable span in the tag receive taps.
            rewardTagView.setMovementMethod(LinkMovementMethod.getInstance());
            rewardTagView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Callbacks out of this view.
     */
    public interface NoteBodyListener {
        public void onBodyClick();

        /**
         * For taps routed through onClick, replyIndex is -2 for the title and -1 for the content.
         */
        public void onBodyTapped(int replyIndex);

        public void onEditRequested();

        public void onReplyRequested();

        public void onAuthorClicked();

        public void onShareNote(NoteInfo noteInfo);

        public void onPraiseChanged(int praise_count);

        public void onMenuDismissed();

        public void onDeleteRequested();

        public void onRewardClicked();
    }

    final void notifyTapped(int replyIndex) {
        if (bodyListener != null) {
            bodyListener.onBodyTapped(replyIndex);
        }
    }

    /**
     * Editable notes report the tap with its index through onBodyTapped. Other notes report a
     * plain onBodyClick instead.
     */
    public void handleTap(int replyIndex) {
        if (canEdit) {
            notifyTapped(replyIndex);
        } else {
            if (bodyListener != null) {
                bodyListener.onBodyClick();
            }
        }

    }


    /**
     * Shows up to three names and a count line, and makes the container visible. An empty or null
     * list clears both texts and hides the user row.
     */
    public void setPraiseUsers(NoteInfo noteInfo) {
        List<PraiseUser> users = noteInfo.getPraise_users();
        if (users != null && !users.isEmpty()) {
            praiseUsersLayout.setVisibility(View.VISIBLE);

            String praiseUserName = "";
            // Joins at most three names with 、. A separator follows positions 0 and 1 only when
            // another user comes after them: [A, B] gives "A、B " and [A, B, C, D] gives "A、B、C ".
            // Null names are skipped.
            for (int i = 0; i < users.size() && i < 3; i++) {
                String userName = users.get(i).getUname();
                if (userName != null) {
                    if (i < 2 && i < users.size() - 1) {
                        praiseUserName += userName + "、";
                    } else {
                        praiseUserName += userName;
                    }
                }
            }
            praiseUserName += " ";


            praiseUsersText.setText(praiseUserName);

            // Up to 3 praises gives the count plus a suffix string. More than 3 adds a prefix
            // string before the count; for example, 5 praises shows three names, then prefix, 5
            // and suffix.
            if (noteInfo.getPraise_count() <= 3) {
                praiseCountText.setText(noteInfo.getPraise_count() + context.getString(R.string.pcenter_contents_peoplelikethis));
            } else {
                praiseCountText.setText(context.getString(R.string.pcenter_contents_and) + noteInfo.getPraise_count() + context.getString(R.string.pcenter_contents_peoplelikethis));
            }
            praiseUsersContainer.setVisibility(View.VISIBLE);
        } else {
            // With no users, the container hides only if the reply order button is also GONE, so
            // the button stays reachable.
            praiseUsersText.setText("");
            praiseCountText.setText("");
            praiseUsersLayout.setVisibility(View.GONE);
            if (replyOrderButton.getVisibility() == View.GONE) {
                praiseUsersContainer.setVisibility(GONE);
            }
        }
    }

    /**
     * Takes a View visibility constant and changes only the user row, not the surrounding
     * container.
     */
    public void setPraisePanelVisiable(int visibleState) {
        praiseUsersLayout.setVisibility(visibleState);
    }

    public void setPraiseState(int isPraise) {
        if (isPraise == 0) {
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_do_praise), null, null, null);
        } else {
            praiseButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_do_praised), null, null, null);
        }
    }

    public void setPraiseCount(int praiseCount) {
        if (praiseCount > 0) {
            praiseCountView.setText(CountFormatter.formatCount(praiseCount));
            praiseCountView.setVisibility(View.GONE);
        } else {
            praiseCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Elapsed time up to 60,000 ms, future times included, gives a fixed text. Under an hour gives
     * whole minutes (150,000 ms gives 2) and under a day whole hours (7,500,000 ms gives 2). Older
     * times give MM-dd within the current year, otherwise yyyy-MM-dd, all in the default time
     * zone.
     */
    private String formatRelativeTime(long time) {
        long rangeTime = System.currentTimeMillis() - time;
        String relativeTime = "";
        if (rangeTime <= 60 * 1000) {
            relativeTime = "刚刚";
        } else if (rangeTime < 60 * 60 * 1000) {
            relativeTime = rangeTime / (60 * 1000) + "分钟前";
        } else if (rangeTime < 24 * 60 * 60 * 1000) {
            relativeTime = rangeTime / (60 * 60 * 1000) + "小时前";
        } else {
            String currentYearString = new SimpleDateFormat("yyyy").format(new Date()).toString();
            String yearString = new SimpleDateFormat("yyyy").format(new Date(time)).toString();
            if (currentYearString.equals(yearString)) {
                relativeTime = new SimpleDateFormat("MM-dd").format(new Date(time)).toString();
            } else {
                relativeTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time)).toString();
            }

        }

        return relativeTime;
    }

    /**
     * Gives MM-dd HH:mm when the time's year matches the current year, otherwise yyyy-MM-dd HH:mm.
     * The year check and formatting both use the default time zone.
     */
    private String formatDateTime(long time) {
        String relativeTime = "";
        String currentYearString = new SimpleDateFormat("yyyy").format(new Date()).toString();
        String yearString = new SimpleDateFormat("yyyy").format(new Date(time)).toString();
        if (currentYearString.equals(yearString)) {
            relativeTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date(time)).toString();
        } else {
            relativeTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)).toString();
        }

        return relativeTime;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTitle:
                // Clicks that CommonUtils.isFastClick(500) flags are dropped before anything else,
                // including the ignoreTitleClick reset.
                if (CommonUtils.isFastClick(500)) {
                    return;
                }
                // Swallows one title click and clears the flag, so the following click goes
                // through.
                if (ignoreTitleClick) {
                    ignoreTitleClick = false;
                    return;
                }
                // The title reports index -2 through handleTap and then also calls onBodyClick.
                handleTap(-2);
                if (bodyListener != null) {
                    bodyListener.onBodyClick();
                }
                break;
            case R.id.tvContent:
                if (CommonUtils.isFastClick(500)) {
                    return;
                }
                // The content reports index -1 through handleTap and then also calls onBodyClick.
                handleTap(-1);
                if (bodyListener != null) {
                    bodyListener.onBodyClick();
                }
            default:
                break;
        }

    }



    /**
     * Takes a View visibility constant; the null check tolerates layouts without the load-all
     * view.
     */
    public void setLoadAllVisibility(int visibility){
        if(loadAllView!=null){
            loadAllView.setVisibility(visibility);
        }
    }

    /**
     * onBodyClick fires first, even when the menu then does not show because noteInfo is null or
     * the title text is empty.
     */
    final void showTitleMenu() {
        if (bodyListener != null) {
            bodyListener.onBodyClick();
        }
        if (noteInfo == null) {
            return;
        }
        if (StringUtils3.isEmpty(titleView.getText().toString())) {
            return;
        }
        // The title stays gray while the menu is open; TitleMenuDismissListener paints it white
        // again.
        titleView.setBackgroundColor(Color.parseColor("#FF999999"));
        View menuView = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) menuView.findViewById(R.id.llItems);
        // The popup is focusable (last argument true). A background drawable plus
        // outside-touchable lets a touch outside the popup dismiss it.
        final PopupWindow menu = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        menu.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        menu.setOutsideTouchable(true);
        menu.setOnDismissListener(new TitleMenuDismissListener(this));

        Button btnCopy = (Button) menuView.findViewById(R.id.btn);
        btnCopy.setText("复制");
        btnCopy.setOnClickListener(new CopyTitleClickListener(this, menu));

        // Measuring with UNSPECIFIED specs gives the popup's natural height before it is shown,
        // which is needed to place it above the title.
        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        menuView.getMeasuredWidth();
        int height = menuView.getMeasuredHeight();
        // If the title is not visible, rc stays empty, so its top is 0 and the position falls to
        // the clamp below.
        Rect rc = new Rect();
        if (titleView.getVisibility() == VISIBLE) {
            titleView.getGlobalVisibleRect(rc);
        }
        // show the menu just above the title, but keep it at least 30dp from the top
        int y = rc.top;
        // For example, a title top of 400 px and a menu height of 120 gives y 280. A top of 100
        // gives -20, which is raised to 30 dp in pixels.
        y = -height + y;
        int minHeight = DisplayUtils.dp2px(this.getContext(), 30);
        if (y < minHeight) {
            y = minHeight;
        }
        // With Gravity.TOP, y is an offset from the top of the window. WindowTracker is told about
        // the popup after it shows.
        menu.showAtLocation(this, Gravity.TOP, 0, y);
        WindowTracker.getInstance().onPopupShown(menu);
    }

    /**
     * Same flow as showTitleMenu, but it checks the content items' text, shades contentView and
     * adds a second button that sends the note to onShareNote.
     */
    final void showContentMenu() {
        if (bodyListener != null) {
            bodyListener.onBodyClick();
        }
        if (noteInfo == null) {
            return;
        }
        if (StringUtils3.isEmpty(contentView.getContentItems().getTxtContentText())) {
            return;
        }
        contentView.setBackgroundColor(0xff999999);
        View menuView = inflater.inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) menuView.findViewById(R.id.llItems);
        final PopupWindow menu = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        menu.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
        menu.setOutsideTouchable(true);
        menu.setOnDismissListener(new ContentMenuDismissListener(this));

        Button btnCopy = (Button) menuView.findViewById(R.id.btn);
        btnCopy.setText("复制");
        btnCopy.setOnClickListener(new CopyContentClickListener(this, menu));

        // The second item is inflated from its own layout and appended to llItems after the copy
        // button from the base layout.
        View forwardView = inflater.inflate(R.layout.pw_toolbar_item, null);
        Button btnForward = (Button) forwardView.findViewById(R.id.btn1);
        btnForward.setText(context.getString(R.string.topic_Report));
        btnForward.setOnClickListener(new ForwardClickListener(this, menu));
        llItems.addView(forwardView);

        menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        menuView.getMeasuredWidth();
        int height = menuView.getMeasuredHeight();
        Rect rc = new Rect();
        if (contentView.getVisibility() == VISIBLE) {
            contentView.getGlobalVisibleRect(rc);
        }
        // show the menu just above the content, but keep it at least 30dp from the top
        int y = rc.top;
        // For example, a content top of 500 px and a menu height of 120 gives y 380; anything
        // below 30 dp is raised to 30 dp.
        y = -height + y;
        int minHeight = DisplayUtils.dp2px(this.getContext(), 30);
        if (y < minHeight) {
            y = minHeight;
        }
        menu.showAtLocation(this, Gravity.TOP, 0, y);
        WindowTracker.getInstance().onPopupShown(menu);
    }

    /**
     * Uses the older android.text.ClipboardManager. Empty or null content writes an empty string,
     * which replaces whatever the clipboard held.
     */
    final void copyContent() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String content = contentView.getContentItems().getTxtContentText();
        if (StringUtils3.isEmpty(content)) {
            cmb.setText("");
        } else {
            cmb.setText(content);
        }
    }

    /**
     * The sharing icon added in setData sits on space characters, so trimming drops them. For
     * example, "Hi" followed by the separator and the icon space copies as "Hi", and an empty
     * title with an icon copies as an empty string.
     */
    final void copyTitle() {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String content = titleView.getText().toString();
        content = content.trim();
        if (StringUtils3.isEmpty(content)) {
            cmb.setText("");
        } else {
            cmb.setText(content);
        }
    }
}
