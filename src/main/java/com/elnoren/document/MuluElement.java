/*
 * Holds one contents entry whose place in the tree comes from parentId and level. Setters let a
 * caller change the child flag, level, page, expanded state and catalogue index after
 * construction, while id, title, parent and page type stay fixed.
 */
package com.elnoren.document;

/**
 * An entry of a book's table of contents (mulu): its title, page, level and place in the tree.
 */
public class MuluElement {
	private String id;
	private String outlineTitle;
	private boolean mhasParent;
	private boolean mhasChild;
	private String parentId;
	private int level;
	private int pageNo;
	private int pageType;
	private boolean expanded;
	/**
	 * Stays -1 until setCatelogIndex is called, so -1 marks an entry that has no index assigned
	 * yet.
	 */
	private int catelogIndex = -1;

	/**
	 * Copies each argument unchanged; catelogIndex is not among them and keeps its -1 default.
	 */
	public MuluElement(String id, String outlineTitle, boolean mhasParent, boolean mhasChild,
			String parentId, int level, int pageNo, int pageType, boolean expanded) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.mhasParent = mhasParent;
		this.mhasChild = mhasChild;
		this.parentId = parentId;
		this.level = level;
		this.pageNo = pageNo;
		this.pageType = pageType;
		this.expanded = expanded;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public void setMhasChild(boolean mhasChild) {
		this.mhasChild = mhasChild;
	}

	public String getParentId() {
		return parentId;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageType() {
		return pageType;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getCatelogIndex() {
		return catelogIndex;
	}

	public void setCatelogIndex(int catelogIndex) {
		this.catelogIndex = catelogIndex;
	}
}
