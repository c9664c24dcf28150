/*
 * Supplies the resource manager with the editor's selection and with the root found from its
 * current folder.
 */
package com.elnoren.mobile.resource;

import java.util.List;

class SubjectDataProvider implements ResourceManager3.ResourceSource {
	
	final SubjectListEditorActivity activity;
	
	SubjectDataProvider(SubjectListEditorActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public List<Resource> listResources() {
		// The activity's list itself is returned, so later selection changes show through.
		return activity.selectedResources;
	}
	
	@Override
	public Resource getRootResource() {
		return ResourceManager3.findRootResource(activity.currentFolder);
	}
	
}
