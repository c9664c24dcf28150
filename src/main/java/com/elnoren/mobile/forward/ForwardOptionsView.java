/*
 * Builds a sharing panel: an inflated header whose options container is filled with rows of four
 * option cells, with each cell enabled or disabled according to what is being shared. Callers
 * first run updateOptionAvailability, which sets each ForwardOption's available flag from the
 * ForwardParams (its attachment list, source type, the current user's unit config and role). Then
 * bindOptions reorders and trims the list through arrangeOptions, builds the cells, and attaches
 * click listeners only to available ones. onOptionClick sends a chosen option to the
 * ForwardListener registered through setOnForwardListener. The buildResource and buildShareBean
 * families convert the single attachment into a Resource or a WXShareBean, and a non-null result
 * doubles as the availability test for several options.
 */
package com.elnoren.mobile.forward;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.AttChatCourse;
import com.elnoren.mobile.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskUtils;
import com.elnoren.mobile.group.AttGroupInfo;
import com.elnoren.mobile.group.AttSubject;
import com.elnoren.mobile.group.AttTopic;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.SubjectSettings;
import com.elnoren.mobile.live.LiveParams;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.CurrentUserAuth;
import com.elnoren.mobile.main.ui.CurrentUserAuthManager;
import com.elnoren.mobile.note.AttNote;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.notify.NoticeInfo;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.settings.AppDownLoadObj;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.wxapi.WXShareBean;
import com.elnoren.util.SignUtils;
import com.gartetor.common.JsonParser;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.ImageUrlUtils;
import com.gartetor.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardOptionsView extends LinearLayout {
    /**
     * Number of cells per row. It is also each row's weight sum, so with weight 1 per cell every
     * cell takes a quarter of the row.
     */
    private static final int COLUMN_COUNT = 4;

    /**
     * Stored at construction and used to create views, read string resources, and look up the
     * session. isTeacherAuthorized casts it to FragmentActivity, so this view must be created with
     * such a context.
     */
    private Context context;
    private LinearLayout headerView;
    private LinearLayout optionsContainer;
    private TextView historyTagView;

    /**
     * Package-private and null until setOnForwardListener runs. onOptionClick calls it directly,
     * so it has to be set before any matching option reaches that method.
     */
    ForwardListener listener;

    public ForwardOptionsView(Context context) {
        super(context);
        initView(context);
    }

    public ForwardOptionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The header is inflated with a null parent, so its root's own layout attributes are not
     * applied and addView gives it this LinearLayout's default params. The option rows go into
     * ll_items, not into this view.
     */
    private void initView(Context context) {
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        headerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_forward, null);
        optionsContainer = headerView.findViewById(R.id.ll_items);
        historyTagView = headerView.findViewById(R.id.tv_history_tag);
        // Hidden by default; only setHistoryTagVisibility shows it again.
        historyTagView.setVisibility(View.GONE);
        addView(headerView);
    }

    public void setHistoryTagVisibility(int visibility) {
        historyTagView.setVisibility(visibility);
    }

    /**
     * Zero width plus weight 1 makes cells split the row evenly. Because the row's weight sum
     * stays at COLUMN_COUNT, a short last row keeps quarter-width cells instead of stretching
     * them.
     */
    private ForwardOptionHeaderView createOptionItem() {
        ForwardOptionHeaderView item = new ForwardOptionHeaderView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        item.setLayoutParams(params);
        return item;
    }

    /**
     * Sets the flag on the caller's own ForwardOption objects, which bindOptions later reads. An
     * option whose label matches no branch keeps whatever availability it already had. Several
     * labels share a test: COPY_LINK and EMAIL both need one attachment with a share URL, and
     * WECHAT and QQ both use canShareToWeChat.
     */
    public void updateOptionAvailability(List<ForwardOption> items, ForwardParams params) {
        for (ForwardOption item : items) {
            if (StringUtil.isEqual(item.getOption(), ForwardActivity.COPY_LINK_LABEL)) {
                item.setAvailable(hasSingleShareableAttachment(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.NOTE_LABEL)) {
                item.setAvailable(isSourceTypeForChat(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.GROUP_LABEL)) {
                item.setAvailable(isSourceTypeForGroup(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.MESSAGE_LABEL)) {
                item.setAvailable(isNoteAvailable(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.NOTICE_LABEL)) {
                item.setAvailable(isResourceAvailable(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.COURSE_LABEL)) {
                item.setAvailable(hasNoMirrorConfig(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.CONTACTS_LABEL)) {
                item.setAvailable(isCourseAvailable(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.WECHAT_LABEL)) {
                item.setAvailable(canShareToWeChat(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.MOMENTS_LABEL)) {
                item.setAvailable(canShareToWeChatFriends(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.STUDY_ROOM_LABEL)) {
                item.setAvailable(hasResource(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.EMAIL_LABEL)) {
                item.setAvailable(canShareAttachment(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.QQ_LABEL)) {
                item.setAvailable(canShareToWeChat(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.CONTRIBUTE_LABEL)) {
                item.setAvailable(isTeacherAuthorized(params));
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.DYNAMIC_LABEL)) {
                item.setAvailable(isAlwaysAvailable(params));
            }
        }
    }

    /**
     * Gives DYNAMIC_LABEL a constant true.
     */
    private boolean isAlwaysAvailable(ForwardParams params) {
        return true;
    }

    /**
     * Works on a copy, so arrangeOptions' removals and truncation leave the caller's list
     * unchanged. Every kept option gets a cell, but unavailable ones get no click listener. For
     * example, 10 options with 6 available arrange to 6 plus at most one unavailable
     * WeChat/Moments/QQ item, giving 7. Since the original size 10 is over 8, the more cell is
     * added, for 8 cells in two rows.
     */
    public void bindOptions(List<ForwardOption> allItems, ForwardParams params) {
        List<ForwardOption> items = new ArrayList<>();
        items.addAll(allItems);
        arrangeOptions(items);
        List<ForwardOptionHeaderView> views = new ArrayList<>();
        Iterator<ForwardOption> iterator = items.iterator();
        while (iterator.hasNext()) {
            ForwardOption item = iterator.next();
            ForwardOptionHeaderView view = createOptionItem();
            view.setData(item);
            if (StringUtil.isEqual(item.getOption(), ForwardActivity.COPY_LINK_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new CopyLinkOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.NOTE_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new NoteOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.GROUP_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new GroupOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.MESSAGE_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new MessageOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.NOTICE_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new NoticeOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.COURSE_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new CourseOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.CONTACTS_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new ContactsOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.WECHAT_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new WeChatOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.MOMENTS_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new MomentsOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.STUDY_ROOM_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new StudyRoomOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.EMAIL_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new EmailOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.QQ_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new QqOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.CONTRIBUTE_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new ContributeOptionClickListener(this));
                }
            } else if (StringUtil.isEqual(item.getOption(), ForwardActivity.DYNAMIC_LABEL)) {
                if (item.isAvailable()) {
                    view.setOnClickListener(new DynamicOptionClickListener(this));
                }
            }
            views.add(view);
        }
        // The threshold counts the original list, not the arranged one. So the more cell appears
        // whenever more than eight options were passed in, however many survive arrangeOptions.
        if (allItems.size() > 8) {
            views.add(getForwardMoreItem());
        }
        optionsContainer.removeAllViews();
        // Ceiling division gives the row count. For example, 8 views need (8+3)/4 = 2 rows, 5
        // views need 2, and 0 views need 0, in which case nothing is added.
        LinearLayout[] rows = new LinearLayout[(views.size() + COLUMN_COUNT - 1) / COLUMN_COUNT];
        for (int i = 0; i < views.size(); i++) {
            // A new row starts at each multiple of COLUMN_COUNT, and every row after the first is
            // preceded by a divider. Cells are then placed into the row at index i / COLUMN_COUNT.
            if (i % COLUMN_COUNT == 0) {
                if (i > 0) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.parseColor("#FFD9D9D9"));
                    // The height of 1 is in pixels, not dp, so the line stays one physical pixel
                    // thick on every density.
                    divider.setLayoutParams(new ViewGroup.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    optionsContainer.addView(divider);
                }
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                // Padding values are in dp and converted to pixels, with more space above the
                // cells than below.
                row.setPadding(DisplayUtils.dpToPx(context, 12),
                        DisplayUtils.dpToPx(context, 16),
                        DisplayUtils.dpToPx(context, 12),
                        DisplayUtils.dpToPx(context, 6));
                row.setWeightSum(COLUMN_COUNT);
                optionsContainer.addView(row);
                rows[i / COLUMN_COUNT] = row;
            }
            rows[i / COLUMN_COUNT].addView(views.get(i));
        }
        // Add final divider line at bottom
        if (views.size() > 0) {
            View bottomDivider = new View(context);
            bottomDivider.setBackgroundColor(Color.parseColor("#FFD9D9D9"));
            bottomDivider.setLayoutParams(new ViewGroup.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 1));
            optionsContainer.addView(bottomDivider);
        }
    }

    /**
     * Static and modifies the list in place. First it moves unavailable options out, keeping their
     * order. If fewer than seven remain, it appends unavailable WECHAT, MOMENTS or QQ options in
     * their original order until the list reaches seven; other unavailable options are dropped. If
     * eight or more remain, only the first seven are kept, and exactly seven stays unchanged.
     * Example: 5 available plus unavailable [EMAIL, WECHAT, QQ, MOMENTS] gives 5 + WECHAT + QQ =
     * 7, and MOMENTS is dropped.
     */
    public static void arrangeOptions(List<ForwardOption> items) {
        List<ForwardOption> unavailableItems = new ArrayList<>();
        Iterator<ForwardOption> iterator = items.iterator();
        while (iterator.hasNext()) {
            ForwardOption option = iterator.next();
            if (!option.isAvailable()) {
                iterator.remove();
                unavailableItems.add(option);
            }
        }
        // True when fewer than seven options are available.
        if (7 - items.size() > 0) {
            for (int i = 0; i < unavailableItems.size(); i++) {
                ForwardOption item = unavailableItems.get(i);
                if (StringUtil.isEqual(item.getOption(), ForwardActivity.WECHAT_LABEL) ||
                        StringUtil.isEqual(item.getOption(), ForwardActivity.MOMENTS_LABEL) ||
                        StringUtil.isEqual(item.getOption(), ForwardActivity.QQ_LABEL)) {
                    items.add(item);
                    // Stops padding once the list reaches seven, so later unavailable social
                    // options are skipped.
                    if (items.size() >= 7) {
                        break;
                    }
                }
            }
        } else if (items.size() >= 8) {
            // The subList is a view backed by items, so it is copied before items is cleared.
            // Clearing first would invalidate the view.
            List<ForwardOption> availableItems = new ArrayList<>();
            availableItems.addAll(items.subList(0, 7));
            items.clear();
            items.addAll(availableItems);
        }
    }

    /**
     * Ignores null options, options with an empty label, and unavailable options. Every other
     * label maps to one listener callback through this chain. For example, COPY_LINK_LABEL calls
     * onChatForward and QQ_LABEL calls onWeChatForward, so this chain and the ForwardListener
     * implementation must be changed together.
     */
    public void onOptionClick(ForwardOption option) {
        if (option == null || StringUtil.isEmpty(option.getOption()) || !option.isAvailable()) {
            return;
        }
        if (StringUtil.isEqual(option.getOption(), ForwardActivity.COPY_LINK_LABEL)) {
            listener.onChatForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.NOTE_LABEL)) {
            listener.onGroupForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.GROUP_LABEL)) {
            listener.onCircleForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.MESSAGE_LABEL)) {
            listener.onNoteForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.NOTICE_LABEL)) {
            listener.onResourceForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.COURSE_LABEL)) {
            listener.onCourseForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.CONTACTS_LABEL)) {
            listener.onContactsForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.WECHAT_LABEL)) {
            listener.onSubjectForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.MOMENTS_LABEL)) {
            listener.onClassForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.STUDY_ROOM_LABEL)) {
            listener.onBookmarkForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.EMAIL_LABEL)) {
            listener.onCloudForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.QQ_LABEL)) {
            listener.onWeChatForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.CONTRIBUTE_LABEL)) {
            listener.onMoreForward();
        } else if (StringUtil.isEqual(option.getOption(), ForwardActivity.DYNAMIC_LABEL)) {
            listener.onSaveForward();
        }
    }

    /**
     * Builds a synthetic option that is always available and uses the same icon in both states, so
     * it never shows as disabled. It is not part of the option list, so updateOptionAvailability
     * and arrangeOptions never see it.
     */
    private ForwardOptionHeaderView getForwardMoreItem() {
        ForwardOption forwardMore = new ForwardOption();
        forwardMore.setAvailable(true);
        forwardMore.setIcon("ic_forward_more");
        forwardMore.setDisabledIcon("ic_forward_more");
        forwardMore.setOption(context.getString(R.string.forward_more));
        ForwardOptionHeaderView moreItem = createOptionItem();
        moreItem.setData(forwardMore);
        moreItem.setOnClickListener(new MoreOptionClickListener(this));
        return moreItem;
    }

    /**
     * Requires exactly one attachment. Any other count, including zero, returns false. The final
     * answer depends on ForwardAttachments.resolveShareUrl giving a non-empty URL for that
     * attachment.
     */
    private boolean hasSingleShareableAttachment(ForwardParams params) {
        List<Attachment> attachmentList = params.getAttachmentList();
        if (attachmentList.size() != 1) {
            return false;
        }
        Attachment attachment = attachmentList.get(0);
        // Live chat courses cannot be shared this way
        if (attachment != null && attachment.getAtt_chat_course() != null && attachment.getAtt_chat_course().getType() == 4) {
            return false;
        }
        return !StringUtil.isEmpty(ForwardAttachments.resolveShareUrl(attachment));
    }

    /**
     * True for 21 source types (1–11 and 16–18, 20–25, 27). In the range 1–27, types 12, 13, 14,
     * 15, 19 and 26 give false.
     */
    private boolean isSourceTypeForChat(ForwardParams params) {
        int sourceType = params.getSourceType();
        return sourceType == 1 || sourceType == 2 || sourceType == 3 || sourceType == 4 || sourceType == 5
                || sourceType == 6 || sourceType == 8 || sourceType == 9 || sourceType == 11 || sourceType == 17
                || sourceType == 18 || sourceType == 7 || sourceType == 16 || sourceType == 20 || sourceType == 21
                || sourceType == 23 || sourceType == 22 || sourceType == 10 || sourceType == 24 || sourceType == 25
                || sourceType == 27;
    }

    /**
     * Accepts the same source types as isSourceTypeForChat. Because it is a separate method,
     * editing one set does not change the other.
     */
    private boolean isSourceTypeForGroup(ForwardParams params) {
        int sourceType = params.getSourceType();
        return sourceType == 1 || sourceType == 2 || sourceType == 3 || sourceType == 4 || sourceType == 5
                || sourceType == 6 || sourceType == 8 || sourceType == 9 || sourceType == 11 || sourceType == 17
                || sourceType == 18 || sourceType == 7 || sourceType == 16 || sourceType == 20 || sourceType == 21
                || sourceType == 23 || sourceType == 22 || sourceType == 10 || sourceType == 24 || sourceType == 25
                || sourceType == 27;
    }

    /**
     * Gives MESSAGE_LABEL a constant true.
     */
    private boolean isNoteAvailable(ForwardParams params) {
        return true;
    }

    /**
     * Gives NOTICE_LABEL a constant true.
     */
    private boolean isResourceAvailable(ForwardParams params) {
        return true;
    }

    /**
     * Parses the current user's unit config as JSON. The result is true only when parsing succeeds
     * and there is no "mirror" object. A "mirror" key holding a non-object value also counts as
     * absent, because optJSONObject returns null for it. A JSONException is logged and gives
     * false.
     */
    private boolean hasNoMirrorConfig(ForwardParams params) {
        try {
            String configInfo = SessionManager.getInstance(context).getCurrentUser().getUnitConfigInfo();
            JSONObject configJson = new JSONObject(configInfo);
            // This is the only path to true. Reaching the final return means either a mirror
            // object was present or parsing failed.
            if (configJson.optJSONObject("mirror") == null) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Gives CONTACTS_LABEL a constant true.
     */
    private boolean isCourseAvailable(ForwardParams params) {
        return true;
    }

    /**
     * No share-bean builder here uses isFriends when choosing the target URL. So this check and
     * canShareToWeChatFriends always give the same answer for the same params.
     */
    private boolean canShareToWeChat(ForwardParams params) {
        return buildShareBean(params, false) != null;
    }

    private boolean canShareToWeChatFriends(ForwardParams params) {
        return buildShareBean(params, true) != null;
    }

    /**
     * Passes null source data, so a web-page attachment (type 25) is judged only from its own page
     * fields.
     */
    private boolean hasResource(ForwardParams params) {
        return buildResource(params) != null;
    }

    /**
     * Gives EMAIL_LABEL the same test as COPY_LINK_LABEL.
     */
    private boolean canShareAttachment(ForwardParams params) {
        return hasSingleShareableAttachment(params);
    }

    /**
     * True only for source types 1, 2 or 8 with a non-null, non-empty attachment list.
     */
    private boolean isSourceTypeWithAttachments(ForwardParams params) {
        int sourceType = params.getSourceType();
        return (sourceType == 1 || sourceType == 2 || sourceType == 8) &&
                params.getAttachmentList() != null && !params.getAttachmentList().isEmpty();
    }

    /**
     * Needs the current user's auth. A null auth or null params gives false. Example: role 5 with
     * source type 4 is accepted only when the first attachment is chat course type 4; role 5 with
     * source type 3 and any attachment is accepted.
     */
    private boolean isTeacherAuthorized(ForwardParams params) {
        if (params == null) {
            return false;
        }

        CurrentUserAuth currentUserAuth = CurrentUserAuthManager.getInstance((FragmentActivity) context).getCurrentUserAuth();
        if (currentUserAuth == null) {
            return false;
        }

        int role = currentUserAuth.getRole();
        int sourceType = params.getSourceType();

        boolean isChatCourse = false;
        // Only the first attachment is examined for a chat course, even if the list holds more.
        if (!params.getAttachmentList().isEmpty()) {
            AttChatCourse attChatCourse = params.getAttachmentList().get(0).getAtt_chat_course();
            if (attChatCourse != null) {
                isChatCourse = attChatCourse.getType() == 4;
            }
        }

        // All three must hold: role 5; a listed source type or the chat-course case; and a
        // non-empty attachment list.
        return role == 5
                && (sourceType == 3 || sourceType == 6 || sourceType == 7 || sourceType == 1
                || sourceType == 2 || sourceType == 15 || isChatCourse) &&
                params.getAttachmentList() != null && !params.getAttachmentList().isEmpty();
    }

    /**
     * Same as buildResourceWithData with no source data. hasResource uses it as an availability
     * test.
     */
    public Resource buildResource(ForwardParams params) {
        return buildResourceWithData(null, params);
    }

    /**
     * Returns null unless there is exactly one attachment. For attachment types 3–6 it builds a
     * web resource keyed by the subject's transfer key. Type 25 builds from either the
     * attachment's web page or the source data's JSON. Type 1 builds a topic and type 2 a note,
     * each only when a share URL exists. Any other type gives null.
     */
    public Resource buildResourceWithData(SourceData sourceData, ForwardParams params) {
        Resource resource = null;
        List<Attachment> attachmentList = params.getAttachmentList();
        if (attachmentList == null || attachmentList.size() != 1) {
            return null;
        }

        Attachment attachment = attachmentList.get(0);
        int attachmentType = attachment.getAttachmentType();
        if (attachmentType == 3 || attachmentType == 4
                || attachmentType == 5 || attachmentType == 6) {
            AttSubject attachmentSubject = attachment.getAtt_subject();
            String from = attachmentSubject != null && !StringUtil.isEmpty(attachmentSubject.getTransferKey()) ? attachmentSubject.getTransferKey() : null;
            // The key must split into at least two parts on "_", or null is returned. For example,
            // "abc_1" gives source "abc", while "abc" and "abc_" both split to one part, because
            // split drops trailing empty strings.
            String keyData[] = from != null ? from.split("_") : null;
            if (keyData == null || keyData.length <= 1) {
                return null;
            }
            ResWeb webRes = new ResWeb();
            webRes.set_source_(keyData[0]);
            webRes.setResUid(attachmentSubject.getTransferKey());
            webRes.setToolbarType(2);
            // Category 0 takes the subject's logo, title and link, and category 1 takes the
            // chapter's plus its source config. Any other category still produces a Resource whose
            // web fields stay unset.
            if (attachmentSubject.getCategory() == 0) {
                webRes.setResLogo(attachmentSubject.getSubjectLogo());
                webRes.setResTitle(attachmentSubject.getSubjectTitle());
                webRes.setResUrl(attachmentSubject.getSubjectLink());
            } else if (attachmentSubject.getCategory() == 1) {
                webRes.setResLogo(attachmentSubject.getChapterLogo());
                webRes.setResTitle(attachmentSubject.getChapterTitle());
                webRes.setResUrl(attachmentSubject.getChapterLink());
                SubjectSettings settings = attachmentSubject.getSettings();
                if (settings != null) {
                    webRes.setSourceConfig(settings.getSourceConfig());
                }
            }
            resource = new Resource();
            resource.setKey(attachmentSubject.getTransferKey());
            resource.setCataid("100000015");
            resource.setContent(JsonParser.getInstance().toJson(webRes));
        } else if (attachmentType == 25) {
            // With no source data or empty JSON, the page comes from the attachment. A missing
            // page or an empty URL leaves the URL empty and the method returns null.
            if (sourceData == null || StringUtil.isEmpty(sourceData.getResWebJson())) {
                ResWeb webRes = new ResWeb();
                AttWebPage attWebPage = attachment.getAtt_web();
                if (attWebPage != null && !StringUtil.isEmpty(attWebPage.getUrl())) {
                    webRes.setResTitle(attWebPage.getTitle());
                    webRes.setResUrl(attWebPage.getUrl());
                    webRes.setToolbarType(2);
                }
                if (StringUtil.isEmpty(webRes.getResUrl())) {
                    return null;
                }
                resource = new Resource();
                resource.setCataid("100000015");
                String url = webRes.getResUrl();
                // One trailing slash is removed before the digest, so a URL ending in "/" and the
                // same URL without it get the same key.
                resource.setKey(url.lastIndexOf("/") == url.length() - 1 ? SignUtils.digest(url.substring(0, url.length() - 1)) : SignUtils.digest(url));
                resource.setContent(JsonParser.getInstance().toJson(webRes));
            } else {
                try {
                    String json = sourceData.getResWebJson();
                    // Only JSON whose cataid matches the web-resource id is used. If its "content"
                    // object is missing, an empty Resource is returned. If the JSON cannot be
                    // parsed, the resource stays null.
                    JSONObject jObject = new JSONObject(json);
                    String cataid = jObject.optString("cataid");
                    if (StringUtil.isEqual(cataid, "100000015")) {
                        resource = new Resource();
                        JSONObject contentObj = jObject.optJSONObject("content");
                        if (contentObj != null) {
                            ResWeb webRes = ResWeb.parse(contentObj.toString());
                            resource.setCataid(cataid);
                            resource.setKey(webRes.getResUid());
                            resource.setContent(contentObj.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (attachmentType == 1) {
            AttTopic attachmentTopic = attachment.getAtt_topic();
            if (attachmentTopic != null && !StringUtil.isEmpty(attachmentTopic.getShareUrl())) {
                ResTopic resTopic = new ResTopic();
                resTopic.setCircleId(attachmentTopic.getAtt_group().getId());
                resTopic.setBbsid(attachmentTopic.getAtt_group().getBbsId());
                resTopic.setCircleName(attachmentTopic.getAtt_group().getName());
                resTopic.setId(attachmentTopic.getId() + "");
                List<String> imgs = attachmentTopic.getImages();
                if (imgs == null) {
                    imgs = new ArrayList<>();
                }
                // Keeps at most the first five image URLs. subList returns a view of the topic's
                // own list, not a copy.
                if (!imgs.isEmpty() && imgs.size() > 5) {
                    resTopic.setImgs(imgs.subList(0, 5));
                } else {
                    resTopic.setImgs(imgs);
                }
                String title = attachmentTopic.getTitle();
                if (StringUtil.isEmpty(title)) {
                    // An empty title falls back to the first 80 characters of the content. If that
                    // is also empty, a fixed placeholder title is used.
                    title = limitLength(attachmentTopic.getContent());
                }
                resTopic.setTitle(StringUtil.isEmpty(title) ? "未命名话题" : title);
                resTopic.setShareUrl(attachmentTopic.getShareUrl());
                resTopic.setCreaterId(attachmentTopic.getCreatorId());
                resTopic.setCreaterName(attachmentTopic.getCreatorName());
                resource = new Resource();
                resource.setKey(attachmentTopic.getId() + "");
                resource.setCataid("100000020");
                resource.setContent(JsonParser.getInstance().toJson(resTopic));
            }
        } else if (attachmentType == 2) {
            AttNote attachmentNote = attachment.getAtt_note();
            if (attachmentNote != null && !StringUtil.isEmpty(attachmentNote.getShareUrl())) {
                ResNote resNote = new ResNote();
                resNote.setCreaterId(attachmentNote.getCreatorId());
                resNote.setCreaterName(attachmentNote.getCreatorName());
                resNote.setCid(attachmentNote.getCid());
                List<String> imgs = attachmentNote.getImages();
                if (imgs == null) {
                    imgs = new ArrayList<>();
                }
                // Same five-image cap as for topics, applied to the note's images.
                if (!imgs.isEmpty() && imgs.size() > 5) {
                    resNote.setImgs(imgs.subList(0, 5));
                } else {
                    resNote.setImgs(imgs);
                }
                String title = attachmentNote.getTitle();
                if (StringUtil.isEmpty(title)) {
                    // Uses the note's plain-text content as the fallback title, and a fixed
                    // placeholder when that is empty too.
                    title = limitLength(attachmentNote.getContentTxt());
                }
                resNote.setTitle(StringUtil.isEmpty(title) ? "未命名笔记" : title);
                resNote.setShareUrl(attachmentNote.getShareUrl());
                resource = new Resource();
                resource.setKey(attachmentNote.getCid());
                resource.setCataid("100000021");
                resource.setContent(JsonParser.getInstance().toJson(resNote));
            }
        }

        return resource;
    }

    /**
     * Returns null for null or empty input, and otherwise at most the first 80 UTF-16 chars. A
     * 100-char string becomes its first 80, and a 30-char string is returned unchanged.
     */
    public static String limitLength(String str) {
        if (StringUtil.isEmpty(str)) {
            return null;
        } else if (str.length() > 80) {
            return str.substring(0, 80);
        }
        return str;
    }

    /**
     * Needs exactly one attachment. A bean without a target URL is treated as not shareable and
     * null is returned, which is what canShareToWeChat relies on.
     */
    public WXShareBean buildShareBean(ForwardParams params, boolean isFriends) {
        List<Attachment> attachmentList = params.getAttachmentList();
        if (attachmentList == null || attachmentList.size() != 1) {
            return null;
        }
        WXShareBean shareBean = buildShareBeanForAttachment(attachmentList.get(0), isFriends);
        if (shareBean != null && !StringUtil.isEmpty(shareBean.getWithTargetUrl())) {
            return shareBean;
        }
        return null;
    }

    /**
     * Dispatches on attachment type. Subject types 3, 4 and 6 are built only when settings exist
     * with level below 400. Type 15 is built only for chat course type 4. Unlisted types,
     * including 5, return null.
     */
    private WXShareBean buildShareBeanForAttachment(Attachment attachment, boolean isFriends) {
        WXShareBean shareBean = null;
        int attachmentType = attachment.getAttachmentType();
        if (attachmentType == 1) {
            shareBean = buildTopicShareBean(attachment, isFriends);
        } else if (attachmentType == 2) {
            shareBean = buildNoteShareBean(attachment, isFriends);
        } else if (attachmentType == 3 || attachmentType == 4
                || attachmentType == 6) {
            if (attachment.getAtt_subject() != null && attachment.getAtt_subject().getSettings() != null &&
                    attachment.getAtt_subject().getSettings().getLevel() < 400) {
                shareBean = buildSubjectShareBean(attachment, isFriends);
            }
        } else if (attachmentType == 16) {
            shareBean = buildRegionShareBean(attachment, isFriends);
        } else if (attachmentType == 17) {
            shareBean = buildCourseShareBean(attachment, isFriends);
        } else if (attachmentType == 8) {
            shareBean = buildNoticeShareBean(attachment, isFriends);
        } else if (attachmentType == 7) {
            shareBean = buildGroupShareBean(attachment, isFriends);
        } else if (attachmentType == 24) {
            shareBean = buildAppShareBean(attachment, isFriends);
        } else if (attachmentType == 15) {
            if (attachment.getAtt_chat_course() != null && attachment.getAtt_chat_course().getType() == 4) {
                shareBean = buildLiveShareBean(attachment, isFriends);
            }
        } else if (attachmentType == 25) {
            shareBean = buildWebShareBean(attachment, isFriends);
        } else if (attachmentType == 18) {
            shareBean = buildCloudDiskShareBean(attachment, isFriends);
        }
        return shareBean;
    }

    /**
     * Returns null without a cloud-disk file. The target URL is a fixed viewer address plus the
     * file id. The media field holds an icon name from CloudDiskUtils rather than an image URL,
     * and the text is empty.
     */
    private WXShareBean buildCloudDiskShareBean(Attachment attachment, boolean isFriends) {
        AttCloudDiskFile attCloudDiskFile = attachment.getAtt_clouddisk();
        if (attCloudDiskFile == null) {
            return null;
        }
        String title = attCloudDiskFile.getName();
        String shareUrl = "http://cloud.files.example/view/fileview?objectid=" + attCloudDiskFile.getFileId();
        String iconName = CloudDiskUtils.getAttFileIconName(context, attCloudDiskFile);
        WXShareBean shareBean = new WXShareBean();
        shareBean.setWithTargetUrl(shareUrl);
        shareBean.setTitleText(title);
        shareBean.setWithMedia(iconName);
        shareBean.setWithText("");
        shareBean.setIsFrients(isFriends);
        return shareBean;
    }

    /**
     * Returns null without a web page. An empty page URL passes through here, and buildShareBean
     * then rejects it. When the logo is empty, the media field falls back to the icon name
     * "ic_web_link".
     */
    private WXShareBean buildWebShareBean(Attachment attachment, boolean isFriends) {
        AttWebPage webPage = attachment.getAtt_web();
        if (webPage == null) {
            return null;
        }
        String webUrl = webPage.getUrl();
        String webTitle = webPage.getTitle();
        WXShareBean shareBean = new WXShareBean();
        shareBean.setWithTargetUrl(webUrl);
        shareBean.setTitleText(webTitle);
        String logo = webPage.getLogo();
        shareBean.setWithMedia(StringUtil.isEmpty(logo) ? "ic_web_link" : logo);
        shareBean.setWithText(webPage.getContent());
        shareBean.setIsFrients(isFriends);
        return shareBean;
    }

    /**
     * Reads the topic without a null check, so the attachment must carry one. An empty title
     * becomes the fixed topic label, and the thumbnail is the first image scaled to 100×100.
     */
    private WXShareBean buildTopicShareBean(Attachment attachment, boolean isFriends) {
        WXShareBean shareBean = new WXShareBean();
        AttTopic attachmentTopic = attachment.getAtt_topic();
        String title = attachmentTopic.getTitle();
        String url = attachmentTopic.getShareUrl();
        String content = attachmentTopic.getContent();
        String creatorName = attachmentTopic.getCreatorName();
        List<String> images = attachmentTopic.getImages();
        if (StringUtil.isEmpty(title)) {
            title = "话题";
        }
        if (StringUtil.isEmpty(title) && StringUtil.isEmpty(content)) {
            title = "话题";
        }
        // Builds the text from creator and content. With both present, creator "X" and content "Y"
        // give "X\r\nY". With one present, just that one is used. With neither, the text is empty.
        if (StringUtil.isEmpty(creatorName) && StringUtil.isEmpty(content)) {
            creatorName = "";
        } else if (StringUtil.isEmpty(creatorName) && !StringUtil.isEmpty(content)) {
            creatorName = attachmentTopic.getContent();
        } else if (!StringUtil.isEmpty(creatorName) && StringUtil.isEmpty(content)) {
            creatorName = attachmentTopic.getCreatorName();
        } else {
            creatorName = attachmentTopic.getCreatorName() + "\r\n" + attachmentTopic.getContent();
        }
        String imgUrl = (images == null || images.isEmpty()) ? null : ImageUrlUtils.getThumbnailUrl(images.get(0), 100, 100, 1);

        shareBean.setIsFrients(isFriends);
        shareBean.setTitleText(title);
        shareBean.setWithText(creatorName);
        shareBean.setWithTargetUrl(url);
        shareBean.setWithMedia(imgUrl);
        return shareBean;
    }

    /**
     * Follows the same pattern as the topic builder, using the note's plain-text content and the
     * fixed note label as the title fallback.
     */
    private WXShareBean buildNoteShareBean(Attachment attachment, boolean isFriends) {
        WXShareBean shareBean = new WXShareBean();
        AttNote attachmentNote = attachment.getAtt_note();
        String url = attachmentNote.getShareUrl();
        String title = attachmentNote.getTitle();
        String contentTxt = attachmentNote.getContentTxt();
        String creatorName = attachmentNote.getCreatorName();
        List<String> images = attachmentNote.getImages();
        if (StringUtil.isEmpty(title)) {
            title = "笔记";
        }
        if (StringUtil.isEmpty(title) && StringUtil.isEmpty(contentTxt)) {
            title = "笔记";
        }
        // Combines creator and plain-text content the same way as for topics, joined by "\r\n"
        // when both exist.
        if (StringUtil.isEmpty(creatorName) && StringUtil.isEmpty(contentTxt)) {
            creatorName = "";
        } else if (StringUtil.isEmpty(creatorName) && !StringUtil.isEmpty(contentTxt)) {
            creatorName = attachmentNote.getContentTxt();
        } else if (!StringUtil.isEmpty(creatorName) && StringUtil.isEmpty(contentTxt)) {
            creatorName = attachmentNote.getCreatorName();
        } else {
            creatorName = attachmentNote.getCreatorName() + "\r\n" + attachmentNote.getContentTxt();
        }
        String imgUrl = (images == null || images.isEmpty()) ? null : ImageUrlUtils.getThumbnailUrl(images.get(0), 100, 100, 1);

        shareBean.setIsFrients(isFriends);
        shareBean.setTitleText(title);
        shareBean.setWithText(creatorName);
        shareBean.setWithTargetUrl(url);
        shareBean.setWithMedia(imgUrl);
        return shareBean;
    }

    /**
     * Type 6 uses the category name as the title for category 1, not the chapter title. For the
     * friends variant it also appends the description. For example, title "T" and text "D" become
     * "T\n - D". A category other than 0 or 1 yields a bean with a null URL, which buildShareBean
     * then rejects.
     */
    private WXShareBean buildSubjectShareBean(Attachment attachment, boolean isFriends) {
        WXShareBean shareBean = null;
        AttSubject attachmentSubject = attachment.getAtt_subject();
        if (attachmentSubject != null) {
            String url = null;
            String imgUrl = null;
            String title = null;
            String text = null;
            if (attachment.getAttachmentType() == 6) {
                if (attachmentSubject.getCategory() == 0) {
                    url = attachmentSubject.getSubjectLink();
                    imgUrl = attachmentSubject.getSubjectLogo();
                    title = attachmentSubject.getSubjectTitle();
                    text = attachmentSubject.getSubjectDescription();
                    if (StringUtil.isEmpty(title)) {
                        title = "";
                    }
                    if (StringUtil.isEmpty(text)) {
                        text = "";
                    }
                    // An empty description still appends the separator, giving "T\n - ".
                    title = isFriends ? title + "\n - " + text : title;
                } else if (attachmentSubject.getCategory() == 1) {
                    url = attachmentSubject.getChapterLink();
                    imgUrl = attachmentSubject.getChapterLogo();
                    title = attachmentSubject.getCategoryName();
                    text = attachmentSubject.getChapterDescription();
                    if (StringUtil.isEmpty(title)) {
                        title = "";
                    }
                    if (StringUtil.isEmpty(text)) {
                        text = "";
                    }
                    title = isFriends ? title + "\n - " + text : title;
                }
            } else if (attachmentSubject.getCategory() == 0) {
                url = attachmentSubject.getSubjectLink();
                imgUrl = attachmentSubject.getSubjectLogo();
                title = attachmentSubject.getSubjectTitle();
                text = attachmentSubject.getSubjectDescription();
                if (StringUtil.isEmpty(title)) {
                    title = "";
                }
                if (StringUtil.isEmpty(text)) {
                    text = "";
                }
            } else if (attachmentSubject.getCategory() == 1) {
                url = attachmentSubject.getChapterLink();
                imgUrl = attachmentSubject.getChapterLogo();
                title = attachmentSubject.getChapterTitle();
                text = attachmentSubject.getChapterDescription();
                if (StringUtil.isEmpty(title)) {
                    title = "";
                }
                if (StringUtil.isEmpty(text)) {
                    text = "";
                }
            }
            shareBean = new WXShareBean();
            shareBean.setWithTargetUrl(url);
            shareBean.setWithMedia(imgUrl);
            shareBean.setTitleText(title);
            shareBean.setWithText(text);
            shareBean.setIsFrients(isFriends);
        }
        return shareBean;
    }

    /**
     * Uses the region's app URL, app logo and name, with the creator name as text. Returns null
     * only when the region is missing.
     */
    private WXShareBean buildRegionShareBean(Attachment attachment, boolean isFriends) {
        Region attachmentRegion = attachment.getAtt_region();
        WXShareBean shareBean = null;
        if (attachmentRegion != null) {
            String url = attachmentRegion.getAppUrl();
            String imgUrl = attachmentRegion.getAppLogo();
            String title = attachmentRegion.getName();
            String text = attachmentRegion.getCreatorName();
            shareBean = new WXShareBean();
            shareBean.setWithTargetUrl(url);
            shareBean.setWithMedia(imgUrl);
            shareBean.setTitleText(title);
            shareBean.setWithText(text);
            shareBean.setIsFrients(isFriends);
        }
        return shareBean;
    }

    /**
     * Takes URL, logo, label and content from the course's knowledge fields. Returns null without
     * a course.
     */
    private WXShareBean buildCourseShareBean(Attachment attachment, boolean isFriends) {
        AttCourse attachmentCourse = attachment.getAtt_course();
        WXShareBean shareBean = null;
        if (attachmentCourse != null) {
            String url = attachmentCourse.getKnowledgeUrl();
            String imgUrl = attachmentCourse.getKnowledgeLogo();
            String title = attachmentCourse.getKnowledgeLabel();
            String text = attachmentCourse.getKnowledgeContent();
            shareBean = new WXShareBean();
            shareBean.setWithTargetUrl(url);
            shareBean.setWithMedia(imgUrl);
            shareBean.setTitleText(title);
            shareBean.setWithText(text);
            shareBean.setIsFrients(isFriends);
        }
        return shareBean;
    }

    /**
     * Returns null without notice info. Otherwise it copies the share URL, logo, title and content
     * directly.
     */
    private WXShareBean buildNoticeShareBean(Attachment attachment, boolean isFriends) {
        WXShareBean shareBean = null;
        NoticeInfo noticeInfo = attachment.getAtt_notice();
        if (noticeInfo != null) {
            String url = noticeInfo.getShareUrl();
            String imgUrl = noticeInfo.getLogo();
            String title = noticeInfo.getTitle();
            String text = noticeInfo.getContent();
            shareBean = new WXShareBean();
            shareBean.setWithTargetUrl(url);
            shareBean.setWithMedia(imgUrl);
            shareBean.setTitleText(title);
            shareBean.setWithText(text);
            shareBean.setIsFrients(isFriends);
        }
        return shareBean;
    }

    /**
     * Sets only the URL and title, so the bean has no media or text.
     */
    private WXShareBean buildGroupShareBean(Attachment attachment, boolean isFriends) {
        AttGroupInfo attGroupInfo = attachment.getAtt_group();
        WXShareBean shareBean = null;
        if (attGroupInfo != null) {
            String url = attGroupInfo.getShareUrl();
            String title = attGroupInfo.getGroupName();
            shareBean = new WXShareBean();
            shareBean.setWithTargetUrl(url);
            shareBean.setTitleText(title);
            shareBean.setIsFrients(isFriends);
        }
        return shareBean;
    }

    /**
     * Uses the download URL and app title with the description as text. No media is set.
     */
    private WXShareBean buildAppShareBean(Attachment attachment, boolean isFriends) {
        AppDownLoadObj attApp = attachment.getAtt_appdownload();
        WXShareBean shareBean = null;
        if (attApp != null) {
            String url = attApp.getDownloadUrl();
            String title = attApp.getAppTitle();
            shareBean = new WXShareBean();
            shareBean.setWithTargetUrl(url);
            shareBean.setTitleText(title);
            shareBean.setWithText(attApp.getDescription());
            shareBean.setIsFrients(isFriends);
        }
        return shareBean;
    }

    /**
     * Callers must pass an attachment that has a chat course, because it is dereferenced
     * immediately. It returns null when there are no live params, and otherwise builds the URL
     * from the stream name and vdoid through ApiUrls.webLiveUrl.
     */
    public WXShareBean buildLiveShareBean(Attachment attachment, boolean isFriends) {
        AttChatCourse attChatCourse = attachment.getAtt_chat_course();
        WXShareBean shareBean = null;
        LiveParams liveParams = attChatCourse.getLiveParams();
        if (liveParams == null) {
            return shareBean;
        } else {
            String url = ApiUrls.webLiveUrl(liveParams.getStreamName(), liveParams.getVdoid());
            shareBean = new WXShareBean();
            shareBean.setWithTargetUrl(url);
            shareBean.setTitleText(attChatCourse.getTitle());
            shareBean.setWithText(attChatCourse.getSubTitle());
            shareBean.setIsFrients(isFriends);
        }

        return shareBean;
    }

    /**
     * onOptionClick invokes one of these callbacks per option label, following the mapping in its
     * chain.
     */
    public interface ForwardListener {
        void onChatForward();
        void onGroupForward();
        void onCircleForward();
        void onNoteForward();
        void onResourceForward();
        void onCourseForward();
        void onContactsForward();
        void onSubjectForward();
        void onClassForward();
        void onWeChatForward();
        void onUnusedForward();
        void onMoreForward();
        void onSaveForward();
        void onTeacherForward();

        void onBookmarkForward();

        void onSpareForward();

        void onCloudForward();
    }

    /**
     * Replaces any earlier listener. Passing null makes later dispatches in onOptionClick fail.
     */
    public void setOnForwardListener(ForwardListener listener) {
        this.listener = listener;
    }
}
