/* Stand-in of the IntelliJ Platform (the host IDE): a command line to start a process from. */
package com.intellij.execution.configurations;

import java.io.IOException;
import java.util.List;

public class GeneralCommandLine {
    private final List<String> command;

    public GeneralCommandLine(String... command) {
        this.command = List.of(command);
    }

    public Process createProcess() throws IOException {
        return new ProcessBuilder(command).start();
    }
}
