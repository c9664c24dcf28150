/*
 * Opens the full search screen for the section whose more separator was tapped, passing the
 * fragment's current keyword. The separator's id is matched against SeparatorId ordinals, so
 * separators must carry those ordinals as ids. An id matching none of the five branches does
 * nothing.
 */
package com.elnoren.mobile.main.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.IdTextPair;
import com.elnoren.mobile.contacts.ui.ContactPersonSearchActivity;
import com.elnoren.mobile.group.branch.GroupSearchActivity;
import com.elnoren.mobile.note.ui.NoteSearchActivity;
import com.elnoren.mobile.resource.MyCourseSearchActivity;

/**
 * 更多搜索结果
 *
 */class MoreSearchClickListener implements MineSearchAdapter.SeparatorClickListener {

    final MineSearchFragment fragment;
    MoreSearchClickListener(MineSearchFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onSeparatorClick(IdTextPair item) {

        if (item.getId() == MineSearchFragment.SeparatorId.MORE_RESOURCE.ordinal()) {
            Intent intent = new Intent(fragment.getActivity(),
                    MySubDataSearchActivity.class);
            Bundle args = new Bundle();
            // Resource and course screens get the keyword as "key" inside a bundle nested under
            // the "args" extra.
            args.putString("key", fragment.keyword);
            intent.putExtra("args", args);
            fragment.getActivity().startActivity(intent);
        } else if (item.getId() == MineSearchFragment.SeparatorId.MORE_COURSE.ordinal()) {
            Intent intent = new Intent(fragment.getActivity(),
                    MyCourseSearchActivity.class);
            Bundle args = new Bundle();
            args.putString("key", fragment.keyword);
            intent.putExtra("args", args);
            fragment.getActivity().startActivity(intent);
        } else if (item.getId() == MineSearchFragment.SeparatorId.MORE_GROUP.ordinal()) {
            Intent intent = new Intent(fragment.getActivity(),
                    GroupSearchActivity.class);
            Bundle bundle = new Bundle();
            // The group screen differs: the keyword sits under "keyword" and is merged as
            // top-level extras, with no "args" bundle.
            bundle.putString("keyword", fragment.keyword);
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        } else if (item.getId() == MineSearchFragment.SeparatorId.MORE_NOTE.ordinal()) {
            Intent intent = new Intent(fragment.getActivity(), NoteSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key", fragment.keyword);
            // The note screen also receives a from marker, FromConstants.TYPE_34, under
            // EXTRA_FROM.
            bundle.putInt(FromConstants.EXTRA_FROM, FromConstants.TYPE_34);
            intent.putExtra("args", bundle);

            // The same bundle is also merged as top-level extras, so "key" and the from marker
            // exist both nested under "args" and at the top level.
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        } else if (item.getId() == MineSearchFragment.SeparatorId.MORE_CONTACT.ordinal()) {
            Intent intent = new Intent(fragment.getActivity(), ContactPersonSearchActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key", fragment.keyword);
            intent.putExtra("args", bundle);

            // As with notes, the keyword appears both nested under "args" and as a top-level "key"
            // extra.
            intent.putExtras(bundle);
            fragment.getActivity().startActivity(intent);
        }

    }
}
