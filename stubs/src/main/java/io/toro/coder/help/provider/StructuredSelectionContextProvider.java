package io.toro.coder.help.provider;

import org.eclipse.jface.viewers.IStructuredSelection;

/** Stand-in for the host IDE's provider of a help context id for a navigator element. */
public interface StructuredSelectionContextProvider {
    /** The help context id for the target, or null when this provider has none. */
    String getContextId(Object target, IStructuredSelection selection);
}
