/*
 * Shows a Cassandra contact-point list as a single-column editable table, with a side toolbar and
 * a context menu for add, edit and delete. The caller passes an IObservableList<String> to
 * setInput, which stores it and pushes it into an observable value. Side effects copy that value
 * into the table and into the editing support, so replacing the input updates both. The table's
 * multi-selection is bound to an observable selection list: every action reads it, and whether it
 * is empty enables or disables edit and delete. Adding inserts a generated unique name after the
 * first selected entry and then opens its cell editor.
 */
package io.toro.coder.database.cassandra.ui.config;

import com.google.common.collect.Iterables;

import io.toro.coder.core.util.StringUtil;
import io.toro.coder.messages.Messages;
import io.toro.coder.ui.CoderUIPlugin;
import io.toro.coder.ui.databind.DataBindingContext;
import io.toro.coder.xtend.common.ui.control.ConfigurableColumnLabelProvider;
import io.toro.coder.xtend.common.ui.control.Controls;

import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.sideeffect.ISideEffect;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TableViewerEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Extension;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

@SuppressWarnings("all")
public class CassandraContactPointsViewer extends Viewer {
  private final Control control;
  
  /**
   * Mirrors the table's multi-selection through the binding made in the constructor. Its first
   * element is the target of edit and of add-after, and delete removes all of its elements; while
   * it is empty the edit and delete items are disabled.
   */
  private final IObservableList<String> selection = new WritableList<String>();
  
  /**
   * Holds the current input list as an observable, so the side effects that read it rerun whenever
   * setInput replaces the list.
   */
  private final IObservableValue<IObservableList<String>> input = new WritableValue<IObservableList<String>>();
  
  @Extension
  private final DataBindingContext _dataBindingContext = new DataBindingContext();
  
  /**
   * The list given to setInput, read and written directly by the add, remove and setSelection
   * paths; it is null until setInput is called, so those paths need setInput first.
   */
  private IObservableList<String> contactPoints;
  
  /**
   * Opens the cell editor on column 0 for a given string; assigned in the constructor once the
   * table exists, wrapped by Controls.guard with the table.
   */
  private Consumer<String> editContactPoint;
  
  /**
   * The only way to get a viewer, since the constructor is private: it builds the controls, runs
   * the initializer on the finished viewer and returns it.
   */
  public static CassandraContactPointsViewer newContactPointsViewer(final Composite parent, final int style, final Procedures.Procedure1<? super CassandraContactPointsViewer> initializer) {
  	CassandraContactPointsViewer _xblockexpression = null;
  	{
  		final CassandraContactPointsViewer viewer = new CassandraContactPointsViewer(parent, style);
  		initializer.apply(viewer);
  		_xblockexpression = viewer;
  	}
  	return _xblockexpression;
  }
  
