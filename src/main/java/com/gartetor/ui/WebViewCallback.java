package com.gartetor.ui;

/**
 * WebClientListener under the name its caller uses.
 */
public class WebViewCallback extends WebClientListener {
}
