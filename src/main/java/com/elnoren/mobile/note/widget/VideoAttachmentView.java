/*
 * Note attachment widget for a video: bindData fills an inflated card from the attachment's
 * AttVideo, and a click runs playVideo. Playback resolves a FileRelation stored through
 * FileRelationDao and prefers a local or cached file. Otherwise it needs a network, fetches a
 * download URL when the relation has none, and warns before streaming a file of 1024 bytes or more
 * over mobile data. The listener and callback classes in this package hold a reference to this
 * view and call back into its package-private methods and its context field.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.attachment.AttachmentView;
import com.elnoren.mobile.clouddisk.FetchStringTask;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.bean.AttVideo;
import com.elnoren.mobile.note.bean.FileRelation;
import com.elnoren.mobile.note.db.FileRelationDao;
import com.elnoren.mobile.note.ui.VideoViewActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.task.RequestTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Executor;

/**
 * 笔记中引用的视频
 * 
 */
public class VideoAttachmentView extends AttachmentView {
    protected View contentView;
    /**
     * Package-private so the listener and callback classes can show toasts and open the DAO with
     * it; set in initLayout.
     */
    Context context;
    private ImageView removeButton, thumbImage;
    private TextView timeText, processText, titleText, sizeText;
    private LayoutInflater inflater;
    private View container;
    /**
     * Static, so every instance submits its URL and media requests to the same default pool.
     */
    private static Executor executor = ThreadPools.defaultExecutor();
    /**
     * Holds the latest play-address request; each playVideo call without both an objectId and a
     * URL replaces it.
     */
    private FetchStringTask urlTask;;

    public VideoAttachmentView(Context context) {
        super(context);
        initLayout(context);
    }

