/*
 * Loads a message list in the background with an AsyncTaskLoader and returns a MessageTDataList. A
 * constructor reads the URL and the form pairs from a Bundle. On each start of the loader,
 * onStartLoading forces loadInBackground to run, and that calls loadData. loadData chooses a form
 * POST, a multipart POST or a plain GET, parses the JSON, and fills in any missing data or list.
 * Every failure path returns a result built by buildResult instead of throwing.
 */
package com.elnoren.mobile.chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.email.R;
import com.gartetor.common.JsonParser;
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

public class MessageDataLoader extends AsyncTaskLoader {

    protected String url;
    protected List<NameValuePair> nameValuePairs;
    protected MultipartEntity multipartEntity;
    protected boolean useCache;
    /**
     * Only the third constructor sets this flag. Loaders built with the other two constructors
     * keep false. It reaches the request only on the form-POST path.
     */
    protected boolean forceRefresh;
    private Class dataClass;
    protected Context context;

    /**
     * Runs on the loader's worker thread and returns loadData's result. That result is never null,
     * because every branch and the catch assign it.
     */
    @Override
    public Object loadInBackground() {
        return (Object) loadData();
    }

    /**
     * The Bundle must not be null. URL and pairs come from the keys "url" and "nameValuePairs",
     * and the stored pairs must be a serializable List of NameValuePair.
     */
    public MessageDataLoader(Context context, Bundle args, Class dataClass,
                             boolean useCache) {
        super(context);
        this.context = context;
        url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.dataClass = dataClass;
        this.useCache = useCache;
    }

    /**
     * The multipart body is used only if the Bundle carries no "nameValuePairs". loadData tries
     * the form pairs before the multipart body.
     */
    public MessageDataLoader(Context context, Bundle args, MultipartEntity multipartEntity, Class dataClass,
                             boolean useCache) {
        super(context);
        this.context = context;
        url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.multipartEntity = multipartEntity;
        this.dataClass = dataClass;
        this.useCache = useCache;
    }

    public MessageDataLoader(Context context, Bundle args, Class dataClass,
                             boolean useCache, boolean forceRefresh) {
        super(context);
        this.context = context;
        url = args.getString("url");
        nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
        this.dataClass = dataClass;
        this.useCache = useCache;
        this.forceRefresh = forceRefresh;
    }

    @SuppressWarnings("unchecked")
    public MessageTDataList loadData() {
        MessageTDataList result;
        try {
            if (StringUtils3.isEmpty(url)) {
                result = buildResult(context,
                        null, context.getString(R.string.exception_url_is_empty));
            } else {
                String dataJson;
                if (this.nameValuePairs != null) {
                    dataJson = HttpUtils2.postFormFull(url, this.nameValuePairs, this.useCache, forceRefresh);
                } else if (this.multipartEntity != null) {
                    dataJson = HttpUtils2.postMultipartFull(url, this.multipartEntity, this.useCache);
                } else {
                    dataJson = HttpUtils2.fetchGzipString(url, this.useCache);
                }
                // An empty or null response body becomes an error result rather than a parse
                // attempt.
                if (StringUtils2.isEmpty(dataJson)) {
                    result = buildResult(context,
                            null, context.getString(R.string.exception_data_get_error));
                } else {
                    result = JsonParser.getInstance().fromJson(dataJson, MessageTDataList.class);
                    // Filling in an empty MessageTList and list means callers can iterate
                    // getData().getList() without null checks.
                    if (result.getData() == null) {
                        result.setData(new MessageTList());
                    }
                    if (result.getData().getList() == null) {
                        result.getData().setList(new ArrayList<>());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = buildResult(context, e, null);
        }
        return result;
    }

    /**
     * Builds a ParameterizedType with the given raw class and type arguments and no owner type,
     * for example a List with a String argument.
     */
    static ParameterizedType parameterizedType(
            final Class raw, final Type... args) {
        return new ParameterizedTypeImpl(args, raw);
    }


    /**
     * Result code 0 marks failure. When an exception is given, its message from CommonUtils2 wins
     * and msg is ignored. Otherwise msg is used as the error text.
     */
    protected MessageTDataList buildResult(Context context,
                                           Exception exception, String msg) {
        MessageTDataList result = new MessageTDataList();
        result.setResult(0);
        if (exception != null) {
            result.setErrorMsg(CommonUtils2.getDataErrorMessage(context,
                    exception));
        } else {
            result.setErrorMsg(msg);
        }
        return result;
    }

    /**
     * Starting the loader always forces a new request, so each start re-runs the load.
     */
    @Override
    protected void onStartLoading() {
        forceLoad();
    }
}
