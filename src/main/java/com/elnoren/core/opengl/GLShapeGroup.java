/*
 * Draws a list of child shapes as one shape: surface changes, creation, drawing, show and resize
 * are passed to every child after the group's own handling. Each child's surface, create and draw
 * call is wrapped in glPushMatrix and glPopMatrix, so every child inherits the group's transform
 * but not its siblings'.
 */
package com.elnoren.core.opengl;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GLShapeGroup extends GLShape {

	final ArrayList<GLShape> children = new ArrayList<GLShape>(12);

	@Override
	protected void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		for (GLShape child : children) {
			gl.glPushMatrix();
			child.notifySurfaceChanged(gl, width, height);
			gl.glPopMatrix();
		}
	}

	@Override
	protected void onCreate(GL10 gl) {
		super.onCreate(gl);
		// Children are created only here, so a child added after the group's onCreate is never
		// created through the group.
		for (GLShape child : children) {
			gl.glPushMatrix();
			child.onCreate(gl);
			gl.glPopMatrix();
		}
	}

	@Override
	protected void onDraw(GL10 gl) {
		super.onDraw(gl);
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			gl.glPushMatrix();
			drawChild(gl, i, getChildAt(i));
			gl.glPopMatrix();
		}
	}

	/**
	 * 
	 * @param gl
	 * @param index
	 * @param child
	 */
	protected void drawChild(GL10 gl, int index, GLShape child) {
		// Subclasses can override this to change how or whether a child is drawn; the matrix is
		// already pushed when it runs.
		child.draw(gl);
	}

	@Override
	public void show() {
		super.show();
		for (GLShape child : children) {
			child.show();
		}
	}

	@Override
	public void onResize(int oldScreenWidth, int oldScreenHeight) {
		super.onResize(oldScreenWidth, oldScreenHeight);
		for (GLShape child : children) {
			child.onResize(oldScreenWidth, oldScreenHeight);
		}
	}

	/**
	 * 增加一个孩子对象。
	 * 
	 * @param child
	 */
	public void addChild(GLShape child) {
		children.add(child);
	}

	/**
	 * @param index
	 */
	public GLShape getChildAt(int index) {
		return children.get(index);
	}

	public int getChildCount() {
		return children.size();
	}

}
