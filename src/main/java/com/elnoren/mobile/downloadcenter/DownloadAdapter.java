/*
 * Binds a list of download tasks to list rows, each row being a swipe-to-delete item. getView
 * picks a binder by the task's category id. Category 0 rows show live download state, with
 * progress, speed and an action button. Category 1 rows show a finished chapter with its size. For
 * category 0 rows the adapter hands the task to the shared download manager and registers a
 * listener that updates the row in place; events only touch the row while its task-id tag still
 * matches. Open swipe items are tracked in a shared list so that opening one closes the others,
 * and clicks go to an optional action listener.
 */
package com.elnoren.mobile.downloadcenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.downloadcenter.util.ToastHelper;
import com.elnoren.mobile.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadState;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.SwipeLeftDeleteItem;
import com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.util.StorageUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表适配器
 */
public class DownloadAdapter extends BaseAdapter{
	
	/**
	 * Folder under the app base directory; onFinished joins it with the task's file name, giving
	 * "<base>/subscript/temp/<fileName>".
	 */
	public final static String TEMP_DIR = AppPaths.BASE_DIR + File.separator
            + "subscript" + File.separator + "temp" + File.separator;
	
	/**
	 * One shared manager for the activity; startTaskDownload hands it every category 0 task this
	 * adapter binds.
	 */
	final DownloadManager2 downloadManager;
    Activity activity;
    private List<DownloadTask> tasks;
    private final LayoutInflater inflater;
    /**
     * thumbWidth and thumbHeight are substituted for the {WIDTH} and {HEIGHT} placeholders in
     * thumbnail URLs; nothing in this class assigns them, so they keep their default of 0.
     */
    private int thumbWidth;
    private int thumbHeight;
    private int placeholderRes = R.drawable.ic_elnoren_default;
    /**
     * Swipe items that are open right now: added in onOpened, removed in onClosed, and all closed
     * when another item starts opening or a delete button is pressed.
     */
    ArrayList<SwipeLeftDeleteItem> swipeItems = new ArrayList<>();
    /**
     * When this is null at bind time, the row gets no click, long-click or delete handlers, so set
     * it before the list is first drawn.
     */
    DownloadItemActionListener actionListener;
    
