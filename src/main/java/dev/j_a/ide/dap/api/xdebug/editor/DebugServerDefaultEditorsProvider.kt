/*
 * Supplies the debugger's expression editors, using plain text as the default file type. The
 * offered languages are those of the registered debug server supports. A code fragment takes the
 * file type and language of the context element's file when there is one.
 */
package dev.j_a.ide.dap.api.xdebug.editor

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProviderBase

import dev.j_a.ide.dap.api.DebugServerSupportRegistry

import java.util.LinkedHashSet

class DebugServerDefaultEditorsProvider : XDebuggerEditorsProviderBase() {
    override fun getFileType(): FileType {
        return PlainTextFileType.INSTANCE
    }

    override fun getSupportedLanguages(project: Project, sourcePosition: XSourcePosition?): Collection<Language> {
        // Collecting into a LinkedHashSet drops duplicate languages and keeps them in registration
        // order.
        return DebugServerSupportRegistry.getInstance().registered.mapTo(LinkedHashSet()) { it.language }
    }

    override fun createExpressionCodeFragment(
        project: Project,
        text: String,
        context: PsiElement?,
        isPhysical: Boolean
    ): PsiFile {
        // With no context element or containing file, both the type and the language fall back to
        // plain text.
        val type = context?.containingFile?.fileType ?: fileType
        val language = context?.containingFile?.language ?: PlainTextLanguage.INSTANCE
        return DebugProtocolCodeFragment.of(project, type, language, text, context, isPhysical)
    }
}
