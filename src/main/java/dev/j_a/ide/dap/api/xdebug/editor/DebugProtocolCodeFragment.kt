/*
 * Builds a PSI file around in-memory expression text so the debugger editor can parse it with a
 * chosen language and file type. The factory wraps the text in a light virtual file and a
 * single-root view provider. The resulting file reports the caller's context element and physical
 * flag instead of working them out itself.
 */
package dev.j_a.ide.dap.api.xdebug.editor

import com.intellij.extapi.psi.PsiFileBase
import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager
import com.intellij.psi.SingleRootFileViewProvider
import com.intellij.testFramework.LightVirtualFile

import kotlin.jvm.JvmStatic

class DebugProtocolCodeFragment private constructor(
    viewProvider: SingleRootFileViewProvider,
    language: Language,
    private val context: PsiElement?,
    private val physical: Boolean,
) : PsiFileBase(viewProvider, language) {
    companion object {
        @JvmStatic
        fun of(
            project: Project,
            fileType: FileType,
            language: Language,
            text: String,
            context: PsiElement?,
            physical: Boolean
        ): DebugProtocolCodeFragment {
            // The name's extension comes from the file type, so a type whose default extension is
            // txt gives fragment.txt.
            val file = LightVirtualFile("fragment." + fileType.defaultExtension, fileType, text)
            // The false argument turns off the event system, so edits to this file raise no PSI
            // events.
            val provider = SingleRootFileViewProvider(PsiManager.getInstance(project), file, false, fileType)
            return DebugProtocolCodeFragment(provider, language, context, physical)
        }
    }

    /**
     * Uses the type given to of(), not one derived from the language. It is read from the view
     * provider, as a file without PSI events has no virtual file of its own.
     */
    override fun getFileType(): FileType {
        return viewProvider.virtualFile.fileType
    }

    override fun isPhysical(): Boolean {
        return physical
    }

    /**
     * The fragment sits in no directory; only the context element ties it to the surrounding code.
     */
    override fun getParent(): PsiDirectory? {
        return null
    }

    override fun getContext(): PsiElement? {
        return context
    }
}
