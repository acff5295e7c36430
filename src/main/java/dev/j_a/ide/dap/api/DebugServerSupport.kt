package dev.j_a.ide.dap.api

import com.intellij.lang.Language
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import org.eclipse.lsp4j.debug.Capabilities

/**
 * Debugger support provided by a client, registered with [DebugServerSupportRegistry].
 */
interface DebugServerSupport {
    /**
     * Identifier of this debug server support.
     */
    val id: String

    /**
     * Plugin-wide coroutine scope.
     */
    val pluginScope: CoroutineScope

    /**
     * Programming language associated with this debug server support.
     */
    val language: Language
        get() = PlainTextLanguage.INSTANCE

    /**
     * Indicates whether the specified type of breakpoint is supported by the server for the corresponding line of code.
     */
    fun isBreakpointTypeSupported(
        type: DebugServerBreakpointType,
        file: VirtualFile,
        line: Int,
    ): Boolean

    /**
     * True only when the capability is explicitly true. Null counts as false, so the default
     * capabilities, which set nothing, report no support.
     */
    fun isSuspendThreadSupported(): Boolean = defaultServerCapabilities.supportsSingleThreadExecutionRequests == true

    /**
     * Default server capabilities of this debug server support, [DefaultDebugServerCapabilities] unless overridden.
     */
    val defaultServerCapabilities: Capabilities
        get() = DefaultDebugServerCapabilities
}
