/* Stand-in of the IntelliJ Platform (the host IDE): the syntax tree of a file. */
package com.intellij.psi;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFile extends PsiElement {
    FileType getFileType();

    VirtualFile getVirtualFile();

    PsiDirectory getParent();
}
