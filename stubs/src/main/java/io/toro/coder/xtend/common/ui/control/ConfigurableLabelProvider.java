package io.toro.coder.xtend.common.ui.control;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/** Stand-in for the host IDE's configurable label provider: the text of elements of one class comes from a function. */
public class ConfigurableLabelProvider<T> extends LabelProvider {
    private final Class<T> type;

    private Function1<? super T, ? extends String> text;

    public ConfigurableLabelProvider(Class<T> type) {
        this.type = type;
    }

    public void setText(Function1<? super T, ? extends String> text) {
        this.text = text;
    }

    @Override
    public String getText(Object element) {
        return type.isInstance(element) ? text.apply(type.cast(element)) : String.valueOf(element);
    }
}