  /**
   * Builds a two-column grid: the left cell holds a composite with a table-column layout and the
   * bordered multi-select table, the right cell a vertical flat toolbar placed top-right. Handlers
   * read the selection and contactPoints fields when an event fires, not when they are built.
   */
  private CassandraContactPointsViewer(final Composite parent, final int style) {
  	final Procedures.Procedure1<Composite> _function = (Composite it) -> {
  		Controls.fillGridLayout(it, 2);
  		final Procedures.Procedure1<Composite> _function_1 = (Composite it_1) -> {
  			Controls.tableColumnLayout(it_1);
  			Controls.grabBoth(Controls.fillGridData(it_1));
  			final Procedures.Procedure1<TableViewer> _function_2 = (TableViewer it_2) -> {
  				Controls.grabBoth(Controls.fillGridData(it_2.getControl()));
  				Table _table = it_2.getTable();
  				_table.setLinesVisible(false);
  				// Goes through editElement, which raises a programmatic activation event, the kind
  				// the activation strategy below accepts.
  				this.editContactPoint = Controls.guard(it_2.getTable(), (String contactPoint) -> it_2.editElement(contactPoint, 0));
  				// The content provider observes the input list, so adds, removes and renames in
  				// contactPoints reach the table without a refresh call.
  				final ObservableListContentProvider<Object> contentProvider = new ObservableListContentProvider<Object>();
  				it_2.setContentProvider(contentProvider);
  				final Procedures.Procedure1<TableViewerColumn> _function_3 = (TableViewerColumn it_3) -> {
  					final Procedures.Procedure1<ConfigurableColumnLabelProvider<String>> _function_4 = (ConfigurableColumnLabelProvider<String> it_4) -> {
  						// Each element is already a string, so the label text is the element
  						// itself.
  						final Functions.Function1<String, String> _function_5 = (String it_5) -> {
  							return it_5;
  						};
  						it_4.setText(_function_5);
  					};
  					Controls.labelProvider(it_3, String.class, _function_4);
  					Controls.weight(it_3, 100, false);
  					// The editing support needs the current list for its duplicate check and to
  					// write edits back.
  					final ContactPointEditingSupport contactPointEditingSupport = new ContactPointEditingSupport(it_2);
  					it_3.setEditingSupport(contactPointEditingSupport);
  					final Runnable _function_6 = () -> {
  						contactPointEditingSupport.setContactPoints(this.input.getValue());
  					};
  					// Reruns whenever input changes, handing the editing support the new list.
  					ISideEffect.create(Controls.<Runnable>guard(it_2.getTable(), _function_6));
  				};
  				Controls.newTableViewerColumn(it_2, "Contact Points", _function_3);
  				final Procedures.Procedure1<KeyEvent> _function_4 = (KeyEvent it_3) -> {
  					this.addContactPoint();
  				};
  				// MOD3 with 'a' adds an entry, the same combination as the M3+A tooltip and the
  				// menu accelerator.
  				Controls.onKeyReleased(it_2.getTable(), SWT.MOD3, "a".charAt(0), _function_4);
  				final Procedures.Procedure1<KeyEvent> _function_5 = (KeyEvent it_3) -> {
  					this.removeContactPoint(this.selection);
  				};
  				// Delete, matching the "Delete" tooltip.
  				Controls.onKeyReleased(it_2.getTable(), 0, SWT.DEL, _function_5);
  				final Procedures.Procedure1<KeyEvent> _function_6 = (KeyEvent it_3) -> {
  					// head yields null on an empty selection and editContactPoint ignores null, so
  					// F2 with nothing selected does nothing.
  					String _head = IterableExtensions.<String>head(this.selection);
  					this.editContactPoint(_head);
  				};
  				// F2, matching the "F2" tooltip and the menu accelerator.
  				Controls.onKeyReleased(it_2.getTable(), 0, SWT.F2, _function_6);
  				final Procedures.Procedure1<KeyEvent> _function_7 = (KeyEvent it_3) -> {
  					String _head = IterableExtensions.<String>head(this.selection);
  					this.editContactPoint(_head);
  				};
  				// Enter also edits the first selected entry; it fires on key press, while the
  				// other shortcuts fire on release.
  				Controls.onKeyPressed(it_2.getTable(), 0, SWT.CR, _function_7);
  				final Procedures.Procedure1<Menu> _function_8 = (Menu it_3) -> {
  					final Procedures.Procedure1<MenuItem> _function_9 = (MenuItem it_4) -> {
  						it_4.setImage(CoderUIPlugin.getImage("add"));
  						final char key = "a".charAt(0);
  						// The accelerator is the modifier and the character combined by bit-or,
  						// the same MOD3+A as the key listener.
  						final int accelerator = (SWT.MOD3 | key);
  						it_4.setAccelerator(accelerator);
  						final Procedures.Procedure1<SelectionEvent> _function_10 = (SelectionEvent it_5) -> {
  							this.addContactPoint();
  						};
  						Controls.onSelection(it_4, _function_10);
  					};
  					Controls.newPushItem(it_3, Messages.add(), _function_9);
  					final Procedures.Procedure1<MenuItem> _function_10 = (MenuItem it_4) -> {
  						it_4.setImage(CoderUIPlugin.getImage("edit"));
  						it_4.setAccelerator(SWT.F2);
  						final Procedures.Procedure1<SelectionEvent> _function_11 = (SelectionEvent it_5) -> {
  							String _head = IterableExtensions.<String>head(this.selection);
  							this.editContactPoint(_head);
  						};
  						Controls.onSelection(it_4, _function_11);
  						final Runnable _function_12 = () -> {
  							// Edit is enabled only while at least one row is selected; the side
  							// effect reruns whenever selection changes.
  							boolean _isEmpty = this.selection.isEmpty();
  							boolean _not = (!_isEmpty);
  							it_4.setEnabled(_not);
  						};
  						ISideEffect.create(Controls.<Runnable>guard(it_4, _function_12));
  					};
  					Controls.newPushItem(it_3, Messages.edit(), _function_10);
  					final Procedures.Procedure1<MenuItem> _function_11 = (MenuItem it_4) -> {
  						it_4.setImage(CoderUIPlugin.getImage("delete"));
  						it_4.setAccelerator(SWT.DEL);
  						final Procedures.Procedure1<SelectionEvent> _function_12 = (SelectionEvent it_5) -> {
  							this.removeContactPoint(this.selection);
  						};
  						Controls.onSelection(it_4, _function_12);
  						final Runnable _function_13 = () -> {
  							boolean _isEmpty = this.selection.isEmpty();
  							boolean _not = (!_isEmpty);
  							it_4.setEnabled(_not);
  						};
  						ISideEffect.create(Controls.<Runnable>guard(it_4, _function_13));
  					};
  					Controls.newPushItem(it_3, Messages.delete(), _function_11);
  				};
  				Controls.newMenu(it_2.getTable(), _function_8);
  				// Only F2 and Enter presses and programmatic requests open the editor. A mouse click only
  				// selects a row, and editing is reached through F2, Enter, the menu or the
  				// toolbar.
  				final ColumnViewerEditorActivationStrategy activationSupport = new ColumnViewerEditorActivationStrategy(it_2) {
  					@Override
  					public boolean isEditorActivationEvent(final ColumnViewerEditorActivationEvent event) {
  						boolean _or = false;
  						if (((event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED) && ((event.keyCode == SWT.F2) || (event.keyCode == SWT.CR)))) {
  							_or = true;
  						} else {
  							_or = (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC);
  						}
  						if (_or) {
  							return true;
  						}
  						return false;
  					}
  				};
  				// The tabbing flags let Tab move an open editor across cells and on to
  				// neighbouring rows, and KEYBOARD_ACTIVATION lets key events reach the activation
  				// strategy.
  				TableViewerEditor.create(it_2, activationSupport, (((ColumnViewerEditor.TABBING_HORIZONTAL | ColumnViewerEditor.TABBING_MOVE_TO_ROW_NEIGHBOR) | ColumnViewerEditor.TABBING_VERTICAL) | ColumnViewerEditor.KEYBOARD_ACTIVATION));
  				final Runnable _function_12 = () -> {
  					// Table input follows the observable value, so the table switches lists
  					// whenever setInput is called.
  					it_2.setInput(this.input.getValue());
  				};
  				ISideEffect.create(Controls.<Runnable>guard(it_2.getTable(), _function_12));
  				// Binds the table's multi-selection to the selection list that every action reads.
  				this._dataBindingContext.bindMultiSelection(it_2, this.selection);
  			};
  			Controls.<TableViewer>newTable(it_1, (((SWT.BORDER | SWT.MULTI) | SWT.H_SCROLL) | SWT.V_SCROLL), _function_2);
  		};
  		Controls.newComposite(it, _function_1);
  		final Procedures.Procedure1<ToolBar> _function_2 = (ToolBar it_1) -> {
  			Controls.topRight(Controls.defaultGridData(it_1));
  			final Procedures.Procedure1<ToolItem> _function_3 = (ToolItem it_2) -> {
  				// The tooltip pairs the action label with its formatted shortcut, so the toolbar
  				// states the same key as the table listener.
  				final String shortcut = Controls.formatKey("M3+A");
  				it_2.setToolTipText(((Messages.add() + " ") + shortcut));
  				it_2.setImage(CoderUIPlugin.getImage("add"));
  				final Procedures.Procedure1<SelectionEvent> _function_4 = (SelectionEvent it_3) -> {
  					this.addContactPoint();
  				};
  				Controls.onSelection(it_2, _function_4);
  			};
  			Controls.newPushToolItem(it_1, _function_3);
  			final Procedures.Procedure1<ToolItem> _function_4 = (ToolItem it_2) -> {
  				final String shortcut = Controls.formatKey("F2");
  				it_2.setToolTipText(((Messages.edit() + " ") + shortcut));
  				it_2.setImage(CoderUIPlugin.getImage("edit"));
  				final Procedures.Procedure1<SelectionEvent> _function_5 = (SelectionEvent it_3) -> {
  					String _head = IterableExtensions.<String>head(this.selection);
  					this.editContactPoint(_head);
  				};
  				Controls.onSelection(it_2, _function_5);
  				final Runnable _function_6 = () -> {
  					boolean _isEmpty = this.selection.isEmpty();
  					boolean _not = (!_isEmpty);
  					it_2.setEnabled(_not);
  				};
  				ISideEffect.create(Controls.<Runnable>guard(it_2, _function_6));
  			};
  			Controls.newPushToolItem(it_1, _function_4);
  			final Procedures.Procedure1<ToolItem> _function_5 = (ToolItem it_2) -> {
  				final String shortcut = Controls.formatKey("Delete");
  				it_2.setToolTipText(((Messages.delete() + " ") + shortcut));
  				it_2.setImage(CoderUIPlugin.getImage("delete"));
  				final Procedures.Procedure1<SelectionEvent> _function_6 = (SelectionEvent it_3) -> {
  					this.removeContactPoint(this.selection);
  				};
  				Controls.onSelection(it_2, _function_6);
  				final Runnable _function_7 = () -> {
  					boolean _isEmpty = this.selection.isEmpty();
  					boolean _not = (!_isEmpty);
  					it_2.setEnabled(_not);
  				};
  				ISideEffect.create(Controls.<Runnable>guard(it_2, _function_7));
  			};
  			Controls.newPushToolItem(it_1, _function_5);
  		};
  		Controls.newVFlatToolBar(it, _function_2);
  	};
  	// The outer composite, created with the caller's style, is the control this viewer reports.
  	this.control = Controls.newComposite(parent, style, _function);
  }
  
