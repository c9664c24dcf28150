/*
 * Fetches group data from a URL and turns the JSON reply into paged lists of Group objects, or a
 * single Group with its details. The URL entry points all lead to parseGroups, which downloads the
 * text, checks the numeric result field and hands the body to parsePage or to
 * parsePageWithFolders. The folder variant also moves folder entries out of the group list into a
 * list the caller supplies, which it appends to and never clears. Failures come back as an error
 * message, not as thrown exceptions.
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

public class GroupListParser {
    /**
     * Selects the parsing path in parseGroups; any value other than TYPE_SINGLE takes the list
     * path.
     */
    private static final int TYPE_LIST = 1;
    private static final int TYPE_SINGLE = 2;

    public static TDataList<Group> parseGroupList(String url, Context context) {
        return parseGroupListWithFolders(url, context, null);
    }

    public static TDataList<Group> parseGroupListWithFolders(String url, Context context,
                                                             List<GroupFolder> folders) {
        return parseGroups(url, context, folders, TYPE_LIST);
    }

    public static TDataList<Group> parseSingleGroup(String url, Context context) {
        return parseGroups(url, context, null, TYPE_SINGLE);
    }

    /**
     * Every return path leaves data holding a non-null page with a non-null list, so callers can
     * iterate without checks; an empty list plus an error message marks failure. Anything thrown
     * inside the try ends in the catch block, including a NumberFormatException from a non-numeric
     * folder id.
     */
    public static TDataList<Group> parseGroups(String url, Context context, List<GroupFolder> folders, int type) {
        TDataList<Group> dataList = new TDataList<Group>();
        try {
            if (StringUtils3.isBlank(url)) {
                dataList.setErrorMsg("url为空");
                dataList.setData(new TList<Group>());
                dataList.getData().setList(new ArrayList<Group>());
                return dataList;
            }
            String jsonString = HttpUtils2.fetchString(url);
            // A blank body is blamed on the network, and the wording depends on whether the device
            // currently has a connection.
            if (StringUtils3.isBlank(jsonString)) {
                dataList.setErrorMsg(getNetworkErrorMessage(context));
                dataList.setData(new TList<Group>());
                dataList.getData().setList(new ArrayList<Group>());
            } else {
                JSONObject json = new JSONObject(jsonString);
                // optInt yields 0 when result is absent or not numeric, so such a reply goes to
                // the failure branch.
                int result = json.optInt("result");
                dataList.setResult(result);

                if (result == 1) {
                    // 成功
                    TList<Group> page;
                    // The single-group reply keeps its paging fields and a list array inside data.
                    // The list reply keeps its paging fields at top level and its groups in data,
                    // so the list path gets the whole response string.
                    if (type == TYPE_SINGLE) {
                        page = parsePage(json.optString("data"));
                    } else {
                        page = parsePageWithFolders(folders, jsonString);
                    }

                    // Both page parsers return null for blank input and can return a page without
                    // its list when a JSONException interrupts them, so both gaps are filled here.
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
                    // A missing or empty errorMsg falls back to the generic localized data error.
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
     * Reads the paging counters from the top level of json and the groups from its data array.
     * When folderList is non-null, each group whose isFolder equals 1 becomes a GroupFolder, is
     * appended to folderList and is dropped from the returned list. Returns null for blank input
     * and a page with no list for invalid JSON.
     */
    public static TList<Group> parsePageWithFolders(List<GroupFolder> folderList, String json) {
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
                        .optString("data"), Group.class);
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (folderList != null) {
                    List<GroupFolder> folders = new ArrayList<>();
                    for (int n = 0; n < list.size(); n++) {
                        Group group = list.get(n);
                        if (group.getIsFolder() == 1) {
                            // Long.parseLong throws NumberFormatException for a non-numeric id;
                            // that is not a JSONException, so it propagates to the caller.
                            GroupFolder gf = new GroupFolder(Long.parseLong(group.getId()), group.getIsFolder(), group.getName(), group.getSort(), group.getList());
                            folders.add(gf);
                            list.remove(group);
                            // Removal shifts later elements left, so n steps back to recheck the
                            // same index. With [folder A, group B], A is removed at n = 0 and n
                            // drops to -1; the loop raises it to 0, so B is examined.
                            n--;
                        }
                    }
                    if (folders != null) {
                        folderList.addAll(folders);
                    }
                }
                page.setList(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return page;
    }

    /**
     * Reads the paging counters and a list array from one object, which parseGroups uses for the
     * data value of a single-group reply; a null result from parseList becomes an empty list.
     */
    public static TList<Group> parsePage(String json) {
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
                page.setList(list == null ? new ArrayList<Group>() : list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return page;
    }

    /**
     * Returns null only for a blank string. result is stored before data is read, so a reply with
     * result 1 but no data object leaves result true with neither data nor msg; a malformed string
     * leaves the response as constructed.
     */
    public static Response<Group> parseGroupInfo(String json) {
        Response<Group> response = new Response<Group>();
        Group group;
        if (StringUtils3.isBlank(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int result = jsonObject.optInt("result");
            response.setResult(result == 1);

            if (result == 1) {
                // A missing or non-object "data" throws JSONException, which the handler below
                // catches.
                JSONObject data = jsonObject.getJSONObject("data");
                group = new Group();
                group.setBbsid(data.optString("bbsid"));
                group.setName(data.optString("name"));
                group.setId(data.optString("id"));
                group.setMem_count(data.optInt("allMemCount"));
                GroupImage image = com.gartetor.common.JsonParser.getInstance().fromJson(data.optString("logo_img"), GroupImage.class);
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
