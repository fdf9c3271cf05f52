// Stand-in for Filestack's FileLink: part of a cloud file picker service that can't be reached
// here. It names a file that the local Filestack replacement stores.
package com.filestack;

import java.io.Serializable;

public class FileLink implements Serializable {

    private final String handle;

    public FileLink(String handle) {
        this.handle = handle;
    }

    public String getHandle() {
        return handle;
    }
}
