/*
 * Downloads a group list from a URL and parses the JSON reply into a paged list of Group objects,
 * optionally collecting folders; it also parses the details of a single group.
 * parseGroupListWithFolders fetches the text, checks result and passes the data object to
 * parseGroupPage. That method reads the paging fields, the list array and, when asked, a separate
 * folder_list array. Errors come back as messages on the returned object, not as thrown
 * exceptions.
 */
package com.elnoren.mobile.group;

import android.content.Context;

import com.elnoren.email.R;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.gartetor.to.TDataList;
import com.gartetor.to.TList;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupParser {

    public static TDataList<Group> parseGroupList(String url, Context context) {
        return parseGroupListWithFolders(url, context, null);
    }

    /**
     * Every return path leaves a non-null page with a non-null list in data, empty on failure with
     * an error message set; anything thrown inside the try ends in the catch block.
     */
    public static TDataList<Group> parseGroupListWithFolders(String url, Context context,
            List<GroupFolder> folders) {
        TDataList<Group> dataList = new TDataList<Group>();
        try {
            if (StringUtils3.isBlank(url)) {
                dataList.setErrorMsg("url为空");
                dataList.setData(new TList<Group>());
                dataList.getData().setList(new ArrayList<Group>());
                return dataList;
            }
            String jsonString = HttpUtils2.fetchString(url);
            // A blank body is blamed on the network, and the wording depends on current
            // connectivity.
            if (StringUtils3.isBlank(jsonString)) {
                dataList.setErrorMsg(getNetworkErrorMessage(context));
                dataList.setData(new TList<Group>());
                dataList.getData().setList(new ArrayList<Group>());
            } else {
                JSONObject json = new JSONObject(jsonString);
                // An absent or non-numeric result reads as 0 and is handled as a failure.
                int result = json.optInt("result");
                dataList.setResult(result);

                if (result == 1) {
                    // 成功
                    TList<Group> page = parseGroupPage(folders, json.optString("data"));
                    // parseGroupPage returns null for a blank data value and a page without its
                    // list when its JSON is invalid; both cases become empty here.
                    if (page == null) {
                        page = new TList<Group>();
                    }
                    if (page.getList() == null) {
                        page.setList(new ArrayList<Group>());
                    }
                    dataList.setData(page);
                } else {
                    // 失败
                    String error = json.optString("errorMsg");
                    error = StringUtils3.isEmpty(error) ? context.getString(R.string.exception_data_get_error) : error;
                    dataList.setErrorMsg(error);
                    dataList.setData(new TList<Group>());
                    dataList.getData().setList(new ArrayList<Group>());
                }
            }
        } catch (Exception e) {
            dataList.setErrorMsg(CommonUtils2.getDataErrorMessage(context, e));
            dataList.setData(new TList<Group>());
            dataList.getData().setList(new ArrayList<Group>());
            e.printStackTrace();
        }
        return dataList;
    }

    private static String getNetworkErrorMessage(Context context) {
        if (HttpUtils2.isNetworkConnected(context)) {
            return context.getString(R.string.exception_data_get_error);
        } else {
            return context.getString(R.string.message_no_network);
        }
    }

    private static String getExceptionMessage(Exception e) {
        if (e instanceof SocketTimeoutException) {
            return "服务响应超时";
        } else if (e instanceof ConnectTimeoutException) {
            return "服务请求超时";
        } else {
            return "请求数据异常";
        }
    }

    /**
     * Folders come from their own folder_list array here, so the groups list is never filtered.
     * folderList is only appended to, so a caller reusing it across calls must clear it first.
     */
    public static TList<Group> parseGroupPage(List<GroupFolder> folderList, String json){
        TList<Group> page = null;
        if (!StringUtils3.isBlank(json)) {
            try {
                page = new TList<Group>();
                JSONObject jsonObj = new JSONObject(json);
                page.setAllCount(jsonObj.optInt("allCount"));
                page.setPage(jsonObj.optInt("page"));
                page.setPageCount(jsonObj.optInt("pageCount"));
                page.setPageSize(jsonObj.optInt("pageSize"));
                List<Group> list = JsonParser.parseList(jsonObj
                        .optString("list"), Group.class);
                // Folders are parsed only when a target list is supplied, so passing null skips
                // folder_list entirely.
                if (folderList != null){
                    List<GroupFolder> folders = JsonParser.parseList(jsonObj.optString("folder_list"),GroupFolder.class);
                    if (folders != null){
                        folderList.addAll(folders);
                    }
                }

                page.setList(list == null ? new ArrayList<Group>() : list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return page;
    }

    /**
     * Returns null only for blank input. result is set before data is read, so a reply with result
     * 1 but no data object yields result true with no data or msg.
     */
    public static Response <Group> parseGroupInfo(String json){
        Response<Group> response = new Response<Group>();
        Group group;
        if (StringUtils3.isBlank(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int result = jsonObject.optInt("result");
            response.setResult(result == 1);

            if (result == 1){
                // getJSONObject throws a JSONException when "data" is missing or not an object.
                JSONObject data = jsonObject.getJSONObject("data");
                group = new Group();
                group.setBbsid(data.optString("bbsid"));
                group.setName(data.optString("name"));
                group.setId(data.optString("id"));
                group.setMem_count(data.optInt("allMemCount"));
                // The logo object goes through the shared parser directly, while the photo list
                // uses the local wrapper to get typed String elements.
                GroupImage image = com.gartetor.common.JsonParser.getInstance().fromJson(data.optString("logo_img"),GroupImage.class);
                group.setLogo_img(image);
                final List<String> photoList = JsonParser.parseList(data.optString("photoList"), String.class);
                group.setPhotoList(photoList);


                response.setMsg(jsonObject.optString("msg"));
                response.setData(group);
            } else {
                // 失败
                response.setMsg(jsonObject.optString("errorMsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }
}
