/*
 * Renders a card for an attachment of type 3, 4, 5 or 6 that carries subject data, in one of two
 * layouts: a subject card when the category is 0, otherwise a chapter card with a two-colour "来自-"
 * source line. init inflates the layout and binds the child views, which setAttachment fills on
 * every call; an attachment that does not qualify hides the card and clears its listeners. Clicks
 * go to openSubject or openChapter. These either pass a Resource from buildResource to a lazily
 * created ResourceOpener, or start WebAppCommonViewer with WebViewerParams. Long presses go to the
 * inherited longClickListener when one is set.
 */
package com.elnoren.mobile.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.CircleImageView;

import org.json.JSONObject;

/**
 * 专题组件
 */
public class SubjectAttachmentView extends ViewAttachment {
    private CircleImageView subjectIcon;
    private CircleImageView chapterIcon;
    private RelativeLayout subjectLayout;
    private TextView cardTitle;
    private TextView subjectTitle;
    private TextView subjectAuthor;
    private RelativeLayout chapterLayout;
    private TextView chapterTitle;
    private TextView chapterDescription;
    private TextView chapterSource;
    private View rlContainer;
    /**
     * Created by openSubject on the first native resource open from an Activity context, then
     * reused for later opens.
     */
    ResourceOpener resourceOpener;


    /**
     * Returns the rlcontainer child, whose background applyTheme and setFrom both change.
     */
    public View getRlcontainer() {
        return rlContainer;
    }

    public SubjectAttachmentView(Context context) {
        super(context);
        init();
    }

