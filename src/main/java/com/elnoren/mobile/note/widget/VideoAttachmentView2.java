/*
 * Shows a note's video attachment as a card with icon, size and optional title, and on click
 * resolves something playable and starts VideoViewActivity. A click goes through openVideo, which
 * either uses the attachment's objectId and URL directly or asks for the video status by objectId2
 * through VideoStatusCallback. Both paths meet in findOrCreateRelation and getLocalFile: a local
 * file plays at once, a relation without URL is first resolved by downloadRelation, and
 * startPlayback asks before streaming over mobile data. The helper listener and task classes keep
 * a reference to this view and call back into its package-private methods.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.FetchStringTask;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.bean.AttVideo;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.db.FileRelationDao;
import com.elnoren.mobile.note.ui.VideoViewActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.TaskCallback;
import com.gartetor.task.UrlStringTask;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * 笔记播放视频
 */

public class VideoAttachmentView2 extends ViewAttachment {

    /**
     * Shared by all instances; media-URL requests from downloadRelation run on it.
     */
    private static Executor executor = ThreadPools.defaultExecutor();
    /**
     * Package-private so the listener and task classes can show toasts and reach the DAO with it.
     */
    Context context;
    private LayoutInflater inflater;
    private ImageView thumbnailView;
    private TextView sizeView;
    private TextView titleView;
    private TextView processView;
    private View containerView;
    private TextView timeView;

    public VideoAttachmentView2(Context context) {
        super(context);
        initLayout(context);
    }

    public VideoAttachmentView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public View getRlcontainer() {
        return containerView;
    }

    /**
     * Runs from each constructor and must come before setAttachment or init, since both use
     * container and the bound views.
     */
    private void initLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        container = inflater.inflate(R.layout.view_attachment_video_file, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(container, params);
        bindViews(container);
    }

    private void bindViews(View container) {
        thumbnailView = (ImageView) container.findViewById(R.id.ivImage);
        sizeView = (TextView) container.findViewById(com.gartetor.bookstore.R.id.tvSize);
        titleView = (TextView) container.findViewById(io.vov.vitamio.R.id.tvTitle);
        timeView = (TextView) container.findViewById(R.id.tvTime);
        processView = (TextView) container.findViewById(R.id.tvProcess);
        // The progress text starts hidden and nothing in this class shows it again.
        processView.setVisibility(GONE);
        containerView = container.findViewById(R.id.rlcontainer);
    }

