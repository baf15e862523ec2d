package io.toro.martini.database;

import java.util.List;

import lombok.Value;

/** Stand-in for the server runtime's query results: the column names and rows of one page. */
@Value
public class ColumnBasedQueryResults {
    List<String> columnNames;
    List<List<Object>> rows;
}
