package com.elnoren.mobile.projector.pptprojector;

/**
 * Where the projector box of a PPT projection is reached: its address (set from the device
 * chosen) and the TCP port of its command and file channels, also the port on which the page
 * images come back.
 */
public class PptProjectorConfig {

    public static final int PORT = 7002;
    public static String ip;
    public static int port = PORT;
}
