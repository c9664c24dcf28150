/*
 * Binds a flattened course outline to list rows and drives per-chapter video caching. Rows with
 * layer 1 render as part headers, while deeper rows show an index, a status icon and one of three
 * controls: download, progress ring or cached size. The control is chosen from files on disk and
 * from the static chapterDownloadProgress map. startChapterDownload seeds that map and starts one
 * FetchDownloadUrlTask per attachment. startVideoDownload, given a URL, queues a VideoDownloadTask
 * on a single-thread executor, and its VideoDownloadListener updates the shared map, moves the
 * finished temp file into the video directory and posts UI runnables. The static maps outlive each
 * adapter instance, so rebinding a row reattaches running listeners to the new view.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.bookshelf.view.RoundProgressBar;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.fanya.common.model.Attachment;
import com.elnoren.fanya.common.model.Knowledge;
import com.elnoren.fanya.common.model.KnowledgeShowStatus;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.elnoren.video.config.AppConfig;
import com.elnoren.video.database.DownloadDataDao;
import com.elnoren.video.download.DownloadListener;
import com.elnoren.video.download.FileDownloader;
import com.gartetor.util.HttpUtils2;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 课程章节列表
 */
public class CourseChapterAdapter2 extends BaseAdapter {

	Context context;
	private ArrayList<Knowledge> knowledgeList;
	/**
	 * Keyed by attachment objectid and static, so every adapter instance sees the same tasks;
	 * getView uses it to reattach listeners, and the listener and cancelAllDownloads use it to
	 * cancel downloads.
	 */
	public static Map<String,VideoDownloadTask> downloadTasks;   //保存mp4下载的缓存

	/**
	 * An entry for a chapter is what makes getView show the progress ring; each inner map starts
	 * empty and is filled by onProgress. cancelAllDownloads sets the whole map to null, and the
	 * next constructor call recreates it.
	 */
	public static Map<String,Map<String, Map<String,Integer>>> chapterDownloadProgress;  //保存一个chapter下的mp4和doc缓存进度,chapterId - (fileid -(exist，total))
	/**
	 * Stays -1 when no row is highlighted; only selectChapter writes it.
	 */
	private int selectedPosition = -1;

	

	ChapterClickListener chapterClickListener;
	/**
	 * Adapter-level view set through setProgressView and only made visible in
	 * startChapterDownload; it is separate from the row view passed to the download methods.
	 */
	View progressView;  //下载过程中的progressview
	/**
	 * While false, downloads on a non-Wi-Fi connection are blocked. MobileDataResumeListener sets
	 * it to true, and DownloadConfirmListener2 and onProgress read it.
	 */
	boolean mobileDownloadAllowed = false;
	                                           	
	/**
	 * One worker thread means queued VideoDownloadTasks run one after another in submission order.
	 * Once cancelAllDownloads calls shutdownNow, this instance's executor rejects further tasks.
	 */
	private ExecutorService downloadExecutor = Executors
			.newSingleThreadExecutor(); 

	/**
	 * The static maps are created only when null, so a second adapter shares the tasks and
	 * progress of the first. videoDatabase must be set here before any VideoDownloadTask runs,
	 * because FileDownloader and the deletions use it.
	 */
	public CourseChapterAdapter2(Context context,
			ArrayList<Knowledge> knowledgeList) {
		super();
		this.context = context;
		this.knowledgeList = knowledgeList;
		if (downloadTasks == null) {
			downloadTasks = new HashMap<String, VideoDownloadTask>();
		}
         videoDatabase = DownloadDataDao.getInstance(context);
         if(chapterDownloadProgress == null){   //一个chapter下面多个mp4文件
        	 chapterDownloadProgress = new HashMap<String, Map<String,Map<String,Integer>>>();
         }
	}

