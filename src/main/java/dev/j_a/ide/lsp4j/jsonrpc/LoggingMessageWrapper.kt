package dev.j_a.ide.lsp4j.jsonrpc

import com.intellij.openapi.diagnostic.Logger
import org.eclipse.lsp4j.jsonrpc.MessageConsumer
import org.eclipse.lsp4j.jsonrpc.messages.Message

/**
 * Logs every message at debug level through [logger], then passes it on to [consumer].
 *
 * @param logContent whether the whole message is logged; otherwise only its kind, such as
 * RequestMessage.
 */
class LoggingMessageWrapper(
    private val consumer: MessageConsumer,
    private val logger: Logger,
    private val logContent: Boolean = true,
) : MessageConsumer {
    override fun consume(message: Message) {
        // Logged before the consumer runs, so the message shows even if consuming throws. Passing
        // false keeps message payloads out of the log.
        logger.debug(if (logContent) message.toString() else message.javaClass.simpleName)
        // Runs on the calling thread; an exception reaches the caller.
        consumer.consume(message)
    }
}
