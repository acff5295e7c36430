/* Stand-in of the IntelliJ Platform (the host IDE): a process handler that can be killed. */
package com.intellij.execution;

public interface KillableProcess {
    boolean canKillProcess();

    void killProcess();
}
