/*
 * Background task that fetches the category list from the catalogue URL and hands each category to
 * a TaskCallback as a progress update. The base task drives the hooks in order: onPreExecute
 * notifies the callback, doInBackground parses the list, each publishProgress reaches
 * notifyProgress, and onPostExecute forwards the null result. The callback must be set before
 * execute to receive any of these events. The context argument is not stored.
 */
package com.elnoren.mobile.contentcenter;

import android.content.Context;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.rss.NewspaperParser;
import com.elnoren.mobile.rss.RssCataInfo;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.task.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class CataLoadTask extends MyAsyncTask
{
    public static final String CATA_ID_1 = "-1";
    public static final String CATA_ID_2 = "-2";
    public static final String CATA_ID_3 = "-3";
    public static final String CATA_ID_4 = "-4";

    private TaskCallback callback;
    
    /**
     * 构造函数
     */
    public CataLoadTask(Context context)
    {
    }
    
    @Override
    protected void onPreExecute()
    {
        if (callback != null)
        {
            callback.onPreExecute();
        }
    }

    protected Void loadCategories(Void... params)
    {
        List<RssCataInfo> list = new ArrayList<RssCataInfo>();
        NewspaperParser.getCataList(AppUrls.CATA_LIST_URL, list);    
        if(list != null)
        {
            for(int i=0; i<list.size(); i++)
            {
                // Each category is wrapped in an RssCataInfo array so the cast in onProgressUpdate
                // holds. There is one update per category, in list order.
                publishProgress(new RssCataInfo[]{list.get(i)});
                
            }
        }
        return null;
    }
    
    protected void notifyProgress(RssCataInfo... progresses)
    {
        // Updates that arrive after cancellation are dropped.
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
            callback.onPostExecute(result);
        }
        // Clearing the callback after the final call means it is not notified again and the
        // finished task no longer holds it.
        callback = null;
    }

    @Override
    public void setCallback(TaskCallback callback)
    {
        this.callback = callback;
    }
    
    @Override
    protected void onPostExecute(Object arg0) {
        postResult((Void)arg0);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        notifyProgress((RssCataInfo[])values);
    }

    @Override
    protected Object doInBackground(Object[] arg0) {
        return loadCategories((Void[])arg0);
    }

}
