package io.toro.coder.database.ui.query;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;

/**
 * Stand-in for the host IDE's database query: the connection and the statement of a query file, as observables.
 */
public abstract class DatabaseQuery<Q extends DatabaseQuery<Q>> {

    private final IObservableValue<String> connection = new WritableValue<>(null, String.class);
    private final IObservableValue<String> query = new WritableValue<>("", String.class);

    public abstract Q copy();

    public IObservableValue<String> connection() {
        return connection;
    }

    public String getConnection() {
        return connection.getValue();
    }

    public void setConnection(String connection) {
        this.connection.setValue(connection);
    }

    public IObservableValue<String> query() {
        return query;
    }

    public String getQuery() {
        return query.getValue();
    }

    public void setQuery(String query) {
        this.query.setValue(query);
    }
}
