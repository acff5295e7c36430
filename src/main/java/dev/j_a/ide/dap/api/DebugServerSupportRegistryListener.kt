/*
 * Declares an application-level message bus topic that notifies subscribers when a debug server
 * support is added. Events are broadcast to direct child buses only.
 */
package dev.j_a.ide.dap.api

import com.intellij.util.messages.Topic

interface DebugServerSupportRegistryListener {
    fun languageServerSupportAdded(serverSupport: DebugServerSupport)

    companion object {
        @Topic.AppLevel
        @JvmField
        val TOPIC: Topic<DebugServerSupportRegistryListener> = Topic.create(
            "dev.j_a.dap.serverSupportRegistryListener",
            DebugServerSupportRegistryListener::class.java,
            Topic.BroadcastDirection.TO_DIRECT_CHILDREN,
        )
    }
}
