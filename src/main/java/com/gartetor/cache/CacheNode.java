/*
 * Base for cache nodes: keeps named child nodes and a map from type keys to folders, which
 * subclasses fill through putDir during setRoot and read back through getDir.
 */
package com.gartetor.cache;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存
 *
 */
public abstract class CacheNode {
	private Map<String, CacheNode> children = new HashMap<String, CacheNode>();
	private Map<String, File> dirs = new HashMap<String, File>();
	/**
	 * 获取子节点
	 * @param rootId
	 * @return
	 */
	public CacheNode getChild(String rootId) {
		return children == null ? null : children.get(rootId);
	}
	/**
	 * 添加子节点
	 * @param rootId
	 * @param node
	 */
	public void putChild(String rootId, CacheNode node) {
		if (children == null) {
			children = new HashMap<String, CacheNode>();
		}
		// The first node stored under a rootId wins; later puts with that id do nothing.
		if (!children.containsKey(rootId)) {
			children.put(rootId, node);
		}
	}
	/**
	 * 获取所有子节点
	 * @return
	 */
	public Map<String, CacheNode> getChildren() {
		return children;
	}
	/**
	 * 获取目录
	 * @param type
	 * @return
	 */
	public File getDir(String type) {
		return type == null || dirs == null ? null : dirs.get(type);
	}
	protected void putDir(String type, File dir) {
		if (dir != null) {
			if (dirs == null) {
				dirs = new HashMap<String, File>();
			}
			// Also first-wins per type: the folder is created with mkdirs only when it is first
			// registered, and a null dir is ignored entirely.
			if (!dirs.containsKey(type)) {
				dirs.put(type, dir);
				if (!dir.isDirectory()) {
					dir.mkdirs();
				}
			}
		}
	}
	public abstract void setRoot(File dir);
	public abstract List<File> listFiles();
	public abstract void clearAll();
	public abstract void release();
}
