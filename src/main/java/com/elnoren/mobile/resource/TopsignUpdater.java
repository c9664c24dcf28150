/*
 * ResourceMatcher used after a successful stick request; it copies the operation type into the
 * tree copy's top sign and returns true.
 */
package com.elnoren.mobile.resource;

class TopsignUpdater implements ResourceManager.ResourceMatcher {
    TopsignUpdater(AddResultRunnable o) {
        parent = o;
    }

    final AddResultRunnable parent;

    public boolean matches(Resource candidate, Resource o) {
        o.setTopsign(parent.parent.type);
        return true;
    }
}
