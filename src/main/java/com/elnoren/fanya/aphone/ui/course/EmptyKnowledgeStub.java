/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.elnoren.fanya.aphone.ui.course;

class EmptyKnowledgeStub {
	
}
