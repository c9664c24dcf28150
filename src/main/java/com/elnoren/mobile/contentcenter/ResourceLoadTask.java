/*
 * Background task that loads one page of a catalogue's resources, which may be channels or apps.
 * It marks each item with the current user's added state and streams the items to a TaskCallback.
 * loadResources is the background step, each item passes through publishProgress to
 * notifyProgress, and postResult delivers an RssPageInfo summary rather than the null result. Set
 * the DAO and callback before starting. setSubscriptionDao, setResultListener and setLoadListener
 * call the plain setters, and load, executeTask and start all just call execute.
 */
package com.elnoren.mobile.contentcenter;

import android.content.Context;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.cata.AppCache;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.NewspaperParser;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssPageInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

public class ResourceLoadTask extends MyAsyncTask
{
    private Context context;
    private TaskCallback callback;
    private RssPageInfo stats;
    private SubscriptionDao channelDao;
    private int resultCount;

    /**
     * 构造函数
     */
    public ResourceLoadTask(Context context)
    {
        this.context = context;
    }
    
    @Override
    protected void onPreExecute()
    {
        if (callback != null)
        {
            callback.onPreExecute();
        }
    }

    protected Void loadResources(String... params)
    {
        // Reads three strings: catalogue id, page index and page size. The last two must be
        // decimal integers or parseInt throws NumberFormatException. For example, ("12", "2",
        // "20") passes index 2 and size 20 to the parser.
        String cataid = params[0];
        int pageIndex = Integer.parseInt(params[1]);
        int pageSize = Integer.parseInt(params[2]);
        List<IResourceInfo> values = new ArrayList<IResourceInfo>();
        resultCount = NewspaperParser.getResourceList(cataid, values, pageIndex, pageSize);
        stats = new RssPageInfo();
        // Count is the parser's return value; size is the number of items actually on this page.
        stats.setPageCount(resultCount);
        stats.setPageSize(values.size());
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        for(int i=0; i<values.size(); i++)
        {
            IResourceInfo info = values.get(i);
            // All marking, including the channel logo URL fix, runs only when a DAO was set.
            // Without one, items are published as parsed.
            if(channelDao!=null)
            {
                if(info instanceof RssChannelInfo)
                {
                    RssChannelInfo channel = (RssChannelInfo)info;
                    if(channelDao.getSubscription(channel.getUuid(), 
                            user.getUnitId(), user.getId()) != null)
                    {
                        //added
                        channel.setAddState(2);
                    }
                    else
                    {
                        //unAdd
                        channel.setAddState(0);
                    }
                    //logoUrl为相对路径时，默认加上域名来处理
                    //如："logoUrl": "UploadFile\image\Time_cover_banjiazhenyuanquchuanyi.jpg"
                    String logoUrl = channel.getLogoUrl();
                    // Blank and absolute URLs are kept. A relative one gets BASE_URL prepended
                    // directly.
                    if (!StringUtils3.isBlank(logoUrl) && !StringUtils3.isAbsoluteUrl(logoUrl)) {
                    	logoUrl = AppUrls.BASE_URL + logoUrl;
                    	channel.setLogoUrl(logoUrl);
					}
                }
                else if(info instanceof AppInfo)
                {
                    AppInfo appInfo = (AppInfo)info;
                    // Apps with an empty catalogue id keep their added flag as parsed. Otherwise
                    // the app cache for that catalogue is asked whether this app id exists for the
                    // user's id and unit.
                    if(StringUtils3.isEmpty(((AppInfo) info).getCataId()))
                    {
                       
                    }
                    else
                    {
                        if(AppCache.getInstance(context, appInfo.getCataId()).
                            existsByAidOwnerUnit(appInfo.getAid(), 
                                    user.getId(), user.getUnitId()))
                        {
                            appInfo.setAdded(true);
                        }
                        else
                        {
                            appInfo.setAdded(false);
                        }
                    }
                }
            }
            
            // Every item is published, whether it was marked or not, one per update in list order.
            // The typed array lets onProgressUpdate cast it back.
            publishProgress(new IResourceInfo[]{info});
        }
        
        return null;
    }
    
    protected void notifyProgress(IResourceInfo... progresses)
    {
        // Items published after cancelTask are not forwarded to the callback.
        if (!isCancelled() && callback != null)
        {
            callback.onUpdateProgress(progresses[0]);
        }
    }
    
    protected void postResult(Void result)
    {
        super.onPostExecute(result);
        
        if (callback != null)
        {
            callback.onPostExecute(stats);
        }
        // The callback is cleared so it gets a single completion call and is not kept by the
        // finished task.
        callback = null;
    }

    @Override
    public void setCallback(TaskCallback callback)
    {
        this.callback = callback;
    }

    public void setResultListener(TaskCallback callback)
    {
        setCallback(callback);
    }

    public void setLoadListener(TaskCallback callback)
    {
        setCallback(callback);
    }

    public void setSubscriptionDao(SubscriptionDao channelDao)
    {
        setChannelDao(channelDao);
    }

    /** Loads the page at url; the two further values are the resource type and the catalogue flag. */
    public void load(String... params)
    {
        // The String array keeps its runtime type through the Object[] cast, so doInBackground can
        // cast it back to String[].
        execute((Object[]) params);
    }

    public void executeTask(String... params)
    {
        execute((Object[]) params);
    }

    public void start(String... params)
    {
        execute((Object[]) params);
    }

    public void cancelTask(boolean mayInterrupt)
    {
        cancel(mayInterrupt);
    }

    public SubscriptionDao getChannelDao()
    {
        return channelDao;
    }

    public void setChannelDao(SubscriptionDao channelDao)
    {
        this.channelDao = channelDao;
    }
    
    @Override
    protected void onPostExecute(Object arg0) {
        postResult((Void)arg0);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        notifyProgress((IResourceInfo[])values);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return loadResources((String[])arg0);
    }

}
