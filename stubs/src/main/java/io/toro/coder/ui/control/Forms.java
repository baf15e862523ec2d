package io.toro.coder.ui.control;

import io.toro.coder.xtend.common.extensions.CollectionExtensions2;

import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.xtext.xbase.lib.Functions.Function1;

/** Stand-in for the host IDE's form helpers: collapsible sections and reset menus on setting labels. */
public final class Forms {

    public static final String RESET_TO_SAVED = "Reset to Saved Value";
    public static final String RESET_TO_DEFAULT = "Reset to Default Value";

    private Forms() {
    }

    /**
     * A collapsed section with a title bar and a twistie whose client is the creator's control. Expanding or
     * collapsing it re-lays its parents (up to a scrolled form, which reflows).
     */
    public static Section newSection(Composite parent, String title, Function1<Section, ? extends Control> creator) {
        Section section = new Section(parent, Section.TITLE_BAR | Section.TWISTIE);
        section.setText(title);
        Control client = creator.apply(section);
        section.setClient(client);
        client.setVisible(section.isExpanded());
        return section;
    }

    /** Gives the label a menu that sets the value to the saved or to the default value. */
    public static <T> void reset(Label label, T saved, T defaultValue, IObservableValue<T> value) {
        resetMenu(label, () -> value.setValue(saved), () -> value.setValue(defaultValue));
    }

    /** Gives the label a menu that replaces the list's content with the saved or the default items. */
    public static <T> void reset(Label label, List<T> saved, List<T> defaultValue, IObservableList<T> list) {
        resetMenu(label, () -> CollectionExtensions2.replace(list, saved), () -> CollectionExtensions2.replace(list, defaultValue));
    }

    private static void resetMenu(Label label, Runnable toSaved, Runnable toDefault) {
        Menu menu = new Menu(label);
        newItem(menu, RESET_TO_SAVED, toSaved);
        newItem(menu, RESET_TO_DEFAULT, toDefault);
        label.setMenu(menu);
    }

    private static void newItem(Menu menu, String text, Runnable action) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        item.addListener(SWT.Selection, event -> action.run());
    }
}
