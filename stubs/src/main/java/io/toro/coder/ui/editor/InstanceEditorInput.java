package io.toro.coder.ui.editor;

import io.toro.coder.integrate.api.IntegrateInstance;
import io.toro.martini.database.Database;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Stand-in for the host IDE's editor inputs: an element of an instance (a database or a query file) opened in an
 * editor.
 */
public class InstanceEditorInput implements IEditorInput {

    private final IntegrateInstance instance;
    private final Object element;

    public InstanceEditorInput(IntegrateInstance instance, Object element) {
        this.instance = instance;
        this.element = element;
    }

    public IntegrateInstance getInstance() {
        return instance;
    }

    public Object getElement() {
        return element;
    }

    @Override
    public boolean exists() {
        return !(element instanceof IFile) || ((IFile) element).getLocation().toFile().exists();
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    @Override
    public String getName() {
        return element instanceof Database ? ((Database<?>) element).name() : ((IFile) element).getName();
    }

    @Override
    public IPersistableElement getPersistable() {
        return null;
    }

    @Override
    public String getToolTipText() {
        return getName();
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        return adapter.isInstance(element) ? adapter.cast(element) : null;
    }
}
