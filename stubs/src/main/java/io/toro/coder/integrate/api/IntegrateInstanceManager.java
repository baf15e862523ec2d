package io.toro.coder.integrate.api;

import io.toro.martini.database.Database;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * Stand-in for the host IDE's registry of integration server instances: it finds an instance by name and answers
 * for its connections and APIs.
 */
public class IntegrateInstanceManager {

    private static final IntegrateInstanceManager DEFAULT = new IntegrateInstanceManager();

    private final Map<String, IntegrateInstance> instances = new ConcurrentHashMap<>();

    public static IntegrateInstanceManager getDefault() {
        return DEFAULT;
    }

    public IntegrateInstance getInstance(String name) {
        return instances.computeIfAbsent(name, IntegrateInstance::new);
    }

    /** The connections of the given type on every known instance. */
    public List<String> getConnections(Database.Type type) {
        return instances.values().stream().flatMap(instance -> instance.getConnections(type).stream())
                .collect(Collectors.toList());
    }

    public Collection<String> getConnections(String instanceName, Database.Type type) {
        return getInstance(instanceName).getConnections(type);
    }

    public Object getApi(String instanceName, Class<?> apiClass) {
        return getInstance(instanceName).getApi(apiClass);
    }
}
