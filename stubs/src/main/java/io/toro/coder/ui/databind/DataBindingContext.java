package io.toro.coder.ui.databind;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.IValueChangeListener;
import org.eclipse.core.databinding.validation.MultiValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.databinding.viewers.typed.ViewerProperties;
import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Stand-in for the host IDE's data binding context: binds SWT controls and JFace viewers to observables and shows
 * the validation of a list on a control.
 */
public class DataBindingContext extends org.eclipse.core.databinding.DataBindingContext {

    public Binding bind(Spinner spinner, IObservableValue<Integer> value) {
        return bindValue(WidgetProperties.spinnerSelection().observe(spinner), value);
    }

    public Binding bind(Button checkButton, IObservableValue<Boolean> value) {
        return bindValue(WidgetProperties.buttonSelection().observe(checkButton), value);
    }

    public Binding bind(Text text, IObservableValue<String> value) {
        return bindValue(WidgetProperties.<Text>text(SWT.Modify).observe(text), value);
    }

    public <T> Binding bind(ComboViewer viewer, IObservableValue<T> value) {
        return bindSelection(viewer, value);
    }

    /** Binds the viewer's single selection to the value. */
    public <T> Binding bindSelection(ComboViewer viewer, IObservableValue<T> value) {
        return bindValue(ViewerProperties.<ComboViewer, T>singleSelection().observe(viewer), value);
    }

    /** Binds the viewer's selection to the list, both ways. */
    public <T> Binding bindMultiSelection(TableViewer viewer, IObservableList<T> list) {
        return bindList(ViewerProperties.<TableViewer, T>multipleSelection().observe(viewer), list);
    }

    /**
     * Binds the viewer's text to the value; typing reaches the value 300 ms after the last keystroke, or at once
     * when the text widget loses focus.
     */
    public Binding bindDelayed(SourceViewer viewer, IObservableValue<String> value) {
        Binding binding = bindValue(WidgetProperties.<StyledText>text(SWT.Modify).observeDelayed(300, viewer.getTextWidget()), value);
        if (viewer.getUndoManager() != null) {
            viewer.getUndoManager().reset();
        }
        return binding;
    }

    /**
     * Validates the list whenever it changes: the first status of the validators that is not OK is shown on the
     * control (its decoration and its tooltip), and is this context's validation status (through a MultiValidator) until the list passes.
     */
    public <T> MultiValidator validate(Control control, IObservableList<T> list, Function<List<T>, IStatus>... validators) {
        ListValidator<T> validator = new ListValidator<>(list, validators);
        addValidationStatusProvider(validator);
        ControlDecoration decoration = new ControlDecoration(control, SWT.LEFT | SWT.TOP);
        decoration.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
        IObservableValue<IStatus> status = validator.getValidationStatus();
        Runnable show = () -> {
            control.setToolTipText(status.getValue().isOK() ? null : status.getValue().getMessage());
            if (status.getValue().isOK()) {
                decoration.hide();
            } else {
                decoration.setDescriptionText(status.getValue().getMessage());
                decoration.show();
            }
        };
        IValueChangeListener<IStatus> listener = event -> show.run();
        status.addValueChangeListener(listener);
        control.addDisposeListener(event -> status.removeValueChangeListener(listener));
        show.run();
        return validator;
    }

    /** Re-runs every validation of this context. */
    public void refreshValidationStatus() {
        getValidationStatusProviders().forEach(provider -> {
            if (provider instanceof ListValidator<?> validator) {
                validator.refresh();
            } else if (provider instanceof Binding binding) {
                binding.validateTargetToModel();
            }
        });
    }

    private static class ListValidator<T> extends MultiValidator {
        private final IObservableList<T> list;
        private final Function<List<T>, IStatus>[] validators;

        ListValidator(IObservableList<T> list, Function<List<T>, IStatus>[] validators) {
            this.list = list;
            this.validators = validators;
        }

        @Override
        protected IStatus validate() {
            List<T> items = new ArrayList<>(list);
            for (Function<List<T>, IStatus> validator : validators) {
                IStatus status = validator.apply(items);
                if (status != null && !status.isOK()) {
                    return status;
                }
            }
            return ValidationStatus.ok();
        }

        void refresh() {
            revalidate();
        }
    }
}
