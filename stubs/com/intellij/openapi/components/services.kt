/* Stand-in of the IntelliJ Platform (the host IDE): looks up an application service. */
package com.intellij.openapi.components

import com.intellij.openapi.application.ApplicationManager

inline fun <reified T : Any> service(): T = ApplicationManager.getApplication().getService(T::class.java)
