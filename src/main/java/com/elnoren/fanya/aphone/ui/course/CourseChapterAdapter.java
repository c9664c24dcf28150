/*
 * Drives an expandable course outline in which each group row is a unit header or a chapter, and
 * chapter rows let the user cache the chapter's attached videos. Tapping download fetches a URL
 * for each attachment with an AsyncTask, then queues a DownloadThread on one single-thread
 * executor, whose DownloadCallback writes byte counts into the static downloadProgress map and
 * posts UI changes back to the row. getGroupView and bindViews rebuild each row's state from that
 * map, from the files in the cache and temp folders and from the static downloadTasks map, so
 * recycled rows show progress again. Cache clearing and release() cancel threads and delete the
 * database records and files.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.view.RoundProgressBar;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.common.model.KnowledgeShowStatus;
import com.elnoren.fanya.common.model.NewKnowledge;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.elnoren.video.config.AppConfig;
import com.elnoren.video.database.DownloadDataDao;
import com.elnoren.video.download.DownloadListener;
import com.elnoren.video.download.FileDownloader;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CourseChapterAdapter extends BaseExpandableListAdapter {

    /**
     * Backs the groups one to one; each entry's getGroup() is the Knowledge bound to that row.
     */
    private List<NewKnowledge> knowledgeList;
    Context context;
    KnowledgeListener listener;
    /**
     * Label style for indexes: null, empty or "Number" shows chapter.label and "Dot" blanks it;
     * any other value leaves whatever text a recycled row already held.
     */
    private String labelMode;
    /**
     * Optional view made visible when a download is requested and hidden again when any URL lookup
     * returns.
     */
    View loadingView;
    /**
     * Group index that gets the current-item marker; -1 means none, and selectNodeById recomputes
     * it.
     */
    private int currentPosition=-1;
    /**
     * Static, so running threads outlive one adapter and a new adapter can still find them; keyed
     * by attachment objectid, and a later download of the same id replaces the entry.
     */
    public static Map<String, DownloadThread> downloadTasks;
    /**
     * Static map of chapter id to (attachment objectid to a map with "exist" and "total" byte
     * counts). A chapter's entry exists only while its download is in progress, and release() sets
     * it to null.
     */
    public static Map<String, Map<String, Map<String, Integer>>> downloadProgress;
    DownloadDataDao videoDatabase;
    boolean downloadPaused = false;
    /**
     * One worker thread, so queued DownloadThreads run one after another in the order
     * startDownload submits them.
     */
    private ExecutorService downloadExecutor = Executors.newSingleThreadExecutor();
    ItemActionListener clickListener;

    /**
     * Creates the shared static maps only when absent, so a second adapter keeps the first one's
     * tasks and progress.
     */
    public CourseChapterAdapter(Context context, List<NewKnowledge> knowledgeList) {
        this.context = context;
        this.knowledgeList = knowledgeList;
        if(downloadTasks==null) {
            downloadTasks = new HashMap<String, DownloadThread>();
        }
        videoDatabase = DownloadDataDao.getInstance(context);
        if(downloadProgress==null) {
            downloadProgress = new HashMap<String, Map<String, Map<String, Integer>>>();
        }
    }

    public void setListener(KnowledgeListener listener) {
        this.listener = listener;
    }

    /**
     * Fired by the check text on a chapter row, which bindViews hides in both of its branches.
     */
    public static interface KnowledgeListener {
        void onKnowledgeSelected(Knowledge knowledge);
    }


    @Override
    public int getGroupCount() {
        return knowledgeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return knowledgeList.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return knowledgeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return knowledgeList.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Reuses the ViewHolder stored under R.id.tag_view when a row is recycled. The chapter id is
     * written under R.id.tag_chapter on every bind, because DownloadCallback.isRowBound compares
     * it before touching a row that may since show another chapter.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ChapterViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course_detail_chapter, null);
            viewHolder = new ChapterViewHolder();
            viewHolder.subNode = (ViewGroup) convertView.findViewById(R.id.sub_node);
            viewHolder.indexText = (TextView) convertView.findViewById(R.id.tv_index);
            viewHolder.iconText = (TextView) convertView.findViewById(R.id.tv_icon);
            viewHolder.subIndexText = (TextView) convertView.findViewById(R.id.tv_sub_index);
            viewHolder.titleText = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tv_title);
            viewHolder.partNode = (ViewGroup) convertView.findViewById(R.id.part_node);
            viewHolder.partIndexText = (TextView) convertView.findViewById(R.id.tv_part_index);
            viewHolder.partTitleText = (TextView) convertView.findViewById(R.id.tv_part_title);
            viewHolder.currentItemMarker = convertView.findViewById(R.id.v_cur_item);
            viewHolder.fullLine = convertView.findViewById(R.id.full_line);
            viewHolder.halfLine = convertView.findViewById(R.id.half_line);
            viewHolder.jobProgressLayout = (RelativeLayout) convertView.findViewById(R.id.job_progress);
            viewHolder.jobProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_job);
            viewHolder.jobProgressText = (TextView) convertView.findViewById(R.id.tv_job_progress);
            viewHolder.checkText = (TextView) convertView.findViewById(R.id.tv_chapter_check);
            viewHolder.downloadText = (TextView) convertView.findViewById(R.id.tv_chapter_download);
            viewHolder.removeText = (TextView) convertView.findViewById(R.id.tv_chapter_remove);
            viewHolder.statusLayout = (RelativeLayout)convertView.findViewById(R.id.chapter_status);
            viewHolder.chapterProgress = (RoundProgressBar)convertView.findViewById(R.id.chapter_progress);
            viewHolder.container = convertView.findViewById(R.id.item_container);
            convertView.setTag(R.id.tag_view, viewHolder);
        } else {
            viewHolder = (ChapterViewHolder) convertView.getTag(R.id.tag_view);
        }
        Knowledge chapter = knowledgeList.get(groupPosition).getGroup();
        convertView.setTag(R.id.tag_chapter, chapter.id);
        bindViews(viewHolder,chapter,groupPosition,convertView);
        return convertView;
    }
    /**
     * Each bind has to set every visibility again, because a recycled row keeps the state of the
     * chapter it last showed. Layer 1 rows are unit headers; every other layer is drawn as a
     * chapter row with download controls.
     */
    private void bindViews(ChapterViewHolder viewHolder,Knowledge chapter,int groupPosition,View convertView){
        viewHolder.container.setOnClickListener(new ChapterClickListener(chapter, groupPosition));
        viewHolder.container.setOnLongClickListener(new KnowledgeLongClickListener(chapter, groupPosition));
        if (chapter.layer == 1) { // 分单元
            viewHolder.subNode.setVisibility(View.GONE);
            viewHolder.partNode.setVisibility(View.VISIBLE);
            viewHolder.partTitleText.setText(chapter.name);
            if (StringUtils3.isEmpty(labelMode) || StringUtils3.isEqual("Number", labelMode)) {
                viewHolder.partIndexText.setText(chapter.label);
            } else if (StringUtils3.isEqual("Dot", labelMode)) {
                viewHolder.partIndexText.setText("");
            }
            // The unit labelled "1" gets the half connector line, which starts the outline's
            // vertical line at the first unit; every other unit draws the full line.
            if("1".equals(chapter.label)){
                viewHolder.halfLine.setVisibility(View.VISIBLE);
                viewHolder.fullLine.setVisibility(View.GONE);
            } else{
                viewHolder.halfLine.setVisibility(View.GONE);
                viewHolder.fullLine.setVisibility(View.VISIBLE);
            }
        } else { // 非分单元
            viewHolder.partNode.setVisibility(View.GONE);
            viewHolder.subNode.setVisibility(View.VISIBLE);
            // Keeps 50dp clear on the right of the title, leaving room for the download, remove
            // and progress views.
            viewHolder.titleText.setPadding(0, 0, DisplayUtil.dpToPx(context, 50.0F), 0);
            viewHolder.titleText.setText(chapter.name);
            viewHolder.iconText.setText("");
            viewHolder.iconText.setVisibility(View.VISIBLE);
            viewHolder.jobProgressLayout.setVisibility(View.GONE);
            // Layer 2 chapters show their label in the main index view; deeper layers hide it and
            // use the smaller sub-index view.
            if (chapter.layer == 2) { // 分章节
                viewHolder.subIndexText.setVisibility(View.GONE);
                if (StringUtils3.isEmpty(labelMode) || StringUtils3.isEqual("Number", labelMode)) {
                    viewHolder.indexText.setText(chapter.label);
                } else if (StringUtils3.isEqual("Dot", labelMode)) {
                    viewHolder.indexText.setText("");
                }
            } else { // 其它
                viewHolder.indexText.setVisibility(View.GONE);
                viewHolder.subIndexText.setVisibility(View.VISIBLE);
                viewHolder.subIndexText.setText(chapter.label);
            }
            if (currentPosition == groupPosition) {
                viewHolder.currentItemMarker.setVisibility(View.VISIBLE);
                viewHolder.checkText.setVisibility(View.GONE);
            } else {
                viewHolder.currentItemMarker.setVisibility(View.INVISIBLE);
                viewHolder.checkText.setVisibility(View.GONE);
            }

            // Wires the listener even though the check text is GONE here, so it fires only if that
            // view is shown elsewhere.
            viewHolder.checkText.setOnClickListener(new KnowledgeClickListener(chapter));
            /***********处理视频的下载/状态******************/

            long totalCacheSize = 0;
            // Counts cached files, their total bytes and unfinished temp files across the
            // chapter's attachments; together with downloadProgress these decide which download
            // control is shown.
            int isCacheNum = 0;
            int downloadingNum = 0;

            //没有视频文件－》直接处理；有视频文件－》没关闭时显示下载，否则，不显示任何内容
            if(chapter.attachmentList==null || chapter.attachmentList.size()==0){
                viewHolder.downloadText.setVisibility(View.GONE);
                viewHolder.removeText.setVisibility(View.GONE);
                viewHolder.statusLayout.setVisibility(View.GONE);
            } else{
                // With attachments, the download button starts visible unless the chapter status
                // is "close"; the checks below may then replace it with the progress ring or the
                // cached size.
                if (!StringUtils3.isEqual("close", chapter.status)) {
                    viewHolder.downloadText.setVisibility(View.VISIBLE);
                } else{
                    viewHolder.downloadText.setVisibility(View.GONE);
                }
                viewHolder.removeText.setVisibility(View.GONE);
                viewHolder.statusLayout.setVisibility(View.GONE);


                // A running thread keeps the holder and view of the row that started it. Pointing
                // its callback at this row lets progress reach the row now showing the chapter
                // after scrolling.
                for(Attachment attachment: chapter.attachmentList){
                    final DownloadThread downloadThread = downloadTasks.get(attachment.objectid);
                    if (downloadThread != null) {
                        DownloadCallback downloadCallback = (DownloadCallback)downloadThread.getCallback();
                        downloadCallback.setHolder(viewHolder);
                        downloadCallback.setContext(context);
                        downloadCallback.setView(convertView);
                    }
                    // Cached copies live in the video cache folder and partial ones in
                    // rootDir/temp, both named <objectid>.mp4; the same paths are rebuilt in
                    // startDownload, onFinished, BtnClick and release.
                    final File targetFile = new File(AppConfig.videoCachePath + File.separator + attachment.objectid + ".mp4");
                    final File tempFile = new File(AppPaths.rootDir.getAbsolutePath()+"/temp"+File.separator+attachment.objectid+".mp4");
                    if(targetFile.exists()){
                        isCacheNum = isCacheNum + 1;
                        totalCacheSize += targetFile.length();
                    }
                    if(tempFile.exists()){
                        downloadingNum = downloadingNum + 1;
                    }
                }

                // An entry in downloadProgress means a download was requested, so the progress
                // ring replaces both buttons even before any bytes arrive.
                Map<String, Map<String, Integer>> videoProgressMap = downloadProgress.get(chapter.id);
                if(videoProgressMap!=null){
                    viewHolder.downloadText.setVisibility(View.GONE);
                    viewHolder.removeText.setVisibility(View.GONE);
                    viewHolder.statusLayout.setVisibility(View.VISIBLE);
                    int exist = 0;
                    int total = 0;
                    for(Map<String, Integer> m:videoProgressMap.values()){
                        // Inner maps start empty in prepareDownloads and gain keys only on their
                        // first onProgress; zeros are filled in so the sums below do not read
                        // missing keys.
                        if(m.size()==0){
                            m.put("exist", 0);
                            m.put("total", 0);
                        }
                        exist +=m.get("exist");
                        total +=m.get("total");
                    }
                    // Sums bytes across all videos of the chapter, e.g. exist 30 of total 120
                    // gives (int)(30f/120*100) = 25 percent.
                    viewHolder.chapterProgress.setProgress((int)((float)exist/total*100));
                }
                // A leftover temp file also counts as downloading, so the ring is shown even when
                // no progress entry exists.
                if(downloadingNum>0){
                    viewHolder.downloadText.setVisibility(View.GONE);
                    viewHolder.removeText.setVisibility(View.GONE);
                    viewHolder.statusLayout.setVisibility(View.VISIBLE);
                }

                // Checked last, so once every attachment has a cached file the remove control with
                // the total size wins over the states above; e.g. files of 1,048,576 and 524,288
                // bytes show 1.5M.
                if(isCacheNum==chapter.attachmentList.size()){
                    viewHolder.removeText.setVisibility(View.VISIBLE);
                    viewHolder.downloadText.setVisibility(View.GONE);
                    viewHolder.statusLayout.setVisibility(View.GONE);
                    String fileSize = formatFileSize(totalCacheSize);
                    viewHolder.removeText.setText(fileSize);
                }

            }
            // Sets the node icon from the show status; JOB_NOT_OVER also prints the unfinished job
            // count on it. CAN_NOT_LOOK greys the title and hides all three download controls,
            // overriding the checks above.
            if (chapter.getShowStatus() == KnowledgeShowStatus.LOCK) {
                viewHolder.iconText.setBackgroundResource(R.drawable.locknode);
                viewHolder.titleText.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_title_color));
            } else if (chapter.getShowStatus() == KnowledgeShowStatus.OPEN) {
                viewHolder.iconText.setBackgroundResource(R.drawable.whitenode);
                viewHolder.titleText.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_title_color));
            } else if (chapter.getShowStatus() == KnowledgeShowStatus.ALREADY_READ) {
                viewHolder.iconText.setBackgroundResource(R.drawable.greennode);
                viewHolder.titleText.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_title_color));
            } else if (chapter.getShowStatus() == KnowledgeShowStatus.JOB_NOT_OVER) {
                viewHolder.iconText.setBackgroundResource(R.drawable.yellownode);
                viewHolder.iconText.setText("" + chapter.jobUnfinishedCount);
                viewHolder.titleText.setTextColor(context.getResources().getColor(io.vov.vitamio.R.color.normal_title_color));
            } else if (chapter.getShowStatus() == KnowledgeShowStatus.CAN_NOT_LOOK) {
                viewHolder.iconText.setBackgroundResource(R.drawable.graynode);
                viewHolder.titleText.setTextColor(context.getResources().getColor(com.gartetor.core.R.color.divider_line));
                viewHolder.downloadText.setVisibility(View.GONE);
                viewHolder.removeText.setVisibility(View.GONE);
                viewHolder.statusLayout.setVisibility(View.GONE);
            }
            // Download starts the fetch; the progress ring and the cached-size text both open a
            // confirm dialog whose positive button clears the chapter.
            viewHolder.downloadText.setOnClickListener(new DownloadClickListener(chapter,convertView));
            viewHolder.statusLayout.setOnClickListener(new ClearCacheClickListener(chapter,viewHolder));
            viewHolder.removeText.setOnClickListener(new ClearCacheConfirmPrompt(chapter,viewHolder));

        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Recomputes the current position from a static value held by CourseDetailFragment before
     * every refresh, so the marker follows data changes.
     */
    @Override
    public void notifyDataSetChanged() {
        selectNodeById(CourseDetailFragment.sDefaultText);
        super.notifyDataSetChanged();
    }

    /**
     * Two passes: an exact id match is used only if it is deeper than layer 1 and not locked,
     * otherwise the search stops. If nothing is chosen, the first group with layer > 1 that is not
     * locked becomes current. E.g. with groups [unit, locked chapter, open chapter], asking for
     * the unit's id yields 2. If none qualifies the position stays -1.
     */
    public void selectNodeById(String knowledgeId) {
        currentPosition = -1;
        if (!StringUtils3.isEmpty(knowledgeId)) {
            for (int i = 0; i < knowledgeList.size(); i++) {
                Knowledge k = knowledgeList.get(i).getGroup();
                if (knowledgeId.equals(k.id)) {
                    if (k.layer > 1 && k.getShowStatus() != KnowledgeShowStatus.LOCK) {
                        currentPosition = i;
                        break;
                    } else {
                        break;
                    }
                }
            }
        }

        if (currentPosition < 0) {
            for (int i = 0; i < knowledgeList.size(); i++) {
                Knowledge k = knowledgeList.get(i).getGroup();
                if (k.layer > 1 && k.getShowStatus() != KnowledgeShowStatus.LOCK) {
                    currentPosition = i;
                    break;
                }
            }
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Holds the row's child views, found once in getGroupView and then stored on the row under
     * R.id.tag_view.
     */
    class ChapterViewHolder {
        ViewGroup subNode;
        TextView indexText;
        TextView iconText;
        TextView subIndexText;
        TextView titleText;
        ViewGroup partNode;
        TextView partIndexText;
        TextView partTitleText;
        View currentItemMarker;
        View fullLine;
        View halfLine;
        RelativeLayout jobProgressLayout;
        TextView jobProgressText;
        ProgressBar jobProgressBar;
        TextView checkText;
        TextView downloadText;
        TextView removeText;
        RelativeLayout statusLayout;
        RoundProgressBar chapterProgress;
        View container;
    }

    /**
     * Forwards a tap on the row container to the ItemActionListener with the chapter and its group
     * index; does nothing when no listener is set.
     */
    class ChapterClickListener implements View.OnClickListener {

        Knowledge knowledge;
        int position;

        public ChapterClickListener(Knowledge knowledge, int position) {
            this.knowledge = knowledge;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                clickListener.onItemClick(knowledge, position);
            }
        }

    }

    class KnowledgeClickListener implements View.OnClickListener {
        Knowledge knowledge;

        public KnowledgeClickListener(Knowledge knowledge) {
            this.knowledge = knowledge;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onKnowledgeSelected(knowledge);
            }
        }
    }

    /**
     * Returns the listener's answer so it decides whether the long press is consumed; false
     * without a listener lets the list handle it.
     */
    class KnowledgeLongClickListener implements View.OnLongClickListener {

        Knowledge knowledge;
        int position;

        public KnowledgeLongClickListener(Knowledge knowledge, int position) {
            this.knowledge = knowledge;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            if (clickListener != null) {
                return clickListener.onItemLongClick(knowledge, position);
            }
            return false;
        }
    }

    /**
     * Keeps the row view so startDownload can read its holder later, after the URL lookup
     * finishes.
     */
    class DownloadClickListener implements View.OnClickListener{
        Knowledge knowledge;
        View view;

        public DownloadClickListener(Knowledge knowledge,View view){
            this.knowledge = knowledge;
            this.view = view;
        }
        @Override
        public void onClick(View v) {
            if(knowledge.attachmentList!=null && knowledge.attachmentList.size()!=0){
                prepareDownloads(knowledge, view);
            }
        }
    }

    /**
     * Opens from the progress ring, so its message covers cancelling the downloads still running.
     */
    class ClearCacheClickListener implements View.OnClickListener{

        Knowledge knowledge;
        ChapterViewHolder holder;

        public ClearCacheClickListener(Knowledge knowledge,ChapterViewHolder holder){
            this.knowledge = knowledge;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if(knowledge.attachmentList!=null && knowledge.attachmentList.size()!=0){
                String str = "清除该章节缓存的视频，将取消本章节所有视频的下载缓存";
                new AlertDialog.Builder(context)
                        .setMessage(str)
                        .setPositiveButton("确 定", new BtnClick(knowledge, holder))
                        .setNegativeButton("取 消", null)
                        .show();
            }
        }
    }

    /**
     * Opens from the cached-size text; the same BtnClick action runs on confirm.
     */
    class ClearCacheConfirmPrompt implements View.OnClickListener {

        Knowledge knowledge;
        ChapterViewHolder holder;

        public ClearCacheConfirmPrompt(Knowledge knowledge,ChapterViewHolder holder){
            this.knowledge = knowledge;
            this.holder = holder;
        }
        @Override
        public void onClick(View v) {
            if(knowledge.attachmentList!=null && knowledge.attachmentList.size()!=0){
                String str = "清除该章节缓存的视频文件？";
                new AlertDialog.Builder(context)
                        .setMessage(str)
                        .setPositiveButton("确 定", new BtnClick(knowledge, holder))
                        .setNegativeButton("取 消", null)
                        .show();
            }
        }
    }

    /**
     * Receives the download events of one attachment. It calls runOnUiThread on context, so that
     * context must be an Activity. holder, view and context can be replaced by bindViews so that
     * UI updates reach whichever row now shows the chapter.
     */
    public class DownloadCallback implements DownloadListener{
		final CourseChapterAdapter adapter = CourseChapterAdapter.this;
        /**
         * Byte count reported by onFileSize; onFinished compares the temp file length with it to
         * tell a full download from a partial one.
         */
        private int fileSize;
        Context context;
        ChapterViewHolder holder;
        Attachment attachment;
        private Knowledge knowledge;
        private File targetFile;
        File tempFile;
        private View view;

        public DownloadCallback(Context context,View view,Attachment attachment,Knowledge knowledge,File targetFile,File tempFile) {
            this.context = context;
            this.holder = (ChapterViewHolder) view.getTag(R.id.tag_view);
            this.attachment = attachment;
            this.knowledge = knowledge;
            this.targetFile = targetFile;
            this.tempFile = tempFile;
            this.view = view;
        }

        @Override
        public void onFileSize(String objectId, int fileSize) {
            Log.i("downloadVideo", "文件大小为。。。" + fileSize);
            this.fileSize = fileSize;
        }

        @Override
        public void onProgress(String objectId, int downloadedSize, int allFileSize) {
            if(downloadProgress!=null){
                Map<String, Map<String, Integer>> videoProgressMap = downloadProgress.get(knowledge.id);
                if(videoProgressMap!=null){
                    Map<String, Integer> progressMap = videoProgressMap.get(objectId);
                    // Assumes the inner map for objectId was created by prepareDownloads for this
                    // chapter.
                    progressMap.put("exist", downloadedSize);
                    progressMap.put("total", allFileSize);
                    videoProgressMap.put(objectId, progressMap);
                    int exist = 0;
                    int total = 0;
                    for(Map<String, Integer> m:videoProgressMap.values()){
                        if(m.size()==0){
                            m.put("exist", 0);
                            m.put("total", 0);
                        }
                        // Same sum as in bindViews, e.g. two videos at 50 of 100 and 0 of 300
                        // bytes give (int)(50f/400*100) = 12.
                        exist +=m.get("exist");
                        total +=m.get("total");
                    }
                    ((Activity) context).runOnUiThread(new ProgressUpdater((int)((float)exist/total*100)));
                }
            }

            // 网络断开时清除所有下载；如果网络类型是移动网络，则暂停下载流程
            if (!HttpUtils2.isNetworkConnected(context)) {

                // With no connection at all, every registered download is cancelled and every
                // video of every chapter still in progress loses its database record and its
                // cached and temp files, then all progress is cleared.
                for(String downloadId:downloadTasks.keySet()){
                    downloadTasks.get(downloadId).cancel();
                }
                for(Map<String, Map<String, Integer>> v: downloadProgress.values()){
                    for(String videoId:v.keySet()){
                        videoDatabase.deleteByVideoId(videoId);
                        final File targetFile = new File(AppConfig.videoCachePath + File.separator + videoId + ".mp4");
                        final File tempFile = new File(AppPaths.rootDir.getAbsolutePath()+"/temp"+File.separator+videoId+".mp4");
                        if(targetFile.exists()){
                            targetFile.delete();
                        }
                        if(tempFile.exists()){
                            tempFile.delete();
                        }
                    }
                }
                downloadProgress.clear();

                ((Activity) context).runOnUiThread(new NetworkLostRunnable());
            } else{
                // On a connection that is not Wi-Fi, all registered downloads are cancelled and a
                // toast is shown, unless downloadPaused is set.
                if (!HttpUtils2.isWifiConnected(context)) {
                    if (!downloadPaused) {
                        for(String downloadId:downloadTasks.keySet()){
                            downloadTasks.get(downloadId).cancel();
                        }
                        ((Activity) context).runOnUiThread(new MobileNetworkPrompt());
                    }
                }
            }
        }

        @Override
        public void onFinished(String objectId) {
            Log.i("downloadVideo", "下载完成！！！");
            // 文件下载不完全,临时文件清理后，不完全情况下载状态全部还原
            if(tempFile.length()!=fileSize){
                // A temp file whose length differs from the reported size is treated as a failed
                // chapter: each attachment's thread is cancelled and unregistered, its record and
                // files are deleted, and the progress entry goes, so the whole chapter must be
                // downloaded again.
                for(Attachment attachment:knowledge.attachmentList){
                    DownloadThread downloadThread = downloadTasks.get(attachment.objectid);
                    if(downloadThread!=null){
                        downloadThread.cancel();
                    }
                    downloadTasks.remove(attachment.objectid);

                    videoDatabase.deleteByVideoId(attachment.objectid);
                    final File targetFile = new File(AppConfig.videoCachePath + File.separator + attachment.objectid + ".mp4");
                    final File tempFile = new File(AppPaths.rootDir.getAbsolutePath()+"/temp"+File.separator+attachment.objectid+".mp4");
                    if(targetFile.exists()){
                        targetFile.delete();
                    }
                    if(tempFile.exists()){
                        tempFile.delete();
                    }
                }
                downloadProgress.remove(knowledge.id);
                ((Activity) context).runOnUiThread(new DownloadFailedRunnable2());
            } else{
                // Creates the cache folder on demand so renaming the finished temp file into it
                // can succeed.
                File parentFolder = targetFile.getParentFile();
                if (!parentFolder.exists()) {
                    parentFolder.mkdirs();
                }
                // 完整的下载已经全部完成，将此临时文件重命名
                tempFile.renameTo(targetFile);
                // Counts cached files again after the rename; only when every attachment of the
                // chapter is cached is the progress entry removed and the row switched to the size
                // text, e.g. the first of three finished videos changes nothing visible yet.
                long totalCacheSize = 0;
                int isCacheNum = 0;
                for(Attachment attachment:knowledge.attachmentList){
                    final File targetFile = new File(AppConfig.videoCachePath + File.separator + attachment.objectid + ".mp4");
                    if(targetFile.exists()){
                        totalCacheSize += targetFile.length();
                        isCacheNum = isCacheNum + 1;
                    }
                }
                if(isCacheNum==knowledge.attachmentList.size()){
                    String fileSize = formatFileSize(totalCacheSize);
                    downloadProgress.remove(knowledge.id);
                    ((Activity) context).runOnUiThread(new CachedVideoRunnable2(fileSize));
                }

            }
        }

        @Override
        public void onStart(String objectId) {

        }

        @Override
        public void onError(String objectId, Exception e) {
            if (downloadProgress != null) {
                downloadProgress.remove(knowledge.id);
            }
            ((Activity) context).runOnUiThread(new DownloadErrorRunnable2());

        }

        @Override
        public void onNoSpace(String objectId) {
            ((Activity) context).runOnUiThread(new OutOfMemoryRunnable());
        }

        @Override
        public void onStop(String objectId) {

        }
        /**
         * Runs on the UI thread; touches the row only if it still shows this chapter, but the
         * toast is always shown.
         */
        class CachedVideoRunnable2 implements Runnable {
            String fileSize;

            public CachedVideoRunnable2(String fileSize) {
                this.fileSize = fileSize;
            }
            public void run() {
                if (isRowBound()) {
                    holder.removeText.setVisibility(View.VISIBLE);
                    holder.downloadText.setVisibility(View.GONE);
                    holder.statusLayout.setVisibility(View.GONE);
                    holder.removeText.setText(fileSize);
                }
                ToastUtils.showToast(context, "视频下载完毕");
            }
        }
        class DownloadFailedRunnable2 implements Runnable {
            @Override
            public void run() {
                ToastUtils.showToast(context, "视频下载失败！");
            }
        }
        class DownloadErrorRunnable2 implements Runnable {
            @Override
            public void run() {
                ToastUtils.showToast(context, "视频文件路径有误！");
            }
        }
        class OutOfMemoryRunnable implements Runnable {

            OutOfMemoryRunnable() {
            }

            public void run() {
                ToastUtils.showToast(context, "手机存储空间不足");
            }
        }
        class MobileNetworkPrompt implements Runnable {

            public void run() {
                ToastUtils.showToast(context, "正在为您暂停缓存，请在WIFI网络下进行缓存");
            }
        }
        /**
         * Applies a computed percentage on the UI thread, skipped when the row has been recycled
         * for another chapter.
         */
        class ProgressUpdater implements Runnable {

            private int progress;

            public ProgressUpdater(int progress) {
                this.progress = progress;
            }

            public void run() {

                if (isRowBound()) {
                    holder.chapterProgress.setProgress(progress);
                }
            }
        }
        class NetworkLostRunnable implements Runnable {
            @Override
            public void run() {
                ToastUtils.showToast(context, "网络异常，您的视频下载缓存已中断");
            }
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
        }

        public Context getContext() {
            return context;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        /**
         * Compares the chapter id written under R.id.tag_chapter in getGroupView, so a row
         * scrolled away and reused for another chapter is left alone.
         */
        private boolean isRowBound() {
            return view != null && StringUtils3.isEqual(knowledge.id, (String) view.getTag(R.id.tag_chapter));
        }

        public ChapterViewHolder getHolder() {
            return holder;
        }

        public void setHolder(ChapterViewHolder holder) {
            this.holder = holder;
        }

        public Knowledge getKnowledge() {
            return knowledge;
        }

        public void setKnowledge(Knowledge knowledge) {
            this.knowledge = knowledge;
        }

        public Attachment getAttachment() {
            return attachment;
        }

        public void setAttachment(Attachment attachment) {
            this.attachment = attachment;
        }
    }

    /****************************处理视频文件的下载********************************************/
    final void prepareDownloads(Knowledge knowledge,View view) {
        if(loadingView!=null){
            loadingView.setVisibility(View.VISIBLE);
        }
        Map<String, Map<String, Integer>> progress = new HashMap<String, Map<String,Integer>>();
        downloadProgress.put(knowledge.id, progress);
        for(Attachment attachment:knowledge.attachmentList){
            progress.put(attachment.objectid, new HashMap<String, Integer>());
            FetchVideoUrlTask f = new FetchVideoUrlTask(attachment,view,knowledge);
            f.execute(attachment.objectid);
        }
    }
    /**
     * Does nothing once release() has set downloadProgress to null. The thread's savePath receives
     * the video URL and its temp path is the rootDir/temp file that onFinished later renames.
     */
    void startDownload(String videoUrl,Attachment attachment,View view,Knowledge knowledge) {
        ChapterViewHolder holder = (ChapterViewHolder) view.getTag(R.id.tag_view);
        if(downloadProgress!=null){
            holder.downloadText.setVisibility(View.GONE);
            holder.removeText.setVisibility(View.GONE);
            holder.statusLayout.setVisibility(View.VISIBLE);

            final File tempFile = new File(AppPaths.rootDir.getAbsolutePath()+"/temp"+File.separator+attachment.objectid+".mp4");
            final File targetFile = new File(AppConfig.videoCachePath + File.separator + attachment.objectid + ".mp4");
            DownloadCallback callback = new DownloadCallback(context,view,attachment,knowledge,targetFile,tempFile);
            DownloadThread downloadThread = new DownloadThread(callback);
            downloadThread.setSavePath(videoUrl);
            downloadThread.setObjectId(attachment.objectid);
            downloadThread.setTempPath(AppPaths.rootDir.getAbsolutePath()+"/temp"+File.separator+attachment.objectid+".mp4");
            // Passed on as the thread count argument of FileDownloader; the other count argument
            // in DownloadThread.run is fixed at 1.
            downloadThread.setThreadCount(0);
            downloadExecutor.execute(downloadThread);
            // Registered after submission, keyed by objectid, so bindViews, BtnClick, onProgress
            // and release can find it to cancel it or re-point its callback.
            downloadTasks.put(attachment.objectid, downloadThread);
        }
    }

    /**
     * Although it extends Thread it is handed to the executor, so run() executes on the executor's
     * worker and start() is not called in this code.
     */
    public class DownloadThread extends Thread {
        private DownloadListener callback;
        private String savePath;
        private String tempPath;
        private int totalSize;
        private FileDownloader downloader = null;
        private String objectId;
        private int threadCount;
        /**
         * Read only at the start of run(); setting it stops a thread that has not begun yet, while
         * cancel() stops a transfer already in progress.
         */
        private boolean stopped = false;

        public DownloadThread(DownloadListener callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            if (!stopped) {
                downloader = new FileDownloader(videoDatabase, objectId, savePath, tempPath, 1, threadCount);
                try {
                    downloader.setListener(callback);
                    totalSize = downloader.getFileSize();
                    // A size of zero or less is reported as an error with no exception attached.
                    if (totalSize <= 0) {
                        callback.onError(objectId, null);
                    } else {
                        callback.onFileSize(objectId, totalSize);
                        if (getAvailableSpace() < totalSize) {
                            callback.onNoSpace(objectId);
                        } else {
                            Log.i("downloadVideo", "File Service fileSize " + totalSize);
                            downloader.download();
                            if (downloader.isFinished()) {
                                if (callback != null) {
                                    callback.onFinished(objectId);
                                }
                                Log.i("downloadVideo", objectId + " download finished11111111111111111");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(objectId, e);
                    }
                }
            }
        }

        public boolean isStopped() {
            return stopped;
        }

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setTempPath(String tempPath) {
            this.tempPath = tempPath;
        }

        public DownloadListener getCallback() {
            return callback;
        }

        /**
         * Has no effect before run() has created the downloader.
         */
        public void cancel() {
            if (downloader != null) {
                downloader.stop();
            }
        }

        public int getTotalSize() {
            return totalSize;
        }

        public void setCallback(DownloadListener callback) {
            this.callback = callback;
        }

        public void setThreadCount(int threadCount) {
            this.threadCount = threadCount;
        }

        /**
         * Free bytes on external storage as block size times available blocks, e.g. 4096 * 250000
         * = 1,024,000,000. Returns 0 when the storage is not mounted, so any positive file size
         * then triggers onNoSpace.
         */
        public long getAvailableSpace() {
            final String state = Environment.getExternalStorageState();
            long blockSize = 0;
            long availableBlocks = 0;
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
                Log.i("downloadVideo", "SDCard block size===============" + blockSize);
                Log.i("downloadVideo", "SDCard available block count===============" + availableBlocks);
            }
            return blockSize * availableBlocks;
        }
    }

    /**
     * Divides by 1024 until the value is below 1024 or the last unit "T" is reached, then formats
     * with grouping and one decimal: 500 gives 500.0B, 1536 gives 1.5K, 5,242,880 gives 5.0M and
     * 1023 gives 1,023.0B.
     */
    private String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#,##0.0");
        String[] units = {"B", "K", "M", "G", "T"};
        float sz = size;
        int i = 0;
        while (i < units.length - 1) {
            if (sz >= 1024) {
                sz = sz / 1024;
                i++;
            } else {
                break;
            }
        }
        return df.format(sz) + units[i];
    }

    /**
     * Clears one chapter: for each attachment it cancels and unregisters the thread and deletes
     * the database record and both files. It then drops the chapter's progress and resets the row
     * to show only the download button.
     */
    private class BtnClick implements DialogInterface.OnClickListener {

        private Knowledge knowledge;
        private ChapterViewHolder holder;

        public BtnClick(Knowledge knowledge,ChapterViewHolder holder) {
            super();
            this.knowledge = knowledge;
            this.holder = holder;

        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            for(Attachment attachment:knowledge.attachmentList){
                final DownloadThread downloadThread = downloadTasks.get(attachment.objectid);
                if(downloadThread!=null){
                    downloadThread.cancel();
                }
                downloadTasks.remove(attachment.objectid);
                videoDatabase.deleteByVideoId(attachment.objectid);
                final File targetFile = new File(AppConfig.videoCachePath + File.separator + attachment.objectid + ".mp4");
                final File tempFile = new File(AppPaths.rootDir.getAbsolutePath()+"/temp"+File.separator+attachment.objectid+".mp4");
                if(targetFile.exists()){
                    targetFile.delete();
                }
                if(tempFile.exists()){
                    tempFile.delete();
                }
            }
            downloadProgress.remove(knowledge.id);
            holder.downloadText.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
            holder.removeText.setVisibility(View.GONE);
            dialog.dismiss();
        }

    }
    /**
     * The network lookup runs in doInBackground and onPostExecute runs on the UI thread, which
     * lets onUrlFetched change views and start the download.
     */
    class FetchVideoUrlTask extends AsyncTask<String, Void, String> {

        Attachment attachment;
        View view;
        Knowledge knowledge;

        public FetchVideoUrlTask(Attachment attachment,View view,Knowledge knowledge) {
            this.attachment = attachment;
            this.view = view;
            this.knowledge = knowledge;
        }

        @Override
        protected String doInBackground(String... params) {
            return fetchUrl(params);
        }

        @Override
        protected void onPostExecute(String result) {
            onUrlFetched(result);
        }

        /**
         * Appends the objectid to the video info URL, fetches it with cookies and reads the "http"
         * field of the JSON reply. Network or parse failures are printed and give null.
         */
        protected String fetchUrl(String... params) {
            String url = null;
            try {
                String result = HttpUtils2.fetchTextWithCookies(ApiUrls.getVideoInfoUrl() + params[0]);
                if (result != null) {
                    JSONObject obj = new JSONObject(result);
                    url = obj.optString("http");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return url;
        }


        /**
         * The first lookup to return hides the loading view. A null URL removes the whole
         * chapter's progress entry, so the chapter's other attachments no longer get progress
         * updates either.
         */
        protected void onUrlFetched(String url) {

            if(loadingView!=null){
                loadingView.setVisibility(View.GONE);
            }
            if (url != null) {
                startDownload(url, attachment, view, knowledge);
            } else {
                if (downloadProgress != null) {
                    downloadProgress.remove(knowledge.id);
                }
                ToastUtils.showToast(context, "获取视频下载地址失败！");

            }
            super.onPostExecute(url);
        }
    }

    /**
     * Ends all download work: shutdownNow interrupts the worker and drops queued threads, every
     * video still in progress loses its record and files, and downloadProgress becomes null so
     * startDownload stops. Each registered thread is then cancelled and flagged stopped, though
     * downloadTasks itself is not emptied.
     */
    public void release(){
        downloadExecutor.shutdownNow();
        for(Map<String, Map<String, Integer>> v: downloadProgress.values()){
            for(String videoId:v.keySet()){
                videoDatabase.deleteByVideoId(videoId);
                final File targetFile = new File(AppConfig.videoCachePath + File.separator + videoId + ".mp4");
                final File tempFile = new File(AppPaths.rootDir.getAbsolutePath()+"/temp"+File.separator+videoId+".mp4");
                if(targetFile.exists()){
                    targetFile.delete();
                }
                if(tempFile.exists()){
                    tempFile.delete();
                }
            }
        }
        downloadProgress = null;
        for(String downloadId:downloadTasks.keySet()){
            DownloadThread thread = downloadTasks.get(downloadId);
            thread.cancel();
            thread.setStopped(true);
        }
    }
    public Map<String, Map<String, Map<String, Integer>>> getDownloadProgress() {
        return downloadProgress;
    }

    /**
     * Writes the static map shared by all instances, despite the instance-style assignment.
     */
    public void setDownloadProgress(Map<String, Map<String, Map<String, Integer>>> downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public String getLabelMode() {
        return labelMode;
    }

    public void setLabelMode(String labelMode) {
        this.labelMode = labelMode;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * Receives taps and long presses on a whole row with the chapter and its group index; the
     * long-press result decides whether the event is consumed.
     */
    public static interface ItemActionListener {
        void onItemClick(Knowledge knowledge, int position);

        boolean onItemLongClick(Knowledge knowledge, int position);
    }
    public void setClickListener(ItemActionListener clickListener){
        this.clickListener = clickListener;
    }
}