    public VideoAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    @Override
    public void bindData() {
        // The card is hidden unless the attachment is of type 28 or 29 and carries an AttVideo.
        if (attachment == null
                || (attachment.getAttachmentType() != 29 && attachment
                        .getAttachmentType() != 28)
                || attachment.getAtt_video() == null) {
            contentView.setVisibility(View.GONE);
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        AttVideo attVideo = attachment.getAtt_video();
        thumbImage.setImageResource(R.drawable.icon_att_video);
        sizeText.setText(formatSize(attVideo.getFileLength()));
        sizeText.setVisibility(View.VISIBLE);
        if (StringUtils3.isBlank(attVideo.getFileTitle())) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(attVideo.getFileTitle());
            titleText.setVisibility(View.VISIBLE);
        }
        // A new click listener on each bind, capturing the AttVideo of the current attachment.
        setOnClickListener(new VideoClickListener(this, attVideo));
        // The remove button appears only when the inherited status equals 1; otherwise its
        // listener is also cleared.
        if (this.status == 1) {
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new VideoRemoveClickListener(this));
        } else {
            removeButton.setVisibility(View.GONE);
            removeButton.setOnClickListener(null);
        }
    }

    public View getRlcontainer() {
        return container;
    }

    private void initLayout(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_attachment_newvideo_file,
                null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // addView has to come before bindViews, because bindViews looks up the remove button
        // through this view's own hierarchy rather than contentView.
        addView(contentView, params);
        bindViews(contentView);
    }

    private void bindViews(View view) {
        thumbImage = (ImageView) view.findViewById(R.id.ivImage);
        removeButton = (ImageView) findViewById(R.id.iv_remove);
        sizeText = (TextView) view.findViewById(R.id.tvSize);
        titleText = (TextView) view.findViewById(R.id.tvTitle);
        timeText = (TextView) view.findViewById(R.id.tvTime);
        processText = (TextView) view.findViewById(R.id.tvProcess);
        // Progress text starts hidden and bindData never changes it.
        processText.setVisibility(View.GONE);
        container = view.findViewById(R.id.rlcontainer);
    }

    void playVideo(AttVideo attVideo) {
        String objectId = attVideo.getObjectId();
        String fileUrl = attVideo.getUrl();
        // Without both an objectId and a URL, the play address is resolved remotely by objectId2,
        // and PlayUrlCallback continues asynchronously.
        if (TextUtils.isEmpty(objectId) || TextUtils.isEmpty(fileUrl)) {
            // 处理获得视频播放地址
            objectId = attVideo.getObjectId2();
            urlTask = new FetchStringTask(objectId);
            urlTask.setListener(new PlayUrlCallback(this, objectId, attVideo));
            urlTask.executeOnExecutor(executor);
        } else {
            FileRelation relation = findOrCreateRelation(objectId, fileUrl);
            // A local or cached copy plays immediately, even with no network.
            File file = getLocalFile(relation);
            if (file != null && file.exists()) {
                startPlayer(file.getAbsolutePath());
                return;
            }
            if (!HttpUtils2.isNetworkConnected(context)) {
                ToastUtils.show(context, "网络已断开");
                return;
            } else {
                // An empty relation URL triggers the media-URL request; VideoDownloadCallback then
                // runs playWithNetworkCheck if the request returns result 1.
                if (StringUtils3.isEmpty(relation.getUrl()))
                    fetchDownloadUrl(relation, new VideoDownloadCallback(this,
                            attVideo, relation));
                else
                    playWithNetworkCheck(attVideo, relation);
            }
        }
    }

    void playWithNetworkCheck(AttVideo attVideo, FileRelation relation) {
        // 2G/3G/4G网络，视频大小不小于1024B，则提示用户
        if (HttpUtils2.isMobileNetwork(context)
                && attVideo.getFileLength() >= 1024) {
            showMobileNetworkDialog(relation);
        } else {
            playFile(relation);
        }
    }

    private void showMobileNetworkDialog(FileRelation relation) {
        CustomerDialog builder = new CustomerDialog(context);
        builder.setMessage("当前为2G/3G/4G网络,\n是否仍要播放视频?");
        // Cancel has no listener; OK plays the relation through ConfirmPlayListener.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, new ConfirmPlayListener(this,
                relation));
        builder.show();
    }

    /**
     * Streams from the relation's URL; callers resolve or fetch that URL first.
     */
    public void playFile(FileRelation relation) {
        startPlayer(relation.getUrl());
    }

    /** 回调中设置合适的URL进行播放 */
    void fetchDownloadUrl(FileRelation relation, TaskCallback callback) {
        // The relation's crc is the key for the media URL; RelationSaveCallback saves the returned
        // URL on the relation before the passed callback runs.
        String fetchUrl = ApiUrls.getMediaUrl(relation.getCrc());
        RequestTask<String> imgTask = new RequestTask<String>(getContext(), fetchUrl, String.class,
                new RelationSaveCallback(this, relation, callback));
        imgTask.executeOnExecutor(executor);
    }

    FileRelation findOrCreateRelation(String objectId, String fileUrl) {
        FileRelation relation;
        // Without an objectId the relation gets a random UUID as crc and is not looked up or saved
        // here, so each call yields a new key.
        if (StringUtils3.isEmpty(objectId)) {
            // 无objectId时用随机UUID作为crc
            relation = new FileRelation();
            relation.setUrl(fileUrl);
            relation.setCrc(UUID.randomUUID().toString());
        } else {
            // A stored relation keeps its own URL; fileUrl is used only for a new relation, whose
            // crc is the objectId.
            relation = FileRelationDao.getInstance(context).getByObjectId(
                    objectId);
            if (relation == null) {
                relation = new FileRelation();
                relation.setUrl(fileUrl);
                relation.setCrc(objectId);
            }
        }
        return relation;
    }

    /**
     * Checks the relation's localPath first, then the cache path derived from its URL by
     * CachePaths.getVideoPath; returns null when neither file exists or the relation is null.
     */
    final File getLocalFile(FileRelation relation) {
        File f = null;
        if (relation != null) {
            String localPath = relation.getLocalPath();
            if (!StringUtils3.isEmpty(localPath)) {
                f = new File(localPath);
                if (f.exists()) {
                    return f;
                }
            }
            if (!StringUtils3.isEmpty(relation.getUrl())) {
                localPath = CachePaths.getVideoPath(relation.getUrl());
                f = new File(localPath);
                if (f.exists()) {
                    return f;
                }
            }
        }
        return null;
    }

    /**
     * The attVideo_path extra carries either an absolute local file path or the relation's remote
     * URL, depending on the caller.
     */
    void startPlayer(String url) {
        Intent i = new Intent(context, VideoViewActivity.class);
        i.putExtra("attVideo_path", url);
        context.startActivity(i);
    }

    /**
     * Passes the whole AttVideo under the attVideo extra rather than a path.
     */
    private void startPlayerWithVideo(AttVideo video) {
        Intent i = new Intent(context, VideoViewActivity.class);
        i.putExtra("attVideo", video);
        context.startActivity(i);
    }

    /**
     * Each call resolves the border background and text colours from SkinManager for the current
     * skin.
     */
    public void applyTheme() {
        container.setBackgroundResource(SkinManager.resolveSkinResource(
                context, R.drawable.bg_circle_border_ff0099ff));
        titleText.setTextColor(SkinManager.getSkinColor(context,
                R.color.textcolor_black));
        int colorId = com.gartetor.core.R.color.CommentTextColor2;
        sizeText.setTextColor(SkinManager.getSkinColor(context, colorId));
    }

    protected String formatSize(long size) {
        String fileSize;
        // Integer division truncates to one decimal: 1536 gives 1.5KB, 2047 gives 1.9KB, 3670016
        // gives 3.5MB, and anything under 1024 prints as bytes, such as 500B.
        if (size / 1024 > 0)
            if (size / (1024 * 1024) > 0) {
                fileSize = size / (1024 * 1024) + "."
                        + size % (1024 * 1024) * 10 / (1024 * 1024) + "MB";
            } else {
                fileSize = size / (1024) + "." + size % 1024 * 10 / 1024
                        + "KB";
            }
        else {
            fileSize = size + "B";
        }
        return fileSize;
    }
}
