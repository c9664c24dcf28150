/*
 * An empty package-private class with no fields or methods.
 */
package com.elnoren.video.database;

class DatabaseStub {

}
