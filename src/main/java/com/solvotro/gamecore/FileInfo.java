/*
 * Holds a raw resource's descriptor plus the offset and length of its bytes.
 */
package com.solvotro.gamecore;

import java.io.FileDescriptor;

public class FileInfo
{
    public FileDescriptor fd;
    public long startPos;
    public long length;
}
