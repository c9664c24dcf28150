/*
 * Background loader that requests a paged list from a URL and parses it into TDataDynamicList<T>,
 * turning Exceptions into an error result with result 0. Constructors read url and nameValuePairs
 * from the args Bundle, and loadInBackground calls loadData. loadData picks the HTTP call by which
 * body is set and parses the JSON with a type from newParameterizedType. It then fills in empty
 * data and list and caches the raw response through DynamicCacheManager for page/type requests.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.email.R;
import com.elnoren.mobile.note.sync.DynamicCacheManager;
import com.gartetor.common.JsonParser;
import com.gartetor.to.TDataDynamicList;
import com.gartetor.to.TDynamicList;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

@Deprecated
public class DynamicDataLoader2<T> extends AsyncTaskLoader {

    protected String url;
    protected List<NameValuePair> nameValuePairs;
    protected MultipartEntity multipartEntity;
    protected Context context;
    private Class dataClass;
    protected boolean useCache;
    private Bundle args;
    protected boolean useEncoding;

    @Override
    public Object loadInBackground() {
        return loadData();
    }

    /**
     * args must be non-null; nameValuePairs may be absent, and useEncoding stays false with this
     * and the multipart constructor.
     */
    public DynamicDataLoader2(Context context, Bundle args, Class dataClass, boolean useCache) {
        super(context);
        this.context = context;
        this.url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.dataClass = dataClass;
        this.useCache = useCache;
        this.args = args;
    }

    public DynamicDataLoader2(Context context, Bundle args, MultipartEntity multipartEntity, Class dataClass, boolean useCache) {
        super(context);
        this.context = context;
        this.url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.multipartEntity = multipartEntity;
        this.dataClass = dataClass;
        this.useCache = useCache;
        this.args = args;
    }

    public DynamicDataLoader2(Context context, Bundle args, Class dataClass, boolean useCache, boolean useEncoding) {
        super(context);
        this.context = context;
        this.url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.dataClass = dataClass;
        this.useCache = useCache;
        this.useEncoding = useEncoding;
        this.args = args;
    }

    public TDataDynamicList<T> loadData() {
        TDataDynamicList d;
        try {
            if (StringUtils3.isEmpty(url)) {
                String message = context.getString(R.string.exception_url_is_empty);
                d = buildErrorResult(context, null, message);
            } else {
                String result = null;
                // Form fields win over a multipart entity when both are set; with neither, a GET
                // via fetchGzipString is made, and useEncoding only affects the form post.
                if (nameValuePairs != null) {
                    result = HttpUtils2.postFormFull(url, nameValuePairs, useCache, useEncoding);
                } else if (multipartEntity != null) {
                    result = HttpUtils2.postMultipartFull(url, multipartEntity, useCache);
                } else {
                    result = HttpUtils2.fetchGzipString(url, useCache);
                }
                if (StringUtils2.isNullOrEmpty(result)) {
                    String message = context.getString(R.string.exception_data_get_error);
                    d = buildErrorResult(context, null, message);
                } else {
                    /* parsing result */
                    ParameterizedType jsonType = newParameterizedType(TDataDynamicList.class, dataClass);
                    // dataClass becomes the list item type for the parser; if parsing yields null,
                    // the getData call below throws and the catch returns an error result.
                    d = (TDataDynamicList) JsonParser.getInstance().fromJson(result, jsonType);
                    // Missing data or list is replaced with empty ones, so a parsed result has
                    // non-null data and list.
                    if (d.getData() == null) {
                        d.setData(new TDynamicList());
                    }
                    if (d.getData().getList() == null) {
                        d.getData().setList(new ArrayList());
                    }
                    int page = args.getInt("page", -1);
                    int type = args.getInt("type", -1);
                    String groupId = args.getString("groupId");
                    String puids = args.getString("puids");
                    // page and type default to -1 when absent; caching needs both plus a non-empty
                    // list, and it stores the unnormalized response string. Example: page=2,
                    // type=1 and five items call saveCache(1, groupId, 2, puids, result); no page
                    // key or no items skips it.
                    if (page != -1 && type != -1 && !d.getData().getList().isEmpty()) {
                        DynamicCacheManager.getInstance(context).saveCache(type, groupId, page, puids, result);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            d = buildErrorResult(context, e, null);
        }
        return d;
    }

    /**
     * An exception's message, derived by CommonUtils2, takes precedence over the message argument.
     */
    protected TDataDynamicList<T> buildErrorResult(Context context, Exception e, String message) {
        TDataDynamicList<T> d = new TDataDynamicList<T>();
        d.setResult(0);
        if (e != null) {
            d.setErrorMsg(CommonUtils2.getDataErrorMessage(context, e));
        } else {
            d.setErrorMsg(message);
        }
        return d;
    }

    @Override
    protected void onStartLoading() {
        // No result is kept here, so every start, including one after a stop, triggers a new
        // request.
        forceLoad();
    }

    /**
     * Returns a new parameterized type, applying {@code typeArguments} to {@code
     * rawType}. The resulting type does not have an owner type, which is suitable for use in a static
     * or top-level class.
     */
    public static ParameterizedType newParameterizedType(Class rawType, Type... typeArguments) {
        // The implementation's constructor takes type arguments first and the raw type second.
        return new ParameterizedTypeImpl3(typeArguments, rawType);
    }

}
