package com.elnoren.reader.note;

/**
 * 笔记编辑菜单状态回调接口。
 *
 */
public interface NoteMenuCallback {
    /**
     * 打开编辑菜单
     */
    void onMenuOpened();

    /**
     * 关闭编辑菜单。
     */
    void onMenuClosed();

    /**
     * 颜色选中;
     */
    void onColorSelected(int color);

    /**
     * 线条尺寸选中。
     */
    void onLineSizeSelected(int lineSize);
}
