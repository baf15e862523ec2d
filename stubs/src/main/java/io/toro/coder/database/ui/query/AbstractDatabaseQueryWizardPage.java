package io.toro.coder.database.ui.query;

import io.toro.coder.integrate.api.IntegrateInstanceManager;
import io.toro.coder.xtend.common.ui.control.Controls;
import io.toro.martini.database.Database;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for the host IDE's new query file page: the location (the workspace folder that the host names in the
 * "coder.workspace" system property), the file name and one of the connections of the page's database type.
 */
public abstract class AbstractDatabaseQueryWizardPage extends WizardPage {

    public static final String WORKSPACE_PROPERTY = "coder.workspace";

    private final String defaultConnection;
    private final String defaultFileName;
    private String helpContextId;
    private Text location;
    private Text fileName;
    private ComboViewer connection;

    protected AbstractDatabaseQueryWizardPage(String defaultConnection, String title, String description) {
        this(defaultConnection, "query", title, description);
    }

    protected AbstractDatabaseQueryWizardPage(String defaultConnection, String fileName, String title, String description) {
        super(AbstractDatabaseQueryWizardPage.class.getName(), title, null);
        setDescription(description);
        this.defaultConnection = defaultConnection;
        this.defaultFileName = fileName;
    }

    public abstract String getFileExtension();

    public abstract Database.Type getDatabaseType();

    @Override
    public void createControl(Composite parent) {
        setControl(Controls.newComposite(parent, (Composite composite) -> {
            Controls.defaultGridLayout(composite, 2);
            Controls.newLabel(composite, "Location:");
            location = Controls.newText(composite, SWT.BORDER, text -> {
                Controls.hGrab(Controls.fillHGridData(text));
                text.setText(System.getProperty(WORKSPACE_PROPERTY, System.getProperty("user.dir")));
                text.addListener(SWT.Modify, event -> validate());
            });
            Controls.newLabel(composite, "File name:");
            fileName = Controls.newText(composite, SWT.BORDER, text -> {
                Controls.hGrab(Controls.fillHGridData(text));
                text.setText(defaultFileName);
                text.addListener(SWT.Modify, event -> validate());
            });
            Controls.newLabel(composite, "Connection:");
            connection = Controls.newComboViewer(composite, SWT.BORDER | SWT.READ_ONLY, viewer -> {
                Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
                viewer.setContentProvider(ArrayContentProvider.getInstance());
                viewer.setInput(IntegrateInstanceManager.getDefault().getConnections(getDatabaseType()));
                if (defaultConnection != null) {
                    viewer.setSelection(new StructuredSelection(defaultConnection));
                }
            });
        }));
        validate();
    }

    private void validate() {
        String error = StringUtils.isBlank(getLocation()) ? "Enter a location."
                : StringUtils.isBlank(getFileName()) ? "Enter a file name." : null;
        setErrorMessage(error);
        setPageComplete(error == null);
    }

    public String getConnection() {
        return (String) ((IStructuredSelection) connection.getSelection()).getFirstElement();
    }

    public String getLocation() {
        return location.getText();
    }

    public String getFileName() {
        return fileName.getText();
    }

    public void setHelpContextId(String helpContextId) {
        this.helpContextId = helpContextId;
    }

    /** Help shows the page's context id as its message. */
    @Override
    public void performHelp() {
        setMessage(helpContextId);
    }
}