	@Override
	public int getCount() {
		return knowledgeList != null ? knowledgeList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return knowledgeList != null ? knowledgeList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setChapterClickListener(ChapterClickListener chapterClickListener) {
		this.chapterClickListener = chapterClickListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChapterViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_course_detail_chapter, null);
			holder = new ChapterViewHolder();

			holder.subNode = (ViewGroup) convertView.findViewById(R.id.sub_node);
			holder.indexText = (TextView) convertView
					.findViewById(R.id.tv_index);
			holder.iconText = (TextView) convertView.findViewById(R.id.tv_icon);
			holder.subIndexText = (TextView) convertView.findViewById(R.id.tv_sub_index);
			holder.titleText = (TextView) convertView.findViewById(com.gartetor.bookstore.R.id.tv_title);

			holder.partNode = (ViewGroup) convertView.findViewById(R.id.part_node);
			holder.partIndexText = (TextView) convertView
					.findViewById(R.id.tv_part_index);
			holder.partTitleText = (TextView) convertView.findViewById(R.id.tv_part_title);
			
			
			holder.currentItemView = convertView.findViewById(R.id.v_cur_item);
			holder.fullLine = convertView.findViewById(R.id.full_line);
			holder.halfLine = convertView.findViewById(R.id.half_line);
			holder.jobProgressLayout=(RelativeLayout) convertView.findViewById(R.id.job_progress);
			holder.jobProgressBar=(ProgressBar) convertView.findViewById(R.id.pb_job);
			holder.jobProgressText=(TextView) convertView.findViewById(R.id.tv_job_progress);			
			
			
			//下载过程中的状态
			holder.checkText = (TextView) convertView.findViewById(R.id.tv_chapter_check);
			holder.downloadText = (TextView) convertView.findViewById(R.id.tv_chapter_download);
			holder.removeText = (TextView) convertView.findViewById(R.id.tv_chapter_remove);
			holder.chapterStatusLayout = (RelativeLayout) convertView.findViewById(R.id.chapter_status);
			holder.chapterProgressBar =  (RoundProgressBar) convertView.findViewById(R.id.chapter_progress);
			// startVideoDownload and the VideoDownloadListener constructor read the holder back
			// from this tag, so a row only works for downloads once getView has tagged it.
			convertView.setTag(R.id.tag_view, holder);
		} else {
			holder = (ChapterViewHolder) convertView.getTag(R.id.tag_view);
		}

		Knowledge knowledge = knowledgeList.get(position);
		// Reset on every bind because a recycled row may have held another chapter.
		convertView.setTag(R.id.tag_chapter, knowledge.id);

