/*
 * Plain data holder pairing an integer command type with text content and a page number.
 */
package com.elnoren.mobile.projector.pptprojector.bean;

public class Cmd2 {
	public int type;
	public String content;
	public int page;
}
