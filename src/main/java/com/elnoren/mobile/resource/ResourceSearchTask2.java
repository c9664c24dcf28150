/*
 * Builds the search results for a SubscriptionDataFragment from allResources. For each resource it
 * gets a searchable text: the name from the detail object returned by ResourceConverter, plus the
 * teacher for one catalog id. The resource is kept when that text contains the keyword, ignoring
 * case. The loop gives up as soon as owner.keyword no longer equals the keyword read at the start,
 * so a stale search never posts results. The results of a completed search are applied by
 * ResourceSearchResultsApplier through owner.handler.
 */
package com.elnoren.mobile.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters resources by name and teacher against the current keyword.
 */
class ResourceSearchTask2 implements Runnable
{
    final SubscriptionDataFragment owner;

    ResourceSearchTask2(SubscriptionDataFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        // The keyword is captured once; comparing it with the live owner.keyword later tells
        // whether a newer search has started.
        String keyword = owner.keyword;
        List<Resource> searchResults = new ArrayList<Resource>();
        for (Resource resource : owner.allResources)
        {
            // Stop if the keyword changed while searching
            if (!StringUtils3.isEqual(keyword, owner.keyword))
            {
                return;
            }
            Object object = ResourceConverter.resourceToDetailObject(resource);
            String name = null;
            if (object instanceof Course)
            {
                Course course = (Course) object;
                name = course.name;
            }
            else if (object instanceof Clazz)
            {
                Clazz clazz = (Clazz) object;
                name = clazz.course.name;
            }
            else if (object instanceof FolderInfo)
            {
                FolderInfo folderInfo = (FolderInfo) object;
                name = folderInfo.getFolderName();
            }
            else
            {
                // Resources whose detail object is not a Course, Clazz or FolderInfo are never
                // matched.
                continue;
            }

            String teacher = "";
            // Teacher text is added only for this catalog id; other resources are matched by name
            // alone.
            if (resource.getCataid().equals("100000002"))
            {
                if (object instanceof Course)
                {
                    Course course = (Course) object;
                    teacher = course.teacherfactor;
                }
                else if (object instanceof Clazz)
                {
                    Clazz clazz = (Clazz) object;
                    teacher = clazz.course.teacherfactor;
                }
            }

            // Name and teacher are joined with a space. For example, name "Biology" and teacher
            // "Li" give "Biology Li", and keyword "bio" matches because "BIOLOGY LI" contains
            // "BIO". With no name, the text is " Li".
            StringBuilder sb = new StringBuilder("");
            if (!StringUtils3.isEmpty(name))
            {
                sb.append(name);
            }
            if (!StringUtils3.isEmpty(teacher))
            {
                sb.append(" " + teacher);
            }
            String string = sb.toString();

            if (!StringUtils3.isEmpty(string))
            {
                // Both sides are upper-cased, so matching ignores case.
                if (string.toUpperCase().contains(keyword.toUpperCase()))
                {
                    searchResults.add(resource);
                }
            }
            else if (!StringUtils3.isEqual(keyword, owner.keyword))
            {
                return;
            }
        }

        // Results are posted only after the whole list has been scanned without the keyword
        // changing.
        owner.handler.post(new ResourceSearchResultsApplier(this, searchResults));
    }
}