  @Override
  public Control getControl() {
  	return this.control;
  }
  
  @Override
  public Object getInput() {
  	// Returns the raw list from setInput, not the observable wrapper; null before setInput.
  	return this.contactPoints;
  }
  
  @Override
  public ISelection getSelection() {
  	// Wraps the live selection list in a new StructuredSelection.
  	return new StructuredSelection(this.selection);
  }
  
  @Override
  public void refresh() {
  	
  }
  
  @Override
  public void setInput(final Object input) {
  	// Only observable lists are accepted, because the content provider works on them; the String
  	// element type cannot be checked at runtime.
  	if ((!(input instanceof IObservableList))) {
  		throw new IllegalArgumentException("input must be of type IObservableList<String>");
  	}
  	this.contactPoints = ((IObservableList<String>) input);
  	this.input.setValue(this.contactPoints);
  }
  
  @Override
  public void setSelection(final ISelection selection, final boolean reveal) {
  	// A selection is applied only if every element is already in contactPoints, and it replaces
  	// the old selection rather than extending it. Example: with list [a, b], [b] selects b, but
  	// [b, x] is ignored and the selection stays as it was; non-structured selections are ignored
  	// too.
  	if ((selection instanceof IStructuredSelection)) {
  		final IStructuredSelection structuredSelection = ((IStructuredSelection) selection);
  		final List<?> list = structuredSelection.toList();
  		final boolean containsAll = this.contactPoints.containsAll(list);
  		if (containsAll) {
  			this.selection.clear();
  			Iterables.<String>addAll(this.selection, ((Iterable<? extends String>) list));
  		}
  	}
  }
  
