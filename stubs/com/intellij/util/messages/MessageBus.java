/* Stand-in of the IntelliJ Platform (the host IDE): delivers what is published on a topic to its subscribed listeners. */
package com.intellij.util.messages;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageBus {
    private final Map<Topic<?>, List<Object>> subscribers = new ConcurrentHashMap<>();

    public MessageBusConnection connect() {
        return new MessageBusConnection(this);
    }

    <L> void subscribe(Topic<L> topic, L handler) {
        subscribers.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<>()).add(handler);
    }

    public <L> L syncPublisher(Topic<L> topic) {
        Class<L> listenerClass = topic.getListenerClass();
        return listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass},
            (proxy, method, args) -> {
                for (Object handler : subscribers.getOrDefault(topic, List.of())) {
                    try {
                        method.invoke(handler, args);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
                return null;
            }));
    }
}
