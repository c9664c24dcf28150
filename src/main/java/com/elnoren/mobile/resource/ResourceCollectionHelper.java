package com.elnoren.mobile.resource;

import android.content.Context;

import java.util.List;

/**
 * Collecting resources into the user's shelf and removing them, with the callback shapes of the
 * screens that do it; the work is done by {@link ResourceApi}.
 */
public class ResourceCollectionHelper {

    /** One resource: the request starts, then it ends with its result code and message. */
    public interface CollectCallback {
        void onLoadStart();

        void onLoadFailed(int code, String message);
    }

    /** A batch: started, then succeeded or failed. */
    public interface Callback {
        void onCancel();

        void onCollectStart(List<Resource> resources);

        void onToggleStart();

        void onSuccess(List<Resource> resources);

        void onError();
    }

    private final ResourceApi api = new ResourceApi();

    /** Asks for a folder and collects the resource into it. */
    public void collect(Context context, Resource resource, CollectCallback callback) {
        api.collectResource(context, resource, adapt(callback));
    }

    /** Asks for confirmation and removes the resource from the shelf. */
    public void cancelCollect(Context context, Resource resource, CollectCallback callback) {
        api.showDeleteConfirm(context, resource, adapt(callback));
    }

    /** Asks for a folder and collects all the resources into it. */
    public void pickResources(Context context, List<Resource> resources, ResourceApi.ApiCallback callback) {
        api.collectResources(context, resources, callback);
    }

    public void collectAll(Context context, final List<Resource> resources, final Callback callback) {
        api.collectResources(context, resources, new ResourceApi.ApiCallback() {
            @Override
            public void onStart() {
                callback.onCollectStart(resources);
            }

            @Override
            public void onComplete(int code, String message) {
                if (code == 1) {
                    callback.onSuccess(resources);
                } else {
                    callback.onError();
                }
            }
        });
    }

    private static ResourceApi.ApiCallback adapt(final CollectCallback callback) {
        return new ResourceApi.ApiCallback() {
            @Override
            public void onStart() {
                callback.onLoadStart();
            }

            @Override
            public void onComplete(int code, String message) {
                callback.onLoadFailed(code, message);
            }
        };
    }
}
