package com.elnoren.mobile.editor;

/**
 * A script-result callback whose result is a text of the editor's page.
 */
public abstract class EditorTextCallback extends ChooseMemberCreator {

    @Override
    public void onCallback(String result) {
        onTextUpdate(result);
    }

    public abstract void onTextUpdate(String value);
}
