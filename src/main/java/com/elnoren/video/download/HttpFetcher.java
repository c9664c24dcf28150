/*
 * Issues HTTP GET requests in three ways, each passing the request through applyHeaders first. The
 * first is an asynchronous fetch whose response ResponseFileWriter saves to a file. The second is
 * a blocking fetch through the executor that returns the body stream. The third is a direct
 * request on a new DefaultHttpClient routed through ProxyRoutePlanner. Failures show up as null
 * streams or silent returns rather than exceptions.
 */
package com.elnoren.video.download;

import com.elnoren.core.HttpExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Future;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches HTTP resources, applying the configured headers to each request.
 */
public class HttpFetcher
{

    private NameValuePair[] headers;

    /**
     * Returns 0 as soon as the request is handed to the executor. The file is written later by the
     * callback, so the return value says nothing about success.
     */
    public int downloadToFile(HttpExecutor executor, String urlString, File file)
    {
        HttpGet get = new HttpGet(urlString);
        applyHeaders(get, headers);
        executor.executeAsync(get, new ResponseFileWriter(file));
        return 0;
    }

    public InputStream fetchStream(HttpExecutor executor, String urlString)
    {
        InputStream is = null;
        HttpGet get = new HttpGet(urlString);
        applyHeaders(get, headers);
        // future.get blocks the calling thread until the executor has the response.
        Future<HttpResponse> future = executor.submit(get);
        try
        {
            HttpResponse response = future.get();
            HttpEntity entity = response.getEntity();
            int length = (int) entity.getContentLength();
            // The status code is not checked here, so an error response with a known length is
            // returned as a stream. A length of -1, meaning unknown, yields null.
            if (length >= 0)
            {
                is = entity.getContent();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            is = null;
        }
        return is;
    }

    public InputStream openStream(String urlString)
    {
        InputStream is = null;
        DefaultHttpClient client = new DefaultHttpClient();
        client.setRoutePlanner(new com.elnoren.http.ProxyRoutePlanner(client.getConnectionManager().getSchemeRegistry()));
        HttpUriRequest request = new HttpGet(urlString);
        applyHeaders(request, headers);
        try
        {
            HttpResponse response = client.execute(request);
            HttpEntity entity = response.getEntity();

            // Only a 200 response with a known length returns a stream; any other status, or an
            // exception, yields null.
            if (response.getStatusLine().getStatusCode() == 200)
            {
                if ((int) entity.getContentLength() >= 0)
                {
                    is = entity.getContent();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return is;
    }

    protected HttpUriRequest applyHeaders(HttpUriRequest req, NameValuePair[] headers)
    {
        // Null headers leave the request unchanged, and setHeader replaces any earlier header with
        // the same name.
        if (headers != null)
        {
            for (NameValuePair nameValuePair : headers)
            {
                req.setHeader(nameValuePair.getName(), nameValuePair.getValue());
            }
        }
        return req;
    }

    class ResponseFileWriter implements HttpExecutor.RequestCallback
    {

        private File target;

        ResponseFileWriter(File target)
        {
            this.target = target;
        }

        @Override
        public void onComplete(HttpUriRequest request, HttpResponse response, Object attachObj, IOException e) throws IOException
        {
            // On a transport failure, any existing target file is left in place.
            if (e != null)
                return;
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 deletes an existing target, so no stale file remains.
            if (statusCode != HttpStatus.SC_OK)
            {
                if (target.exists()) {
                    target.delete();
                }
                return;
            }
            HttpEntity entity = response.getEntity();
            int length = (int) entity.getContentLength();
            // An unknown length of -1 writes nothing and creates no file.
            if (length >= 0)
            {
                InputStream is = entity.getContent();
                FileOutputStream outputStream = new FileOutputStream(target);
                try
                {
                    byte[] buf = new byte[8192];
                    // Each read asks for at most the remaining byte count, so no more than the
                    // content length is written. For example, 20000 bytes are read as 8192, 8192
                    // and 3616. A stream that ends early stops the loop and leaves a shorter file.
                    int left = length;
                    while (left > 0)
                    {
                        int read = is.read(buf, 0, Math.min(buf.length, left));
                        if (read == -1)
                            break;
                        outputStream.write(buf, 0, read);
                        left -= read;
                    }
                } finally
                {
                    // Closing in finally releases the file even when a read or write throws.
                    outputStream.close();
                }
                entity.consumeContent();
            }
        }
    }

}
