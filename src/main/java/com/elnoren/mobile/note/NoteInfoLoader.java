/*
 * Fetches one note's details by GET, parses the whole reply as TData of dataClass, and then syncs
 * the note into the local database. The raw reply text is attached to any non-null result. When a
 * successful reply's note belongs to the current user, a server version newer than the local copy
 * is saved. Otherwise, when the local edit status is neither 0 nor 5, a NoteCommitRunnable is
 * posted through the handler. The note's images are saved whoever created it, and the DAOs,
 * current user id and handler are fixed at construction.
 */
package com.elnoren.mobile.note;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.note.db.NoteDao;
import com.elnoren.mobile.note.db.NoteImageDao;
import com.elnoren.core.util.StringUtil;
import com.gartetor.common.JsonParser;
import com.gartetor.to.TData;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;

public class NoteInfoLoader extends AsyncTaskLoader {

    public static final int ERROR_CODE = -20;

    private Context context;
    private String url;
    private List<NameValuePair> params;
    private boolean secure;
    /**
     * When true the fetch uses a 5000 ms timeout; otherwise the plain gzip fetch is used.
     */
    private boolean withTimeout;
    private Class dataClass;
    private NoteDao noteDao;
    private NoteImageDao imageDao;
    private String currentUserId;
    /**
     * Created with the constructing thread's Looper, so the loader must be built on a thread that
     * has one, and posted runnables run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public Object loadInBackground() {
        return loadNote();
    }

    public NoteInfoLoader(Context context,
                          Bundle bundle,
                          Class dataClass,
                          boolean secure,
                          boolean withTimeout) {
        super(context);
        this.context = context;
        this.url = bundle.getString("url");
        this.params = (List<NameValuePair>) (bundle.getSerializable("nameValuePairs"));
        this.dataClass = dataClass;
        this.secure = secure;
        this.withTimeout = withTimeout;
        // The current user id is read once here, so a later login change is not seen by this
        // loader.
        noteDao = NoteDao.getInstance(context);
        imageDao = NoteImageDao.getInstance(context);
        currentUserId = ApiUrls.currentUserId(context);
    }

    public TData<NoteInfo> loadNote() {
        TData<NoteInfo> result = null;
        String json = null;;
        try {
            if (StringUtils3.isEmpty(url)) {
                // Early returns skip setJson and the database sync below.
                return errorResult(context, null, context.getString(R.string.exception_url_is_empty));        
            } else {
                if (withTimeout) {
                    json = HttpUtils2.fetchGzipStringWithTimeout(url, 5000, secure);
                } else {
                    json = HttpUtils2.fetchGzipString(url, secure);
                }
                if (StringUtil.isEmpty(json)) {
                    return errorResult(context, null, context.getString(R.string.exception_data_get_error));
                } else {
                    ParameterizedType type = createParameterizedType(TData.class, dataClass);
                    result = (TData<NoteInfo>) JsonParser.getInstance().fromJson(json, type);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = errorResult(context, e, null);
        }
        // Also runs after a caught exception, so a failure result can still carry the text fetched
        // before parsing failed.
        if (result != null) {
            result.setJson(json);
        }
        // 笔记保存到数据库
        if (result != null && result.getResult() == 1 && result.getData() != null) {
            NoteInfo noteInfo = result.getData();
            // 笔记创建者就是当前用户，保存到本地数据库
            if (TextUtils.equals(currentUserId, noteInfo.getCreaterId())) {
                Note note = noteDao.getNoteByCid(noteInfo.getCid());
                // 本地数据库中的笔记版本比较旧，使用服务器查询得到的新版本覆盖之
                if (note == null || (note != null && noteInfo.getVersion() > note.getVersion())) {
                    noteDao.saveNoteIfLoggedIn(noteInfo);
                } else {
                    // 本地笔记的编辑状态既不是0也不是5时，交给主线程处理
                    if (note.getEditStatus() != 0 
                            && note.getEditStatus() != 5) {
                        handler.post(new NoteCommitRunnable(this, noteInfo));
                    }
                }
            }
            // Images are saved even when the note's creator is another user.
            List<NoteImage> images = noteInfo.getImgs();
            if (images != null) {
                for (NoteImage image : images) {
                    imageDao.saveNoteImage(image);
                }
            }
        }
        
        return result;
    }
    
    protected TData<NoteInfo> errorResult(Context context, Exception e,
                                          String errorMsg) {
        TData<NoteInfo> result = new TData<NoteInfo>();
        result.setResult(0);
        if (e != null) {
            // Uses getErrorTip here, rather than getErrorMessage as ListDataLoader does.
            String errorMsgTemp = CommonUtils2.getErrorTip(context, e);
            result.setErrorMsg(errorMsgTemp);
        } else {
            result.setErrorMsg(errorMsg);
        }
        return result;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }
    
    static ParameterizedType createParameterizedType(
            final Class<?> rawClass, final Type... parameterClasses) {
        return new ParameterizedTypeImpl(parameterClasses, rawClass);
    }
}
