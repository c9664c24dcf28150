/*
 * Filters the fragment's searchResources by matching a keyword, ignoring case, against text built
 * from each resource's detail object. It then posts the matches through the fragment's handler as
 * a ResourceFilterResultTask. Whenever the fragment's current keyword no longer equals this task's
 * keyword, the run stops and searchResources restarts with the current one.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

class ResourceFilterTask implements Runnable {

    final NewHomeSearchFragment fragment;

    final String keyword;

    ResourceFilterTask(NewHomeSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<Resource> results = new ArrayList();
        for (Resource resource : this.fragment.searchResources) {
            // the keyword changed meanwhile: restart the search with the current one
            if (!StringUtils3.isEqual(this.keyword, this.fragment.searchKeyword)) {
                this.fragment.searchingResources = false;
                this.fragment.searchResources(this.fragment.searchKeyword);
                return;
            }
            Object detail = ResourceConverter.resourceToDetailObject(resource);
            String name = "";
            String teacherfactor;
            // The name comes from a Course, from a Clazz's course, or from a FolderInfo; any other
            // detail type leaves it empty.
            if (detail instanceof Course) {
                name = ((Course) detail).name;
            } else if (detail instanceof Clazz) {
                name = ((Clazz) detail).course.name;
            } else if (detail instanceof FolderInfo) {
                name = ((FolderInfo) detail).getFolderName();
            }
            // The teacherfactor is added only for this cataid and only for a Course or Clazz; in
            // every other case it stays empty.
            if (resource.getCataid().equals("100000002")) {
                if (detail instanceof Course) {
                    teacherfactor = ((Course) detail).teacherfactor;
                } else if (detail instanceof Clazz) {
                    teacherfactor = ((Clazz) detail).course.teacherfactor;
                } else {
                    teacherfactor = "";
                }
            } else {
                teacherfactor = "";
            }
            StringBuilder builder = new StringBuilder("");
            if (!StringUtils3.isEmpty(name)) {
                builder.append(name);
            }
            if (!StringUtils3.isEmpty(teacherfactor)) {
                builder.append(" " + teacherfactor);
            }
            // Example: name "Algebra" and teacherfactor "Z" give "Algebra Z", so keyword "bra z"
            // matches. With both parts empty the text is empty, and only an empty keyword matches.
            if (builder.toString().toUpperCase().contains(this.keyword.toUpperCase())) {
                results.add(resource);
            }
        }
        // With an empty searchResources the loop is skipped, and an empty result is posted unless
        // the keyword has changed.
        this.fragment.searchingResources = false;
        if (!StringUtils3.isEqual(this.keyword, this.fragment.searchKeyword)) {
            this.fragment.searchingResources = false;
            this.fragment.searchResources(this.fragment.searchKeyword);
            return;
        }
        this.fragment.handler.post(new ResourceFilterResultTask(this, results));
    }
}
