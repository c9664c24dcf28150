/*
 * Filters the fragment's searchSource on a background thread by matching the keyword against a
 * name and an author taken from each resource's detail object, then posts the matches to the UI
 * thread through the fragment's handler. Before each resource it checks that searchKeyword has not
 * changed since the run began; if it has, it clears searching and posts a restart instead of a
 * stale result. performSearch refuses to start while searching is true, so every exit path clears
 * that flag, directly or through SearchResultUpdater.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Region;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResVideo;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.YunPan;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

class LocalSearchTask implements Runnable {
    final SubscriptionFragment fragment;

    LocalSearchTask(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The keyword is read once; later comparisons with the live field detect that the user
        // typed something new while this run was working.
        String search = fragment.searchKeyword;
        List<Resource> list = new ArrayList<>();
        for (Resource res : fragment.searchSource) {
            // Checked before every resource, so a changed keyword stops the scan at the next item
            // instead of finishing the old query.
            if (!StringUtils3.isEqual(search, fragment.searchKeyword)) {
                fragment.searching = false;
                fragment.handler.post(new RestartSearchOnMismatch(this));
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
            } else if (obj instanceof FolderInfo) {
                termName = ((FolderInfo) obj).getFolderName();
            } else if (obj instanceof Region) {
                termName = ((Region) obj).getName();
            } else if (obj instanceof ResTopic) {
                termName = ((ResTopic) obj).getTitle();
            } else if (obj instanceof ResNote) {
                termName = ((ResNote) obj).getTitle();
            } else if (obj instanceof YunPan) {
                termName = ((YunPan) obj).getName();
            }

            // The author branch is chosen by catalogue id and casts without an instanceof check,
            // except for 100000002, so it relies on the converter returning the matching type for
            // each id.
            String termAuthor = "";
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
            } else if (StringUtils3.isEqual(res.getCataid(), "100000018")) {
                termAuthor = ((Region) obj).getCreatorName();
            } else if (StringUtils3.isEqual(res.getCataid(), "100000020")) {
                termAuthor = ((ResTopic) obj).getCreaterName();
            } else if (StringUtils3.isEqual(res.getCataid(), "100000021")) {
                termAuthor = ((ResNote) obj).getCreaterName();
            } else if (StringUtils3.isEqual(res.getCataid(), "100000019")) {
                termAuthor = ((YunPan) obj).getAuthor();
            }

            // Name and author are joined by one space: name "Math" and author "Li" give "Math Li",
            // while a missing name with author "Li" gives " Li".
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
                // Both sides are upper-cased, so this is a case-insensitive substring test:
                // keyword "mat" matches "Math Li", and a keyword can span the name and author
                // parts.
                if (termAll.toUpperCase().contains(search.toUpperCase())) {
                    list.add(res);
                }
            } else {
                // A resource with no searchable text is skipped, but the keyword is rechecked here
                // as well, so such an entry also notices a change.
                if (!StringUtils3.isEqual(search, fragment.searchKeyword)) {
                    fragment.searching = false;
                    fragment.handler.post(new RestartSearchOnEmpty(this));
                    return;
                }
            }
        }

        // The whole list is handed over and not touched again on this thread; the captured keyword
        // lets the updater tell whether it is still current.
        fragment.handler.post(new SearchResultUpdater(this, list, search));
    }
}
