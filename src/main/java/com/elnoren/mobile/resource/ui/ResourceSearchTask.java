/*
 * Filters the fragment's cachedResources on a background thread against the text in the fragment's
 * uid field. It matches case-insensitively on a name and an author taken from each resource's
 * detail object, and posts the matches to SearchResultApplier on the UI thread. It recognises
 * fewer detail types than LocalSearchTask. If uid changes during the scan, the run returns without
 * posting anything and schedules no new search.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

class ResourceSearchTask implements Runnable {
    final SubscriptionDataFragment fragment;

    ResourceSearchTask(SubscriptionDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // uid is read once and serves as the keyword; later comparisons with the live field detect
        // a change.
        String search = fragment.uid;
        List<Resource> list = new ArrayList<>();
        for (Resource res : fragment.cachedResources) {
            if (!StringUtils3.isEqual(search, fragment.uid)) {
                // The partial matches are discarded and nothing is posted, so the displayed list
                // keeps its previous content.
                list.clear();
                return;
            }

            // 初始化查询条件
            Object obj = ResourceConverter.resourceToDetailObject(res);
            String termName = "";
            if (obj instanceof AppInfo) {
                termName = ((AppInfo) obj).getName();
            } else if (obj instanceof Course) {
                termName = ((Course) obj).name;
            } else if (obj instanceof Clazz) {
                termName = ((Clazz) obj).course.name;
            } else if (obj instanceof RssChannelInfo) {
                termName = ((RssChannelInfo) obj).getChannel();
            } else if (obj instanceof ResVideo) {
                termName = ((ResVideo) obj).getTitle();
            } else if (obj instanceof ResWeb) {
                termName = ((ResWeb) obj).getResTitle();
            }

            String termAuthor = "";
            // Casts are chosen by catalogue id and assume the converter returned the matching
            // type; only 100000002 tells Course and Clazz apart.
            if (res.getCataid().equals("100000001")) {
                termAuthor = ((AppInfo) obj).getAuthor();
            } else if (res.getCataid().equals("100000002")) {
                if (obj instanceof Course) {
                    termAuthor = ((Course) obj).teacherfactor;
                } else if (obj instanceof Clazz) {
                    termAuthor = ((Clazz) obj).course.teacherfactor;
                }
            } else if (res.getCataid().equals("100000011")) {
                termAuthor = ((RssChannelInfo) obj).getVideoOwner();
            } else if (res.getCataid().equals("100000016")) {
                termAuthor = ((ResVideo) obj).getCreator();
            }

            // Name and author are joined with one space, e.g. "Intro" plus "Wang" gives "Intro
            // Wang"; either part may be missing.
            StringBuilder sb = new StringBuilder("");
            if (!StringUtils3.isEmpty(termName)) {
                sb.append(termName);
            }
            if (!StringUtils3.isEmpty(termAuthor)) {
                sb.append(" " + termAuthor);
            }
            String termAll = sb.toString();

            // search
            if (!StringUtils3.isEmpty(termAll)) {
                // search.toUpperCase() requires uid to be non-null once a resource with text is
                // reached.
                if (termAll.toUpperCase().contains(search.toUpperCase())) {
                    list.add(res);
                }
            } else {
                if (!StringUtils3.isEqual(search, fragment.uid)) {
                    return;
                }
            }
        }

        // Posting keeps every change to displayedResources and the adapter on the handler's
        // thread.
        fragment.handler.post(new SearchResultApplier(this, list));
    }
}
