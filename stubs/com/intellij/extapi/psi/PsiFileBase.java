/* Stand-in of the IntelliJ Platform (the host IDE): the base of a file's syntax tree in a language. */
package com.intellij.extapi.psi;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SingleRootFileViewProvider;

public abstract class PsiFileBase implements PsiFile {
    private final SingleRootFileViewProvider viewProvider;
    private final Language language;

    protected PsiFileBase(SingleRootFileViewProvider viewProvider, Language language) {
        this.viewProvider = viewProvider;
        this.language = language;
    }

    @Override
    public PsiFile getContainingFile() {
        return this;
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    @Override
    public String getText() {
        return viewProvider.getVirtualFile().getContent().toString();
    }

    public SingleRootFileViewProvider getViewProvider() {
        return viewProvider;
    }

    /** A file whose view provider fires no events has no virtual file. */
    @Override
    public VirtualFile getVirtualFile() {
        return viewProvider.isEventSystemEnabled() ? viewProvider.getVirtualFile() : null;
    }
}
