package io.toro.coder.ui.control.celleditor;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

/**
 * Stand-in for the host IDE's cell editor listener: while the edited value is invalid, the cell editor's error
 * message is the control's tooltip and an error decoration's hover, and the text is red.
 */
public class CellEditorListener implements ICellEditorListener {

    private final CellEditor cellEditor;
    private final ControlDecoration decoration;

    public CellEditorListener(CellEditor cellEditor) {
        this.cellEditor = cellEditor;
        decoration = new ControlDecoration(cellEditor.getControl(), SWT.RIGHT | SWT.TOP);
        decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
        decoration.hide();
    }

    @Override
    public void editorValueChanged(boolean oldValidState, boolean newValidState) {
        showError(newValidState ? null : cellEditor.getErrorMessage());
    }

    @Override
    public void applyEditorValue() {
        showError(null);
    }

    @Override
    public void cancelEditor() {
        showError(null);
    }

    private void showError(String message) {
        Control control = cellEditor.getControl();
        control.setToolTipText(message);
        control.setForeground(message == null ? null : control.getDisplay().getSystemColor(SWT.COLOR_RED));
        decoration.setDescriptionText(message);
        if (message == null) {
            decoration.hideHover();
            decoration.hide();
        } else {
            decoration.show();
            decoration.showHoverText(message);
        }
    }
}
