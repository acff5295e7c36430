/* Stand-in of the IntelliJ Platform (the host IDE): a topic of the message bus, for listeners of one interface. */
package com.intellij.util.messages;

public class Topic<L> {
    private final Class<L> listenerClass;

    private Topic(Class<L> listenerClass) {
        this.listenerClass = listenerClass;
    }

    public static <L> Topic<L> create(String displayName, Class<L> listenerClass, BroadcastDirection direction) {
        return new Topic<>(listenerClass);
    }

    public Class<L> getListenerClass() {
        return listenerClass;
    }

    public @interface AppLevel {
    }

    public enum BroadcastDirection {
        TO_DIRECT_CHILDREN
    }
}
