/*
 * Exercises the shared support registry through registration activities and the default editors
 * provider. An activity registers its support once and announces it on the message bus, and unit
 * test mode blocks registration. The provider lists each support's language once and builds
 * expression code fragments. The registry is application-wide, so each test removes what it adds.
 */
package dev.j_a.ide.dap.api

import com.intellij.lang.Language
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.PlainTextFileType
import com.intellij.openapi.fileTypes.PlainTextLanguage
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import dev.j_a.ide.dap.api.xdebug.editor.DebugProtocolCodeFragment
import dev.j_a.ide.dap.api.xdebug.editor.DebugServerDefaultEditorsProvider
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RegistryAndEditorsTest {
    private val project = Project { false }
    /**
     * One instance is shared across tests, so supports are compared by identity and removed
     * afterwards.
     */
    private val registry = DebugServerSupportRegistry.getInstance()

    /**
     * Accepts every breakpoint type, so only the id and language matter.
     */
    private class Support(id: String, override val language: Language) : BaseDebugServerSupport(id) {
        override fun isBreakpointTypeSupported(type: DebugServerBreakpointType, file: VirtualFile, line: Int) = true
    }

    private class Activity(support: DebugServerSupport) : RegisterDebugServerSupportActivity(support)

    private val rust = object : Language("Rust") {}

    @Test
    fun `activity registers its support once and announces it`() = runBlocking {
        val support = Support("rust", rust)
        val announced = mutableListOf<DebugServerSupport>()
        ApplicationManager.getApplication().messageBus.connect().subscribe(
            DebugServerSupportRegistryListener.TOPIC,
            object : DebugServerSupportRegistryListener {
                override fun languageServerSupportAdded(serverSupport: DebugServerSupport) {
                    announced += serverSupport
                }
            },
        )
        val activity = Activity(support)
        activity.execute(project)
        // A second run, even for another project, must not register the support again.
        activity.execute(Project { false })

        // Counted by identity, since other supports may use the same id.
        assertEquals(1, registry.registered.count { it === support })
        assertEquals(listOf(support), announced.filter { it === support })
        registry.remove(support)
        assertFalse(support in registry.registered)
    }

    @Test
    fun `nothing is registered in unit test mode`() = runBlocking {
        val support = Support("rust", rust)
        // Restored in finally so that later tests can register again.
        ApplicationManager.getApplication().isUnitTestMode = true
        try {
            Activity(support).execute(project)
        } finally {
            ApplicationManager.getApplication().isUnitTestMode = false
        }
        assertFalse(support in registry.registered)
    }

    @Test
    fun `editors provider gives the supports' languages and typed code fragments`() {
        // Two supports share one language to check that it is listed once.
        val supports = listOf(Support("a", rust), Support("b", PlainTextLanguage.INSTANCE), Support("c", rust))
        supports.forEach(registry::register)
        val provider = ClientDebuggerSettings.Default.createEditorsProvider() as DebugServerDefaultEditorsProvider
        try {
            // Each language is listed once, in registration order.
            assertEquals(listOf(rust, PlainTextLanguage.INSTANCE), provider.getSupportedLanguages(project, null).toList())
        } finally {
            // Removed even if the assertion fails, so they do not leak into other tests.
            supports.forEach(registry::remove)
        }

        val rustFile = FileType { "rs" }
        val context = DebugProtocolCodeFragment.of(project, rustFile, rust, "let a = 1;", null, true)
        // With a context, the fragment takes its file type and language from it and keeps it as
        // context; false makes the fragment non-physical.
        val fragment = provider.createExpressionCodeFragment(project, "a + 1", context, false)
        assertEquals("a + 1", fragment.text)
        assertSame(rustFile, fragment.fileType)
        assertSame(rust, fragment.language)
        assertSame(context, fragment.context)
        assertFalse(fragment.isPhysical)

        // Without a context the fragment falls back to plain text; true yields a physical
        // fragment.
        val plain = provider.createExpressionCodeFragment(project, "a + 1", null, true)
        assertSame(PlainTextFileType.INSTANCE, plain.fileType)
        assertSame(PlainTextLanguage.INSTANCE, plain.language)
        assertTrue(plain.isPhysical)
    }
}
