package io.toro.coder.xtend.common.ui.control;

import java.util.function.Consumer;

import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.bindings.keys.formatting.NativeKeyFormatter;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.xtext.xbase.lib.Exceptions;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;

/** Stand-in for the host IDE's Xtend-style SWT/JFace builders: each creates a widget, runs the initialiser on it and returns it. */
public final class Controls {
    private Controls() {
    }

    private static <T> T init(T widget, Procedure1<? super T> init) {
        init.apply(widget);
        return widget;
    }

    /** A grid layout without margins, for composites that fill their parent. */
    public static GridLayout fillGridLayout(Composite composite, int columns) {
        GridLayout layout = defaultGridLayout(composite, columns);
        return margins(layout, 0, 0);
    }

    public static GridLayout fillGridLayout(Composite composite) {
        return fillGridLayout(composite, 1);
    }

    public static GridLayout defaultGridLayout(Composite composite, int columns) {
        GridLayout layout = new GridLayout(columns, false);
        composite.setLayout(layout);
        return layout;
    }

    public static GridLayout margins(GridLayout layout, int width, int height) {
        layout.marginWidth = width;
        layout.marginHeight = height;
        return layout;
    }

    public static TableColumnLayout tableColumnLayout(Composite composite) {
        TableColumnLayout layout = new TableColumnLayout();
        composite.setLayout(layout);
        return layout;
    }

    /** Sets the column's weight in the TableColumnLayout of the table's parent (see {@link #tableColumnLayout}). */
    public static ColumnWeightData weight(TableViewerColumn column, int weight, boolean resizable) {
        ColumnWeightData data = new ColumnWeightData(weight, resizable);
        TableColumnLayout layout = (TableColumnLayout) column.getColumn().getParent().getParent().getLayout();
        layout.setColumnData(column.getColumn(), data);
        return data;
    }

    private static GridData gridData(Control control, GridData data) {
        control.setLayoutData(data);
        return data;
    }

    public static GridData fillGridData(Control control) {
        return gridData(control, new GridData(SWT.FILL, SWT.FILL, false, false));
    }

    public static GridData fillHGridData(Control control) {
        return gridData(control, new GridData(SWT.FILL, SWT.CENTER, false, false));
    }

    public static GridData defaultGridData(Control control) {
        return gridData(control, new GridData());
    }

    public static GridData grabBoth(GridData data) {
        data.grabExcessHorizontalSpace = true;
        data.grabExcessVerticalSpace = true;
        return data;
    }

    public static GridData hGrab(GridData data) {
        data.grabExcessHorizontalSpace = true;
        return data;
    }

    public static GridData topLeft(GridData data) {
        data.horizontalAlignment = SWT.BEGINNING;
        data.verticalAlignment = SWT.TOP;
        return data;
    }

    public static GridData topRight(GridData data) {
        data.horizontalAlignment = SWT.END;
        data.verticalAlignment = SWT.TOP;
        return data;
    }

    public static Composite newComposite(Composite parent, int style, Procedure1<? super Composite> init) {
        return init(new Composite(parent, style), init);
    }

    public static Composite newComposite(Composite parent, Procedure1<? super Composite> init) {
        return newComposite(parent, SWT.NONE, init);
    }

    public static Label newLabel(Composite parent, String text, Procedure1<? super Label> init) {
        return init(newLabel(parent, text), init);
    }

    public static Label newLabel(Composite parent, String text) {
        Label label = new Label(parent, SWT.NONE);
        label.setText(text);
        return label;
    }

    public static CLabel newCLabel(Composite parent, String text, Procedure1<? super CLabel> init) {
        CLabel label = new CLabel(parent, SWT.NONE);
        label.setText(text);
        return init(label, init);
    }

    public static Text newText(Composite parent, int style, Procedure1<? super Text> init) {
        return init(new Text(parent, style), init);
    }

    public static Spinner newSpinner(Composite parent, int style, Procedure1<? super Spinner> init) {
        return init(new Spinner(parent, style), init);
    }

    public static Spinner min(Spinner spinner, int minimum) {
        spinner.setMinimum(minimum);
        return spinner;
    }

    public static Spinner max(Spinner spinner, int maximum) {
        spinner.setMaximum(maximum);
        return spinner;
    }

    public static Button newCheckButton(Composite parent, Procedure1<? super Button> init) {
        return init(new Button(parent, SWT.CHECK), init);
    }

