/* Stand-in of the IntelliJ Platform (the host IDE): a listener of a process handler. */
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public interface ProcessListener {
    default void onTextAvailable(ProcessEvent event, Key<?> outputType) {
    }

    default void processTerminated(ProcessEvent event) {
    }
}
