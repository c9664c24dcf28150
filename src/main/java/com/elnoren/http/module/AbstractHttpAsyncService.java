/*
 * Bound service that exposes an HttpExecutor through a local binder and runs HTTP requests on the
 * injected, shared HttpClient. onCreate builds the RequestProcessor, onBind returns the one
 * LocalBinder, and callers get the processor from it. The submit methods wrap each request in a
 * RequestCallable on the injected ExecutorService. The executeAsync variants instead start a new
 * thread per request with an HttpRequestTask, which executes the request, passes the response or
 * IOException to the callback, then aborts the request and drains the entity. When the tag is a
 * Book, the task first sets credentials and timeouts on the client.
 */
package com.elnoren.http.module;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.elnoren.core.HttpExecutor;
import com.elnoren.core.HttpExecutor.RequestCallback;
import com.elnoren.document.Book;
import com.elnoren.util.AppPaths;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import roboguice.service.RoboService;

/**
 * 基类的异步方法
 */
public class AbstractHttpAsyncService  extends RoboService   {
    private static final String TAG = AbstractHttpAsyncService.class.getSimpleName();
    
    
    /**
     * Static and writable from anywhere; within this class it is only read, for logging in onBind.
     */
    public static String action = "";

    @Inject protected ExecutorService executor;

    @Inject protected HttpClient httpClient;
    
    /**
     * Created once per service instance, so every onBind returns the same binder.
     */
    protected IBinder binder = new LocalBinder();
    
    protected RequestProcessor processor;
    
    @Override
    public void onCreate() {
        super.onCreate();
        
        Log.v(TAG, "onCreate");
        
        // The binder hands out this field, so getProcessor returns null until onCreate has run.
        processor = new RequestProcessor();
        
    }

