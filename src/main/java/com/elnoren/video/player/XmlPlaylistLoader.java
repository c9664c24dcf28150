/*
 * Builds playlist beans from a JSON response despite its name: parseResponse treats its string
 * argument as a URL and downloads it with HttpClient2. It reads resultcount and the result array,
 * and appends one bean per array object to the caller's list.
 */
package com.elnoren.video.player;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PageResult;
import com.elnoren.video.net.HttpClient2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XmlPlaylistLoader extends PlaylistLoader
{

    public XmlPlaylistLoader()
    {
    }

    @Override
    protected String buildUrl(int i)
    {
        return null;
    }

    @Override
    protected PageResult parseResponse(String s, List<SSVideoPlayListBean> list)
    {
        JSONArray jsonarray;
        JSONObject jsonobject;
        PageResult pageresult = new PageResult();
        // The count starts at 0, so a failed download or unparsable body returns a result of 0 and
        // adds nothing.
        pageresult.setResultCount(0);
        String s1 = HttpClient2.getString(s);
        if(s1 != null)
            try
            {
                jsonobject = new JSONObject(s1);
                pageresult.setResultCount(jsonobject.getInt("resultcount"));
                jsonarray = jsonobject.getJSONArray("result");
                if(jsonarray != null)
                {
                    org.json.JSONObject jsonobject1;
                    SSVideoPlayListBean ssvideoplaylistbean;
                    int i;
                    i = 0;

                    // Elements that are not JSON objects are skipped via optJSONObject returning
                    // null.
                    while(i < jsonarray.length()) {
                        jsonobject1 = jsonarray.optJSONObject(i);
                        if(jsonobject1 != null){
                            ssvideoplaylistbean = new SSVideoPlayListBean();
                            // Each bean starts with the same fixed play state and current position
                            // 0; then JSON keys map onto fields, with series stored as the video
                            // name, title as the file name and owner as the speaker.
                            ssvideoplaylistbean.setnCurrentPlay(1);
                            ssvideoplaylistbean.setnCurrentPlayTime(0);
                            ssvideoplaylistbean.setnVideoType(1);
                            ssvideoplaylistbean.setStrM3u8Url(jsonobject1.getString("m3u8"));
                            ssvideoplaylistbean.setStrPlayTimes(jsonobject1.getString("playtimes"));
                            ssvideoplaylistbean.setStrRemoteCoverUrl(jsonobject1.getString("coverurl"));
                            ssvideoplaylistbean.setStrScore(jsonobject1.getString("score"));
                            ssvideoplaylistbean.setStrScoreCount(jsonobject1.getString("scorecount"));
                            ssvideoplaylistbean.setStrSeriesId(jsonobject1.getString("seriesid"));
                            ssvideoplaylistbean.setStrSpeaker(jsonobject1.getString("owner"));
                            ssvideoplaylistbean.setStrCateId(jsonobject1.getString("cateid"));
                            ssvideoplaylistbean.setStrVideoId(jsonobject1.getString("id"));
                            ssvideoplaylistbean.setStrVideoName(jsonobject1.getString("series"));
                            ssvideoplaylistbean.setStrVideoFileName(jsonobject1.getString("title"));
                            ssvideoplaylistbean.setStrVideoRemoteUrl(jsonobject1.getString("url1"));
                            list.add(ssvideoplaylistbean);
                        }
                        i++;
                    }

                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        return pageresult;
    }
}
