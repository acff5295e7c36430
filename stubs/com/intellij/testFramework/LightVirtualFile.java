/* Stand-in of the IntelliJ Platform (the host IDE): a file that lives only in memory. */
package com.intellij.testFramework;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public class LightVirtualFile extends VirtualFile {
    private final FileType fileType;
    private final CharSequence content;

    public LightVirtualFile(String name, FileType fileType, CharSequence content) {
        this.fileType = fileType;
        this.content = content;
    }

    @Override
    public FileType getFileType() {
        return fileType;
    }

    @Override
    public CharSequence getContent() {
        return content;
    }
}
