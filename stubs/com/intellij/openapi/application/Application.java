/* Stand-in of the IntelliJ Platform (the host IDE): the application, its message bus, and the application services that
 * the applicationService entries of META-INF/plugin.xml declare, each made once on first use. */
package com.intellij.openapi.application;

import com.intellij.util.messages.MessageBus;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Application {
    private final MessageBus messageBus = new MessageBus();
    private final Map<Class<?>, Object> services = new ConcurrentHashMap<>();
    private volatile boolean unitTestMode;

    public boolean isUnitTestMode() {
        return unitTestMode;
    }

    public void setUnitTestMode(boolean unitTestMode) {
        this.unitTestMode = unitTestMode;
    }

    public MessageBus getMessageBus() {
        return messageBus;
    }

    public <T> T getService(Class<T> serviceClass) {
        return serviceClass.cast(services.computeIfAbsent(serviceClass, Application::createService));
    }

    private static Object createService(Class<?> serviceClass) {
        try (InputStream pluginXml = serviceClass.getClassLoader().getResourceAsStream("META-INF/plugin.xml")) {
            NodeList entries = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pluginXml)
                .getElementsByTagName("applicationService");
            for (int i = 0; i < entries.getLength(); i++) {
                Element entry = (Element) entries.item(i);
                String implementation = entry.getAttribute("serviceImplementation");
                String serviceInterface = entry.getAttribute("serviceInterface");
                if ((serviceInterface.isEmpty() ? implementation : serviceInterface).equals(serviceClass.getName())) {
                    return serviceClass.getClassLoader().loadClass(implementation).getConstructor().newInstance();
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create service " + serviceClass.getName(), e);
        }
        // The platform returns null for a service that is not declared, but this stub throws.
        throw new IllegalStateException("No service " + serviceClass.getName() + " in META-INF/plugin.xml");
    }
}
