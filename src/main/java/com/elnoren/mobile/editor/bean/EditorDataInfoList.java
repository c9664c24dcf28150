package com.elnoren.mobile.editor.bean;

import java.util.ArrayList;

/**
 * The "data" of the editor's title-card reply: a list of EditorDataInfo.
 */
public class EditorDataInfoList extends ArrayList<EditorDataInfo> {
}
