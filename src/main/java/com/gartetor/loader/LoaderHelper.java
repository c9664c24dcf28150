package com.gartetor.loader;

import android.content.Context;
import android.os.Bundle;

import com.gartetor.core.R;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Fetches a URL for the loaders, through HttpUtils2 (which honours ProxyConfig): a GET, or a
 * POST of the form parameters or of the multipart entity when there are any.
 */
public class LoaderHelper {

    /** Status 1 and the reply text in rawData; status 0 and a message when nothing came. */
    public Result load(Context context, String url) {
        return load(context, url, null, null, true);
    }

    public Result load(Context context, String url, MultipartEntity entity) {
        return load(context, url, null, entity, true);
    }

    /** Loads the URL and the parameters that the loader arguments hold. */
    public Result load(Context context, Bundle args, MultipartEntity entity) {
        return load(context, url(args), params(args), entity, true);
    }

    static Result load(Context context, String url, List<NameValuePair> params, MultipartEntity entity,
                       boolean saveCookies) {
        Result result = new Result();
        if (StringUtils3.isEmpty(url)) {
            return DataParser.processError(context, result, null, context.getString(R.string.exception_url_is_empty));
        }
        try {
            String body = fetch(url, params, entity, saveCookies);
            if (body == null) {
                DataParser.processError(context, result, null, context.getString(R.string.exception_data_get_error));
            } else {
                result.setStatus(1);
                result.setRawData(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DataParser.processError(context, result, e, null);
        }
        return result;
    }

    static String fetch(String url, List<NameValuePair> params, MultipartEntity entity, boolean saveCookies)
            throws Exception {
        if (entity != null) {
            return HttpUtils2.postMultipartFull(url, entity, saveCookies);
        }
        if (params != null) {
            return HttpUtils2.postFormFull(url, params, saveCookies, true);
        }
        return HttpUtils2.fetchGzipString(url, saveCookies);
    }

    /** The URL in the loader arguments: "apiUrl" or "url". */
    static String url(Bundle args) {
        if (args == null) {
            return null;
        }
        String url = args.getString("apiUrl");
        return url != null ? url : args.getString("url");
    }

    /** The form parameters in the loader arguments: "parameters" or "nameValuePairs". */
    @SuppressWarnings("unchecked")
    static List<NameValuePair> params(Bundle args) {
        if (args == null) {
            return null;
        }
        Serializable params = args.getSerializable("parameters");
        if (params == null) {
            params = args.getSerializable("nameValuePairs");
        }
        return (List<NameValuePair>) params;
    }
}
