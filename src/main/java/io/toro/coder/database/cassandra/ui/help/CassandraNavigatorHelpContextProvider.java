/*
 * Picks a help context id for the item selected in the navigator. A Cassandra database gets the
 * navigator context, a file whose extension is exactly cql gets the query file context, and any
 * other target, including null, yields null.
 */
package io.toro.coder.database.cassandra.ui.help;

import com.google.common.base.Objects;

import io.toro.coder.help.provider.StructuredSelectionContextProvider;
import io.toro.martini.database.CassandraDatabase;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IStructuredSelection;

@SuppressWarnings("all")
public class CassandraNavigatorHelpContextProvider implements StructuredSelectionContextProvider {
    @Override
    public String getContextId(final Object target, final IStructuredSelection selection) {
        String helpContextId = null;
        if ((target instanceof CassandraDatabase)) {
            helpContextId = CassandraHelpContexts.NAVIGATOR_CASSANDRA;
        } else {
            String fileHelpContextId = null;
            // Guava's Objects.equal returns false for a null extension, as for a file with no
            // extension, instead of throwing. Upper case "CQL" does not match.
            if (((target instanceof IFile) && Objects.equal(((IFile) target).getFileExtension(), "cql"))) {
                fileHelpContextId = CassandraHelpContexts.NAVIGATOR_CQL_QUERY_FILE;
            }
            helpContextId = fileHelpContextId;
        }
        return helpContextId;
    }
}
