/* Stand-in of the IntelliJ Platform (the host IDE): the syntax trees of a project. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public class PsiManager {
    private PsiManager() {
    }

    public static PsiManager getInstance(Project project) {
        // A new manager on every call, where the platform keeps one per project.
        return new PsiManager();
    }
}
