/*
 * A process-wide holder that builds intents for ResourceListEditorActivity and relays the editor's
 * requests to whichever screen registered a callback. The two intents differ only in the
 * "operation" extra, which is "edit" or "move". The getters return null when no matching callback
 * is registered. In that case replaceEditingResource does nothing.
 */
package com.elnoren.mobile.group.ui;

import android.content.Context;
import android.content.Intent;

import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ResourceListEditorActivity;
import com.elnoren.mobile.resource.Resource;

import java.util.List;

public class ResourceListIntents {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same two callbacks.
     */
    private static ResourceListIntents instance = new ResourceListIntents();

    private MoveCallback moveCallback;
    private EditCallback editCallback;

    public static ResourceListIntents getInstance() {
        return instance;
    }

    public Intent createEditIntent(Context context, Group group) {
        Intent intent = new Intent(context, ResourceListEditorActivity.class);
        intent.putExtra("group", group);
        // The receiving activity must read "group" and "operation" under exactly these keys.
        intent.putExtra("operation", "edit");
        return intent;
    }

    public Intent createMoveIntent(Context context, Group group) {
        Intent intent = new Intent(context, ResourceListEditorActivity.class);
        intent.putExtra("group", group);
        intent.putExtra("operation", "move");
        return intent;
    }

    public Resource getMovingResource() {
        Resource resource = null;
        if (moveCallback != null) {
            resource = moveCallback.getSourceResource();
        }
        return resource;
    }

    public Resource getEditingResource() {
        Resource resource = null;
        if (editCallback != null) {
            resource = editCallback.getEditingResource();
        }
        return resource;
    }

    public List<Resource> getResourceList() {
        List<Resource> resourceList = null;
        if (editCallback != null) {
            resourceList = editCallback.getResourceList();
        }
        return resourceList;
    }

    public void replaceEditingResource(Resource sourceResource, Resource editedResource) {
        if (editCallback != null) {
            editCallback.replaceResource(sourceResource, editedResource);
        }
    }

    public interface MoveCallback {
        Resource getSourceResource();

        void moveResource(Resource sourceResource, Resource targetFolder);
    }

    /**
     * Replaces any earlier callback. Passing null makes getMovingResource return null again.
     */
    public void setMoveCallback(MoveCallback moveCallback) {
        this.moveCallback = moveCallback;
    }

    public void setEditCallback(EditCallback editCallback) {
        this.editCallback = editCallback;
    }

    public interface EditCallback {
        Resource getEditingResource();

        void replaceResource(Resource sourceResource, Resource editedResource);

        List<Resource> getResourceList();
    }
}
