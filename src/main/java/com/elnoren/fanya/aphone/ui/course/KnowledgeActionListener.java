/*
 * Handles the edit actions on a knowledge row in the teacher course fragment: unit items (layer 1)
 * and other items take different paths. Most actions refresh the fragment's list. They then open a
 * dialog, an option popup, an editor on the fragment, or a page built from ApiUrls through
 * NavigatorHolder. Before opening settings or rename pages, refreshPending is set.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Knowledge;
import com.gartetor.common.OptionPopup;
import com.gartetor.util.StringUtils3;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class KnowledgeActionListener implements KnowledgeListAdapter.KnowledgeEditListener {
    final TeacherCourseFragment owner;

    KnowledgeActionListener(TeacherCourseFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onKnowledgeAdd(final Knowledge knowledge) {
        String message;
        if (knowledge.layer == 1) {
            message = "删除单元后，本单元下所有章节都将被删除。确定删除吗？";
        } else {
            message = "确定删除该章节吗？";
        }
        CustomerDialog dialog = new CustomerDialog(owner.getActivity());
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setPositiveButton("确定", new ConfirmDeleteListener(this, knowledge));
        dialog.setNegativeButton("取消", new CancelDeleteListener(this));
        dialog.show();
    }

    @Override
    public void onKnowledgeDelete(Knowledge knowledge) {
        owner.listView.refresh();
        owner.openNewChapterEditor(knowledge);
    }

    @Override
    public void onKnowledgeInsert(Knowledge knowledge) {
        OptionPopup optionPopup = new OptionPopup();
        List<String> options = new ArrayList<String>();
        options.add("加同级单元");
        options.add("加子级章节");
        optionPopup.show(owner.getActivity(), owner.rootView, options, "取消",
                new AddTypeListener(this, knowledge));
    }

    @Override
    public void onKnowledgeSettings(Knowledge knowledge) {
        // refreshPending is set before leaving for the settings page; level is 1 for units and 0
        // otherwise.
        owner.refreshPending = true;
        owner.listView.refresh();
        String title = "章节设置";
        int level = 0;
        if (knowledge.layer == 1) {
            title = "单元设置";
            level = 1;
        }
        String url = ApiUrls.getKnowledgeSettingsUrl(owner.course.id, knowledge.id, level);
        NavigatorHolder.getInstance().openPageWithTypeAndTitle((Context) owner.getActivity(), title, 2, url);
    }

    @Override
    public void onKnowledgeRename(Knowledge knowledge) {
        owner.refreshPending = true;
        owner.listView.refresh();
        if (knowledge.layer == 1) {
            String unitName = knowledge.name;
            // Null names become empty strings, so the encoder and URL builder never see null.
            if (unitName == null) {
                unitName = "";
            }
            String courseName = owner.course.name;
            if (courseName == null) {
                courseName = "";
            }
            try {
                // URL-encodes both names as UTF-8, where a space becomes '+'. If encoding throws,
                // the values left in the variables are used.
                unitName = URLEncoder.encode(unitName, "UTF-8");
                courseName = URLEncoder.encode(courseName, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            String url = ApiUrls.getRenameUnitUrl(owner.course.id, knowledge.id, unitName, courseName);
            NavigatorHolder.getInstance().openPageWithTypeAndTitle((Context) owner.getActivity(),
                    "修改单元名称", 2, url);
        } else {
            owner.openChapterEditor(knowledge);
        }
    }

    @Override
    public boolean canMoveKnowledge(Knowledge knowledge) {
        boolean enable = false;
        for (int i = owner.chapterList.size() - 1; i >= 0; i--) {
            Knowledge k = owner.chapterList.get(i);
            if (k.layer == 1) {
                enable = StringUtils3.isEqual(k.id, knowledge.id);
                break;
            }
        }
        return enable;
    }
}
