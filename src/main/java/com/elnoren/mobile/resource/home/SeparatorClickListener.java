/*
 * Handles taps on the "more" separator rows of the home search by opening a separate search screen
 * for that section, filled in with the fragment's current keyword. Each branch sets the same
 * toolbar and search-view flags but packs them differently, so each target screen's expected
 * extras must be kept when editing.
 */
package com.elnoren.mobile.resource.home;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.IdTextPair;
import com.elnoren.mobile.contacts.ui.ContactPersonSearchActivity;
import com.elnoren.mobile.group.branch.GroupSearchActivity;
import com.elnoren.mobile.main.ui.MySubDataSearchActivity;
import com.elnoren.mobile.note.ui.NoteSearchActivity;
import com.elnoren.mobile.resource.MyCourseSearchActivity;

class SeparatorClickListener implements HomeSearchAdapter.SeparatorClickListener {

    final NewHomeSearchFragment fragment;

    SeparatorClickListener(NewHomeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSeparatorClick(IdTextPair separator) {
        // Ids are compared with SeparatorId ordinals, so a separator routes only if its id equals
        // the ordinal of its constant; an id that matches none does nothing.
        if (separator.getId() == NewHomeSearchFragment.SeparatorId.MORE_RESOURCE.ordinal()) {
            Intent intent = new Intent(this.fragment.getActivity(), MySubDataSearchActivity.class);
            Bundle bundle = new Bundle();
            // The resource and course screens get the keyword under "key" inside a bundle nested
            // as the "args" extra.
            bundle.putString("key", this.fragment.searchKeyword);
            bundle.putInt("showToolBar", 1);
            bundle.putInt("showSearchView", 1);
            intent.putExtra("args", bundle);
            this.fragment.getActivity().startActivity(intent);
        } else if (separator.getId() == NewHomeSearchFragment.SeparatorId.MORE_COURSE.ordinal()) {
            Intent intent = new Intent(this.fragment.getActivity(), MyCourseSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key", this.fragment.searchKeyword);
            bundle.putInt("showToolBar", 1);
            bundle.putInt("showSearchView", 1);
            intent.putExtra("args", bundle);
            this.fragment.getActivity().startActivity(intent);
        } else if (separator.getId() == NewHomeSearchFragment.SeparatorId.MORE_GROUP.ordinal()) {
            Intent intent = new Intent(this.fragment.getActivity(), GroupSearchActivity.class);
            Bundle bundle = new Bundle();
            // The group screen uses "keyword" instead, and its values are copied as top-level
            // extras rather than nested; only this screen also gets showFooterTrigger.
            bundle.putString("keyword", this.fragment.searchKeyword);
            bundle.putInt("showToolBar", 1);
            bundle.putInt("showSearchView", 1);
            bundle.putInt("showFooterTrigger", 1);
            intent.putExtras(bundle);
            this.fragment.getActivity().startActivity(intent);
        } else if (separator.getId() == NewHomeSearchFragment.SeparatorId.MORE_NOTE.ordinal()) {
            Intent intent = new Intent(this.fragment.getActivity(), NoteSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key", this.fragment.searchKeyword);
            bundle.putInt("showToolBar", 1);
            bundle.putInt("showSearchView", 1);
            // The note screen gets the same values twice, nested under "args" and also copied as
            // top-level extras.
            intent.putExtra("args", bundle);
            intent.putExtras(bundle);
            this.fragment.getActivity().startActivity(intent);
        } else if (separator.getId() == NewHomeSearchFragment.SeparatorId.MORE_CONTACT.ordinal()) {
            Intent intent = new Intent(this.fragment.getActivity(), ContactPersonSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key", this.fragment.searchKeyword);
            bundle.putInt("showToolBar", 1);
            bundle.putInt("showSearchView", 1);
            intent.putExtra("args", bundle);
            // The contact screen is packed the same two ways as the note screen.
            intent.putExtras(bundle);
            this.fragment.getActivity().startActivity(intent);
        } else if (separator.getId() == NewHomeSearchFragment.SeparatorId.MORE_GROUP_MARKET.ordinal()) {
            Intent intent = new Intent(this.fragment.getActivity(), GroupOnLineSearchActivity.class);
            Bundle bundle = new Bundle();
            // The online group search gets "keyword" as a top-level extra like the group screen,
            // but without the footer flag.
            bundle.putString("keyword", this.fragment.searchKeyword);
            bundle.putInt("showToolBar", 1);
            bundle.putInt("showSearchView", 1);
            intent.putExtras(bundle);
            this.fragment.getActivity().startActivity(intent);
        }
    }
}
