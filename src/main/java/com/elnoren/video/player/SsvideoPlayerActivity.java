/*
 * Picks the source of a video player's playlist from the launch intent and starts loading it. A
 * view intent is treated as an external video. Other launches read videoType and a from extra to
 * choose among a JSON thread, an XML thread, a PlaylistLoader, a single bundled item or an
 * external file. The JSON thread posts to playerHandler as message 0 with a whole list or as
 * message 1 with one item, and releaseResources cancels both threads and detaches listLoader. A
 * receiver on ACTION_PLAY_CONTROL pauses this video when that broadcast arrives.
 */
package com.elnoren.video.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elnoren.video.parser.SaxContentHandler;
import com.elnoren.video.parser.ScribeListFetcher;
import com.elnoren.video.util.AppLogger;
import com.elnoren.video.net.HttpClient2;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PlayerActions;
import com.elnoren.video.document.VideoSeriesInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 播放工作全部委托给PlayerBaseActivity及其基类，SsvideoPlayerActivity主要是
 * 处理系列性的视频，如公开课等的列表加载功能。
 */
public class SsvideoPlayerActivity extends VideoPlayerActivity {

	
	//列表来源标识
	public static final String SOURCE_OPEN_COURSE = "opencource";
	public static final String SOURCE_TITTLE_VIDEO = "tittlevideo";
	public static final String SOURCE_WEBAPP = "webapp";
	
	private PlaylistLoader listLoader;
    private SeriesXmlLoader xmlLoader;
    private SeriesJsonLoader jsonLoader;
    
    private final String TAG = SsvideoPlayerActivity.class.getSimpleName();
    private String seriesUrlPrefix = "http://media.example/iphone/getdata.aspx?action=search&page=0&count=214748364&sid=";


    //资源来源
    public String sourceTag;
    /**
     * 2 for view intents, otherwise read from the extras; 1 selects series loading and 0 a bundled
     * video.
     */
    protected int videoType;
    /**
     * Set for open-course and title-video launches; onPlayListLoaded may overwrite it from the
     * loader.
     */
    protected boolean courseMode;
    protected int playStep;
    /**
     * Held so releaseResources can unregister it exactly once.
     */
    private BroadcastReceiver actionReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		//Like those started without a source parameters specified.
		if(Intent.ACTION_VIEW.equals(launchIntent.getAction())){
			// Only the external-video path runs for this type, so launchExtras is left unread
			// here.
			videoType = 2;
		}else{	
			launchExtras = launchIntent.getExtras();
			videoType = launchExtras.getInt("videoType");
			
			int mediaSrcType = launchIntent.getIntExtra("srcType", 0);
			// srcType 10 describes a local file through extras; a bean is built at episode 1, time
			// 0, and stored as playListBean so that loadSeriesInfo and the title-video branch read
			// it like any other bean.
			if(mediaSrcType == 10){
				
				SSVideoPlayListBean playlistBean = new SSVideoPlayListBean();
				playlistBean.setnCurrentPlay(1);
				playlistBean.setnCurrentPlayTime(0);
				playlistBean.setnVideoType(1);
				playlistBean.setStrSeriesId(launchIntent.getStringExtra("seriesId"));
				String title = launchIntent.getStringExtra("title");
				playlistBean.setStrVideoFileName(title);
				playlistBean.setStrVideoName(title);
				playlistBean.setStrVideoLocalPath(launchIntent.getStringExtra("path"));
				
				launchExtras.putSerializable("playListBean", playlistBean);
			}
		}
		
		
		if(videoType == 1){
			loadSeriesInfo();
			
			// from selects the list source; an absent value falls through to the XML loader.
			String loadMode = launchExtras.getString("from");
			if( (loadMode != null && loadMode.equals("subscription")) ){			
				int resourceType = launchExtras.getInt("resourceType");
				// seriesInfo must be non-null here; loadSeriesInfo leaves it null when neither
				// extra is present.
				startSeriesJsonLoad(seriesInfo.getSerid(), resourceType);
			}else if("gydzjc".equals(loadMode)){
				// sourceTag is set before the thread starts, so its run() takes the JSON parsing
				// path and treats the argument as a full URL.
				sourceTag = "gydzjc";
				startSeriesJsonLoad(launchExtras.getString("videoListUrl"), 0);
			} else if(loadMode != null && loadMode.equals(SOURCE_OPEN_COURSE)){
				
				courseMode = true;
				
				if(listLoader == null){
					listLoader = new OpenCourseLoader();
					listLoader.setCallback(this);
				}
				
				listLoader.loadUrl(launchExtras.getString("videoListUrl"));
				
			}else if(loadMode != null && loadMode.equals(SOURCE_TITTLE_VIDEO)){
				courseMode = true;
				
				SSVideoPlayListBean bean = (SSVideoPlayListBean) launchExtras.getSerializable("playListBean");
				List<SSVideoPlayListBean> list = new ArrayList<SSVideoPlayListBean>();
				list.add(bean);
				// The bean from the intent becomes a one-item list posted straight to
				// playerHandler, with no network load.
				playerHandler.obtainMessage(0, list).sendToTarget();
			} else if(loadMode != null && loadMode.equals(SOURCE_WEBAPP)){
				String jsonString = launchExtras.getString("videoListString");
				if(listLoader == null){
					listLoader = new WebAppLoader(jsonString);
					listLoader.setCallback(this);
				}
				
				// No URL is passed, because this loader was built with the list JSON.
				listLoader.loadUrl((String) null);
			}else{
				// getSeriesUrlPrefix lets subclasses change the endpoint, and the series id is
				// appended to it.
				startSeriesXmlLoad(getSeriesUrlPrefix() + seriesInfo.getSerid());
			}
		}else if(videoType == 0){
			controlBar.setVisibility(View.GONE);

			String from = launchExtras.getString("from");
			if(from != null && from.equals(SOURCE_OPEN_COURSE)){
				courseMode = true;
			}
			loadSeriesInfo();
			waitProgress.setVisibility(View.GONE);

			// The single video from the extras plays with the control bar hidden.
			loadBundleVideo();	
		}else if(videoType == 2){
			waitProgress.setVisibility(View.GONE);
			controlBar.setVisibility(View.GONE);
			playExternalVideo();
		}
		
