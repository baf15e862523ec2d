package io.toro.coder.database.ui.query;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * Stand-in for the host IDE's query file format: a query file holds the query's text properties (its connection,
 * its statement under "query", and those a query type adds, such as a keyspace) as Java properties.
 */
public final class QueryFiles {

    private QueryFiles() {
    }

    public static <Q extends DatabaseQuery<Q>> Q read(Path file, Class<Q> queryClass) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        try {
            Q query = queryClass.getDeclaredConstructor().newInstance();
            for (PropertyDescriptor property : textProperties(queryClass)) {
                if (property.getWriteMethod() != null && properties.containsKey(property.getName())) {
                    property.getWriteMethod().invoke(query, properties.getProperty(property.getName()));
                }
            }
            return query;
        } catch (ReflectiveOperationException | IntrospectionException e) {
            throw new IOException(e);
        }
    }

    public static void write(Path file, DatabaseQuery<?> query) throws IOException {
        Properties properties = new Properties();
        try {
            for (PropertyDescriptor property : textProperties(query.getClass())) {
                Object value = property.getReadMethod().invoke(query);
                if (value != null) {
                    properties.setProperty(property.getName(), (String) value);
                }
            }
        } catch (IllegalAccessException | InvocationTargetException | IntrospectionException e) {
            throw new IOException(e);
        }
        try (Writer writer = Files.newBufferedWriter(file)) {
            properties.store(writer, null);
        }
    }

    private static PropertyDescriptor[] textProperties(Class<?> queryClass) throws IntrospectionException {
        return java.util.Arrays.stream(Introspector.getBeanInfo(queryClass).getPropertyDescriptors())
                .filter(property -> property.getPropertyType() == String.class && property.getReadMethod() != null)
                .toArray(PropertyDescriptor[]::new);
    }
}
