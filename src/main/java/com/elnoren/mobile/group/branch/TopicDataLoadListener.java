/*
 * Background completion hook that picks a parser by load id. One id parses a Group, another a
 * TabResource, and two more only parse the result status. Any other id matches no case and leaves
 * the result untouched.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;

class TopicDataLoadListener implements DataLoader.OnCompleteListener {

    final ResourceTopicListFragment fragment;

    TopicDataLoadListener(ResourceTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        switch (id) {
            case 12177:
                DataParser.parseObject(fragment.getActivity(), result, Group.class);
                break;
            case 12178:
                DataParser.parseObject(fragment.getActivity(), result, ResourceTopicListFragment.TabResource.class);
                break;
            case 12180:
                DataParser.parseResultStatus(fragment.getActivity(), result);
                break;
            // This id is handled the same way as the case above.
            case 12181:
                DataParser.parseResultStatus(fragment.getActivity(), result);
                break;
        }
    }
}
