/*
 * Bridges process text events to a byte stream: each stdout chunk is encoded and written as it
 * arrives.
 */
package dev.j_a.ide.lsp.api.descriptor

import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutputType
import com.intellij.openapi.util.Key
import java.io.OutputStream
import java.nio.charset.Charset

/**
 * Writes the server process's stdout text, encoded with [charset], into [out].
 */
class ServerOutputStreamProcessListener(
    private val out: OutputStream,
    private val charset: Charset,
) : ProcessListener {
    override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
        // Stderr and system text are dropped.
        if (outputType == ProcessOutputType.STDOUT) {
            out.write(event.text.toByteArray(charset))
            // Flushing after each chunk lets the reader see it at once.
            out.flush()
        }
    }
}
