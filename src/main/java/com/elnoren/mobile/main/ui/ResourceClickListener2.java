/*
 * Click listener bound to one Resource: a tap passes it to the adapter's
 * resourceResolver.onResourceAction, which in SearchResourceCallback opens any non-null resource.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;

/**
 * 资源点击事件监听器
 *
 */class ResourceClickListener2  implements View.OnClickListener {

    final Resource resource;
    final MineSearchAdapter adapter;
    ResourceClickListener2(MineSearchAdapter adapter, Resource resource)    {
        this.adapter = adapter;
        this.resource = resource;
    }
    @Override
    public void onClick(View v) {

        adapter.resourceResolver.onResourceAction(this.resource);

    }
}