    public SubjectAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        // With attachToRoot true the layout is added to this view, and inflate returns this view,
        // so container is the attachment view itself; hiding container hides the whole component.
        container = LayoutInflater.from(getContext()).inflate(R.layout.view_attachment_subject, this, true);
        bindViews(container);
    }

    private void bindViews(View container) {
        subjectLayout = container.findViewById(R.id.rlSubject);
        cardTitle = container.findViewById(R.id.tvCardTitle);
        subjectIcon = container.findViewById(R.id.ivSubjectIcon);
        subjectTitle = container.findViewById(R.id.tvSubjectTitle);
        subjectAuthor = container.findViewById(R.id.tvSubjectAuthor);
        chapterLayout = container.findViewById(R.id.rlChapter);
        chapterTitle = container.findViewById(R.id.tvChapterTitle);
        chapterIcon = container.findViewById(R.id.ivChapterIcon);
        chapterDescription = container.findViewById(R.id.tvChapterDescription);
        chapterSource = container.findViewById(R.id.tvChapterSource);
        rlContainer = container.findViewById(R.id.rlcontainer);
    }

    /**
     * @param attr              附件内容
     * @param needSetListeners  是否需要为子界面控件设置点击和长按事件
     */
    @Override
    public void setAttachment(final Attachment attr, boolean needSetListeners) {
        // A null attachment or any type other than 3 to 6 leaves canView false and takes the
        // hiding branch at the end.
        boolean canView = false;
        if (attr != null) {
            int type = attr.getAttachmentType();
            canView = type == 3
                    || type == 4
                    || type == 5
                    || type == 6;
        }
        if (attr != null && canView && attr.getAtt_subject() != null) {
            final AttSubject subject = attr.getAtt_subject();
            container.setVisibility(View.VISIBLE);
            // Category 0 selects the subject layout; any other category value selects the chapter
            // layout.
            if (subject.getCategory() == 0) {
                subjectLayout.setVisibility(View.VISIBLE);
                chapterLayout.setVisibility(View.GONE);
                cardTitle.setText(subject.getCategoryName());
                // An empty logo hides the icon rather than showing the placeholder; otherwise the
                // URL is first resized to a 68dp-wide box.
                if (StringUtils3.isEmpty(subject.getSubjectLogo())) {
                    subjectIcon.setVisibility(View.GONE);
                } else {
                    String logoUrl = resizeUrl(subject.getSubjectLogo());
                    CommonUtils2.loadGlideImage(getContext(),
                            logoUrl, subjectIcon, R.drawable.ic_default_image);
                    subjectIcon.setVisibility(View.VISIBLE);
                }
                subjectTitle.setText(subject.getSubjectTitle());
                subjectAuthor.setText(subject.getSubjectDescription());
                // When needSetListeners is false nothing is cleared here, so listeners set by an
                // earlier call with true stay on the container.
                if (needSetListeners) {
                    container.setOnClickListener( new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSubject(attr);
                        }
                    });
                    container.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (longClickListener != null) longClickListener.onLongClick();
                            // Returning true consumes the long press, so the click listener does
                            // not also fire for it.
                            return true;
                        }
                    });
                }
            } else {
                subjectLayout.setVisibility(View.GONE);
                chapterLayout.setVisibility(View.VISIBLE);
                chapterTitle.setText(subject.getChapterTitle());
                if (StringUtils3.isEmpty(subject.getChapterLogo())) {
                    chapterIcon.setVisibility(View.GONE);
                } else {
                    String logoUrl = resizeUrl(subject.getChapterLogo());
                    CommonUtils2.loadGlideImage(getContext(),
                            logoUrl, chapterIcon, R.drawable.ic_default_image);
                    chapterIcon.setVisibility(View.VISIBLE);
                }

                chapterDescription.setText(subject.getChapterDescription());
                //来自于哪个专题
                String specTitle = "";
                // The source label prefers the subject title wrapped in 《》; if that is empty, a
                // bracketed label is chosen by attachment type, e.g. type 6 with no title gives
                // "来自-[期刊]".
                if (!StringUtils3.isEmpty(subject.getSubjectTitle())) {
                    specTitle = "《" + subject.getSubjectTitle() + "》";
                } else {
                    if (attr.getAttachmentType() == 3) {
                        specTitle = "[专题]";
                    } else if (attr.getAttachmentType() == 6) {
                        specTitle = "[期刊]";
                    } else if (attr.getAttachmentType() == 4) {
                        specTitle = "[报纸]";
                    } else if (attr.getAttachmentType() == 5) {
                        specTitle = "[网络阅读]";
                    }
                }
                String fullTitle = "来自-" + specTitle;
                SpannableString spanFullTitle = new SpannableString(fullTitle);
                // The span bounds come from the prefix length 3: for "来自-《A》" (length 6), indices
                // 0 to 3 are grey and 3 to 6 are blue.
                spanFullTitle.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#FF999999")), 0, "来自-".length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanFullTitle.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#FF0066CC")), "来自-".length(),
                        fullTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                chapterSource.setVisibility(View.VISIBLE);
                chapterSource.setText(spanFullTitle);

                if (needSetListeners) {
                    container.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openChapter(attr);
                        }
                    });
                    container.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (longClickListener != null) longClickListener.onLongClick();
                            return true;
                        }
                    });

                    // In chapter mode the source line opens the parent subject, while the rest of
                    // the card opens the chapter.
                    chapterSource.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openSubject(attr);
                        }
                    });
                    chapterSource.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (longClickListener != null) longClickListener.onLongClick();
                            return true;
                        }
                    });
                }
            }
        } else {
            // Every click and long-click listener is dropped as well, so none set for an earlier
            // attachment stays active on the hidden card.
            container.setVisibility(View.GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            chapterSource.setOnClickListener(null);
            chapterSource.setOnLongClickListener(null);
        }
    }

    /**
     * Reads the border background and text colours for the current skin from SkinManager;
     * chapterSource and both icons are left as they are.
     */
    public void applyTheme() {
        rlContainer.setBackgroundResource(SkinManager.resolveSkinResource(getContext(), R.drawable.bg_circle_border_ff0099ff));
        cardTitle.setTextColor(SkinManager.getSkinColor(getContext(), com.elnoren.email.R.color.CommentTextColor));
        subjectAuthor.setTextColor(SkinManager.getSkinColor(getContext(), com.gartetor.core.R.color.CommentTextColor2));
        chapterTitle.setTextColor(SkinManager.getSkinColor(getContext(), R.color.textcolor_black));
        subjectTitle.setTextColor(SkinManager.getSkinColor(getContext(), R.color.textcolor_black));
        chapterDescription.setTextColor(SkinManager.getSkinColor(getContext(), com.gartetor.core.R.color.CommentTextColor2));
    }

    /**
     * 根据图片链接中的宽高参数修改图片尺寸.
     */
    private String resizeUrl(String url) {
        // A null or empty URL is returned unchanged.
        if (!StringUtils3.isEmpty(url)) {
            int size = DisplayUtils.dp2px(getContext(), 68f);
            int rw = 0;
            int rh = 0;
            // rw and rh come from the URL's own query parameters; a missing or non-numeric value
            // leaves that dimension at 0, which falls back to a square.
            try {
                String str_rw = HttpUtils2.getUrlParam(url, "rw");
                if (!StringUtils3.isEmpty(str_rw)) {
                    rw = Integer.parseInt(str_rw);
                }
                String str_rh = HttpUtils2.getUrlParam(url, "rh");
                if (!StringUtils3.isEmpty(str_rh)) {
                    rh = Integer.parseInt(str_rh);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int width = size;
            int height;
            if (rw == 0 || rh == 0) {
                height = size;
            } else {
                // Height keeps the source aspect ratio at the fixed width, e.g. size 136, rw 400
                // and rh 300 give 300*136/400 = 102.
                height = Math.round(rh * size / rw);
            }
            url = CommonUtils2.resizeImageUrl(url, width, height, 1);
        }
        return url;
    }

    private void openSubject(Attachment attr) {
        // A fast repeated click is ignored, and so is a subject without settings, because both
        // branches below read settings.
        if (CommonUtils.isFastClick()) {
            return;
        }
        AttSubject attSubject = attr.getAtt_subject();
        if (attSubject == null || attSubject.getSettings() == null) {
            return;
        }
        // The native path needs a type other than 4, both aid and appurl in settings, and an
        // Activity context; every other case, including each type 4 attachment, opens subjectLink
        // in the web viewer.
        if (attr.getAttachmentType() != 4
                && !StringUtils3.isEmpty(attSubject.getSettings().getAid())
                && !StringUtils3.isEmpty(attSubject.getSettings().getAppurl())
                && getContext() instanceof Activity) {
            Resource resource = buildResource(attr);
            // The opener is built once and cached in the field; the outer condition already
            // ensures the context is an Activity.
            if (resourceOpener == null && getContext() instanceof Activity) {
                resourceOpener = new ResourceOpener((Activity) getContext());
            }
            if(resourceOpener!= null){
                resourceOpener.openResource(resource);
            }
        } else {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(attSubject.getSubjectLink());
            params.setTitle(attSubject.getSubjectTitle());

            int useClientTool = attSubject.getSettings().getUseClientTool();
            // For subjects a useClientTool of 0 becomes 2, and any other value passes through;
            // openChapter copies the value without this substitution.
            if (useClientTool == 0) {
                params.setUseClientTool(2);
            } else {
                params.setUseClientTool(useClientTool);
            }
            params.setShowCloseBtnOnForwardPage(1);

            Intent intent = new Intent(getContext(), WebAppCommonViewer.class);
            // The parameters travel in the "webViewerParams" extra, the same key openChapter uses.
            intent.putExtra("webViewerParams", params);
            getContext().startActivity(intent);
        }
    }

    /**
     * Opens the chapter link and title in WebAppCommonViewer; like openSubject it ignores fast
     * repeated clicks and requires settings, even though only useClientTool is read from them.
     */
    private void openChapter(Attachment attr) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        AttSubject attSubject = attr.getAtt_subject();
        if (attSubject == null || attSubject.getSettings() == null) return;
        WebViewerParams params = new WebViewerParams();
        params.setUrl(attSubject.getChapterLink());
        params.setTitle(attSubject.getChapterTitle());
        params.setUseClientTool(attSubject.getSettings().getUseClientTool());
        params.setShowCloseBtnOnForwardPage(1);

        Intent intent = new Intent(getContext(), WebAppCommonViewer.class);
        intent.putExtra("webViewerParams", params);
        getContext().startActivity(intent);
    }

    /**
     * 根据附件中所带的专题信息，生成资源 Resource 对象
     */
    private Resource buildResource(Attachment attr) {
        // Returns null for types outside 3 to 6, for a missing subject, and for any exception
        // while building the JSON content.
        int type = attr.getAttachmentType();
        if (type != 3
                && type != 4
                && type != 5
                && type != 6) {
            return null;
        }
        AttSubject attSubject = attr.getAtt_subject();
        try {
            if (attSubject == null) {
                return null;
            }
            Resource resource = new Resource();
            // Each type maps to a fixed catalogue id and name; type 3, the only other type that
            // reaches this point, falls to the 专题 default.
            if (attr.getAttachmentType() == 6) {
                resource.setCataid("100000006");
                resource.setCataName("期刊");
            } else if (attr.getAttachmentType() == 4) {
                resource.setCataid("100000005");
                resource.setCataName("报纸");
            } else if (attr.getAttachmentType() == 5) {
                resource.setCataid("100000008");
                resource.setCataName("网络阅读");
            } else {
                resource.setCataid("100000001");
                resource.setCataName("专题");
            }
            // The key is the settings aid, the same value openSubject checks for emptiness before
            // calling here.
            resource.setKey(attSubject.getSettings().getAid());
            // Settings are serialised through JsonParser and reparsed as a JSONObject so single
            // keys can be edited before the string is stored as content.
            String settingContent = JsonParser.getInstance().toJson(attSubject.getSettings());
            JSONObject contentJsonObj = new JSONObject(settingContent);

            // otherConfig is held as a JSON string: non-empty text such as {"a":1} becomes a
            // nested object, empty text removes the key, and text that is not valid JSON throws
            // and makes the method return null.
            String otherConfig = attSubject.getSettings().getOtherConfig();
            if (StringUtils3.isEmpty(otherConfig)) {
                contentJsonObj.remove("otherConfig");
            } else {
                contentJsonObj.put("otherConfig", new JSONObject(otherConfig));
            }

            resource.setContent(contentJsonObj.toString());
            return resource;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setFrom(int from) {
        super.setFrom(from);
        // FromConstants.TYPE_15 gets a plain white background; applyTheme also sets this
        // background, so whichever of the two runs last decides it.
        if (from == FromConstants.TYPE_15) {
            rlContainer.setBackgroundColor(Color.WHITE);
        }
    }
}
