/*
 * Base of the UI tests: each test gets a fresh example host on a temporary workspace and runs on
 * the display's thread with the display's data binding realm as the default. Subclasses find
 * widgets by walking the control tree, locate fields by their labels, send synthetic events and
 * keep the event loop running until a condition holds. Both setup and test methods pass through
 * inRealm, which rethrows any failure raised inside the realm.
 */
package io.toro.coder.database.cassandra.ui;

import io.toro.coder.example.ExampleHost;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Widget;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/** Runs each test in the example host, on the UI thread with the display's realm as the default, as the host does. */
abstract class UiTest {

    /**
     * One display shared by every test; only the shells are disposed between tests.
     */
    static final Display display = Display.getDefault();

    /**
     * Wraps the setup and test methods, not the teardown, so bindings created in either find the
     * realm.
     */
    @RegisterExtension
    static final InvocationInterceptor inRealm = new InvocationInterceptor() {
        @Override
        public void interceptBeforeEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                ExtensionContext extension) throws Throwable {
            inRealm(invocation);
        }

        @Override
        public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                ExtensionContext extension) throws Throwable {
            inRealm(invocation);
        }
    };

    @TempDir
    Path workspace;
    ExampleHost host;

    private static void inRealm(InvocationInterceptor.Invocation<Void> invocation) throws Throwable {
        // runWithDefault takes a Runnable that cannot throw, so the failure is kept in the array
        // and rethrown afterwards to reach JUnit.
        Throwable[] failure = new Throwable[1];
        Realm.runWithDefault(DisplayRealm.getRealm(display), () -> {
            try {
                invocation.proceed();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    /**
     * JUnit runs this before a subclass's own setup, so openEditor and saveConnection already have
     * a host.
     */
    @BeforeEach
    void openHost() {
        host = new ExampleHost(display, workspace);
        host.getShell().open();
    }

    @AfterEach
    void closeHost() {
        // Disposes every shell, including dialogs and tooltips that a test left open, so the next
        // test starts with no stray shells.
        for (org.eclipse.swt.widgets.Shell shell : display.getShells()) {
            shell.dispose();
        }
    }

    /** The control of the active editor's tab. */
    Control editorArea() {
        // Uses the first CTabFolder under the shell; its selected tab's control holds the active
        // editor.
        return find(host.getShell(), org.eclipse.swt.custom.CTabFolder.class, folder -> true).getSelection().getControl();
    }

    /** Runs the event loop until the condition holds (20 s at most). */
    static void spin(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // readAndDispatch returns false when no event is waiting, so the 10 ms sleep keeps the
            // loop from spinning on an idle display. The check runs again after each pass, and the
            // loop fails with "timed out" after 20 s.
            if (!display.readAndDispatch()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    static void spin(long millis) {
        long end = System.currentTimeMillis() + millis;
        spin(() -> System.currentTimeMillis() > end);
    }

    static <T extends Widget> List<T> findAll(Control root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        // Depth first, with the root tested before its children, so find returns the match nearest
        // the top.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            found.add(type.cast(root));
        }
        if (root instanceof Composite) {
            for (Control child : ((Composite) root).getChildren()) {
                found.addAll(findAll(child, type, test));
            }
        }
        return found;
    }

    static <T extends Widget> T find(Control root, Class<T> type, Predicate<T> test) {
        return findAll(root, type, test).get(0);
    }

    static Label label(Control root, String text) {
        return find(root, Label.class, label -> label.getText().equals(text));
    }

    /** The control that follows the label with this text. */
    static <T extends Control> T field(Control root, String labelText, Class<T> type) {
        Label label = label(root, labelText);
        Control[] siblings = label.getParent().getChildren();
        for (int i = 0; i < siblings.length; i++) {
            if (siblings[i] == label) {
                // Searches inside the next sibling, so a field wrapped in its own composite is
                // still found.
                return find(siblings[i + 1], type, control -> true);
            }
        }
        throw new AssertionError(labelText);
    }

    static void notify(Widget widget, int eventType) {
        widget.notifyListeners(eventType, new Event());
        spin(50);
    }
}
