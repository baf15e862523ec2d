package io.toro.coder.ui.control;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.TextViewerUndoManager;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/** Stand-in for the host IDE's source viewer factory: source viewers with undo and the basic key bindings. */
public final class SourceViewerFactory {

    private SourceViewerFactory() {
    }

    /** A source viewer with the given style, multi-line or single-line, and the given (possibly null) ruler. */
    public static SourceViewer makeSourceViewer(Composite parent, boolean multiline, int style, IVerticalRuler ruler) {
        return new SourceViewer(parent, ruler, style | (multiline ? SWT.MULTI : SWT.SINGLE));
    }

    /** Ctrl+A selects all, Ctrl+Z undoes, Ctrl+Y and Ctrl+Shift+Z redo. */
    public static void addBasicSourceViewerActions(SourceViewer viewer) {
        viewer.prependVerifyKeyListener(event -> {
            if ((event.stateMask & SWT.MOD1) == 0) {
                return;
            }
            boolean shift = (event.stateMask & SWT.SHIFT) != 0;
            int operation = switch (event.keyCode) {
                case 'a' -> ITextOperationTarget.SELECT_ALL;
                case 'z' -> shift ? ITextOperationTarget.REDO : ITextOperationTarget.UNDO;
                case 'y' -> ITextOperationTarget.REDO;
                default -> -1;
            };
            if (operation != -1 && viewer.canDoOperation(operation)) {
                viewer.doOperation(operation);
                event.doit = false;
            }
        });
    }

    /** Installs and connects an undo manager in place of any the viewer has. */
    public static void supportUndo(SourceViewer viewer) {
        if (viewer.getUndoManager() != null) {
            viewer.getUndoManager().disconnect();
        }
        TextViewerUndoManager undoManager = new TextViewerUndoManager(100);
        viewer.setUndoManager(undoManager);
        undoManager.connect(viewer);
    }
}
