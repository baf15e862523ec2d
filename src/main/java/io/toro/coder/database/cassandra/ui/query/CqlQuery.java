/*
 * Models a CQL query. It adds an observable keyspace to the connection and statement that
 * DatabaseQuery keeps, so UI bindings and side effects can track keyspace changes. copy takes a
 * snapshot that carries connection, keyspace and statement, and the editor stores that snapshot
 * when a query is run.
 */
package io.toro.coder.database.cassandra.ui.query;

import io.toro.coder.database.ui.query.DatabaseQuery;

import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

public class CqlQuery extends DatabaseQuery<CqlQuery> {
    /**
     * Starts as an empty string, not null, and is typed String so bindings know its value type.
     */
    private final IObservableValue<String> keyspace = new WritableValue("", String.class);
    
    @Override
    public CqlQuery copy() {
        // The copy is a new CqlQuery with its own keyspace observable. Setting a value on this
        // query afterwards therefore does not change the copy's keyspace.
        CqlQuery _doubleArrow = ObjectExtensions.<CqlQuery>operator_doubleArrow(new CqlQuery(), new Procedures.Procedure1<CqlQuery>() {
            public void apply(final CqlQuery it) {
                it.setConnection(CqlQuery.this.getConnection());
                it.setKeyspace(CqlQuery.this.getKeyspace());
                it.setQuery(CqlQuery.this.getQuery());
            }
        });
        return _doubleArrow;
    }
    
    public IObservableValue<String> keyspace() {
        return this.keyspace;
    }
    
    public String getKeyspace() {
        return this.keyspace.getValue();
    }
    
    public void setKeyspace(final String _keyspace) {
        this.keyspace.setValue(_keyspace);
    }
}