		// The audio service's notification button broadcasts this action, so tapping it pauses
		// this video too.
		registerAction(PlayerActions.ACTION_PLAY_CONTROL);
	}
	

	//从cloud加载系列视频列表
	public void startSeriesXmlLoad(String seriesUrl){
		// A new thread starts only when none exists or the last was cancelled; a call while one is
		// running is ignored, even with a different URL.
		if(xmlLoader==null||xmlLoader.isCancelled())
		{
			xmlLoader = new SeriesXmlLoader(seriesUrl);
			xmlLoader.start();
		}
	}
	    
	public void startSeriesJsonLoad(String seriesJsonUrl, int templet){
		// Same rule as the XML load; templet is passed on to the constructor.
		if(jsonLoader==null||jsonLoader.isCancelled())
           {
			jsonLoader = new SeriesJsonLoader(seriesJsonUrl, templet);
           	jsonLoader.start();
           }
	}	
	
	private void loadSeriesInfo(){
		// The SeriesInfo extra wins and sets the title; otherwise series id, abstract and scores
		// are copied from playListBean, and with neither extra seriesInfo ends up null.
		seriesInfo = (VideoSeriesInfo) launchExtras.getSerializable("SeriesInfo");
		if(seriesInfo != null){
			videoNameText.setText(seriesInfo.getTitle());
		}else{
			SSVideoPlayListBean bean = (SSVideoPlayListBean) launchExtras.getSerializable("playListBean");
			if(bean != null){
				seriesInfo = new VideoSeriesInfo();
				seriesInfo.setSerid(bean.getStrSeriesId());
				seriesInfo.setAbstracts(bean.getStrAbstract());					
				seriesInfo.setScore(bean.getStrScore());
				seriesInfo.setScoreCount(bean.getStrScoreCount());
			}
		}
	}
	
	@Override
	protected void releaseResources(){
		super.releaseResources();
		if(actionReceiver != null){
			unregisterReceiver(actionReceiver);
			// Nulling the receiver keeps a repeated release from unregistering it twice.
			actionReceiver = null;
		}
		if(listLoader != null){
			listLoader.setCallback((PlaylistLoader.Callback) null);
		}
		if(xmlLoader != null){
			// Cancelling only sets a flag; the JSON thread checks it before posting results.
			xmlLoader.setCancelled(true);
		}
		
		if(jsonLoader != null){
			jsonLoader.setCancelled(true);
		}
		// Releasing ends the activity.
		finish();
	}

	/**
	 * 系列播放列表加载子线程，根据URL，将Cloud返回来的JSON内容填到
	 * playListBean中，以提供播放列表之用
	 */

	class SeriesJsonLoader extends Thread{
		/**
		 * Holds a full URL for gydzjc and a series id otherwise.
		 */
		private String seriesUrl;
		private boolean cancelled = false;
		
		public SeriesJsonLoader(String seriesUrl, int templet) {
			this.seriesUrl = seriesUrl;
		}

		@Override
		public void run() {
            List<SSVideoPlayListBean> playListBeans = new ArrayList<SSVideoPlayListBean>();
            // For gydzjc each item is posted as message 1 while parsing, and the list posted
            // afterwards as message 0 stays empty.
            if ("gydzjc".equals(sourceTag)) {
                parseSeriesJson(seriesUrl);
            } else {
                // The series id is formatted into SCRIBE_VIDEO_ITEMS_URL, and the fetched items
                // fill playListBeans.
                String searchUrl = String.format(SCRIBE_VIDEO_ITEMS_URL, seriesUrl);
                ScribeListFetcher.fetchList(searchUrl, playListBeans);
                
            }
            
            AppLogger.log("seriesJsonUrl=" + seriesUrl);
            // A cancelled loader drops its result instead of posting it.
            if(!cancelled){
                playerHandler.obtainMessage(0, playListBeans).sendToTarget();
            }
		}

        private void parseSeriesJson(String url) {
            String content = HttpClient2.getContent(url);
            // No content means nothing is posted as message 1; run() still posts the empty list.
            if (content != null) {
                try {
                    JSONObject allObj = new JSONObject(content);
                    // A missing result array throws and is caught below, as is any item lacking
                    // one of the keys read next; the loop stops there, but items already posted
                    // stay posted.
                    JSONArray jsonArray = allObj.getJSONArray("result");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject itemObj = jsonArray.optJSONObject(i);
                            if (itemObj != null) {
                                SSVideoPlayListBean obj = new SSVideoPlayListBean();
                                obj.setnCurrentPlay(1);
                                obj.setnCurrentPlayTime(0);
                                obj.setnVideoType(1);

                                obj.setStrM3u8Url(itemObj.getString("m3u8"));
                                obj.setStrPlayTimes(itemObj.getString("playtimes"));
                                obj.setStrRemoteCoverUrl(itemObj.getString("coverurl"));
                                obj.setStrScore(itemObj.getString("score"));
                                obj.setStrScoreCount(itemObj.getString("scorecount"));
                                obj.setStrSeriesId(itemObj.getString("seriesid"));
                                obj.setStrSpeaker(itemObj.getString("owner"));
                                obj.setStrCateId(itemObj.getString("cateid"));
                                obj.setStrVideoId(itemObj.getString("id"));
                                // series becomes the video name, and title becomes the file name.
                                obj.setStrVideoName(itemObj.getString("series"));
                                obj.setStrVideoFileName(itemObj.getString("title"));
                                obj.setStrVideoRemoteUrl(itemObj.getString("mp4"));

                                if(!cancelled){
                                    playerHandler.obtainMessage(1, obj).sendToTarget();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

		public boolean isCancelled(){
			return cancelled;
		}
		
		public void setCancelled(boolean cancelled){
			this.cancelled = cancelled;
		}
	}

	/**
	 * 系列播放列表加载子线程，根据URL，解析Cloud返回来的XML内容，
	 * 以提供播放列表之用
	 */
    class SeriesXmlLoader extends Thread 
    {
    	
    	private String xmlUrl;
    	/**
    	 * Set by releaseResources and read through isCancelled.
    	 */
    	boolean cancelled = false;
    	final SsvideoPlayerActivity activity = SsvideoPlayerActivity.this;
    	
    	public SeriesXmlLoader(String xmlUrl) {
            this.xmlUrl = xmlUrl;
        }
    	
        @Override
        public void run(){
                URL url = null;
				try {
					url = new URL(xmlUrl);
					Log.v(TAG, "seriesXMLUrl = " + xmlUrl);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}
                SAXParserFactory factory = SAXParserFactory.newInstance();
                SAXParser p = null;
				try {
					p = factory.newSAXParser();
					XMLReader reader = p.getXMLReader();
	                // The handler is given this loader, whose activity field and cancel flag it
	                // can reach; SaxContentHandler feeds it the SAX events.
	                SeriesXmlHandler seriesHandler = new SeriesXmlHandler(this);
	                SaxContentHandler saxHandler = new SaxContentHandler(seriesHandler);
	                reader.setContentHandler(saxHandler);
	                // Parses straight from the URL stream; SAX, parser setup and I/O failures are
	                // only printed.
	                reader.parse(new InputSource(url.openStream()));
					
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
                
        }
        public boolean isCancelled(){
        	return cancelled;
        }
        public void setCancelled(boolean cancelled){
        	this.cancelled = cancelled;
        }    
    }


	/**
	 * Pauses the video when the player control broadcast (the audio player's pause) is sent.
	 */
	protected void registerAction(String action){
		// Pauses on every broadcast with the action, whatever its extras, including isStop.
		actionReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				pausePlayback();
			}
		};
		registerReceiver(actionReceiver, new IntentFilter(action));
	}

	/**
	 * 获取播放系列列表的URL前缀，子类可重写该函数返回不同的URL前缀
	 * @return seriesUrlPrefix
	 */
	protected String getSeriesUrlPrefix(){
		return seriesUrlPrefix;	
		
	};

    
    @Override
    public void onPlayListLoaded(List<SSVideoPlayListBean> list, VideoSeriesInfo seriesInfo, final int totalPage, final int pageIndx) {

        super.onPlayListLoaded(list, seriesInfo, totalPage, pageIndx);

        // Step 6 takes the course flag from listLoader, which must be set by then.
        if (playStep == 6) {
            courseMode = listLoader.isCourseMode();
        }
    }
    
    
}
