/*
 * Integer command codes: idle is 0, play is 1 and stop is 2.
 */
package com.elnoren.mobile.projector.pptprojector.bean;

public class CmdType {
	static public final int TYPE_IDLE = 0;
	static public final int TYPE_PLAY = 1;
	static public final int TYPE_STOP = 2;
}
