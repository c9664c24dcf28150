/*
 * Installs a finished resource tree as the shared root, then tells the manager that loading has
 * ended.
 */
package com.elnoren.mobile.resource;

class TreeApplyTask implements Runnable {
    final TreeBuildTask owner;
    final Resource root;

    TreeApplyTask(TreeBuildTask owner, Resource root) {
        this.owner = owner;
        this.root = root;
    }

    @Override
    public void run() {
        ResourceManager.rootResource = root;
        owner.owner.notifyLoadEnd();
    }
}
