package io.toro.coder.ui.control.tooltip;

import org.eclipse.swt.widgets.Composite;

/** Stand-in for the host IDE's navigator tooltip contributor. */
public interface ToolTipViewer {
    Composite createToolTipContentArea(Object target, Composite parent);

    boolean hasToolTip(Object target);
}
