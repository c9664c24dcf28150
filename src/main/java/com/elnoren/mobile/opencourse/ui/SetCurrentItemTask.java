/*
 * Puts an open row's select bar and flipper on a stored page without animation; updateItemState
 * posts it to the flipper so it runs after the current bind.
 */
package com.elnoren.mobile.opencourse.ui;

class SetCurrentItemTask implements Runnable {
    final OpenCourseVideoAdapter adapter;
    final OpenCourseVideoAdapter.ViewHolder holder;
    final Integer index;

    SetCurrentItemTask(OpenCourseVideoAdapter adapter, OpenCourseVideoAdapter.ViewHolder holder, Integer index) {
        this.adapter = adapter;
        this.holder = holder;
        this.index = index;
    }

    public void run() {
        holder.selectBar.setCurItem(index);
        holder.flipper.setCurrentItem(index, false);
    }
}
