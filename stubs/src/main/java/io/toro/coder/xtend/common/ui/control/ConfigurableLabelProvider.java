package io.toro.coder.xtend.common.ui.control;

/**
 * Stand-in for the host IDE's configurable label provider of a structured viewer: the text of elements of one class
 * comes from a function, as in the column form.
 */
public class ConfigurableLabelProvider<T> extends ConfigurableColumnLabelProvider<T> {

    public ConfigurableLabelProvider(Class<T> type) {
        super(type);
    }
}
