/*
 * Filters fragment.folderResources by building, for each resource, a search string from its
 * content's name and, for some catalogue ids, its author or creator, and keeping it when that
 * string contains the keyword case-insensitively. If the fragment's keyword changes mid-scan, a
 * ResourceFilterCancelTask is posted to restart the search and nothing else is posted. After the
 * scan groupSearching is cleared and the matches are posted as a ResourceContentFilterResultTask.
 * If the keyword changed after the scan, a ResourceFilterEndTask is posted first, ahead of the
 * results.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源内容搜索
 *
 */
class ResourceContentFilterTask implements Runnable {


    /**
     * Fragment whose folderResources, keyword, groupSearching flag and handler this task reads and
     * writes.
     */
    final MineSearchFragment fragment;
    /**
     * Keyword at the time the task was created; it is compared with fragment.keyword to detect a
     * newer search.
     */
    final String keyword;

    ResourceContentFilterTask(MineSearchFragment fragment, String keyword){
        this.fragment = fragment;
        this.keyword = keyword;
    }
    @Override
    public void run() {

        List<Resource> resultList = new ArrayList<>();
        for (Resource resource : fragment.folderResources) {
            // 判断是否是最新的搜索关键词
            if (!StringUtils3.isEqual(this.keyword, fragment.keyword)) {
                fragment.handler.post(new ResourceFilterCancelTask(this));
                return;
            }

            String name = "";
            String teach = "";
            // The name comes from the content object's runtime type; content of any other type
            // leaves the name empty.
            Object content = resource.getContents();
            if (content instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) content;
                name = appInfo.getName();
            } else if (content instanceof RssChannelInfo) {
                RssChannelInfo channelInfo = (RssChannelInfo) content;
                name = channelInfo.getChannel();
            } else if (content instanceof ResVideo) {
                ResVideo video = (ResVideo) content;
                name = video.getTitle();
            } else if (content instanceof ResWeb) {
                ResWeb web = (ResWeb) content;
                name = web.getResTitle();
            } else if (content instanceof FolderInfo) {
                FolderInfo folderInfo = (FolderInfo) content;
                name = folderInfo.getFolderName();
            } else if (content instanceof Region) {
                Region region = (Region) content;
                name = region.getName();
            } else if (content instanceof ResTopic) {
                ResTopic topic = (ResTopic) content;
                name = topic.getTitle();
            } else if (content instanceof ResNote) {
                ResNote note = (ResNote) content;
                name = note.getTitle();
            } else if (content instanceof YunPan) {
                YunPan yunPan = (YunPan) content;
                name = yunPan.getName();
            }

            // The second field is chosen by cataid, not by content type, and the content is cast
            // to the type that cataid expects.
            if (resource.getCataid().equals("100000001")) {// App资源
                AppInfo appInfo = (AppInfo) content;
                teach = appInfo.getAuthor();
            } else if (resource.getCataid().equals("100000011")) {// rss
                RssChannelInfo channelInfo = (RssChannelInfo) content;
                teach = channelInfo.getVideoOwner();
            } else if (resource.getCataid().equals("100000016")) {// 视频
                ResVideo video = (ResVideo) content;
                teach = video.getCreator();
            } else if (StringUtils3.isEqual(resource.getCataid(),
                    "100000018")) {
                Region region = (Region) content;
                teach = region.getCreatorName();
            } else if (StringUtils3.isEqual(resource.getCataid(),
                    "100000020")) {
                ResTopic topic = (ResTopic) content;
                teach = topic.getCreaterName();
            } else if (StringUtils3.isEqual(resource.getCataid(),
                    "100000021")) {
                ResNote note = (ResNote) content;
                teach = note.getCreaterName();
            } else if (StringUtils3.isEqual(resource.getCataid(),
                    "100000019")) {
                YunPan yunPan = (YunPan) content;
                teach = yunPan.getAuthor();
            }

            StringBuilder sb = new StringBuilder("");
            if (!StringUtils3.isEmpty(name)) {
                sb.append(name);
            }

            if (!StringUtils3.isEmpty(teach)) {
                sb.append(" " + teach);
            }

            String rs = sb.toString();
            // An empty search text is skipped even though contains("") would be true for an empty
            // keyword; otherwise name "Maps" and author "Team" give "Maps Team", which keyword
            // "team" matches.
            if (!StringUtils3.isEmpty(rs)
                    && rs.toUpperCase().contains(this.keyword.toUpperCase())) {
                resultList.add(resource);
            }

        }

        fragment.groupSearching = false;
        // When the keyword changed after the scan, the end task is posted ahead of the results, so
        // on the handler the restart runs first and the results for the old keyword are applied
        // after it.
        if (!StringUtils3.isEqual(this.keyword, fragment.keyword)) {
            fragment.handler.post(new ResourceFilterEndTask(this));
        }
        fragment.handler.post(new ResourceContentFilterResultTask(this, resultList));

    }
}
