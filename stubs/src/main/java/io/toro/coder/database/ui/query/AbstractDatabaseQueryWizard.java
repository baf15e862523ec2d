package io.toro.coder.database.ui.query;

import io.toro.martini.database.Database;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Stand-in for the host IDE's new query file wizard: the selected database is the default connection, and Finish
 * writes the subclass's query to the file at its location, name and extension.
 */
public abstract class AbstractDatabaseQueryWizard<Q extends DatabaseQuery<Q>> extends Wizard implements INewWizard {

    protected String defaultConnection;
    private Path file;

    public AbstractDatabaseQueryWizard(String title, ImageDescriptor image) {
        setWindowTitle(title);
        setDefaultPageImageDescriptor(image);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection selection) {
        Object selected = selection == null ? null : selection.getFirstElement();
        if (selected instanceof Database) {
            defaultConnection = ((Database<?>) selected).name();
        }
    }

    public abstract Q makeDatabaseQuery();

    public abstract String getLocation();

    public abstract String getFileExtension();

    public abstract String fileName();

    /** The file that Finish wrote. */
    public Path getFile() {
        return file;
    }

    @Override
    public boolean performFinish() {
        Path target = Paths.get(getLocation(), fileName() + "." + getFileExtension());
        try {
            QueryFiles.write(target, makeDatabaseQuery());
            file = target;
            return true;
        } catch (IOException e) {
            MessageDialog.openError(getShell(), getWindowTitle(), "Cannot write " + target + ": " + e.getMessage());
            return false;
        }
    }
}
