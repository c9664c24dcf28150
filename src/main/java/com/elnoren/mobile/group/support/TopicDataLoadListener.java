/*
 * Background completion handler for DataLoader requests about group topics. It picks a parser by
 * request id and records the outcome in the shared Result as a status (1 on success, 0 on
 * failure), a message and the parsed data. Ids 1 and 8 map the whole raw JSON with JsonParser and
 * fill any missing nested parts with empty defaults. Id 2 reads the envelope with org.json and
 * maps only its data object. Id 3 and the large ids are passed to DataParser. The group given to
 * the constructor or to setGroup is attached to each pinned topic, so setGroup must run before a
 * load whose topics should point at the new group.
 */
package com.elnoren.mobile.group.support;

import android.content.Context;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.OperationAuth;
import com.elnoren.mobile.group.ReplyAuth;
import com.elnoren.mobile.group.TTopicDataList;
import com.elnoren.mobile.group.TTopicList;
import com.elnoren.mobile.group.TopTopicList;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.UserAuth;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import org.json.JSONObject;

public class TopicDataLoadListener implements DataLoader.OnCompleteListener {

    private Context context;
    private Group group;

    public TopicDataLoadListener(Context context, Group group) {
        this.context = context;
        this.group = group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        // With no context nothing is parsed and the result is marked failed, because the
        // DataParser calls and error-message helpers below all need the context.
        if (context == null) {
            result.setStatus(0);
            return;
        }
        switch (id) {
            case 1:// 加载话题列表
            // Id 8 falls through to the same topic-list parsing as id 1.
            case 8:
                parseTopicList(result);
                break;
            case 2:// 置顶话题列表
                parseTopTopicList(result);
                break;
            case 3:// 加载讨论组信息
                DataParser.parseObject(context, result, Group.class);
                break;
            case 65315:
            // Both ids need only the result status parsed, not a data object.
            case 65452:
                DataParser.parseResultStatus(context, result);
                break;
            case 65316:
                // Parsed the same way as the two ids above but kept as its own case.
                DataParser.parseResultStatus(context, result);
                break;
            // Any other id leaves the Result untouched, including whatever status it already had.
            default:
                break;
        }
    }

    private void parseTopicList(Result result) {
        try {
            // Builds the parameterized type of TTopicDataList over Topic, so the parser knows the
            // element type of the nested list; a raw class alone would lose it to erasure.
            ParameterizedType type = DataParser.type(TTopicDataList.class, Topic.class);
            TTopicDataList topicList = (TTopicDataList) JsonParser.getInstance().fromJson(
                    result.getRawData(), type);
            // Only result 1 counts as success; any other value sets status 0 and uses errorMsg as
            // the message.
            if (topicList.getResult() == 1) {
                result.setStatus(1);
                TTopicList<Topic> data = topicList.getData();

                // Each null check below swaps a missing part for an empty object or list. Readers
                // of the Result can then reach the user auth parts and both lists without null
                // checks. Example: a response with result 1 and no data still yields status 1 with
                // an empty TTopicList whose list and folder_list are empty.
                if (data == null) {
                    data = new TTopicList<>();
                    topicList.setData(data);
                }
                if (data.getUserAuth() == null) {
                    data.setUserAuth(new UserAuth());
                }
                if (data.getUserAuth().getGroupAuth() == null) {
                    data.getUserAuth().setGroupAuth(new GroupAuth());
                }
                if (data.getUserAuth().getOperationAuth() == null) {
                    data.getUserAuth().setOperationAuth(new OperationAuth());
                }
                if (data.getUserAuth().getReplyAuth() == null) {
                    data.getUserAuth().setReplyAuth(new ReplyAuth());
                }
                if (data.getList() == null) {
                    data.setList(new ArrayList<Topic>());
                }
                if (data.getFolder_list() == null) {
                    data.setFolder_list(new ArrayList<>());
                }
                // The whole wrapper, not just its data part, becomes the Result's data.
                result.setData(topicList);
                result.setMessage(topicList.getMsg());
            } else {
                result.setStatus(0);
                result.setMessage(topicList.getErrorMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setStatus(0);
            result.setMessage(CommonUtils2.getDataErrorMessage(context, e));
        }
    }

    private void parseTopTopicList(Result result) {
        String rawData = result.getRawData();
        // Empty raw data fails at once with the same data-error message used for malformed JSON.
        if (StringUtils3.isEmpty(rawData)) {
            result.setStatus(0);
            result.setMessage(
                    CommonUtils2.getDataErrorMessage(
                            context, new JsonSyntaxException("")));
            return;
        }

        try {
            JSONObject json = new JSONObject(rawData);
            // The status is copied straight from "result"; optInt gives 0 when the key is missing
            // or not numeric, which counts as failure.
            result.setStatus(json.optInt("result"));

            if (result.getStatus() == 1) {
                result.setMessage(json.optString("msg"));

                JSONObject dataObject = json.optJSONObject("data");

                // A success response without a "data" object is downgraded to failure, replacing
                // the msg set just above.
                if (dataObject == null) {
                    result.setStatus(0);
                    result.setMessage(
                            CommonUtils2.getDataErrorMessage(
                                    context, new JsonSyntaxException("")));
                } else {

                    ParameterizedType type = DataParser.type(TopTopicList.class, Topic.class);
                    // Only the data object is turned back into text and mapped, since the envelope
                    // was already read with org.json.
                    TopTopicList topTopicList = (TopTopicList) JsonParser.getInstance().fromJson(dataObject.toString(), type);

                    // A null list is replaced by an empty one, so the loop below and later readers
                    // never meet null.
                    if (topTopicList.getList() == null) {
                        topTopicList.setList(new ArrayList<>());
                    }
                    // Each pinned topic gets the listener's current group, and also the list-level
                    // user auth when the response has one; otherwise the topic's own auth is left
                    // as it is.
                    for (Topic topic : topTopicList.getList()) {
                        topic.setGroup(group);
                        if (topTopicList.getUserAuth() != null) {
                            topic.setUserAuth(topTopicList.getUserAuth());
                        }
                    }
                    result.setData(topTopicList);
                }
            } else {
                // Any status other than 1 is normalised to 0, so a result of 2 ends as status 0
                // with errorMsg as the message.
                result.setStatus(0);
                result.setMessage(json.optString("errorMsg"));
            }
        } catch (Exception e) {
            // The caught exception is only printed; the message comes from a new
            // JsonSyntaxException, as in the empty-data case above.
            e.printStackTrace();
            result.setStatus(0);
            result.setMessage(
                    CommonUtils2.getDataErrorMessage(
                            context, new JsonSyntaxException("")));
        }
    }

}