    @Override
    public void setAttachment(Attachment att, boolean showBottomLine) {
        // Only attachment types 28 and 29 with video data are shown; anything else hides the card
        // and clears both handlers so none from an earlier attachment stays attached.
        if (att == null || (att.getAttachmentType() != 29 && att.getAttachmentType() != 28) || att.getAtt_video() == null) {
            container.setVisibility(GONE);
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
            return;
        }

        final AttVideo video = att.getAtt_video();
        container.setVisibility(VISIBLE);

        thumbnailView.setImageResource(R.drawable.icon_att_video);
        sizeView.setText(formatSize(video.getFileLength()));
        sizeView.setVisibility(View.VISIBLE);

        // 如果title为空，则不显示title View
        if(StringUtils3.isBlank(video.getFileTitle())){
            titleView.setVisibility(GONE);
        }else{
            titleView.setText(video.getFileTitle());
            titleView.setVisibility(View.VISIBLE);
        }

        // Without showBottomLine the card is display-only, with both handlers removed.
        if (showBottomLine) {
            container.setOnClickListener(new VideoClickListener2(this, video));
            container.setOnLongClickListener(new VideoLongClickListener(this));
        } else {
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);
        }
    }


    /**
     * Entry point for a click. Example: with objectId and url set and a cached file found, the
     * player opens the file path and no network is touched; with either id or url missing, the
     * status lookup by objectId2 decides instead.
     */
    void openVideo(AttVideo video) {
        if (!TextUtils.isEmpty(video.getObjectId()) && !TextUtils.isEmpty(video.getUrl())) {
            FileRelation relation = findOrCreateRelation(video.getObjectId(), video.getUrl());
            File localFile = getLocalFile(relation);
            if (localFile != null && localFile.exists()) {
                launchPlayerForPath(localFile.getAbsolutePath());
                return;
            }

            // Checked only after the local lookup, so cached videos still play while offline.
            if (!HttpUtils2.isNetworkConnected(context)) {
                ToastUtils.show(context, "网络已断开");
                return;
            }

            // A relation with no URL gets one from the media endpoint first; VideoDownloadTask
            // then continues into startPlayback on success.
            if (StringUtils3.isEmpty(relation.getUrl())) {
                downloadRelation(relation, new VideoDownloadTask(this, video, relation));
            } else {
                startPlayback(video, relation);
            }
        } else {
            // 没有直接播放地址时，通过objectId2查询视频状态
            String objectId2 = video.getObjectId2();
            // The running task is stored in fetchTask; a later click replaces it.
            fetchTask = new FetchStringTask(objectId2);
            fetchTask.setListener(new VideoStatusCallback(this, objectId2, video));
            fetchTask.execute();
        }
    }

    private FetchStringTask fetchTask;

    /**
     * 可以在不依赖本地文件的情况下播放
     */
    void startPlayback(AttVideo video, FileRelation relation) {
        // A length of 1024 or more on a mobile network needs confirmation; e.g. 500 plays at once
        // while 2048 shows the dialog. On any other network it plays directly.
        if (HttpUtils2.isMobileNetwork(context) && video.getFileLength() >= 1024) {
            showMobileDataWarning(relation);
        } else {
            playRelation(relation);
        }
    }


    /**
     * 窗口询问
     */
    private void showMobileDataWarning(final FileRelation relation) {
        CustomerDialog cdialog = new CustomerDialog(context);
        String msg = "当前为2G/3G/4G网络,\n是否仍要播放视频?";
        cdialog.setMessage(msg);
        // Cancel passes a null listener, so dismissing does nothing further.
        cdialog.setNegativeButton(io.vov.vitamio.R.string.cancel, null);
        cdialog.setPositiveButton(R.string.ok, new MobileDataConfirmListener(this, relation));
        cdialog.show();
    }

    /**
     * 可以在不依赖本地文件的情况下播放
     */
    public void playRelation(FileRelation relation) {
        // Streams from the relation's URL; no local file is used or checked here.
        launchPlayerForPath(relation.getUrl());
    }


    /**
     * The request URL comes from ApiUrls.getMediaUrl with the relation's crc, which is either the
     * object id or a random UUID depending on findOrCreateRelation. RelationSaveTask saves the
     * reply before handing it to callback.
     */
    void downloadRelation(final FileRelation relation, TaskCallback callback) {
        String fileUrl = ApiUrls.getMediaUrl(relation.getCrc());
        UrlStringTask<String> task = new UrlStringTask<String>(getContext(),
                fileUrl, String.class, new RelationSaveTask(this, relation, callback));
        task.executeOnExecutor(executor);
    }


    /**
     * A blank elementId gives a throwaway relation with a random UUID crc. Otherwise the stored
     * relation for elementId is returned, or a new one whose crc is elementId. New relations are
     * not saved here; RelationSaveTask writes them after a successful media-URL request. A stored
     * relation keeps its own URL, so url is used only for new ones.
     */
    FileRelation findOrCreateRelation(String elementId, String url) {
        final FileRelation relation;
        if (StringUtils3.isEmpty(elementId)) {
            relation = new FileRelation();
            relation.setUrl(url);
            relation.setCrc(UUID.randomUUID().toString());
        } else {
            relation = FileRelationDao.getInstance(context).getByObjectId(elementId);
            if (relation == null) {
                FileRelation newRelation = new FileRelation();
                newRelation.setUrl(url);
                newRelation.setCrc(elementId);
                return newRelation;
            }
        }
        return relation;
    }




    /**
     * Looks in two places in order: the localPath stored with the relation, then the cache path
     * CachePaths derives from the URL. Returns null for a null relation or when neither file
     * exists.
     */
    final File getLocalFile(FileRelation relation) {
        if (relation != null) {
            String localpath = relation.getLocalPath();
            boolean par = !StringUtils3.isEmpty(localpath);
            if (par) {
                // 读数据库的本地缓存
                File f = new File(localpath);
                if (f.exists()) {
                    return f;
                }
            }

            // 读取按url对应的缓存文件
            if (!StringUtils3.isEmpty(relation.getUrl())) {
                String path = CachePaths.getVideoPath(relation.getUrl());
                File targetFile = new File(path);
                if (targetFile.exists()) {
                    return targetFile;
                }
            }
        }
        return null;
    }

    /**
     * path：可以是url，也可以是文件
     */
    void launchPlayerForPath(String path) {
        // The path goes in the attVideo_path extra and may be a local file or a stream URL.
        Intent i = new Intent(context, VideoViewActivity.class);
        i.putExtra("attVideo_path", path);
        context.startActivity(i);
    }

    /**
     * 启动播放器播放视频
     */
    private void launchPlayerForVideo(AttVideo video) {
        Intent i = new Intent(context, VideoViewActivity.class);
        i.putExtra("attVideo", video);
        context.startActivity(i);
    }

    /**
     * Applies skin background and text colors; needs the views bound in initLayout.
     */
    public void init() {
        containerView.setBackgroundResource(SkinManager.resolveSkinResource(
                context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getSkinColor(
                context, R.color.textcolor_black));
        sizeView.setTextColor(SkinManager.getSkinColor(
                context, com.gartetor.core.R.color.CommentTextColor2));
    }

    /**
     * Truncates to one decimal place. Example: 1572864 gives 1572864/1048576 = 1 and
     * 524288*10/1048576 = 5, so 1.5MB; 1536 gives 1.5KB; 500 gives 500B.
     */
    protected String formatSize(long fsize) {
        if (fsize / 1024 > 0) {
            if (fsize / (1024 * 1024) > 0) {
                return fsize / (1024 * 1024) + "."
                        + (fsize % (1024 * 1024)) * 10 / (1024 * 1024) + "MB";
            }
            return fsize / 1024 + "."
                    + (fsize % 1024) * 10 / 1024 + "KB";
        }
        return fsize + "B";
    }
}
