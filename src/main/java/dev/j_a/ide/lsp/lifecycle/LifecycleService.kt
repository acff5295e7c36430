/*
 * Gives code one shared coroutine scope, reached through the application service.
 */
package dev.j_a.ide.lsp.lifecycle

import com.intellij.openapi.components.service
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Application service that holds the application-wide coroutine scope.
 */
class LifecycleService {
    /**
     * With a SupervisorJob, one failing child cancels neither its siblings nor the scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    companion object {
        fun applicationScope(): CoroutineScope = service<LifecycleService>().scope
    }
}
