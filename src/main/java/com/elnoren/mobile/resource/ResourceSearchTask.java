/*
 * Filters a fragment's resources by keyword off the main thread. For each resource it builds an
 * uppercase string from a display name and an author, chosen by the contents type and cataid.
 * Resources whose string contains the uppercase keyword are kept and posted to
 * SearchResultUpdater. If the fragment's keyword changes mid-scan, the task stops and posts
 * SearchRetryRunnable so the search runs again.
 */
package com.elnoren.mobile.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class ResourceSearchTask implements Runnable {
    final List resources;
    final ResourceFragment activity;

    ResourceSearchTask(ResourceFragment fragment, List list) {
        activity = fragment;
        resources = list;
    }

    public void run() {
        // s snapshots the keyword at start; comparing it with activity.keyword before each item
        // detects a newer query.
        String s = activity.keyword;
        String upper = activity.keyword.toUpperCase();
        List<Resource> results = new ArrayList<Resource>();
        StringBuilder sb = new StringBuilder();

        Iterator iter = resources.iterator();
        while (iter.hasNext()) {
            Resource r = (Resource) iter.next();
            // A stale search stops within one item and posts nothing to SearchResultUpdater.
            if (!StringUtils3.isEqual(s, activity.keyword)) {
                activity.handler.post(new SearchRetryRunnable(this));
                return;
            }
            // The name comes from the contents type; any type not listed keeps an empty name.
            Object obj = r.getContents();
            String name = "";
            if (obj instanceof AppInfo) {
                name = ((AppInfo) obj).getName();
            } else if (obj instanceof Course) {
                name = ((Course) obj).name;
            } else if (obj instanceof Clazz) {
                name = ((Clazz) obj).course.name;
            } else if (obj instanceof RssChannelInfo) {
                name = ((RssChannelInfo) obj).getChannel();
            } else if (obj instanceof ResVideo) {
                name = ((ResVideo) obj).getTitle();
            } else if (obj instanceof ResWeb) {
                name = ((ResWeb) obj).getResTitle();
            } else if (obj instanceof FolderInfo) {
                name = ((FolderInfo) obj).getFolderName();
            } else if (obj instanceof Region) {
                name = ((Region) obj).getName();
            } else if (obj instanceof YunPan) {
                name = ((YunPan) obj).getName();
            } else if (obj instanceof ResTopic) {
                name = ((ResTopic) obj).getTitle();
            } else if (obj instanceof ResNote) {
                name = ((ResNote) obj).getTitle();
            }

            String author = "";
            String cataid = r.getCataid();
            // The author is chosen by cataid and cast without an instanceof check, except for
            // 100000002, so contents for these cataids must have the listed type. cataid must not
            // be null, since equals is called on it.
            if (cataid.equals("100000001")) {
                author = ((AppInfo) obj).getAuthor();
            } else if (cataid.equals("100000002")) {
                if (obj instanceof Course) {
                    author = ((Course) obj).teacherfactor;
                } else if (obj instanceof Clazz) {
                    author = ((Clazz) obj).course.teacherfactor;
                }
            } else if (cataid.equals("100000011")) {
                author = ((RssChannelInfo) obj).getVideoOwner();
            } else if (cataid.equals("100000016")) {
                author = ((ResVideo) obj).getCreator();
            } else if (StringUtils3.isEqual(cataid, "100000018")) {
                author = ((Region) obj).getCreatorName();
            } else if (StringUtils3.isEqual(cataid, "100000020")) {
                author = ((ResTopic) obj).getCreaterName();
            } else if (StringUtils3.isEqual(cataid, "100000021")) {
                author = ((ResNote) obj).getCreaterName();
            } else if (StringUtils3.isEqual(cataid, "100000019")) {
                author = ((YunPan) obj).getAuthor();
            }

            // The builder is reused: it is cleared, filled with the name and then, after a space,
            // the author, and finally uppercased in place. Example: name Java and author Li give
            // "JAVA LI", which matches the keyword li.
            sb.delete(0, sb.length());
            if (!StringUtils3.isBlank(name)) {
                sb.append(name);
            }
            if (!StringUtils3.isBlank(author)) {
                sb.append(" " + author);
            }
            sb.replace(0, sb.length(), sb.toString().toUpperCase());

            // An empty keyword matches every item that has a name or an author, because indexOf of
            // an empty string is 0.
            if (sb.length() > 0 && sb.indexOf(upper) != -1) {
                results.add(r);
            }
        }
        activity.handler.post(new SearchResultUpdater(this, results, s));
    }
}
