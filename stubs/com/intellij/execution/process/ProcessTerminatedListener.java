/* Stand-in of the IntelliJ Platform (the host IDE): reports the exit code of a process when it terminates. */
package com.intellij.execution.process;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

public final class ProcessTerminatedListener {
    private ProcessTerminatedListener() {
    }

    public static void attach(ProcessHandler processHandler, Project project) {
        processHandler.addProcessListener(new ProcessListener() {
            @Override
            public void processTerminated(ProcessEvent event) {
                // Logs the exit code, where the platform prints it to the process's system output.
                Logger.getInstance("#com.intellij.execution").info("Process finished with exit code " + event.getExitCode());
            }
        });
    }
}
