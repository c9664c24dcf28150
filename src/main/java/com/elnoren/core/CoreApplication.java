/*
 * Application subclass that builds process-wide services at startup and keeps registries that the
 * activities update. onCreate sets the static application and context, then creates a thread pool,
 * an Apache HTTP client, the cookie sync manager, the image loader, the logger and the client from
 * ChooseMemberCreator.create. BaseActivity3 adds itself to and removes itself from
 * createdActivities and resumedActivities in its lifecycle callbacks, and exitApp finishes every
 * created activity and stops each registered service. AppModule hands the pool and the client to
 * Guice for DefaultHttpExecutor, and onTerminate shuts both down.
 */
package com.elnoren.core;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.elnoren.http.ProxyRoutePlanner;
import com.external.sdk.AudioDataListener;
import com.external.sdk.ChooseMemberCreator;
import com.google.inject.AbstractModule;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import roboguice.RoboGuice;

public class CoreApplication extends Application {
	/**
	 * Set at the start of onCreate; like appContext, it is null before then.
	 */
	public static Application application;
	protected final Set<Activity> createdActivities = new HashSet<Activity>();
	/**
	 * Every method here reads or changes this set inside a block synchronized on the set itself.
	 */
	protected final Set<Activity> resumedActivities = new HashSet<Activity>();
	protected final Set<String> serviceClassNames = new HashSet<String>();
	protected final Set<Toast> toasts = new HashSet<>();
	/**
	 * Static so that getClient works without the Application instance; it is null until onCreate
	 * runs.
	 */
	private static AudioDataListener analyticsClient;
	private ExecutorService executorService;
	private HttpClient httpClient;
	public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		appContext = getApplicationContext();
		executorService = createExecutor();
		httpClient = createHttpClient();
		// The HTTP helpers keep their session cookies through the sync manager, which must exist
		// before their first request.
		CookieSyncManager.createInstance(this);
		// 初始化imageloader
		initImageLoader(this);

