/* Stand-in of the IntelliJ Platform (the host IDE): an editors provider that makes code fragments. */
package com.intellij.xdebugger.evaluation;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public abstract class XDebuggerEditorsProviderBase extends XDebuggerEditorsProvider {
    public abstract PsiFile createExpressionCodeFragment(Project project, String text, PsiElement context, boolean isPhysical);
}
