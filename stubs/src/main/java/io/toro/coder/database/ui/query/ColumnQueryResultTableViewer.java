package io.toro.coder.database.ui.query;

import io.toro.martini.database.ColumnBasedQueryResults;

import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

/**
 * Stand-in for the host IDE's query result table: one column per result column, one row per result row. It wraps a
 * TableViewer (a subclass would need the PDE API annotations, which TableViewer carries, on the class path).
 */
public class ColumnQueryResultTableViewer {

    private final TableViewer viewer;

    private ColumnQueryResultTableViewer(Composite parent, int style) {
        viewer = new TableViewer(parent, style);
        viewer.getTable().setHeaderVisible(true);
        viewer.getTable().setLinesVisible(true);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
    }

    public static ColumnQueryResultTableViewer newResultTableViewer(Composite parent, int style,
            Procedure1<? super ColumnQueryResultTableViewer> init) {
        ColumnQueryResultTableViewer viewer = new ColumnQueryResultTableViewer(parent, style);
        init.apply(viewer);
        return viewer;
    }

    /** The table. */
    public Table getControl() {
        return viewer.getTable();
    }

    /** Shows the results' columns and rows; null clears the table. */
    public void setResults(ColumnBasedQueryResults results) {
        viewer.setInput(List.of());
        for (TableColumn column : viewer.getTable().getColumns()) {
            column.dispose();
        }
        if (results == null) {
            return;
        }
        List<String> names = results.getColumnNames();
        for (int i = 0; i < names.size(); i++) {
            int index = i;
            TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
            column.getColumn().setText(names.get(i));
            column.setLabelProvider(ColumnLabelProvider.createTextProvider(row -> Objects.toString(((List<?>) row).get(index), "")));
        }
        viewer.setInput(results.getRows());
        for (TableColumn column : viewer.getTable().getColumns()) {
            column.pack();
        }
    }
}
