/* Stand-in of the IntelliJ Platform (the host IDE): the handler of a running process and its listeners. */
package com.intellij.execution.process;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProcessHandler {
    protected final List<ProcessListener> listeners = new CopyOnWriteArrayList<>();

    public void addProcessListener(ProcessListener listener) {
        listeners.add(listener);
    }

    public void removeProcessListener(ProcessListener listener) {
        listeners.remove(listener);
    }

    public abstract void startNotify();

    public abstract boolean isProcessTerminated();

    public abstract boolean waitFor(long timeoutInMilliseconds);

    public abstract void destroyProcess();

    public abstract OutputStream getProcessInput();
}
