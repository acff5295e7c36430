/* Stand-in of the IntelliJ Platform (the host IDE): starts the command line's process; startNotify() reads its output in
 * threads, reports it to the listeners, then reports the exit code. */
package com.intellij.execution.process;

import com.intellij.execution.configurations.GeneralCommandLine;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

public class OSProcessHandler extends ProcessHandler {
    private final Process process;

    /**
     * A process that cannot start throws UncheckedIOException in this stub, unlike the platform,
     * whose constructor declares the checked ExecutionException.
     */
    public OSProcessHandler(GeneralCommandLine commandLine) {
        try {
            process = commandLine.createProcess();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Charset getCharset() {
        return Charset.defaultCharset();
    }

    @Override
    public void startNotify() {
        Thread stdout = read(process.getInputStream(), ProcessOutputType.STDOUT);
        Thread stderr = read(process.getErrorStream(), ProcessOutputType.STDERR);
        Thread.ofPlatform().daemon().start(() -> {
            try {
                stdout.join();
                stderr.join();
                ProcessEvent event = new ProcessEvent(null, process.waitFor());
                listeners.forEach(listener -> listener.processTerminated(event));
            } catch (InterruptedException ignored) {
            }
        });
    }

    private Thread read(InputStream stream, ProcessOutputType type) {
        return Thread.ofPlatform().daemon().start(() -> {
            char[] buffer = new char[8192];
            try (Reader reader = new InputStreamReader(stream, getCharset())) {
                for (int n; (n = reader.read(buffer)) > 0; ) {
                    ProcessEvent event = new ProcessEvent(new String(buffer, 0, n), 0);
                    listeners.forEach(listener -> listener.onTextAvailable(event, type));
                }
            } catch (IOException ignored) {
            }
        });
    }

    @Override
    public boolean isProcessTerminated() {
        return !process.isAlive();
    }

    @Override
    public boolean waitFor(long timeoutInMilliseconds) {
        try {
            return process.waitFor(timeoutInMilliseconds, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return false;
        }
    }

    @Override
    public void destroyProcess() {
        process.destroy();
    }

    @Override
    public OutputStream getProcessInput() {
        return process.getOutputStream();
    }
}
