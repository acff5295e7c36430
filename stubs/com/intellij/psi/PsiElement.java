/* Stand-in of the IntelliJ Platform (the host IDE): an element of a program's syntax tree. */
package com.intellij.psi;

import com.intellij.lang.Language;

public interface PsiElement {
    PsiFile getContainingFile();

    Language getLanguage();

    String getText();

    PsiElement getContext();

    boolean isPhysical();
}
