/*
 * Background search over the fragment's allResources. Each resource is converted to a detail
 * object. Those that are AppInfo with a non-empty name containing the keyword, ignoring case, are
 * collected and posted back through the fragment's handler.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.app.AppInfo;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class SearchTask implements Runnable {
    final SearchResourceFragment fragment;

    SearchTask(SearchResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The keyword is copied once, so the loop can spot a newer keyword and quit without
        // posting stale results.
        String key = fragment.keyword;
        List<Resource> results = new ArrayList<Resource>();
        Iterator<Resource> iter = fragment.allResources.iterator();
        while (iter.hasNext()) {
            // 关键词已变化则放弃本次检索
            if (!StringUtils3.isEqual(key, fragment.keyword)) {
                return;
            }
            Resource resource = iter.next();
            // Resources that do not convert to AppInfo are never matched.
            Object obj = ResourceConverter.resourceToDetailObject(resource);
            if (obj instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) obj;
                String name = appInfo.getName();
                StringBuilder condition = new StringBuilder("");
                if (!StringUtils3.isEmpty(name)) {
                    condition.append(name);
                }
                String content = condition.toString();

                if (!StringUtils3.isEmpty(content)) {
                    // For example, the key "ab" and the name "TabLe" become "AB" and "TABLE", so
                    // the resource matches.
                    if (content.toUpperCase().contains(key.toUpperCase())) {
                        results.add(resource);
                    }
                } else if (!StringUtils3.isEqual(key, fragment.keyword)) {
                    return;
                }
            }
        }
        // The adapter and views are changed only through the handler, never from this worker
        // thread.
        fragment.handler.post(new SearchResultPoster(this, results));
    }
}
