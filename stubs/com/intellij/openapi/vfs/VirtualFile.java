/* Stand-in of the IntelliJ Platform (the host IDE): a file, with its type and text. */
package com.intellij.openapi.vfs;

import com.intellij.openapi.fileTypes.FileType;

public abstract class VirtualFile {
    public abstract FileType getFileType();

    public abstract CharSequence getContent();
}
