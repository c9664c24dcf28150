/*
 * Wraps one request and its optional context so it can run on an ExecutorService, reaching the
 * shared client through the processor's service field. Any exception from execute, IOException
 * included, propagates out of call and reaches the submitter through the Future.
 */
package com.elnoren.http.module;

import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class RequestCallable implements Callable<HttpResponse> {
    
    final HttpUriRequest request;
    final HttpContext context;
    final AbstractHttpAsyncService.RequestProcessor processor;
    
    RequestCallable(AbstractHttpAsyncService.RequestProcessor proc, HttpContext ctx, HttpUriRequest req) {
        processor = proc;
        context = ctx;
        request = req;
    }

    @Override
    public HttpResponse call() throws Exception {
        return execute();
    }

    public HttpResponse execute() throws Exception {
        // A null context selects the overload without one, matching the callback path's choice.
        if (context == null) {
            return processor.service.httpClient.execute(request);
        }
        return processor.service.httpClient.execute(request, context);
    }
}
