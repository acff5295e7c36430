/* Stand-in of the IntelliJ Platform (the host IDE): the view of one file as one syntax tree. */
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public class SingleRootFileViewProvider {
    private final VirtualFile virtualFile;
    private final boolean eventSystemEnabled;

    public SingleRootFileViewProvider(PsiManager manager, VirtualFile virtualFile, boolean eventSystemEnabled, FileType fileType) {
        this.virtualFile = virtualFile;
        this.eventSystemEnabled = eventSystemEnabled;
    }

    public boolean isEventSystemEnabled() {
        return eventSystemEnabled;
    }

    public VirtualFile getVirtualFile() {
        return virtualFile;
    }
}