		// Layer 1 rows are part headers. A label of exactly "1" shows the half connector line, and
		// any other label shows the full one.
		if (knowledge.layer == 1) {
			holder.subNode.setVisibility(View.GONE);
			holder.partNode.setVisibility(View.VISIBLE);
			holder.partTitleText.setText(knowledge.name);
			holder.partIndexText.setText(knowledge.label);
			if("1".equals(knowledge.label)){
				holder.halfLine.setVisibility(View.VISIBLE);
				holder.fullLine.setVisibility(View.GONE);
			}else{
				holder.halfLine.setVisibility(View.GONE);
				holder.fullLine.setVisibility(View.VISIBLE);
			}
		} else {
			holder.partNode.setVisibility(View.GONE);
			holder.subNode.setVisibility(View.VISIBLE);
			
			// Reserves 50dp on the title's right edge on every bind.
			holder.titleText.setPadding(0, 0, DisplayUtil.dpToPx(context, 50.0F), 0);
			holder.titleText.setText(knowledge.name);
			// Cleared first because a recycled row may still show an unfinished-job count from a
			// JOB_NOT_OVER chapter.
			holder.iconText.setText("");
			
			holder.iconText.setVisibility(View.VISIBLE);
		
			holder.jobProgressLayout.setVisibility(View.GONE);
			// Layer 2 uses the main index view, and any deeper layer uses the sub-index view.
			if (knowledge.layer == 2) {
				holder.subIndexText.setVisibility(View.GONE);
				holder.indexText.setVisibility(View.VISIBLE);
				holder.indexText.setText(knowledge.label);
			} else {
				holder.indexText.setVisibility(View.GONE);
				holder.subIndexText.setVisibility(View.VISIBLE);
				holder.subIndexText.setText(knowledge.label);
			}

			// Both branches hide the check control; only the current-item marker depends on the
			// selection.
			if (selectedPosition == position) {
				holder.currentItemView.setVisibility(View.VISIBLE);
				holder.checkText.setVisibility(View.GONE);
			} else {
				holder.currentItemView.setVisibility(View.INVISIBLE);
				holder.checkText.setVisibility(View.GONE);
			}

			// Recreated on each bind so the listener holds the chapter now shown in this recycled
			// row.
			holder.checkText.setOnClickListener(new ChapterCheckClickListener(CourseChapterAdapter2.this, knowledge));
            //显示下载校验状态
			if(knowledge.attachmentList !=null&&knowledge.attachmentList.size()!=0){
				holder.downloadText.setVisibility(View.VISIBLE);				
				holder.removeText.setVisibility(View.GONE);
				holder.chapterStatusLayout.setVisibility(View.GONE);
				/**
				 * 判断mp4 是否已经缓存到标目录，如果有就设为已缓存状态
				 */
				long totalSize = 0;
				int mp4FinishedCount=0;
				int mp4UnFinishedCount=0;
				// Counts attachments whose mp4 is already in the video directory, summing their
				// sizes, and counts those with a temp file still in the temp directory.
				for(Attachment attachment:knowledge.attachmentList){
					
					//下载中状态
					VideoDownloadTask videoDownloadTask = downloadTasks.get(attachment.objectid);
					// A running task's listener is pointed at the current holder and view, so
					// progress reaches whichever row now shows this chapter, not the row the
					// download started from.
					if(videoDownloadTask!=null){
						VideoDownloadListener videoDownloadListener = (VideoDownloadListener) videoDownloadTask.getListener();
						videoDownloadListener.setHolder(holder);
						videoDownloadListener.setContext(context);
						videoDownloadListener.setView(convertView);
					}
					//已经完成状态
					File videoFile = new File(AppConfig.videoDir + File.separator + attachment.objectid
							+ ".mp4");
					File tempFile = new File(AppPaths.rootDir.getAbsolutePath()
							+ "/temp" + File.separator + attachment.objectid
							+ ".mp4");
					if (videoFile.exists()) {
						mp4FinishedCount++;						
						totalSize +=videoFile.length(); 
					}
					if (tempFile.exists()){
						mp4UnFinishedCount++;
					}
					
				}
				
				// 处理进度通知
				Map<String, Map<String,Integer>> attachmentDownloadProgress = chapterDownloadProgress
						.get(knowledge.id);
				// An in-memory progress entry takes priority over temp files. The ring shows the
				// summed exist over the summed total; for example, 30/100 and 10/100 give 40/200,
				// which is 20.
				if (attachmentDownloadProgress != null) {
					holder.downloadText.setVisibility(View.GONE);
					holder.removeText.setVisibility(View.GONE);
					holder.chapterStatusLayout.setVisibility(View.VISIBLE);					
					
					int exist = 0;
					int total = 0;
					for (Map<String, Integer> progressMap : attachmentDownloadProgress
							.values()) {
						// Attachments that have not reported progress yet still have empty maps.
						// Zeros are stored so the get calls below have values to unbox.
						if(progressMap.size() == 0){
							progressMap.put("exist", 0);
							progressMap.put("total", 0);
						}
						exist += progressMap.get("exist");
						total += progressMap.get("total");
					}
					holder.chapterProgressBar.setProgress((int)((float) exist / total * 100f));	
					
				}
				else if(mp4UnFinishedCount>0){				
					holder.downloadText.setVisibility(View.GONE);
					holder.removeText.setVisibility(View.GONE);
					holder.chapterStatusLayout.setVisibility(View.VISIBLE);
				}
				// When every attachment has a finished mp4, the size label replaces whatever was
				// chosen above. For example, 1,572,864 bytes in total is formatted as "1.5M".
				if (mp4FinishedCount == knowledge.attachmentList.size() ) {
					holder.removeText.setVisibility(View.VISIBLE);
					holder.downloadText.setVisibility(View.GONE);
					holder.chapterStatusLayout.setVisibility(View.GONE);
					String ivsetsizestring = formatFileSize(totalSize); 
					holder.removeText.setText(ivsetsizestring);    //显示文件大小
				} 
			}else{
				holder.downloadText.setVisibility(View.GONE);
				holder.removeText.setVisibility(View.GONE);
				holder.chapterStatusLayout.setVisibility(View.GONE);
			}
			// Each status sets the icon background and title colour. CAN_NOT_LOOK also hides all
			// three download controls, overriding the choices made above.
			if (knowledge.getShowStatus() == KnowledgeShowStatus.LOCK) {// 锁定
				holder.iconText
						.setBackgroundResource(R.drawable.locknode);
				holder.titleText
						.setTextColor(context
								.getResources()
								.getColor(io.vov.vitamio.R.color.normal_title_color));

			} else if (knowledge.getShowStatus() == KnowledgeShowStatus.OPEN) {// 开放
				holder.iconText
						.setBackgroundResource(R.drawable.whitenode);
				holder.titleText
						.setTextColor(context
								.getResources()
								.getColor(io.vov.vitamio.R.color.normal_title_color));

			} else if (knowledge.getShowStatus() == KnowledgeShowStatus.ALREADY_READ) {// 已读
				holder.iconText
						.setBackgroundResource(R.drawable.greennode);
				holder.titleText
						.setTextColor(context
								.getResources()
								.getColor(io.vov.vitamio.R.color.normal_title_color));
			}else if(knowledge.getShowStatus() == KnowledgeShowStatus.JOB_NOT_OVER){// 作业未完成
				holder.iconText
				.setBackgroundResource(R.drawable.yellownode);
				holder.iconText.setText(knowledge.jobUnfinishedCount+"");
				holder.titleText
				.setTextColor(context
						.getResources()
						.getColor(io.vov.vitamio.R.color.normal_title_color));
			}else if (knowledge.getShowStatus() == KnowledgeShowStatus.CAN_NOT_LOOK) {// 手机不可看
				holder.iconText
						.setBackgroundResource(R.drawable.graynode);
				holder.titleText.setTextColor(context.getResources()
						.getColor(com.gartetor.core.R.color.divider_line));
				holder.downloadText.setVisibility(View.GONE);
				holder.removeText.setVisibility(View.GONE);
				holder.chapterStatusLayout.setVisibility(View.GONE);
			} 
			// The row view is passed on so the later download can recover this holder from its
			// tag.
			holder.downloadText.setOnClickListener(new DownloadClickListener2(
					CourseChapterAdapter2.this, knowledge, convertView));
			holder.chapterStatusLayout.setOnClickListener(new CacheVideoDeleteListener(CourseChapterAdapter2.this, knowledge, holder));
			holder.removeText.setOnClickListener(new ShowDeleteCacheDialogListener(CourseChapterAdapter2.this, knowledge, holder));
		}