    public DownloadAdapter(Activity activity, List<DownloadTask> tasks) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
        this.tasks = tasks;
        downloadManager = DownloadManager2.getInstance(this.activity);
    }
    
    public void setActionListener(DownloadItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

	@Override
	public int getCount() {
		// A null task list counts as empty, so the list view shows no rows.
		return tasks == null ? 0 : tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it follows the row slot and not the task.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DownloadTask task = tasks.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_downloadcenter, parent, false);
			holder = new ViewHolder(convertView);
			// The holder and the task id live under two different tag keys, so setting one never
			// overwrites the other.
			convertView.setTag(R.id.tag_view, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.tag_view);
		}
		// Set again on every bind, recycled views included. The download listeners compare this
		// tag with the event id to tell whether the row still shows their task. They cast it to
		// String, so getId must return a String.
		convertView.setTag(R.id.tag_task, task.getId());
		// Category ids other than 0 and 1 bind nothing, so a recycled row keeps whatever the last
		// task drew into it.
		if (task.getCateId() == 0) {
			bindDownloadItem(convertView, holder, task);
		}else if (task.getCateId() == 1) {
			bindFinishedItem(convertView, holder, task);
		}
		return convertView;
	}
	
	/**
	 * Lays out a finished-chapter row: it shows the thumbnail, the enclosure1 text as the title,
	 * the label "下载章节" and the total size on the right. Progress, speed, the option button and the
	 * button container are hidden, because a recycled view may still show them from a download
	 * row. Click, long-click and delete are sent to the action listener when one is set.
	 */
	private void bindFinishedItem(View view, ViewHolder holder, final DownloadTask task){
		String title = task.getTitle();
		String thumbnail = task.getThumbnail();
		String subTitle = task.getEnclosure1();
		bindSwipe(view);
		holder.titleView.setText(subTitle);
		loadThumbnail(holder.thumbnail, thumbnail);
        holder.progressBar.setVisibility(View.GONE);
        holder.optionView.setVisibility(View.GONE);
        holder.downloadedTag.setVisibility(View.GONE);
        holder.speedView.setVisibility(View.GONE);
        holder.thumbnail.setVisibility(View.VISIBLE);
        holder.sizeView.setText("下载章节");
        holder.sizeView.setTextSize(14.0f);
        holder.rightTagView.setText(FileSizeFormatter.format(task.getTotalSize()));
        holder.rightTagView.setVisibility(View.VISIBLE);
        holder.buttonContainer.setVisibility(View.GONE);
        if (actionListener != null){
        	holder.containerView.setOnClickListener(new View.OnClickListener(){
        		
        		@Override
        		public void onClick(View arg0) {
        			actionListener.onItemLongClick(arg0, task);
        		}
        	});
        	
        	holder.containerView.setOnLongClickListener(new View.OnLongClickListener() {
    			
    			@Override
    			public boolean onLongClick(View arg0) {
    				actionListener.onItemDelete(arg0, task);
    				return true;
    			}
    		});
        	holder.deleteView.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				actionListener.onItemMenuClick(v, task);
    				// After the menu action, every open swipe item is told to close, so no row
    				// stays slid open.
    				for (SwipeLeftDeleteItem item : swipeItems) {
    					item.closeItem(true);
    				}
    			}
    		});
        }
	}

    /**
     * Resets every part of the row to the downloading layout first, because the view may be
     * recycled from another task. It then overrides parts per state, hands the task to the
     * manager, and wires the handlers.
     */
    private void bindDownloadItem(final View view, final ViewHolder holder, final DownloadTask task) {
        String title = task.getTitle();
        DownloadState state = task.getDownloadState();
        String thumbnail = task.getThumbnail();
        long finishedSize = task.getFinishedSize();
        long totalSize = task.getTotalSize();
        int speed = task.getSpeed();
        bindSwipe(view);
        holder.optionView.setVisibility(View.VISIBLE);
        holder.downloadedTag.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Both progress values are cleared, so the bar never shows the previous task's amounts
        // before a state case sets new ones.
        holder.progressBar.setProgress(0);
        holder.progressBar.setSecondaryProgress(0);
        holder.sizeView.setVisibility(View.VISIBLE);
        holder.speedView.setTextSize(12.0f);
        // The old handler is dropped here; it only gets a new one further down when actionListener
        // is set.
        holder.optionView.setOnClickListener(null);
        holder.buttonContainer.setVisibility(View.VISIBLE);
        holder.thumbnail.setVisibility(View.VISIBLE);
        holder.rightTagView.setVisibility(View.GONE);
        String progress = formatProgress(finishedSize, totalSize);
        holder.titleView.setText(title);
        loadThumbnail(holder.thumbnail, thumbnail);
        holder.sizeView.setText(progress);
        // Shows the task's last known speed, e.g. 120 gives "120k/s"; later listener updates use
        // the "kb/s" suffix.
        holder.speedView.setText(speed + "k/s");
        // The state picks the layout. FINISHED turns the row into a done row, FAILED and PAUSE
        // show the downloaded part as secondary progress with a retry or continue button,
        // INITIALIZE shows a waiting button, and DOWNLOADING fills the primary progress with a
        // pause button. A null state throws NullPointerException.
        switch (state) {
            case FINISHED:
            	holder.progressBar.setVisibility(View.GONE);
                holder.optionView.setVisibility(View.GONE);
                holder.downloadedTag.setVisibility(View.VISIBLE);
                holder.speedView.setVisibility(View.GONE);
                String subTitle = task.getEnclosure();
                if(subTitle == null){
                	subTitle = "未知";
                }
                holder.sizeView.setText(subTitle);
                holder.buttonContainer.setVisibility(View.GONE);
                holder.rightTagView.setText(FileSizeFormatter.format(task.getTotalSize()));
                holder.rightTagView.setVisibility(View.VISIBLE);
                break;
            case FAILED:
                // ProgressBar takes int, so the long sizes are narrowed; they must stay below 2^31
                // bytes for the bar to scale right.
                holder.progressBar.setMax((int) task.getTotalSize());
                holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
                holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_tryagain));
                holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                holder.sizeView.setText(activity.getString(R.string.downloadres_chapterDownload_alreadypause));
                break;
            case INITIALIZE:
                // Only this case clears indeterminate mode, so the bar draws the real max and
                // secondary progress.
                holder.progressBar.setIndeterminate(false);
                holder.progressBar.setMax((int) totalSize);
                holder.progressBar.setSecondaryProgress((int) finishedSize);
                holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_waitsomeone));
                holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                holder.speedView.setText("0kb/s");
                break;
            case DOWNLOADING:
                holder.progressBar.setMax((int) task.getTotalSize());
                holder.progressBar.setProgress((int) task.getFinishedSize());
                holder.optionView.setBackgroundResource(R.drawable.bg_btn_common_border_blue);
                holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_pause));
                holder.optionView.setTextColor(Color.parseColor("#FF0099FF"));
                break;
            case PAUSE:
                holder.progressBar.setMax((int) totalSize);
                holder.progressBar.setSecondaryProgress((int) finishedSize);
                holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_continue));
                holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                holder.sizeView.setText(activity.getString(R.string.downloadres_chapterDownload_alreadypause));
                break;
        }

        // Runs on every bind, including rebinds from scrolling and notifyDataSetChanged. So the
        // manager gets startDownload for this task on every bind, whatever its state, and the
        // listener is replaced by one bound to the current holder and view.
        startTaskDownload(task, holder, view);
        if (actionListener != null) {
            holder.optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	actionListener.onItemClick(v, task);
                }
            });
            holder.containerView.setOnClickListener(new View.OnClickListener() {
            	
            	@Override
            	public void onClick(View arg0) {
            		actionListener.onItemLongClick(arg0, task);
            	}
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onItemMenuClick(v, task);
                    for (SwipeLeftDeleteItem item : swipeItems) {
                        item.closeItem(true);
                    }
                }
            });
            holder.containerView.setOnLongClickListener(new View.OnLongClickListener() {
            	
            	@Override
            	public boolean onLongClick(View arg0) {
            		actionListener.onItemDelete(arg0, task);
            		return true;
            	}
            });
        }
    }

    /**
     * Casts the row view, so the root of item_downloadcenter must be a SwipeLeftDeleteItem. The
     * swipe listener is replaced on each bind, so a recycled view never keeps an old one.
     */
    private void bindSwipe(View view) {
        SwipeLeftDeleteItem swipeItem = (SwipeLeftDeleteItem) view;
        swipeItem.setOnSwipeListener(new SwipeLeftDeleteItem.OnSwipeListener() {
            @Override
            public void onClosed(SwipeLeftDeleteItem swipeItem) {
                swipeItems.remove(swipeItem);
            }

            @Override
            public void onOpened(SwipeLeftDeleteItem swipeItem) {
                swipeItems.add(swipeItem);
            }

            @Override
            public void onStartOpen(SwipeLeftDeleteItem swipeItem) {
                // Closing every tracked item before this one opens keeps at most one row slid open
                // at a time.
                for (SwipeLeftDeleteItem item : swipeItems) {
                    item.closeItem(true);
                }
            }

            @Override
            public void onStartClose(SwipeLeftDeleteItem swipeItem) {
            }
        });
    }

    /**
     * Each callback first checks that the row's task tag still equals the event id, so a recycled
     * row ignores events from a task it no longer shows. When they match, the callback updates the
     * task model and the holder's views together, so a later rebind draws the same state.
     */
    private void startTaskDownload(final DownloadTask task, final ViewHolder holder, final View view) {
        downloadManager.startDownload(task);
        downloadManager.setListener(task, new DownloadListener() {
            @Override
            public void onInitialize(String id) {
                if (((String) view.getTag(R.id.tag_task)).equals(id)) {
                    task.setDownloadState(DownloadState.INITIALIZE);
                    holder.progressBar.setMax((int) task.getTotalSize());
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
                    holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                    holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_waitsomeone));
                    holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                    holder.speedView.setText("0kb/s");
                }
            }

            @Override
            public void onProgress(long finishedSize, long totalSize, int speed, String id) {
                if (((String) view.getTag(R.id.tag_task)).equals(id)) {
                    // Checked on every progress tick: when Wi-Fi is off and the task isn't allowed
                    // to download without it, a pause is asked for and a toast is shown. The rest
                    // of this callback still runs, so the row reads as downloading until onPaused
                    // comes.
                    if (!HttpUtils2.isWifiConnected(activity) && !task.isAllowDownOnNoWifi()) {
                        downloadManager.pauseDownload(task);
                        ToastHelper.show(activity, activity.getString(R.string.downloadres_chapterDownload_downloadOnNowifi));
                    }
                    task.setDownloadState(DownloadState.DOWNLOADING);
                    task.setFinishedSize(finishedSize);
                    task.setTotalSize(totalSize);
                    task.setSpeed(speed);
                    // Example: finished 1048576 and total 4194304 give the two formatted sizes
                    // joined by "/".
                    String progress = formatProgress(finishedSize, totalSize);
                    holder.sizeView.setText(progress);// 已下载/总大小字符串
                    holder.speedView.setText(speed + "kb/s");
                    holder.progressBar.setMax((int) totalSize);
                    holder.progressBar.setProgress((int) finishedSize);
                    holder.optionView.setBackgroundResource(R.drawable.bg_btn_common_border_blue);
                    holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_pause));
                    holder.optionView.setTextColor(Color.parseColor("#FF0099FF"));
                }
            }

            @Override
            public void onPausing(String id) {
                if (((String) view.getTag(R.id.tag_task)).equals(id)) {
                    task.setDownloadState(DownloadState.PAUSE);
                }
            }

            @Override
            public void onPaused(String id) {
                if (((String) view.getTag(R.id.tag_task)).equals(id)) {
                    task.setDownloadState(DownloadState.PAUSE);
                    holder.progressBar.setMax((int) task.getTotalSize());
                    // A paused row shows the downloaded part as secondary progress and resets the
                    // primary to 0, the same look as FAILED.
                    holder.progressBar.setProgress(0);
                    holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
                    holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                    holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_continue));
                    holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                    holder.sizeView.setText(activity.getString(R.string.downloadres_chapterDownload_alreadypause));
                }
            }

            @Override
            public void onFinished(String saveDir, String id) {
                if (((String) view.getTag(R.id.tag_task)).equals(id)) {
                    task.setDownloadState(DownloadState.FINISHED);
                    task.setPercent(100);
                    String savePath = TEMP_DIR + task.getFileName();
                    // The broadcast lets the fragment refresh its data. notifyDataSetChanged then
                    // rebinds the list, so this row is redrawn through the FINISHED case.
                    MyAndFriendsSubDataFragment.broadcastRefresh(activity);
                    holder.buttonContainer.setVisibility(View.GONE);
                    holder.rightTagView.setText(FileSizeFormatter.format(task.getTotalSize()));
                    holder.rightTagView.setVisibility(View.VISIBLE);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(String id) {
                if (((String) view.getTag(R.id.tag_task)).equals(id)) {
                    task.setDownloadState(DownloadState.FAILED);
                    holder.progressBar.setMax((int) task.getTotalSize());
                    holder.progressBar.setSecondaryProgress((int) task.getFinishedSize());
                    holder.progressBar.setProgress(0);
                    holder.optionView.setBackgroundResource(R.drawable.bg_btn_downloadcenter_border_white);
                    holder.optionView.setText(activity.getString(R.string.downloadres_chapterDownload_tryagain));
                    holder.optionView.setTextColor(Color.parseColor("#FF999999"));
                    holder.sizeView.setText(activity.getString(R.string.downloadres_chapterDownload_alreadypause));
                    ToastHelper.show(activity, activity.getString(R.string.downloadres_chapterDownload_networkError));
                }
            }
        });
    }

    /**
     * 格式化进度
     */
    private String formatProgress(long finishedSize, long totalSize) {
        String progress;
        // A size of -1 means unknown. E.g. finished 512000 with total -1 gives the "not known"
        // string; otherwise both sizes are formatted and joined with "/".
        if (finishedSize == -1 || totalSize == -1) {
            progress = activity.getString(R.string.downloadres_chapterDownload_notKnow);
        } else {
            progress = StorageUtils.formatSize(finishedSize) + "/" + StorageUtils.formatSize(totalSize);
        }
        return progress;
    }

    /**
     * 设置缩略图，如果缓存存在，优先读缓存中的图片
     *
     * @param url      图片地址
     */
    private void loadThumbnail(ImageView imgCover, String url) {
        // The placeholder is set first, so a recycled view never shows an old thumbnail while
        // loading or when the URL is empty.
        imgCover.setImageResource(placeholderRes);
        if (StringUtils3.isEmpty(url)) {
            return;
        }
        url = url.replace("{WIDTH}", thumbWidth + "")
                .replace("{HEIGHT}", thumbHeight + "");
        // The cache path comes from the URL after its placeholders are filled in. When that file
        // exists, the image is loaded from its file URI instead of the network.
        String path = CachePaths.getCachePath(url);
        File cacheFile = new File(path);
        boolean exist = cacheFile.exists();
        if (exist) {// 图片已存在，直接显示
            url = Uri.fromFile(cacheFile).toString();
        }
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        // RGB_565 takes 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha, which
        // halves thumbnail memory.
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .decodingOptions(bitmapOptions)
                .cacheInMemory(true).build();
        ImageLoader2.getInstance().displayImage(url, imgCover, displayOptions, new ImageLoadListener() {
            @Override
            public void onComplete(String url, View view, final Bitmap bitmap) {
                // Only images fetched without a cache file, and decoded to a bitmap, are written
                // to the cache path, so a cached file is never rewritten.
                if (bitmap != null && !exist) {
                    CommonUtils2.saveBitmap(bitmap, path);// 保存图片到缓存
                }
            }
        }, null);
    }

    /**
     * Holds a row's child views, found once on inflate, so rebinding a recycled row skips
     * findViewById; the ids come from several R classes.
     */
    protected class ViewHolder {
        public ImageView thumbnail;
        public TextView downloadedTag;
        public TextView titleView;
        public TextView speedView;
        public TextView sizeView;
        public TextView optionView;
        public ProgressBar progressBar;
        public RelativeLayout containerView;
        public TextView deleteView;
        public String title;
        public RelativeLayout buttonContainer;
        public TextView rightTagView;
        
        public ViewHolder(View view) {
            thumbnail = (ImageView) view.findViewById(R.id.img_icon);
            downloadedTag = (TextView) view.findViewById(R.id.ivDownloaded);
            titleView = (TextView) view.findViewById(io.vov.vitamio.R.id.tvTitle);
            speedView = (TextView) view.findViewById(R.id.tvSpeed);
            sizeView = (TextView) view.findViewById(com.gartetor.bookstore.R.id.tvSize);
            optionView = (TextView) view.findViewById(R.id.tvOptioin);
            progressBar = (ProgressBar) view.findViewById(R.id.pbProgress);
            containerView = (RelativeLayout) view.findViewById(com.elnoren.reader.R.id.rlContainer);
            deleteView = (TextView) view.findViewById(com.gartetor.bookstore.R.id.tvDelete);
            buttonContainer = (RelativeLayout) view.findViewById(R.id.rlBtnContaioner);
            rightTagView = (TextView) view.findViewById(R.id.rlRightTag);
        }
    }
}