    @Override
    public IBinder onBind(Intent intent) {
    
        Log.v(TAG, "onBind return binder");
        Log.v(TAG, "onBind ACTION " + action);
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "HttpAsyncService is destory.");
        
    }
    
    public class LocalBinder extends Binder {
        public HttpExecutor getProcessor() {
            Log.v(TAG, "HttpAsyncClientBinder return process");
            return AbstractHttpAsyncService.this.processor;
        }
    }
    
    
    
    /**
     * Runs one request and reports it to the callback; an exception from execute other than
     * IOException escapes run before the callback and the cleanup.
     */
    private class HttpRequestTask implements Runnable {
        HttpUriRequest request;

        HttpContext context;;

        Object requestObject;

        RequestCallback callback;
        
        HttpRequestTask(HttpUriRequest req, HttpContext ctx, Object reqObj, RequestCallback cb) {
            Log.v(TAG, "Class HttpRequestDD ");
            request = req;
            requestObject = reqObj;
            context = ctx;
            callback = cb;
        }

        @Override
        public void run() {
            Log.v(TAG, "Class HttpRequestDD run");
            // Only a Book tag selects the branch that adds credentials and timeouts; any other
            // tag, or null, takes the plain branch below.
            Book book = null;
            if (requestObject != null) {
                if (requestObject instanceof Book) {
                    book = (Book) requestObject;
                }
            }
            if (book != null) {
                // The injected client must be a DefaultHttpClient here, or the cast throws on this
                // worker thread. Credentials and parameters set on it stay on the shared client,
                // so they also apply to later requests from either branch.
                final DefaultHttpClient client = (DefaultHttpClient) httpClient;
                // Authorization information if needed
                if (AppPaths.authUsername != null && AppPaths.authPassword != null
                        && request.getURI().getHost() != null) {
                    // The credentials are limited to the host and port this request targets.
                    client.getCredentialsProvider().setCredentials(
                            new AuthScope(request.getURI().getHost(), request.getURI().getPort()),
                            new UsernamePasswordCredentials(AppPaths.authUsername, AppPaths.authPassword));
                }
                // Values are in milliseconds: 60*1000 gives a 60 s connect timeout and 90*1000 a
                // 90 s socket read timeout.
                client.getParams().setParameter("http.connection.timeout", 60*1000);
                client.getParams().setParameter("http.socket.timeout", 90*1000);
                
                HttpResponse response = null;
                IOException ex = null;
                
                // An IOException is kept rather than thrown, so the callback gets either a
                // response with ex null, or a null response with the exception.
                try {
                    if (context == null) {
                        Log.v(TAG, "Class HttpRequestDD run context==null opds");
                        response = httpClient.execute(request);
                    } else {
                        Log.v(TAG, "Class HttpRequestDD run context!=null opds");
                        response = httpClient.execute(request, context);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ex = e;
                }
                // Callback exceptions are only printed, so the finally block still releases the
                // request.
                try {
                    if (callback != null) {
                        Log.v(TAG, "Class HttpRequestDD run callback!=null,  callback.callback()");
                        callback.onComplete(request, response, requestObject, ex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // If the callback already aborted the request, the entity is left alone;
                    // otherwise the request is aborted and any response body drained, with a null
                    // response being a no-op.
                    if (!request.isAborted()) {
                        request.abort();
                        consumeEntity(response);
                    }
                }
            } else {
                // Same execute, callback and cleanup sequence as the Book branch, without touching
                // credentials or timeouts.
                HttpResponse response = null;
                IOException ex = null;
                try {
                    if (context == null) {
                        Log.v(TAG, "Class HttpRequestDD run context==null");
                        response = httpClient.execute(request);
                    } else {
                        Log.v(TAG, "Class HttpRequestDD run context!=null");
                        response = httpClient.execute(request, context);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    ex = e;
                }
                try {
                    if (callback != null) {
                        Log.v(TAG, "Class HttpRequestDD run callback!=null,  callback.callback()");
                        callback.onComplete(request, response, requestObject, ex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (!request.isAborted()) {
                        request.abort();
                        consumeEntity(response);
                    }
                }
            }
        }

        /**
         * Drains the body so the connection can be released; a null response or entity is ignored
         * and a read failure is only printed.
         */
        private void consumeEntity(HttpResponse response) {
            if (response != null) {
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    try {
                        entity.consumeContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
            }
        }
    }

    /**
     * HttpExecutor handed to bound clients; it keeps no state of its own and uses the service's
     * executor and client.
     */
    class RequestProcessor implements HttpExecutor {
        
        // owning service, reached by RequestCallable for its HTTP client
        final AbstractHttpAsyncService service = AbstractHttpAsyncService.this;
        
        private RequestProcessor() {
        }

        @Override
        public Future<HttpResponse> submit(HttpUriRequest req) {
            Log.v(TAG, "Processor execute");
            // A null context makes RequestCallable use the single-argument execute.
            return submitWithContext(req, (HttpContext) null);
        }

        @Override
        public Future<HttpResponse> submitWithContext(HttpUriRequest req, HttpContext ctx) {
            Log.v(TAG, "Processor--execute.submit(new Callable<HttpResponse>)");
            // The Future yields the raw response; nothing on this path aborts the request or
            // consumes the entity, so the caller must. Failures surface from Future.get as an
            // ExecutionException.
            return executor.submit(new RequestCallable(this, ctx, req));
        }

        @Override
        public boolean isAvailable() {
            Log.v(TAG, "Processor--isReady");
            // Only checks that injection supplied a client.
            return httpClient != null;
        }

        @Override
        public void executeAsyncWithContext(HttpUriRequest req, HttpContext ctx, Object tag,
                RequestCallback callback) {
            Log.v(TAG, "Processor----execute.execute(new HttpRequestDD)");
            // Each call starts a new thread rather than using the injected executor.
            new Thread(new HttpRequestTask(req, ctx, tag, callback)).start();
        }

        @Override
        public void executeAsync(HttpUriRequest req, RequestCallback callback) {
            executeAsyncWithContext(req, null, null, callback);
        }

        @Override
        public void executeAsyncWithTag(HttpUriRequest req, Object tag, RequestCallback callback) {
            executeAsyncWithContext(req, null, tag, callback);
        }
    }
    
    
}