		return convertView;
	}
	
	/**
	 * One holder per inflated row, stored under the tag_view key.
	 */
	class ChapterViewHolder {
		ViewGroup subNode;
		TextView indexText;
		TextView iconText;
		TextView subIndexText;
		TextView titleText;
		RelativeLayout jobProgressLayout;
		ProgressBar jobProgressBar;
		TextView jobProgressText;
		
		ViewGroup partNode;
		TextView partIndexText;
		TextView partTitleText;
		View currentItemView;
		View fullLine;
		View halfLine;
		
		TextView downloadText;  //下载消息
		TextView removeText;    //删除消息
		RelativeLayout chapterStatusLayout;
		RoundProgressBar chapterProgressBar;
		TextView checkText;
		
		
	}
	
	/**
	 * 章节下的视频下载
	 * @param knowledge
	 * @param progressView
	 */
	final void startChapterDownload( 
			Knowledge knowledge, View progressView) {
		// This uses the adapter-level progress view, not the row view parameter, which is passed
		// on to each fetch task.
		if(this.progressView != null){
			this.progressView.setVisibility(View.VISIBLE);
		}
		
		
		// Registering the chapter first makes getView show the ring at once, and it replaces any
		// earlier entry, so starting again resets the chapter's progress. Each attachment gets an
		// empty map so onProgress finds one under its objectid.
		Map<String, Map<String,Integer>> exists = new HashMap<String,Map<String,Integer>>(); //初始的下载进度		
		chapterDownloadProgress.put(knowledge.id, exists);
		for(int i=0;i<knowledge.attachmentList.size();i++ ){
			Attachment attachment = knowledge.attachmentList.get(i);				
			exists.put(attachment.objectid, new HashMap<String,Integer>());//初始进度
			new FetchDownloadUrlTask(this, attachment, progressView, knowledge).execute(attachment.objectid);		  
		}
	}
	
	/**
	 * 启动视频下载
	 * 
	 * @param url
	 * @param attachment
	 * @param progressView
	 * @param knowledge
	 */
	final void startVideoDownload(String url,
			Attachment attachment,  View progressView,
			Knowledge knowledge) {
		// progressView must be a row inflated by getView, since the holder comes from its tag_view
		// tag.
		ChapterViewHolder holder = (ChapterViewHolder) progressView.getTag(R.id.tag_view);
		// After cancelAllDownloads has set the map to null, this method does nothing.
		if (chapterDownloadProgress != null) {
			
			holder.downloadText.setVisibility(View.GONE);
			holder.removeText.setVisibility(View.GONE);
			holder.chapterStatusLayout.setVisibility(View.VISIBLE);
			
			/**
			 * 开始下载mp4
			 */
			File tempFile = new File(AppPaths.rootDir.getAbsolutePath()
					+ "/temp" + File.separator + attachment.objectid
					+ ".mp4");
			File videoFile = new File(AppConfig.videoDir + File.separator + attachment.objectid
					+ ".mp4");
				
			
			VideoDownloadListener listener = new VideoDownloadListener(context, progressView,
					attachment, knowledge, videoFile, tempFile);
			VideoDownloadTask task = new VideoDownloadTask(listener);
			task.setUrl(url);
			task.setObjectId(attachment.objectid);
			task.setLocalPath(AppPaths.rootDir.getAbsolutePath()
					+ "/temp" + File.separator
					+ attachment.objectid + ".mp4");
			// Every task starts downloading from byte 0.
			task.setStartPosition(0);
			// Recorded under the objectid after queuing, replacing any earlier task for that
			// attachment; getView and the cancel loops find tasks through this map.
			downloadExecutor.execute(task);
			downloadTasks.put(attachment.objectid, task);			
		}
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The selection is recomputed from CourseDetailFragment.sDefaultText before rows rebind,
		// so every refresh can move the highlight.
		selectChapter(CourseDetailFragment.sDefaultText);
		super.notifyDataSetChanged();
	}
	
	/**
	 * Only rows with layer above 1 that are not LOCK can be selected. If the id matches no
	 * selectable row, the first selectable row is used, and -1 remains if there is none. For
	 * example, with [part, locked A, open B], passing A's id falls back to B at index 2.
	 */
	public void selectChapter(String chapterId) {
		selectedPosition = -1;
		if (!TextUtils.isEmpty(chapterId)) {
			for (int i = 0; i < knowledgeList.size(); i++) {
				Knowledge knowledge = knowledgeList.get(i);
				if (chapterId.equals(knowledge.id)) {
					if (knowledge.layer > 1
							&& knowledge.getShowStatus() != KnowledgeShowStatus.LOCK) {
						selectedPosition = i;
						return;
					}
					// Only the first row with a matching id is considered; a non-selectable match
					// goes straight to the fallback.
					break;
				}
			}
		}
		for (int i = 0; i < knowledgeList.size(); i++) {
			Knowledge knowledge = knowledgeList.get(i);
			if (knowledge.layer > 1
					&& knowledge.getShowStatus() != KnowledgeShowStatus.LOCK) {
				selectedPosition = i;
				break;
			}
		}
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * Shared DAO from the constructor, passed to each FileDownloader and used to delete download
	 * records.
	 */
	DownloadDataDao videoDatabase;
	/**
	 * 视频下载类
	 * 
	 */
	public class VideoDownloadTask extends Thread {
		/**
		 * 视频文件大小
		 */
		private int fileSize;
		// 下载用的OBJECTID
		private String objectId;
		// 下载用的URL
		private String url;
		// 下载用的路径
		private String localPath;
		// 下载用的监听者
		private DownloadListener listener;
		// 下载视频类
		private FileDownloader fileDownloader = null;
		// 下载结束标志以及其get set方法
		private boolean stopped = false;
		/**
		 * startVideoDownload always sets this to 0.
		 */
		private int startPosition;

		public VideoDownloadTask(DownloadListener listener) {
			this.listener = listener;
		}

		/**
		 * The steps run in a fixed order: get the size, check storage, download, and report finish
		 * only if the downloader says it is finished. The stopped flag is read only once, before
		 * starting, so setStopped(true) affects only a task that has not begun.
		 */
		@Override
		public void run() {
			// 判断getfile传入的停止标志位是不是true，如果不是执行下载操作
			if (stopped == false) {
				fileDownloader = new FileDownloader( 
						videoDatabase, objectId, url, localPath, 1,
						startPosition);
				try {
					// 初始化fileDownloader，获取文件大小然后通知listener
					fileDownloader.setListener(listener);
					fileSize = fileDownloader.getFileSize();
					// A size of zero or less is reported through onError with no exception, and
					// nothing is downloaded.
					if (fileSize <= 0) {
						listener.onError(objectId, null);
						return;
					} else {
						listener.onFileSize(objectId, fileSize);
					}
					// 先判断sd卡容量是不是大于fileSize
					if (getAvailableStorage() < fileSize) {
						listener.onPause(objectId);
						return;
					}
					// 执行真正的下载
					Log.i("downloadVideo", "File Service fileSize " + fileSize);
					fileDownloader.download();
					// If the download ends unfinished, for example after cancel, no callback is
					// made.
					if (fileDownloader.isFinished()) {
						// 当文件下载完成后触发监听事件
						if (listener != null) {
							listener.onFinish(objectId);
						}
						Log.i("downloadVideo", objectId
								+ " download finished11111111111111111");
					}
				} catch (Exception e) {
					// Any exception during size lookup or download is passed to onError.
					e.printStackTrace();
					if (listener != null) {
						listener.onError(objectId, e);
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

		public void setUrl(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}

		public void setLocalPath(String localPath) {
			this.localPath = localPath;
		}

		public DownloadListener getListener() {
			return listener;
		}

		public void setListener(DownloadListener listener) {
			this.listener = listener;
		}

		public void setStartPosition(int startPosition) {
			this.startPosition = startPosition;
		}

		/**
		 * Before run has created the downloader, this has no effect; only setStopped can keep such
		 * a task from downloading.
		 */
		public void cancel() {
			if (fileDownloader != null) {
				fileDownloader.stop();
			}
		}

		public int getFileSize() {
			return fileSize;
		}

		/**
		 * Returns 0 when external storage is not mounted, so any positive file size then triggers
		 * onPause. Otherwise it returns block size times free blocks; for example, 4096 × 250,000
		 * gives 1,024,000,000 bytes.
		 */
		public long getAvailableStorage() {
			long blockSize = 0;
			long availableBlocks = 0;
			long size = 0;
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				File path = Environment.getExternalStorageDirectory();
				StatFs stat = new StatFs(path.getPath());
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getAvailableBlocks();

				// 返回sd卡的可用容量，单位是byte
				Log.i("downloadVideo", "SDCard block size===============" + blockSize);
				Log.i("downloadVideo", "SDCard available block count===============" + availableBlocks);
				size = blockSize * availableBlocks;
			}
			return size;
		}
	}

	/**
	 * 下载监听事件类
	 * 
	 * 
	 */
	public class VideoDownloadListener implements DownloadListener {
		final CourseChapterAdapter2 adapter = CourseChapterAdapter2.this;

		// 目标路径，临时路径
		private File targetFile;
		File tempFile;
		// 文件大小
		private int fileSize;
		// 章节结构，附件，进度条
		private Knowledge knowledge;
		Attachment attachment;
		/**
		 * Replaced through setHolder whenever getView rebinds a row for this chapter.
		 */
		ChapterViewHolder holder;
		// 当前正在维护的Activity
		Context context;
		private View view;

		public Context getContext() {
			return context;
		}

		public void setContext(Context context) {
			this.context = context;
		}

		public ChapterViewHolder getHolder() {
			return holder;
		}

		public void setHolder(ChapterViewHolder holder) {
			this.holder = holder;
		}

		/**
		 * The holder is read from the view's tag_view tag, so view must be a row from getView.
		 */
		public VideoDownloadListener(Context context, View view,
				Attachment attachment, Knowledge knowledge, File targetFile,
				File tempFile) {
			this.context = context;
			this.holder = (ChapterViewHolder) view.getTag(R.id.tag_view);
			this.attachment = attachment;
			this.knowledge = knowledge;
			this.targetFile = targetFile;
			this.tempFile = tempFile;
			this.view = view;
		}

		@Override
		public void onCancel(String objectId) {

		}

		@Override
		public void onError(String objectId, Exception e) {
			// Dropping the chapter's progress entry lets its row show the download button again
			// on the next bind.
			if (chapterDownloadProgress != null) {
				chapterDownloadProgress.remove(knowledge.id);
			}
			((Activity) context).runOnUiThread(new DownloadErrorRunnable(this));

		}

		@Override
		public void onFileSize(String objectId, int fileSize) {
			Log.i("downloadVideo", "文件大小为。。。" + fileSize);
			// Kept so onFinish can compare it with the temp file's length.
			this.fileSize = fileSize;
		}

		/**
		 * A length mismatch discards the whole chapter: each attachment's task is cancelled, its
		 * record and files are deleted, and its progress entry is removed. Otherwise the temp file
		 * is moved into place and the finished files are counted.
		 */
		@Override
		public void onFinish(String objectId) {
			
			
			Log.i("downloadVideo", "下载完成！！！");

			if (tempFile.length() != fileSize) {	
				for (Attachment attachment : knowledge.attachmentList) {
					VideoDownloadTask videoDownloadTask = downloadTasks.get(attachment.objectid);
					if(videoDownloadTask!=null){
						videoDownloadTask.cancel();
					}					
					downloadTasks.remove(attachment.objectid);
					videoDatabase.deleteByVideoId(attachment.objectid);
					File videoFile = new File(AppConfig.videoDir + File.separator + attachment.objectid
							+ ".mp4");
					File tempFile = new File(AppPaths.rootDir.getAbsolutePath()
							+ "/temp" + File.separator + attachment.objectid
							+ ".mp4");
					if (videoFile.exists()) {
						videoFile.delete();
					}
					if (tempFile.exists()) {
						tempFile.delete();
					}
				}
				// 处理进度通知		
				chapterDownloadProgress.remove(knowledge.id);
				((Activity) context).runOnUiThread(new DownloadFailedRunnable(this));
			} else {
				// 建立新的目录，如果没有的话
				File fileParent = targetFile.getParentFile();
				if (!fileParent.exists()) {
					fileParent.mkdirs();
				}
				// 将temp变为目标文件
				tempFile.renameTo(targetFile);
				
				// The files are recounted on disk because attachments finish one at a time on the
				// single worker.
				int finishedCount = 0;
				// 给出章节缓存成功提示，改变UI
				long totalSizeForCount = 0;
				for (Attachment attachment : knowledge.attachmentList) {
					File videoFile = new File(AppConfig.videoDir + File.separator + attachment.objectid
							+ ".mp4");
					if (videoFile.exists()) {
						totalSizeForCount += videoFile.length();
						finishedCount++;
					}					
				}
				
				
				// The chapter is only reported as cached once every attachment exists. With 3
				// attachments, finishing the second gives a count of 2, so nothing is posted and
				// the ring stays.
				if (finishedCount == knowledge.attachmentList
						.size()) {
					String fileSizeString = formatFileSize(totalSizeForCount);
					// 处理进度通知
					chapterDownloadProgress.remove(knowledge.id);
					((Activity) context).runOnUiThread(new CachedVideoRunnable(this, fileSizeString));
				}

			}
		}

		@Override
		public void onPause(String objectId) {
			((Activity) context).runOnUiThread(new StorageFullRunnable(this));
		}

		@Override
		public void onProgress(String objectId, final int exist,
				final int total) {
			if (chapterDownloadProgress != null) {
				// 处理进度通知
				Map<String, Map<String,Integer>> attachmentDownloadProgress = chapterDownloadProgress
						.get(knowledge.id);
				if (attachmentDownloadProgress != null) {
					Map<String,Integer> progressMap = attachmentDownloadProgress.get(objectId);
					// The inner map was seeded by startChapterDownload, so it exists for this
					// objectid while the chapter's entry exists.
					progressMap.put("exist", exist);
					progressMap.put("total", total);
					attachmentDownloadProgress.put(objectId, progressMap);
					
					int totalExist = 0;
					int totalTotal = 0;
					for (Map<String, Integer> tmpProgressMap : attachmentDownloadProgress
							.values()) {
						if(tmpProgressMap.size() == 0){
							tmpProgressMap.put("exist", 0);
							tmpProgressMap.put("total", 0);
						}
						totalExist += tmpProgressMap.get("exist");
						totalTotal += tmpProgressMap.get("total");
					}
					// For example, 50 of 200 plus 0 of 100 gives 50/300, which is 16.67 truncated
					// to 16.
					final int progress = (int)((float) totalExist / totalTotal * 100f);
					((Activity) context).runOnUiThread(new SetProgressRunnable(this, progress));
				}
			}

			// The network is checked on every progress report, so losing Wi-Fi mid-download is
			// caught at the next report.
			if (HttpUtils2.isNetworkConnected(context)) {
				if (!HttpUtils2.isWifiConnected(context)
						&& !mobileDownloadAllowed) {

					// Cancels every task in the map, including other chapters' tasks; the tasks
					// remain in downloadTasks.
					for (String keyurl : downloadTasks.keySet()) {
						VideoDownloadTask fileService = downloadTasks
								.get(keyurl);
						// 让该线程停止
						fileService.cancel();
					}
					((Activity) context).runOnUiThread(new MobileNetworkDialogRunnable(this));
				}
			} else {
				// 将正在下载的视频结束
				for (String url : downloadTasks.keySet()) {
					VideoDownloadTask fileService = downloadTasks.get(url);
					// 让该线程停止
					fileService.cancel();
				}
				
				// 删除下载记录和缓存文件
				for (Map<String, Map<String,Integer>> progresses: chapterDownloadProgress.values()) {
					for (String videoId: progresses.keySet()) {
						videoDatabase.deleteByVideoId(videoId);
						File videoFile = new File(AppConfig.videoDir + File.separator + videoId
								+ ".mp4");
						File tempFile = new File(AppPaths.rootDir.getAbsolutePath()
								+ "/temp" + File.separator + videoId
								+ ".mp4");
						if (videoFile.exists()) {
							videoFile.delete();
						}
						if (tempFile.exists()) {
							tempFile.delete();
						}
					}
				}
				
					// The map is cleared rather than set to null, so it can still be used
					// afterwards.
					chapterDownloadProgress.clear();
				((Activity) context).runOnUiThread(new LostConnectionRunnable(this));
			}
		}

		@Override
		public void onResume(String objectId) {
			
		}

		public View getView2() {
			return view;
		}

		public void setView(View view) {
			this.view = view;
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

	/**
	 * 取消下载
	 */
	public void cancelAllDownloads() {
		// shutdownNow interrupts the worker and drops queued tasks before the records and files of
		// every chapter with a progress entry are deleted.
		downloadExecutor.shutdownNow();
		// 删除下载记录和缓存文件
		for (Map<String, Map<String,Integer>> progresses: chapterDownloadProgress.values()) {
			for (String videoId: progresses.keySet()) {
				videoDatabase.deleteByVideoId(videoId);
				File videoFile = new File(AppConfig.videoDir + File.separator + videoId
						+ ".mp4");
				File tempFile = new File(AppPaths.rootDir.getAbsolutePath()
						+ "/temp" + File.separator + videoId
						+ ".mp4");
				if (videoFile.exists()) {
					videoFile.delete();
				}
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}
		}
		
		// With the map null, startVideoDownload does nothing until a new adapter's constructor
		// recreates it.
		chapterDownloadProgress = null;
		for (String url : downloadTasks.keySet()) {
			VideoDownloadTask videoDownloadTask = downloadTasks.get(url);
			// cancel stops a running downloader, and setStopped keeps a task that never reached
			// run from downloading. The tasks stay in downloadTasks.
			videoDownloadTask.cancel();
			videoDownloadTask.setStopped(true);
		}
	}
	
	public Map<String, Map<String, Map<String, Integer>>> getChapterDownloadProgress() {
		return chapterDownloadProgress;
	}

	public void setChapterDownloadProgress(
			Map<String, Map<String, Map<String, Integer>>> chapterDownloadProgress) {
		// Replaces the static map shared by every adapter instance.
		CourseChapterAdapter2.chapterDownloadProgress = chapterDownloadProgress;
	}

	public View getProgressView() {
		return progressView;
	}

	public void setProgressView(View progressView) {
		this.progressView = progressView;
	}

	/**
	 * 格式化文件大小
	 * 
	 * @param fileSize
	 *            字节
	 */

	private String formatFileSize(long fileSize){
		DecimalFormat df = new DecimalFormat("#,##0.0");
		String[] units = {"B", "K", "M", "G", "T"};
		float fileSizeFloat = fileSize;
		int i = 0;
		int length = units.length;
		// Divides by 1024 until the value drops below 1024 or the unit reaches T, then formats
		// with one decimal and grouping. For example, 1536 gives "1.5K" and 500 gives "500.0B".
		while (fileSizeFloat >= 1024 && i < length-1) {
			fileSizeFloat = fileSizeFloat / 1024;
			i++;
		}
		return df.format(fileSizeFloat) + units[i];
	}
	
	/**
	 * Set through setChapterClickListener and called only by ChapterCheckClickListener, and only
	 * when it is non-null.
	 */
	public interface ChapterClickListener{
		public void onChapterClick(Knowledge knowledge);
	}
	
	
}