		initLogger(isDebuggable(this));
		analyticsClient = ChooseMemberCreator.create(this);
	}

	public static AudioDataListener getClient() {
		return analyticsClient;
	}

	public static Context getAppContext() {
		return appContext;
	}

	private void initInjector() {
		ApiService service = RoboGuice.getInjector(getApplicationContext()).getInstance(ApiService.class);
		configureInjector(service);
		service.init();
	}

	protected void configureInjector(ApiService service) {
	}


	@SuppressWarnings("deprecation")
	protected HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		// Up to 64 pooled connections in total and 32 per route.
		ConnManagerParams.setMaxTotalConnections(params, 64);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(32));

		HttpClientParams.setCookiePolicy(params, CookiePolicy.BROWSER_COMPATIBILITY);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// Connect timeout of 8 s and read timeout of 12 s, both given in milliseconds.
		HttpConnectionParams.setConnectionTimeout(params, 8000);
		HttpConnectionParams.setLinger(params, 8000);
		HttpConnectionParams.setSoTimeout(params, 12000);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// The thread-safe manager lets the pool threads share this one client at the same time.
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		DefaultHttpClient client = new DefaultHttpClient(manager, params);
		client.setRoutePlanner(new ProxyRoutePlanner(schemeRegistry));
		return client;
	}

	protected ExecutorService createExecutor() {
		// No core threads and a SynchronousQueue: each task goes straight to an idle thread or a
		// new one, up to 256, and idle threads end after 300000 ms (five minutes). With all 256
		// busy, a further submission is rejected with RejectedExecutionException by the default
		// policy.
		return new ThreadPoolExecutor(0, 256, 300000, TimeUnit.MILLISECONDS,
				new SynchronousQueue<Runnable>(), new PoolThreadFactory(this));
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		if (executorService != null) {
			// shutdown refuses new tasks but lets running ones finish.
			executorService.shutdown();
		}
		if (httpClient != null) {
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Called from BaseActivity3.onCreate; removeCreatedActivity is the matching call from
	 * onDestroy.
	 */
	public void addCreatedActivity(Activity activity) {
		createdActivities.add(activity);
	}

	public void addResumedActivity(Activity activity) {
		synchronized (resumedActivities) {
			resumedActivities.add(activity);
		}
	}

	/**
	 * 查找resumed状态下的指定activity名的activity
	 *
	 * @param componentName
	 * @return
	 */
	public Activity findResumedActivity(ComponentName componentName) {
		// Null entries are removed during the scan; the first activity whose component name equals
		// the argument is returned, or null when none matches, for example after that activity has
		// paused.
		Activity activity;
		synchronized (resumedActivities) {
			Iterator<Activity> iterator = resumedActivities.iterator();
			while (iterator.hasNext()) {
				if ((activity = iterator.next()) == null) {
					iterator.remove();
					continue;
				}
				if (activity.getComponentName().equals(componentName)) {
					return activity;
				}
			}
		}
		return null;
	}

	public void removeCreatedActivity(Activity activity) {
		createdActivities.remove(activity);
	}

	public void removeResumedActivity(Activity activity) {
		synchronized (resumedActivities) {
			resumedActivities.remove(activity);
		}
	}

	/**
	 * Names have to be full class names, because exitApp loads them by reflection to stop the
	 * services.
	 */
	public void registerService(String serviceName) {
		serviceClassNames.add(serviceName);
	}

	public void exitApp() {
		for (Activity activity : createdActivities) {
			activity.finish();
		}
		for (String serviceName : serviceClassNames) {
			// A name that cannot be loaded is printed and skipped, and the other services are
			// still stopped.
			try {
				stopService(new Intent(this, Class.forName(serviceName)));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Lets the analytics SDK save its data before the process ends; this method does not end
		// the process itself.
		MobclickAgent.onKillProcess(this);
	}

	public void initImageLoader(Context context) {
		// Images are cached in memory only, up to 10 * 1024 * 1024 = 10,485,760 bytes, and are
		// loaded on 5 threads in FIFO order.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)//这个是内存缓存
				.cacheOnDisk(false)//这个是disk缓存
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(Thread.NORM_PRIORITY)
				.threadPoolSize(5)
				.memoryCacheSize(10 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Toasts are kept in a set; getToasts returns that same live set.
	 */
	public void addToast(Toast toast) {
		toasts.add(toast);
	}

	public Set<Toast> getToasts() {
		return toasts;
	}

	/**
	 * Guice module that exposes the pool as both ExecutorService and Executor, together with the
	 * shared HttpClient. It reads the outer fields, so it has to be built after onCreate has
	 * created them, or those bindings are left out. Requests for HttpExecutor get a
	 * DefaultHttpExecutor, whose injected fields receive these instances.
	 */
	public class AppModule extends AbstractModule {

		@Override
		protected void configure() {
			if (executorService != null) {
				bind(ExecutorService.class).toInstance(executorService);
				bind(Executor.class).toInstance(executorService);
			}
			if (httpClient != null) {
				bind(HttpClient.class).toInstance(httpClient);
			}

			bind(HttpExecutor.class).to(DefaultHttpExecutor.class);
		}

	}

	private void initLogger(boolean debug) {
		LogLevel logLevel;
		if (debug) logLevel = LogLevel.FULL;
		else logLevel = LogLevel.FULL;
		// Log entries carry the tag "CX_STUDY" and show three stack frames, skipping the first
		// two, without thread info.
		Logger.init("CX_STUDY")
				.methodCount(3)
				.hideThreadInfo()
				.logLevel(logLevel)
				.methodOffset(2);
	}

	/**
	 * Reads FLAG_DEBUGGABLE from the application info; any exception yields false.
	 */
	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
		try {
			ApplicationInfo appinfo = context.getApplicationInfo();
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		} catch (Exception e) {
		}
		return debuggable;
	}

}
