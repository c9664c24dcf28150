/*
 * Filters the fragment's cached groups by name against a keyword, ignoring case, and posts the
 * matches through the fragment's handler for GroupFilterResultTask to show. If the fragment's
 * current keyword has moved on, this run is dropped and searchGroups is called again with the new
 * keyword.
 */
package com.elnoren.mobile.resource.home;

import com.elnoren.mobile.group.Group;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

class GroupFilterTask implements Runnable {

    final NewHomeSearchFragment fragment;

    final String keyword;

    GroupFilterTask(NewHomeSearchFragment fragment, String keyword) {
        this.fragment = fragment;
        this.keyword = keyword;
    }

    @Override
    public void run() {
        List<Group> results = new ArrayList();
        for (Group group : this.fragment.groupResults) {
            // Both sides are upper-cased, so keyword "ab" matches a group named "Lab".
            if (!group.getName().toUpperCase().contains(this.keyword.toUpperCase())) {
                continue;
            }
            // the keyword changed meanwhile: restart the search with the current one
            if (!StringUtils3.isEqual(this.keyword, this.fragment.searchKeyword)) {
                this.fragment.searchingGroups = false;
                this.fragment.searchGroups(this.fragment.searchKeyword);
                return;
            }
            results.add(group);
        }
        // The busy flag is cleared before the final check, so it is false on both the restart path
        // and the post path.
        this.fragment.searchingGroups = false;
        if (!StringUtils3.isEqual(this.keyword, this.fragment.searchKeyword)) {
            this.fragment.searchingGroups = false;
            this.fragment.searchGroups(this.fragment.searchKeyword);
            return;
        }
        this.fragment.handler.post(new GroupFilterResultTask(this, results));
    }
}
