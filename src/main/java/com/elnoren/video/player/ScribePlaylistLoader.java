/*
 * Loads a Scribe audio playlist page by page: buildUrl fills the dxId and page number into
 * audioItemsUrlFormat, and ScribeListFetcher parses each response into the given list.
 */
package com.elnoren.video.player;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PageResult;
import com.elnoren.video.parser.ScribeListFetcher;

import java.util.List;

public class ScribePlaylistLoader extends PlaylistLoader
{

    /**
     * Pages hold 50 items; the dxid and page number are filled in by buildUrl.
     */
    public static String audioItemsUrlFormat = "http://learn.example/apis/scribe/getScribeAudioItems?dxid=%s&cpage=%d&pagesize=50";
    private String dxId;

    public ScribePlaylistLoader(String dxId)
    {
        this.dxId = dxId;
    }

    @Override
    protected String buildUrl(int i)
    {
        // For dxId "d1" and page 3 the query gets dxid=d1 and cpage=3.
        return String.format(audioItemsUrlFormat, new Object[] {
            dxId, Integer.valueOf(i)
        });
    }

    @Override
    protected PageResult parseResponse(String s, List<SSVideoPlayListBean> list)
    {
        return ScribeListFetcher.fetchPage(s, list);
    }

}
