/*
 * Takes the support id from the constructor and resolves pluginScope to the application lifecycle
 * scope lazily, on first access.
 */
package dev.j_a.ide.dap.api

import dev.j_a.ide.lsp.lifecycle.LifecycleService
import kotlinx.coroutines.CoroutineScope

abstract class BaseDebugServerSupport(
    override val id: String,
) : DebugServerSupport {
    override val pluginScope: CoroutineScope by lazy {
        LifecycleService.applicationScope()
    }
}
