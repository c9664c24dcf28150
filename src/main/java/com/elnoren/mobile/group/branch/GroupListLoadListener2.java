/*
 * Completion hook for the fragment's data loaders, run through onCompleteInBackground, which
 * parses each response according to its load id.
 */
package com.elnoren.mobile.group.branch;

import com.elnoren.mobile.group.Group;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;

class GroupListLoadListener2 implements DataLoader.OnCompleteListener {
    final GroupHomeFragment fragment;
    
    GroupListLoadListener2(GroupHomeFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCompleteInBackground(int loadId, Result result) {
        // A blank raw payload skips parsing entirely and leaves the Result as it arrived.
        if (!StringUtils3.isBlank(result.getRawData())) {
            // Ids 32818, 32820, 32821 and 32823 to 32825 parse only a result status, 32833 parses
            // a list of Group, and any other id is left unparsed.
            switch (loadId) {
                case 32818:
                case 32820:
                case 32821:
                case 32823:
                case 32824:
                case 32825:
                    DataParser.parseResultStatus(fragment.getActivity(), result);
                    break;
                case 32833:
                    DataParser.parseList(fragment.getActivity(), result, Group.class);
                    break;
            }
        }
    }
}
