/*
 * Builds the hover tooltip for a Cassandra database in the navigator. hasToolTip admits only
 * CassandraDatabase targets, and createToolTipContentArea depends on that because it casts the
 * target without a check. The content is a one-column composite with four margins and stacked
 * labels, in this order: status with an image chosen from the database type and status, up to five
 * contact points, a username row only when credentials exist, then port and auto start.
 */
package io.toro.coder.database.cassandra.ui.navigator;

import io.toro.coder.core.util.StringUtil;
import io.toro.coder.database.ui.DatabaseUtil;
import io.toro.coder.ui.CoderUIPlugin;
import io.toro.coder.ui.control.tooltip.ToolTipViewer;
import io.toro.coder.xtend.common.ui.control.Controls;
import io.toro.martini.database.CassandraDatabase;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.xtend2.lib.StringConcatenation;
import org.eclipse.xtext.xbase.lib.Conversions;
import org.eclipse.xtext.xbase.lib.Functions;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.Procedures;

/**
 * Tooltip showing the status, contact points, user name, port and auto start setting of a Cassandra database.
 */
@SuppressWarnings("all")
public class CassandraDatabaseToolTipViewer implements ToolTipViewer {
    @Override
    public Composite createToolTipContentArea(final Object target, final Composite parent) {
        Composite _xblockexpression = null;
        {
            // Unchecked cast. Callers must have asked hasToolTip first, which returns true only
            // for CassandraDatabase, or this throws ClassCastException.
            final CassandraDatabase database = ((CassandraDatabase) target);
            final Procedures.Procedure1<Composite> _function = (Composite it) -> {
                Controls.margins(Controls.defaultGridLayout(it, 1), 4, 4);
                Controls.newCLabel(it, ("Status: " + StringUtil.prettifyEnum(database.status())), ((Procedures.Procedure1<CLabel>) (CLabel it_1) -> {
                    it_1.setImage(DatabaseUtil.getDatabaseImage(database.type(), database.status()));
                }));
                // At most five contact points are listed
                final int length = Math.min(5, ((Object[]) Conversions.unwrapArray(database.contactPoints(), Object.class)).length);
                // The end index of copyOfRange is exclusive, so this keeps entries 0 to length-1
                // in their original order.
                final String[] copiedContactPoints = Arrays.copyOfRange((String[]) Conversions.unwrapArray(database.contactPoints(), String.class), 0, length);
                String suffix = null;
                // The suffix is added when points are left out. For example, seven points show
                // "a, b, c, d, e,...".
                if ((database.contactPoints().size() > length)) {
                    suffix = ",...";
                }
                final Functions.Function1<String, CharSequence> _function_1 = (String it_1) -> {
                    return it_1;
                };
                // Joins the kept points with ", " and no prefix, and appends the suffix after the
                // last point. Two points give "Contact Points: a, b".
                final String _plus = IterableExtensions.join(((Iterable<String>) Conversions.doWrapArray(copiedContactPoints)), null, ", ", suffix, _function_1);
                StringConcatenation _builder = new StringConcatenation();
                _builder.append(("Contact Points: " + _plus));
                Controls.newCLabel(it, _builder.toString(), ((Procedures.Procedure1<CLabel>) (CLabel it_2) -> {
                    it_2.setImage(CoderUIPlugin.getImage("url"));
                }));
                CassandraDatabase.Credentials _credentials = database.credentials();
                // When there are no credentials the username row is left out entirely. It is not
                // shown as none.
                boolean _tripleNotEquals = (_credentials != null);
                if (_tripleNotEquals) {
                    StringConcatenation _builder_1 = new StringConcatenation();
                    _builder_1.append("Username: ");
                    String _xifexpression_2 = null;
                    boolean _isBlank = StringUtils.isBlank(database.credentials().username());
                    if (_isBlank) {
                        _xifexpression_2 = " <none> ";
                    } else {
                        String _plus_1 = (" " + database.credentials().username());
                        _xifexpression_2 = (_plus_1 + " ");
                    }
                    _builder_1.append(_xifexpression_2);
                    Controls.newCLabel(it, _builder_1.toString(), ((Procedures.Procedure1<CLabel>) (CLabel it_3) -> {
                        it_3.setImage(CoderUIPlugin.getImage("user_active_avatar"));
                    }));
                }
                // Port and auto start are always shown, below the optional username row.
                Controls.newLabel(it, ("Port: " + Integer.valueOf(database.port())));
                Controls.newLabel(it, ("Auto Start: " + Boolean.valueOf(database.autoStart())));
            };
            // The layout lambda above is passed to newComposite together with parent, and the
            // composite returned is what the tooltip displays.
            Composite _newComposite = Controls.newComposite(parent, _function);
            _xblockexpression = _newComposite;
        }
        return _xblockexpression;
    }

    @Override
    public boolean hasToolTip(final Object target) {
        return (target instanceof CassandraDatabase);
    }
}
