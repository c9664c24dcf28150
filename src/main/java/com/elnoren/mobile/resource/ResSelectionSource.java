/*
 * Gives ResourceManager3 a one-element list holding the fragment's pendingResource, and a root
 * found from the current folder. The fragment installs it as the source just before opening the
 * move editor.
 */
package com.elnoren.mobile.resource;

import java.util.ArrayList;
import java.util.List;

class ResSelectionSource implements ResourceManager3.ResourceSource {

    final ResSubjectFragment fragment;

    ResSelectionSource(ResSubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public List<Resource> listResources() {
        List<Resource> result = new ArrayList<>();
        // pendingResource is read when the list is requested, not at construction, so the list
        // reflects the latest onDelete call.
        result.add(fragment.pendingResource);
        return result;
    }

    @Override
    public Resource getRootResource() {
        return ResourceManager3.findRootResource(fragment.currentFolder);
    }
}
