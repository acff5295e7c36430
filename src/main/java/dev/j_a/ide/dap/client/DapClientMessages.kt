/*
 * Looks up localized client messages by key in the messages.DapClientMessages bundle and fills in
 * the given parameters.
 */
package dev.j_a.ide.dap.client

import com.intellij.DynamicBundle

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.NonNls
import org.jetbrains.annotations.PropertyKey

@NonNls
private const val BUNDLE = "messages.DapClientMessages"

object DapClientMessages {
    @JvmStatic
    fun i18n(@PropertyKey(resourceBundle = BUNDLE) key: String, vararg params: Any) =
        Bundle.getMessage(key, *params)

    /**
     * This is declared after i18n, yet the object finishes initializing before any call runs.
     */
    private val Bundle = DynamicBundle(DapClientMessages::class.java, BUNDLE)
}