  private void addContactPoint() {
  	// The new entry gets a name from StringUtil.generateUnique based on "name" and the current
  	// list.
  	final String newContactPoint = StringUtil.generateUnique(this.contactPoints, "name");
  	int targetIndex = 0;
  	// Picks the insert position. Example: for list [a, b, c] with b selected, targetIndex is 1 and
  	// the new name goes to index 2, giving [a, b, new, c]. With no selection, or a head not found
  	// in the list, it is -1 and the name is appended.
  	boolean _isEmpty = this.selection.isEmpty();
  	if (_isEmpty) {
  		targetIndex = (-1);
  	} else {
  		targetIndex = this.contactPoints.indexOf(IterableExtensions.<String>head(this.selection));
  	}
  	if (((targetIndex != (-1)) && ((targetIndex + 1) <= ((Object[])Conversions.unwrapArray(this.contactPoints, Object.class)).length))) {
  		this.contactPoints.add((targetIndex + 1), newContactPoint);
  	} else {
  		this.contactPoints.add(newContactPoint);
  	}
  	// asyncExec defers editing until after this handler returns, so the insertion is processed
  	// before the editor opens on the new name.
  	this.control.getDisplay().asyncExec(() -> {
  		this.editContactPoint.accept(newContactPoint);
  	});
  }
  
  private boolean removeContactPoint(final List<String> selection) {
  	// Removes every list element equal to any selected string and returns whether the list
  	// changed.
  	return Iterables.<String>removeAll(this.contactPoints, selection);
  }
  
  private void editContactPoint(final String contactPoint) {
  	// A null comes from the head of an empty selection and is ignored, so edit actions without a
  	// selection do nothing.
  	if ((contactPoint != null)) {
  		this.editContactPoint.accept(contactPoint);
  	}
  }
}
