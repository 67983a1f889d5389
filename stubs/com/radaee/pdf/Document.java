/*
 * Stand-in for the commercial PDF renderer's document, which can't be had here: it renders
 * nothing; it opens a file only to check that it is a readable PDF.
 */
package com.radaee.pdf;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class Document {

    /**
     * 0 for a readable file that starts with %PDF, -10 where the file can't be read and -3 for
     * one that is not a PDF.
     */
    public int Open(String path, String password) {
        if (path == null) {
            return -10;
        }
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(path)) {
            if (in.read(head) != head.length || !"%PDF".equals(new String(head, StandardCharsets.US_ASCII))) {
                return -3;
            }
        } catch (IOException e) {
            return -10;
        }
        return 0;
    }

    /**
     * The stand-in keeps nothing open, so there is nothing to release.
     */
    public void Close() {
    }
}
