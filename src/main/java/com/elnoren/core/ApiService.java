package com.elnoren.core;

/**
 * The injected service that CoreApplication configures and starts once its injector is set up.
 * The core has nothing of its own to start; an app configures it in configureInjector.
 */
public class ApiService {

	public void init() {
	}
}
