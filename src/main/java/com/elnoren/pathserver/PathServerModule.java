/*
 * Guice bindings: RequestFactory resolves to DefaultRequestFactory, and AsynPathRequest binds to
 * itself.
 */
package com.elnoren.pathserver;

import com.google.inject.AbstractModule;

public class PathServerModule extends AbstractModule {
	@Override
	protected void configure() {
		bind(AsynPathRequest.RequestFactory.class).to(DefaultRequestFactory.class);
		bind(AsynPathRequest.class);
	} 
}
