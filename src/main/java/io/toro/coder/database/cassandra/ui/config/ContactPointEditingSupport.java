/*
 * Provides in-place text editing for the contact-point column. One lazily created TextCellEditor
 * serves all rows, and each getCellEditor call gives it a validator bound to the row being edited.
 * Edits are written back into the list given to setContactPoints, which the viewer keeps current,
 * and the new value is then selected and revealed.
 */
package io.toro.coder.database.cassandra.ui.config;

import com.google.common.base.Objects;

import io.toro.coder.database.cassandra.ui.CassandraMessages;
import io.toro.coder.messages.Messages;
import io.toro.coder.ui.control.celleditor.CellEditorListener;
import io.toro.coder.ui.util.ValidationUtil;
import io.toro.coder.xtend.common.annotations.Lazy;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Table;
import org.eclipse.xtend.lib.annotations.AccessorType;
import org.eclipse.xtend.lib.annotations.Accessors;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("all")
class ContactPointEditingSupport extends EditingSupport {
  /**
   * Kept to reach the Table that parents the text cell editor.
   */
  private final TableViewer tableViewer;
  
  @Accessors(AccessorType.PUBLIC_SETTER)
  private List<String> contactPoints;
  
  @Lazy
  private TextCellEditor textCellEditor;
  
  /**
   * Creates a new editing support
   */
  public ContactPointEditingSupport(final TableViewer viewer) {
    super(viewer);
    this.tableViewer = viewer;
  }
  
  @Override
  protected boolean canEdit(final Object element) {
    // Only string rows can be edited, and getValue hands the element itself to the text editor.
    return (element instanceof String);
  }
  
  @Override
  protected CellEditor getCellEditor(final Object element) {
    TextCellEditor _textCellEditor = this.getTextCellEditor();
    final Procedures.Procedure1<TextCellEditor> _function = (TextCellEditor it) -> {
      // Checks run in order, and the message of the first one that fails is returned; null means
      // the value is accepted. The validator is replaced on every call because it captures the
      // element being edited.
      final ICellEditorValidator _function_1 = (Object value) -> {
        boolean _isBlank = StringUtils.isBlank(((String) value));
        if (_isBlank) {
          String _string = Messages.cannotBeBlank("Contact Point");
          return _string;
        } else {
          // the edited element itself is skipped by identity
          final Functions.Function1<String, Boolean> _function_2 = (String name) -> {
            return Boolean.valueOf(((name != element) && Objects.equal(name, value)));
          };
          // Example: with list [a, b], changing a to b matches the other entry and fails. Leaving
          // a unchanged matches only itself, which is skipped, so the check passes.
          final boolean exists = IterableExtensions.<String>exists(this.contactPoints, _function_2);
          if (exists) {
            String _contactPointNameExists = CassandraMessages.contactPointNameExists();
            return _contactPointNameExists;
          } else {
            // Last, the text must pass ValidationUtil.isValidURI, or the invalid-hostname message
            // names the value.
            boolean _isValidURI = ValidationUtil.isValidURI(((String) value));
            boolean _not = (!_isValidURI);
            if (_not) {
              String _invalidHostname = Messages.invalidHostname(((String) value));
              return _invalidHostname;
            }
          }
        }
        return null;
      };
      it.setValidator(_function_1);
    };
    CellEditor _doubleArrow = ObjectExtensions.<TextCellEditor>operator_doubleArrow(_textCellEditor, _function);
    return _doubleArrow;
  }
  
  @Override
  protected Object getValue(final Object element) {
    return element;
  }
  
  @Override
  protected void setValue(final Object element, final Object value) {
    if (((element instanceof String) && (this.contactPoints != null))) {
      // indexOf matches by equals, so the first equal string is replaced. The new value is then
      // selected and revealed, so the viewer's bound selection follows the renamed entry.
      final int index = this.contactPoints.indexOf(element);
      this.contactPoints.set(index, ((String) value));
      ColumnViewer _viewer = this.getViewer();
      StructuredSelection _structuredSelection = new StructuredSelection(value);
      _viewer.setSelection(_structuredSelection, true);
      this.getViewer().reveal(value);
    }
  }
  
  public void setContactPoints(final List<String> contactPoints) {
    this.contactPoints = contactPoints;
  }
  
  private TextCellEditor _init_textCellEditor() {
    TextCellEditor _xblockexpression = null;
    {
      final Table table = this.tableViewer.getTable();
      final TextCellEditor cellEditor = new TextCellEditor(table);
      CellEditorListener _cellEditorListener = new CellEditorListener(cellEditor);
      cellEditor.addListener(_cellEditorListener);
      _xblockexpression = cellEditor;
    }
    return _xblockexpression;
  }
  
  /**
   * Creates the editor on first use with a CellEditorListener attached, then returns that same
   * instance on later calls.
   */
  public TextCellEditor getTextCellEditor() {
    if (this.textCellEditor == null) {
      this.textCellEditor = _init_textCellEditor();
    }
    return this.textCellEditor;
  }
}