    public static ComboViewer newComboViewer(Composite parent, int style, Procedure1<? super ComboViewer> init) {
        return init(new ComboViewer(parent, style), init);
    }

    /** A TableViewer whose table is created in the parent; callers name the viewer type, e.g. {@code Controls.<TableViewer>newTable(...)}. */
    @SuppressWarnings("unchecked")
    public static <T extends TableViewer> T newTable(Composite parent, int style, Procedure1<? super T> init) {
        return init((T) new TableViewer(parent, style), init);
    }

    public static TableViewerColumn newTableViewerColumn(TableViewer viewer, String title, Procedure1<? super TableViewerColumn> init) {
        TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
        column.getColumn().setText(title);
        return init(column, init);
    }

    public static <T> ConfigurableColumnLabelProvider<T> labelProvider(TableViewerColumn column, Class<T> type,
            Procedure1<? super ConfigurableColumnLabelProvider<T>> init) {
        ConfigurableColumnLabelProvider<T> provider = init(new ConfigurableColumnLabelProvider<>(type), init);
        column.setLabelProvider(provider);
        return provider;
    }

    public static <T> ConfigurableLabelProvider<T> labelProvider(StructuredViewer viewer, Class<T> type,
            Procedure1<? super ConfigurableLabelProvider<T>> init) {
        ConfigurableLabelProvider<T> provider = init(new ConfigurableLabelProvider<>(type), init);
        viewer.setLabelProvider(provider);
        return provider;
    }

    /** A pop-up menu set as the control's menu. */
    public static Menu newMenu(Control control, Procedure1<? super Menu> init) {
        Menu menu = new Menu(control);
        control.setMenu(menu);
        return init(menu, init);
    }

    public static MenuItem newPushItem(Menu menu, String text, Procedure1<? super MenuItem> init) {
        MenuItem item = new MenuItem(menu, SWT.PUSH);
        item.setText(text);
        return init(item, init);
    }

    public static ToolBar newVFlatToolBar(Composite parent, Procedure1<? super ToolBar> init) {
        return init(new ToolBar(parent, SWT.FLAT | SWT.VERTICAL), init);
    }

    public static ToolItem newPushToolItem(ToolBar toolBar, Procedure1<? super ToolItem> init) {
        return init(new ToolItem(toolBar, SWT.PUSH), init);
    }

    /** Runs the handler on each selection of a button, menu item or tool item. */
    public static void onSelection(Widget widget, Procedure1<? super SelectionEvent> handler) {
        widget.addListener(SWT.Selection, event -> handler.apply(new SelectionEvent(event)));
    }

    /** Runs the handler when a key is released with exactly this key code and modifier mask. */
    public static void onKeyReleased(Control control, int stateMask, int keyCode, Procedure1<? super KeyEvent> handler) {
        control.addKeyListener(KeyListener.keyReleasedAdapter(e -> onKey(e, stateMask, keyCode, handler)));
    }

    /** Runs the handler when a key is pressed with exactly this key code and modifier mask. */
    public static void onKeyPressed(Control control, int stateMask, int keyCode, Procedure1<? super KeyEvent> handler) {
        control.addKeyListener(KeyListener.keyPressedAdapter(e -> onKey(e, stateMask, keyCode, handler)));
    }

    private static void onKey(KeyEvent e, int stateMask, int keyCode, Procedure1<? super KeyEvent> handler) {
        if (e.keyCode == keyCode && e.stateMask == stateMask) {
            handler.apply(e);
        }
    }

    /** The platform's display text of a key sequence, e.g. "M3+A" gives "Alt+A" on Linux. */
    public static String formatKey(String keySequence) {
        try {
            return new NativeKeyFormatter().format(KeySequence.getInstance(keySequence));
        } catch (ParseException e) {
            throw Exceptions.sneakyThrow(e);
        }
    }

    /** The runnable, doing nothing once the widget is disposed. */
    public static Runnable guard(Widget widget, Runnable runnable) {
        return () -> {
            if (!widget.isDisposed()) {
                runnable.run();
            }
        };
    }

    /** The consumer, doing nothing once the widget is disposed. */
    public static <T> Consumer<T> guard(Widget widget, Consumer<T> consumer) {
        return value -> {
            if (!widget.isDisposed()) {
                consumer.accept(value);
            }
        };
    }
}
