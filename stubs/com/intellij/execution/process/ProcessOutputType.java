/* Stand-in of the IntelliJ Platform (the host IDE): the stream that a process's output text came from. */
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public class ProcessOutputType extends Key<Object> {
    public static final ProcessOutputType STDOUT = new ProcessOutputType("stdout");
    public static final ProcessOutputType STDERR = new ProcessOutputType("stderr");

    private ProcessOutputType(String name) {
        super(name);
    }
}
