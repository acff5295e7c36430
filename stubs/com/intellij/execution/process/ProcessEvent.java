/* Stand-in of the IntelliJ Platform (the host IDE): an event of a process handler: output text or the exit code. */
package com.intellij.execution.process;

public class ProcessEvent {
    private final String text;
    private final int exitCode;

    /**
     * Carries no source handler, unlike the platform's event.
     */
    public ProcessEvent(String text, int exitCode) {
        this.text = text;
        this.exitCode = exitCode;
    }

    public String getText() {
        return text;
    }

    public int getExitCode() {
        return exitCode;
    }
}
