/* Stand-in of the IntelliJ Platform (the host IDE): a connection to the message bus, through which listeners subscribe. */
package com.intellij.util.messages;

public class MessageBusConnection {
    private final MessageBus bus;

    MessageBusConnection(MessageBus bus) {
        this.bus = bus;
    }

    public <L> void subscribe(Topic<L> topic, L handler) {
        bus.subscribe(topic, handler);
    }
}
