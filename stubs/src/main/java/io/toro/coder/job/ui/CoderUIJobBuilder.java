package io.toro.coder.job.ui;

import java.util.Objects;

import com.google.common.base.Throwables;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.xtext.xbase.lib.Functions.Function1;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure1;
import org.eclipse.xtext.xbase.lib.Procedures.Procedure2;

/**
 * Stand-in for the host IDE's UI job builder: a background job whose result is handed to the UI thread, unless the
 * guarded control is disposed by then; a failure is shown in an error dialog and is the job's result status.
 *
 * @param <T> the type of the job's result
 */
public class CoderUIJobBuilder<T> {

    private Control control;
    private ISchedulingRule rule;
    private Function1<? super IProgressMonitor, ? extends T> work;
    private Procedure2<? super IProgressMonitor, ? super T> onComplete;

    /** Configures a builder, then builds and schedules its job. */
    public static <T> Job createJob(String name, Procedure1<? super CoderUIJobBuilder<T>> configure) {
        CoderUIJobBuilder<T> builder = new CoderUIJobBuilder<>();
        configure.apply(builder);
        Job job = builder.build(name);
        job.schedule();
        return job;
    }

    public void setControl(Control control) {
        this.control = control;
    }

    /** Same as setControl: nothing reaches the UI once the control is disposed. */
    public void guard(Control control) {
        this.control = control;
    }

    public void setRule(ISchedulingRule rule) {
        this.rule = rule;
    }

    /** The background work. */
    public void run(Function1<? super IProgressMonitor, ? extends T> run) {
        this.work = run;
    }

    /** Called on the UI thread with the result of run. */
    public void onComplete(Procedure2<? super IProgressMonitor, ? super T> onComplete) {
        this.onComplete = onComplete;
    }

    private Job build(String name) {
        Display display = control != null ? control.getDisplay() : Display.getDefault();
        Job job = new Job(name) {
            @Override
            protected IStatus run(IProgressMonitor monitor) {
                try {
                    T result = work.apply(monitor);
                    display.asyncExec(() -> {
                        if (control == null || !control.isDisposed()) {
                            onComplete.apply(monitor, result);
                        }
                    });
                    return Status.OK_STATUS;
                } catch (Exception e) {
                    Throwable cause = Throwables.getRootCause(e);
                    String message = Objects.toString(cause.getMessage(), cause.toString());
                    display.asyncExec(() -> {
                        if (control == null || !control.isDisposed()) {
                            MessageDialog.openError(control == null ? null : control.getShell(), name, message);
                        }
                    });
                    return new Status(IStatus.ERROR, CoderUIJobBuilder.class.getPackageName(), message, e);
                }
            }
        };
        job.setRule(rule);
        return job;
    }
}
