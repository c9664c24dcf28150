/*
 * File stream whose available() reports a length given by the caller rather than the bytes left in
 * the file.
 */
package com.elnoren.bookshelf.wifi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class LengthFileInputStream extends FileInputStream {
    final SimpleWebServer server;
    final long length;

    LengthFileInputStream(SimpleWebServer simpleWebServer, File targetFile, long length)
            throws FileNotFoundException {
        super(targetFile);
        this.server = simpleWebServer;
        this.length = length;
    }

    @Override
    public int available() throws IOException {
        // The value stays fixed as bytes are read, and it is narrowed from long to int.
        return (int) length;
    }
}
