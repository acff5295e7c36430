/*
 * Registration appends to a copy-on-write list and then publishes through a sync publisher, so
 * listeners run on the registering thread before register returns.
 */
package dev.j_a.ide.dap.client

import com.intellij.openapi.application.ApplicationManager
import dev.j_a.ide.dap.api.DebugServerSupport
import dev.j_a.ide.dap.api.DebugServerSupportRegistry
import dev.j_a.ide.dap.api.DebugServerSupportRegistryListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the registered supports in registration order and announces each one on
 * [DebugServerSupportRegistryListener.TOPIC].
 */
class DefaultDebugServerSupportRegistry : DebugServerSupportRegistry {
    private val supports = CopyOnWriteArrayList<DebugServerSupport>()

    /**
     * Returns a copy, so callers can iterate while others register or remove.
     */
    override val registered: List<DebugServerSupport>
        get() = supports.toList()

    override fun register(languageServerSupport: DebugServerSupport) {
        // There is no duplicate check here: registering the same support twice lists it twice and
        // announces it twice.
        supports += languageServerSupport
        ApplicationManager.getApplication().messageBus
            .syncPublisher(DebugServerSupportRegistryListener.TOPIC)
            .languageServerSupportAdded(languageServerSupport)
    }

    override fun remove(languageServerSupport: DebugServerSupport) {
        // Removes only the first matching entry.
        supports -= languageServerSupport
    }
}
