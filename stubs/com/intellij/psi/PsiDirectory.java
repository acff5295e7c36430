/* Stand-in of the IntelliJ Platform (the host IDE): a directory holding files. */
package com.intellij.psi;

public interface PsiDirectory extends PsiElement {
}
