/* Stand-in of the IntelliJ Platform (the host IDE): provides the editors of debugger expressions. */
package com.intellij.xdebugger.evaluation;

import com.intellij.lang.Language;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XSourcePosition;
import java.util.Collection;

public abstract class XDebuggerEditorsProvider {
    public abstract FileType getFileType();

    public abstract Collection<Language> getSupportedLanguages(Project project, XSourcePosition sourcePosition);
}
