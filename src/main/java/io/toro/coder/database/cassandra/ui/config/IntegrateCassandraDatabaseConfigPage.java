/*
 * Provides an editor form page for a Cassandra database configuration, with one observable value
 * or list per editable setting. setInputDatabase copies a CassandraDatabase into those
 * observables. createForm builds five sections whose widgets are bound to the same observables
 * through databindingContext. getConfiguredDatabase reads them back onto builders copied from
 * inputDatabase and returns a new database. The section builders read inputDatabase for the name
 * and reset values while they run, so an input must be set before createForm. defaultValues
 * supplies the second value for each label's reset call.
 */
package io.toro.coder.database.cassandra.ui.config;

import io.toro.coder.core.util.StringUtil;
import io.toro.coder.database.cassandra.ui.CassandraMessages;
import io.toro.coder.database.ui.DatabaseMessages;
import io.toro.coder.database.ui.editor.AbstractIntegrateDatabaseConfigPage;
import io.toro.coder.integrate.api.IntegrateInstance;
import io.toro.coder.messages.Messages;
import io.toro.coder.ui.control.Forms;
import io.toro.coder.xtend.common.ui.control.ConfigurableLabelProvider;
import io.toro.coder.xtend.common.ui.control.Controls;
import io.toro.martini.database.CassandraDatabase;

import java.util.List;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.databinding.observable.value.WritableValue;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.xtext.xbase.lib.CollectionLiterals;
import org.eclipse.xtext.xbase.lib.IterableExtensions;
import org.eclipse.xtext.xbase.lib.ObjectExtensions;

/**
 * Generic arguments tie the base page to CassandraDatabase and its Builder. getConfiguredDatabase
 * depends on that Builder and on the nested option builders reached through toBuilder().
 */
public class IntegrateCassandraDatabaseConfigPage
        extends AbstractIntegrateDatabaseConfigPage<CassandraDatabase, CassandraDatabase.Builder> {
    /**
     * Port being edited. The 0 here only holds until setInputDatabase runs, because the bound
     * spinner's minimum is 1.
     */
    private final IObservableValue<Integer> port = new WritableValue<>(0, Integer.class);
    /**
     * SSL and auto-start flags, bound to check buttons in the general section and copied straight
     * onto the builder.
     */
    private final IObservableValue<Boolean> ssl = new WritableValue<>(false, Boolean.class);
    private final IObservableValue<Boolean> autoStart = new WritableValue<>(false, Boolean.class);

    /**
     * Starts empty rather than null so the text binding has a string. setInputDatabase keeps it
     * non-null with defaultString, and getConfiguredDatabase turns a blank value back into no
     * username.
     */
    private final IObservableValue<String> username = new WritableValue<>("", String.class);
    /**
     * Unlike username, the password is not defaulted when loaded, so a null password from the
     * input is passed on to the text binding unchanged.
     */
    private final IObservableValue<String> password = new WritableValue<>("", String.class);
    /**
     * Live list shared with the contact points viewer: the viewer edits it in place and the
     * not-empty validator watches it. setInputDatabase refills this same instance instead of
     * replacing it, so those bindings stay attached. Duplicates are allowed here but collapse when
     * turned into a set on output.
     */
    private final IObservableList<String> contactPoints = new WritableList<>();

    /**
     * Settings of the advanced section, read from and written to top-level properties of
     * CassandraDatabase, not a nested options object.
     */
    private final IObservableValue<Integer> maxSchemaAgreementWaitSeconds = new WritableValue<>(0, Integer.class);
    /**
     * NONE is only the starting selection. setInputDatabase replaces it with the input's
     * compression before the user edits anything.
     */
    private final IObservableValue<CassandraDatabase.Compression> compression = new WritableValue<>(
            CassandraDatabase.Compression.NONE, CassandraDatabase.Compression.class);
    private final IObservableValue<Boolean> metrics = new WritableValue<>(false, Boolean.class);

    /**
     * Mirrors CassandraDatabase.PoolingOptions field for field; each local/remote pair is edited
     * and copied separately. setInputDatabase fills these from poolingOptions() and
     * getConfiguredDatabase writes them back onto a copy of the input's pooling options.
     */
    private final IObservableValue<Integer> coreConnectionsPerHostLocal = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> coreConnectionsPerHostRemote = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> maxConnectionsPerHostLocal = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> maxConnectionsPerHostRemote = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> newConnectionThresholdLocal = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> newConnectionThresholdRemote = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> maxRequestsPerConnectionLocal = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> maxRequestsPerConnectionRemote = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> idleTimeoutSeconds = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> poolTimeoutMillis = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> maxQueueSize = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> heartbeatIntervalSeconds = new WritableValue<>(0, Integer.class);

    /**
     * Mirrors CassandraDatabase.SocketOptions. The integers are bound to spinners with a minimum
     * of 0 and the booleans to check buttons.
     */
    private final IObservableValue<Integer> connectTimeoutMillis = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> readTimeoutMillis = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Boolean> keepAlive = new WritableValue<>(false, Boolean.class);
    private final IObservableValue<Boolean> reuseAddress = new WritableValue<>(false, Boolean.class);
    private final IObservableValue<Boolean> tcpNoDelay = new WritableValue<>(false, Boolean.class);
    private final IObservableValue<Integer> soLinger = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> receiveBufferSize = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> sendBufferSize = new WritableValue<>(0, Integer.class);

    /**
     * Both consistency fields start at ANY only until an input is set. Their combos list every
     * ConsistencyLevel constant, so the serial level can be set to any of them too.
     */
    private final IObservableValue<CassandraDatabase.QueryOptions.ConsistencyLevel> consistencyLevel = new WritableValue<>(
            CassandraDatabase.QueryOptions.ConsistencyLevel.ANY, CassandraDatabase.QueryOptions.ConsistencyLevel.class);
    private final IObservableValue<CassandraDatabase.QueryOptions.ConsistencyLevel> serialConsistencyLevel = new WritableValue<>(
            CassandraDatabase.QueryOptions.ConsistencyLevel.ANY, CassandraDatabase.QueryOptions.ConsistencyLevel.class);
    /**
     * Fetch size and the three query flags belong to CassandraDatabase.QueryOptions and travel
     * through queryOptions() in both directions.
     */
    private final IObservableValue<Integer> fetchSize = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Boolean> defaultIdempotence = new WritableValue<>(false, Boolean.class);
    private final IObservableValue<Boolean> prepareOnAllHosts = new WritableValue<>(false, Boolean.class);
    private final IObservableValue<Boolean> reprepareOnUp = new WritableValue<>(false, Boolean.class);

    /**
     * Refresh intervals and pending-request limits, also part of QueryOptions rather than a
     * separate options object. The three max-pending spinners have a minimum of 1 and the
     * intervals a minimum of 0.
     */
    private final IObservableValue<Integer> refreshSchemaIntervalMillis = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> maxPendingRefreshSchemaRequests = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> refreshNodeListIntervalMillis = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> maxPendingRefreshNodeListRequests = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> refreshNodeIntervalMillis = new WritableValue<>(0, Integer.class);
    private final IObservableValue<Integer> maxPendingRefreshNodeRequests = new WritableValue<>(0, Integer.class);

    /**
     * Reference database that takes every value not set here from the builder's own defaults. Only
     * the name, an empty contact point set and empty credentials are supplied, apparently so that
     * build() succeeds. The section builders pass its values, or its nested options' values, as
     * the second argument to Forms.reset. It is never edited or returned.
     */
    private final CassandraDatabase defaultValues =
        CassandraDatabase.builder().name("default")
            .contactPoints(CollectionLiterals.emptySet())
            .credentials(CassandraDatabase.Credentials.builder().build())
            .build();

    /**
     * Sections are created in this order under the same parent, so it is also the order they
     * appear in. Each section builder reads inputDatabase while it builds, so the input has to be
     * set first.
     */
    public void createForm(Composite parent) {
        createGeneralConfig(parent);
        createAdvancedConfig(parent);
        createPoolingConfig(parent);
        createSocketConfig(parent);
        createQueryConfig(parent);
    }

    /**
     * Loads a database into the page's observables. Widgets already bound to them pick up the new
     * values; the reset values captured when the form was built do not change. The super call runs
     * first, before any observable is touched.
     */
    @Override
    public void setInputDatabase(IntegrateInstance integrateInstance, CassandraDatabase it) {
        super.setInputDatabase(integrateInstance, it);

        // Clearing and refilling the existing list, instead of assigning a new one, keeps the
        // viewer input and the validator pointing at the same object. Without the clear, points
        // from a previous input would remain. For example, loading {a, b} after {c} leaves [a, b].
        contactPoints.clear();
        contactPoints.addAll(it.contactPoints());

        port.setValue(it.port());

        maxSchemaAgreementWaitSeconds.setValue(it.maxSchemaAgreementWaitSeconds());
        compression.setValue(it.compression());
        metrics.setValue(it.metrics());

        ssl.setValue(it.ssl());
        autoStart.setValue(it.autoStart());
        // Xtend's => applies the lambda to the given object, here the credentials, so both fields
        // come from one credentials() read.
        ObjectExtensions.operator_doubleArrow(it.credentials(), credentials -> {
            // defaultString maps a null username to "" so the bound text field gets a string.
            // getConfiguredDatabase reverses this by storing a blank username as null.
            username.setValue(StringUtils.defaultString(credentials.username()));
            password.setValue(credentials.password());
        });

        // Copies all twelve pooling settings from the input's PoolingOptions. The same twelve are
        // written back, in the same order, in getConfiguredDatabase.
        ObjectExtensions.operator_doubleArrow(it.poolingOptions(), poolingOptions -> {
            coreConnectionsPerHostLocal.setValue(poolingOptions.coreConnectionsPerHostLocal());
            coreConnectionsPerHostRemote.setValue(poolingOptions.coreConnectionsPerHostRemote());
            maxConnectionsPerHostLocal.setValue(poolingOptions.maxConnectionsPerHostLocal());
            maxConnectionsPerHostRemote.setValue(poolingOptions.maxConnectionsPerHostRemote());
            newConnectionThresholdLocal.setValue(poolingOptions.newConnectionThresholdLocal());
            newConnectionThresholdRemote.setValue(poolingOptions.newConnectionThresholdRemote());
            maxRequestsPerConnectionLocal.setValue(poolingOptions.maxRequestsPerConnectionLocal());
            maxRequestsPerConnectionRemote.setValue(poolingOptions.maxRequestsPerConnectionRemote());
            idleTimeoutSeconds.setValue(poolingOptions.idleTimeoutSeconds());
            poolTimeoutMillis.setValue(poolingOptions.poolTimeoutMillis());
            maxQueueSize.setValue(poolingOptions.maxQueueSize());
            heartbeatIntervalSeconds.setValue(poolingOptions.heartbeatIntervalSeconds());
        });

        // Copies the eight socket settings. Booleans land in the check-button observables and
        // integers in the spinner observables.
        ObjectExtensions.operator_doubleArrow(it.socketOptions(), socketOptions -> {
            connectTimeoutMillis.setValue(socketOptions.connectTimeoutMillis());
            readTimeoutMillis.setValue(socketOptions.readTimeoutMillis());
            keepAlive.setValue(socketOptions.keepAlive());
            reuseAddress.setValue(socketOptions.reuseAddress());
            tcpNoDelay.setValue(socketOptions.tcpNoDelay());
            soLinger.setValue(socketOptions.soLinger());
            receiveBufferSize.setValue(socketOptions.receiveBufferSize());
            sendBufferSize.setValue(socketOptions.sendBufferSize());
        });

        // Query options carry both the consistency enums and the schema/node refresh settings, so
        // all twelve come from this one object.
        ObjectExtensions.operator_doubleArrow(it.queryOptions(), queryOptions -> {
            consistencyLevel.setValue(queryOptions.consistencyLevel());
            serialConsistencyLevel.setValue(queryOptions.serialConsistencyLevel());
            fetchSize.setValue(queryOptions.fetchSize());
            defaultIdempotence.setValue(queryOptions.defaultIdempotence());
            prepareOnAllHosts.setValue(queryOptions.prepareOnAllHosts());
            reprepareOnUp.setValue(queryOptions.reprepareOnUp());
            refreshSchemaIntervalMillis.setValue(queryOptions.refreshSchemaIntervalMillis());
            maxPendingRefreshSchemaRequests.setValue(queryOptions.maxPendingRefreshSchemaRequests());
            refreshNodeListIntervalMillis.setValue(queryOptions.refreshNodeListIntervalMillis());
            maxPendingRefreshNodeListRequests.setValue(queryOptions.maxPendingRefreshNodeListRequests());
            refreshNodeIntervalMillis.setValue(queryOptions.refreshNodeIntervalMillis());
            maxPendingRefreshNodeRequests.setValue(queryOptions.maxPendingRefreshNodeRequests());
        });
    }

    /**
     * Starts from a builder copied from inputDatabase, so any property the page has no field for,
     * such as the name, carries over unchanged. Only the page-managed fields are overwritten. Each
     * nested options object is rebuilt the same way: copy the input's, override the edited fields,
     * build.
     */
    @Override
    public CassandraDatabase getConfiguredDatabase() {
        return ObjectExtensions.operator_doubleArrow(inputDatabase.toBuilder(), it -> {
            // Converts the edited list to a set, so duplicates are dropped. For example, [h1, h2,
            // h1] becomes a two-element set. The list itself is left as it is.
            it.contactPoints(IterableExtensions.toSet(contactPoints));
            it.port(port.getValue());

            it.maxSchemaAgreementWaitSeconds(maxSchemaAgreementWaitSeconds.getValue());
            it.compression(compression.getValue());
            it.metrics(metrics.getValue());

            it.ssl(ssl.getValue());
            it.autoStart(autoStart.getValue());
            // Credentials start from a copy of the input's credentials, so any credential property
            // not edited here is kept. Only username and password are replaced.
            it.credentials(
                ObjectExtensions.operator_doubleArrow(inputDatabase.credentials().toBuilder(), credentials -> {
                    // a blank username is stored as no username
                    credentials.username(StringUtils.isBlank(username.getValue()) ? null : username.getValue());
                    // The password is written as entered, with no blank check, so an empty field
                    // stays an empty string rather than becoming null as the username would.
                    credentials.password(password.getValue());
                }).build()
            );

            // Pooling settings are applied to a copy of the input's pooling options, then built
            // and set as a whole object on the outer builder.
            it.poolingOptions(
                ObjectExtensions.operator_doubleArrow(inputDatabase.poolingOptions().toBuilder(), poolingBuilder -> {
                    poolingBuilder.coreConnectionsPerHostLocal(coreConnectionsPerHostLocal.getValue());
                    poolingBuilder.coreConnectionsPerHostRemote(coreConnectionsPerHostRemote.getValue());
                    poolingBuilder.maxConnectionsPerHostLocal(maxConnectionsPerHostLocal.getValue());
                    poolingBuilder.maxConnectionsPerHostRemote(maxConnectionsPerHostRemote.getValue());
                    poolingBuilder.newConnectionThresholdLocal(newConnectionThresholdLocal.getValue());
                    poolingBuilder.newConnectionThresholdRemote(newConnectionThresholdRemote.getValue());
                    poolingBuilder.maxRequestsPerConnectionLocal(maxRequestsPerConnectionLocal.getValue());
                    poolingBuilder.maxRequestsPerConnectionRemote(maxRequestsPerConnectionRemote.getValue());
                    poolingBuilder.idleTimeoutSeconds(idleTimeoutSeconds.getValue());
                    poolingBuilder.poolTimeoutMillis(poolTimeoutMillis.getValue());
                    poolingBuilder.maxQueueSize(maxQueueSize.getValue());
                    poolingBuilder.heartbeatIntervalSeconds(heartbeatIntervalSeconds.getValue());
                }).build()
            );

            // Same copy-override-build pattern for socket options, with the eight socket fields
            // taken from their observables.
            it.socketOptions(
                ObjectExtensions.operator_doubleArrow(inputDatabase.socketOptions().toBuilder(), socketBuilder -> {
                    socketBuilder.connectTimeoutMillis(connectTimeoutMillis.getValue());
                    socketBuilder.readTimeoutMillis(readTimeoutMillis.getValue());
                    socketBuilder.keepAlive(keepAlive.getValue());
                    socketBuilder.reuseAddress(reuseAddress.getValue());
                    socketBuilder.tcpNoDelay(tcpNoDelay.getValue());
                    socketBuilder.soLinger(soLinger.getValue());
                    socketBuilder.receiveBufferSize(receiveBufferSize.getValue());
                    socketBuilder.sendBufferSize(sendBufferSize.getValue());
                }).build()
            );

            // Query options are rebuilt from the input's with the consistency levels, flags,
            // intervals and pending-request limits replaced.
            it.queryOptions(
                ObjectExtensions.operator_doubleArrow(inputDatabase.queryOptions().toBuilder(), queryBuilder -> {
                    queryBuilder.consistencyLevel(consistencyLevel.getValue());
                    queryBuilder.serialConsistencyLevel(serialConsistencyLevel.getValue());
                    queryBuilder.fetchSize(fetchSize.getValue());
                    queryBuilder.defaultIdempotence(defaultIdempotence.getValue());
                    queryBuilder.prepareOnAllHosts(prepareOnAllHosts.getValue());
                    queryBuilder.reprepareOnUp(reprepareOnUp.getValue());
                    queryBuilder.refreshSchemaIntervalMillis(refreshSchemaIntervalMillis.getValue());
                    queryBuilder.maxPendingRefreshSchemaRequests(maxPendingRefreshSchemaRequests.getValue());
                    queryBuilder.refreshNodeListIntervalMillis(refreshNodeListIntervalMillis.getValue());
                    queryBuilder.maxPendingRefreshNodeListRequests(maxPendingRefreshNodeListRequests.getValue());
                    queryBuilder.refreshNodeIntervalMillis(refreshNodeIntervalMillis.getValue());
                    queryBuilder.maxPendingRefreshNodeRequests(maxPendingRefreshNodeRequests.getValue());
                }).build()
            );
        }).build();
    }

    /**
     * Builds the first section: name, port, SSL, username, password, auto start and contact points
     * in a two-column label/control grid. Each label gets a tooltip and a Forms.reset call with
     * the input value, a default and the observable. The control beside it is bound to the same
     * observable.
     */
    private void createGeneralConfig(Composite parent) {
        Forms.newSection(parent, Messages.generalConfig(), (Section section) -> {
            Controls.hGrab(Controls.fillGridData(section));
            // Only this section is explicitly expanded; the others are created with whatever
            // expansion Forms.newSection gives them.
            section.setExpanded(true);
            return Controls.newComposite(section, (Composite composite) -> {
                Controls.defaultGridLayout(composite, 2);

                // The name is shown read-only and set once from inputDatabase. No observable holds
                // it, so it reaches the output only through the toBuilder() copy.
                Controls.newLabel(composite, "Name:");
                Controls.newText(composite, SWT.BORDER | SWT.READ_ONLY, (Text text) -> {
                    Controls.hGrab(Controls.fillHGridData(text));
                    text.setText(inputDatabase.name());
                });

                Controls.newLabel(composite, "Port:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.port());

                    // The input's port and the builder-default port are read here, when the label
                    // is created. Calling setInputDatabase later does not change these two
                    // arguments.
                    Forms.reset(label, inputDatabase.port(), defaultValues.port(), port);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Port range is 1 to Integer.MAX_VALUE, so 0 cannot be chosen in the spinner.
                    Controls.max(Controls.min(spinner, 1), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, port);
                });

                Controls.newLabel(composite, "SSL:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.ssl());

                    // Reset for SSL pairs the input's flag with the default database's flag.
                    Forms.reset(label, inputDatabase.ssl(), defaultValues.ssl(), ssl);
                });
                Controls.newCheckButton(composite, (Button button) -> {
                    Controls.defaultGridData(button);
                    databindingContext.bind(button, ssl);
                });

                // Credentials are read once here and shared by the username and password label
                // callbacks below.
                CassandraDatabase.Credentials credentials = inputDatabase.credentials();
                Controls.newLabel(composite, "Username:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.username());

                    // The username default passed to reset is "" rather than a value from
                    // defaultValues, matching how a missing username is shown in the text field.
                    Forms.reset(label, credentials.username(), "", username);
                });
                Controls.newText(composite, SWT.BORDER, (Text text) -> {
                    Controls.hGrab(Controls.fillHGridData(text));
                    databindingContext.bind(text, username);
                });

                Controls.newLabel(composite, "Password:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.password());

                    Forms.reset(label, credentials.password(), "", password);
                });
                // SWT.PASSWORD masks the typed characters; the binding still writes the plain text
                // into the password observable.
                Controls.newText(composite, SWT.PASSWORD | SWT.BORDER, (Text text) -> {
                    Controls.hGrab(Controls.fillHGridData(text));
                    databindingContext.bind(text, password);
                });

                Controls.newLabel(composite, "Auto Start:", (Label label) -> {
                    label.setToolTipText(DatabaseMessages.autoStart());

                    // Auto-start reset uses the default database's flag as its default.
                    Forms.reset(label, inputDatabase.autoStart(), defaultValues.autoStart(),
                            autoStart);
                });
                Controls.newCheckButton(composite, (Button button) -> {
                    Controls.defaultGridData(button);
                    databindingContext.bind(button, autoStart);
                });

                Controls.newLabel(composite, "Contact Points:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.contactPoints());
                    // Top-left alignment keeps the label beside the first row of the taller
                    // contact points viewer instead of centred against it.
                    Controls.topLeft(Controls.defaultGridData(label));

                    // The input's contact points are turned into a list to go with the observable
                    // list; the default is an empty list.
                    Forms.reset(label, IterableExtensions.toList(inputDatabase.contactPoints()),
                            CollectionLiterals.emptyList(), contactPoints);
                });
                // The viewer's input is the shared contactPoints list, so additions and removals
                // in the viewer change what getConfiguredDatabase reads.
                CassandraContactPointsViewer.newContactPointsViewer(composite, 0, (CassandraContactPointsViewer viewer) -> {

                    GridData gridData = Controls.grabBoth(Controls.fillHGridData(viewer.getControl()));
                    // Gives the viewer a height hint of 100 so it keeps a visible list area while
                    // still filling horizontally.
                    gridData.heightHint = 100;
                    viewer.setInput(contactPoints);

                    // Returns an error status with the empty-contact-points message when the list
                    // has no entries, and null when it has at least one. For example, [] gives an
                    // error and [h1] gives null.
                    Function<List<String>, IStatus> notEmpty = points -> {
                        if (points.isEmpty()) {
                            return ValidationStatus.error(CassandraMessages.contactPointsShouldNotBeEmpty());
                        }
                        return null;
                    };
                    // Attaches the validator to the viewer's control and the contactPoints list,
                    // so validation follows changes to the list.
                    databindingContext.validate(
                        viewer.getControl(),
                        contactPoints,
                        notEmpty
                    );
                });
            });
        });
    }

    /**
     * Builds the advanced section for schema agreement wait, compression and metrics, using the
     * same label-with-reset plus bound-control pattern as the general section.
     */
    private Section createAdvancedConfig(Composite parent) {
        return Forms.newSection(parent, Messages.advancedConfig(), (Section section) -> {
            Controls.hGrab(Controls.fillGridData(section));
            return Controls.newComposite(section, (Composite composite) -> {
                Controls.defaultGridLayout(composite, 2);

                Controls.newLabel(composite, "Max Schema Agreement Wait (seconds):", (Label label) -> {
                    label.setToolTipText(CassandraMessages.maxSchemaAgreementWaitSeconds());

                    Forms.reset(label, inputDatabase.maxSchemaAgreementWaitSeconds(),
                            defaultValues.maxSchemaAgreementWaitSeconds(), maxSchemaAgreementWaitSeconds);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    // This spinner gets fillHGridData without hGrab, unlike the port spinner.
                    Controls.fillHGridData(spinner);
                    // Wait time range is 0 to Integer.MAX_VALUE seconds, so 0 is allowed here.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, maxSchemaAgreementWaitSeconds);
                });

                Controls.newLabel(composite, "Compression:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.compresson());

                    Forms.reset(label, inputDatabase.compression(), defaultValues.compression(),
                            compression);
                });
                // A read-only combo lets the user pick only from the listed constants, not type a
                // free value.
                Controls.newComboViewer(composite, SWT.BORDER | SWT.READ_ONLY, (ComboViewer viewer) -> {
                    Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
                    // ArrayContentProvider accepts the array passed to setInput below, so each
                    // enum constant becomes one combo entry.
                    viewer.setContentProvider(ArrayContentProvider.getInstance());
                    Controls.labelProvider(
                        viewer,
                        CassandraDatabase.Compression.class,
                        (ConfigurableLabelProvider<CassandraDatabase.Compression> provider) -> {
                            // Entries are displayed through StringUtil.prettifyEnum instead of the
                            // raw constant name; the bound value is still the constant.
                            provider.setText(value -> StringUtil.prettifyEnum(value));
                        }
                    );
                    // values() returns the constants in declaration order, which is the order they
                    // appear in the combo.
                    viewer.setInput(CassandraDatabase.Compression.values());
                    // Binds the combo's selection, not its text, to the compression observable, so
                    // the observable holds an enum constant.
                    databindingContext.bindSelection(viewer, compression);
                });

                Controls.newLabel(composite, "Metrics:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.metrics());

                    // Metrics reset pairs the input's flag with the default database's flag.
                    Forms.reset(label, inputDatabase.metrics(), defaultValues.metrics(), metrics);
                });
                Controls.newCheckButton(composite, (Button button) -> {
                    Controls.defaultGridData(button);
                    databindingContext.bind(button, metrics);
                });
            });
        });
    }

    /**
     * Builds the pooling section with one spinner per PoolingOptions integer. The minimums differ:
     * max connections, max requests per connection and max queue size start at 1, and the rest
     * start at 0.
     */
    private Section createPoolingConfig(Composite parent) {
        return Forms.newSection(parent, CassandraMessages.poolingConfig(), (Section section) -> {
            Controls.hGrab(Controls.fillGridData(section));
            return Controls.newComposite(section, (Composite composite) -> {
                Controls.defaultGridLayout(composite, 2);

                // Both options objects are read once, when the section is built. The reset values
                // below come from them, not from later inputs.
                CassandraDatabase.PoolingOptions poolingOptions = inputDatabase.poolingOptions();
                CassandraDatabase.PoolingOptions defaultPoolingOptions = defaultValues.poolingOptions();
                Controls.newLabel(composite, "Core Connections Per Host Local:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.coreConnectionsPerHostLocal());

                    Forms.reset(label, poolingOptions.coreConnectionsPerHostLocal(),
                            defaultPoolingOptions.coreConnectionsPerHostLocal(), coreConnectionsPerHostLocal);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Core connections may be 0, while the max connections spinners below start at
                    // 1.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, coreConnectionsPerHostLocal);
                });

                Controls.newLabel(composite, "Core Connections Per Host Remote:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.coreConnectionsPerHostRemote());

                    Forms.reset(label, poolingOptions.coreConnectionsPerHostRemote(),
                            defaultPoolingOptions.coreConnectionsPerHostRemote(), coreConnectionsPerHostRemote);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, coreConnectionsPerHostRemote);
                });

                Controls.newLabel(composite, "Max Connections Per Host Local:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.maxConnectionsPerHostLocal());

                    Forms.reset(label, poolingOptions.maxConnectionsPerHostLocal(),
                            defaultPoolingOptions.maxConnectionsPerHostLocal(), maxConnectionsPerHostLocal);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Minimum 1, so a local max connections value of 0 cannot be entered.
                    Controls.max(Controls.min(spinner, 1), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, maxConnectionsPerHostLocal);
                });

                Controls.newLabel(composite, "Max Connections Per Host Remote:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.maxConnectionsPerHostRemote());

                    Forms.reset(label, poolingOptions.maxConnectionsPerHostRemote(),
                            defaultPoolingOptions.maxConnectionsPerHostRemote(), maxConnectionsPerHostRemote);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    Controls.max(Controls.min(spinner, 1), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, maxConnectionsPerHostRemote);
                });

                Controls.newLabel(composite, "New Connection Threshold Local:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.newConnectionThresholdLocal());

                    Forms.reset(label, poolingOptions.newConnectionThresholdLocal(),
                            defaultPoolingOptions.newConnectionThresholdLocal(), newConnectionThresholdLocal);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // New-connection thresholds accept 0.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, newConnectionThresholdLocal);
                });

                Controls.newLabel(composite, "New Connection Threshold Remote:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.newConnectionThresholdRemote());

                    Forms.reset(label, poolingOptions.newConnectionThresholdRemote(),
                            defaultPoolingOptions.newConnectionThresholdRemote(), newConnectionThresholdRemote);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, newConnectionThresholdRemote);
                });

                Controls.newLabel(composite, "Max Requests Per Connection Local:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.maxRequestsPerConnectionLocal());

                    Forms.reset(label, poolingOptions.maxRequestsPerConnectionLocal(),
                            defaultPoolingOptions.maxRequestsPerConnectionLocal(), maxRequestsPerConnectionLocal);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Max requests per connection has a minimum of 1 for both local and remote.
                    Controls.max(Controls.min(spinner, 1), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, maxRequestsPerConnectionLocal);
                });

                Controls.newLabel(composite, "Max Requests Per Connection Remote:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.maxRequestsPerConnectionRemote());

                    Forms.reset(label, poolingOptions.maxRequestsPerConnectionRemote(),
                            defaultPoolingOptions.maxRequestsPerConnectionRemote(), maxRequestsPerConnectionRemote);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    Controls.max(Controls.min(spinner, 1), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, maxRequestsPerConnectionRemote);
                });

                Controls.newLabel(composite, "Idle Timeout (seconds):", (Label label) -> {
                    label.setToolTipText(CassandraMessages.idleTimeout());

                    Forms.reset(label, poolingOptions.idleTimeoutSeconds(),
                            defaultPoolingOptions.idleTimeoutSeconds(), idleTimeoutSeconds);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Idle timeout is in seconds, with 0 allowed.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, idleTimeoutSeconds);
                });

                Controls.newLabel(composite, "Pool Timeout (ms):", (Label label) -> {
                    label.setToolTipText(CassandraMessages.poolTimeout());

                    Forms.reset(label, poolingOptions.poolTimeoutMillis(),
                            defaultPoolingOptions.poolTimeoutMillis(), poolTimeoutMillis);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Pool timeout is in milliseconds, with 0 allowed.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, poolTimeoutMillis);
                });

                Controls.newLabel(composite, "Max Queue Size:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.maxQueueSize());

                    Forms.reset(label, poolingOptions.maxQueueSize(),
                            defaultPoolingOptions.maxQueueSize(), maxQueueSize);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Max queue size has a minimum of 1, so the spinner cannot reach 0.
                    Controls.max(Controls.min(spinner, 1), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, maxQueueSize);
                });

                Controls.newLabel(composite, "Heartbeat Interval (seconds):", (Label label) -> {
                    label.setToolTipText(CassandraMessages.heartbeatInterval());

                    Forms.reset(label, poolingOptions.heartbeatIntervalSeconds(),
                            defaultPoolingOptions.heartbeatIntervalSeconds(), heartbeatIntervalSeconds);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Heartbeat interval is in seconds, with 0 allowed.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, heartbeatIntervalSeconds);
                });
            });
        });
    }

    /**
     * Builds the socket section. Timeouts, linger and buffer sizes are spinners with a minimum of
     * 0; keep alive, reuse address and TCP no delay are check buttons.
     */
    private Section createSocketConfig(Composite parent) {
        return Forms.newSection(parent, CassandraMessages.socketConfig(), (Section section) -> {
            Controls.hGrab(Controls.fillGridData(section));
            return Controls.newComposite(section, (Composite composite) -> {
                Controls.defaultGridLayout(composite, 2);

                // The input's socket options and the defaults' socket options are captured once
                // and supply the reset values for every row in this section.
                CassandraDatabase.SocketOptions socketOptions = inputDatabase.socketOptions();
                CassandraDatabase.SocketOptions defaultSocketOptions = defaultValues.socketOptions();
                Controls.newLabel(composite, "Connect Timeout (ms):", (Label label) -> {
                    label.setToolTipText(CassandraMessages.connectTimeout());

                    Forms.reset(label, socketOptions.connectTimeoutMillis(),
                            defaultSocketOptions.connectTimeoutMillis(), connectTimeoutMillis);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Connect timeout is in milliseconds, range 0 to Integer.MAX_VALUE.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, connectTimeoutMillis);
                });

                Controls.newLabel(composite, "Read Timeout (ms):", (Label label) -> {
                    label.setToolTipText(CassandraMessages.readTimeout());

                    Forms.reset(label, socketOptions.readTimeoutMillis(),
                            defaultSocketOptions.readTimeoutMillis(), readTimeoutMillis);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Read timeout is in milliseconds, with the same 0-based range as the connect
                    // timeout.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, readTimeoutMillis);
                });

                Controls.newLabel(composite, "Keep Alive:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.keepAlive());

                    Forms.reset(label, socketOptions.keepAlive(),
                            defaultSocketOptions.keepAlive(), keepAlive);
                });
                // Check buttons bind their selected state to the boolean observables.
                Controls.newCheckButton(composite, (Button button) -> {
                    Controls.defaultGridData(button);
                    databindingContext.bind(button, keepAlive);
                });

                Controls.newLabel(composite, "Reuse Address:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.reuseAddress());

                    Forms.reset(label, socketOptions.reuseAddress(),
                            defaultSocketOptions.reuseAddress(), reuseAddress);
                });
                Controls.newCheckButton(composite, (Button button) -> {
                    Controls.defaultGridData(button);
                    databindingContext.bind(button, reuseAddress);
                });

                Controls.newLabel(composite, "TCP No Delay:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.tcpNoDelay());

                    Forms.reset(label, socketOptions.tcpNoDelay(),
                            defaultSocketOptions.tcpNoDelay(), tcpNoDelay);
                });
                Controls.newCheckButton(composite, (Button button) -> {
                    Controls.defaultGridData(button);
                    databindingContext.bind(button, tcpNoDelay);
                });

                Controls.newLabel(composite, "So Linger:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.soLinger());

                    Forms.reset(label, socketOptions.soLinger(),
                            defaultSocketOptions.soLinger(), soLinger);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // The linger spinner starts at 0, so negative values cannot be entered.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, soLinger);
                });

                Controls.newLabel(composite, "Receive Buffer Size:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.receiveBufferSize());

                    Forms.reset(label, socketOptions.receiveBufferSize(),
                            defaultSocketOptions.receiveBufferSize(), receiveBufferSize);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    // Buffer size spinners accept 0 up to Integer.MAX_VALUE.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, receiveBufferSize);
                });

                Controls.newLabel(composite, "Send Buffer Size:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.sendBufferSize());

                    Forms.reset(label, socketOptions.sendBufferSize(),
                            defaultSocketOptions.sendBufferSize(), sendBufferSize);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.hGrab(Controls.fillHGridData(spinner));
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, sendBufferSize);
                });
            });
        });
    }

    /**
     * Builds the query section: two consistency combos, a fetch size spinner, three flags, and
     * three pairs of refresh interval (minimum 0) and max pending requests (minimum 1) spinners.
     */
    private Section createQueryConfig(Composite parent) {
        return Forms.newSection(parent, CassandraMessages.queryConfig(), (Section section) -> {
            Controls.hGrab(Controls.fillGridData(section));
            return Controls.newComposite(section, (Composite composite) -> {
                Controls.defaultGridLayout(composite, 2);

                // Reset values for every query row come from these two objects, read once when the
                // section is built.
                CassandraDatabase.QueryOptions queryOptions = inputDatabase.queryOptions();
                CassandraDatabase.QueryOptions defaultQueryOptions = defaultValues.queryOptions();
                Controls.newLabel(composite, "Consistency Level:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.consistencyLevel());

                    Forms.reset(label, queryOptions.consistencyLevel(),
                            defaultQueryOptions.consistencyLevel(), consistencyLevel);
                });
                // Same read-only enum combo setup as compression. The full ConsistencyLevel list
                // is offered and the selection is bound to consistencyLevel.
                Controls.newComboViewer(composite, SWT.BORDER | SWT.READ_ONLY, (ComboViewer viewer) -> {
                    Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
                    viewer.setContentProvider(ArrayContentProvider.getInstance());
                    Controls.labelProvider(
                        viewer,
                        CassandraDatabase.QueryOptions.ConsistencyLevel.class,
                        (ConfigurableLabelProvider<CassandraDatabase.QueryOptions.ConsistencyLevel> provider) -> {
                            provider.setText(value -> StringUtil.prettifyEnum(value));
                        }
                    );
                    viewer.setInput(CassandraDatabase.QueryOptions.ConsistencyLevel.values());
                    databindingContext.bindSelection(viewer, consistencyLevel);
                });

                Controls.newLabel(composite, "Serial Consistency Level:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.serialConsistencyLevel());

                    Forms.reset(label, queryOptions.serialConsistencyLevel(),
                            defaultQueryOptions.serialConsistencyLevel(), serialConsistencyLevel);
                });
                // The serial combo offers the same full constant list as the regular one; nothing
                // here limits it to a subset.
                Controls.newComboViewer(composite, SWT.BORDER | SWT.READ_ONLY, (ComboViewer viewer) -> {
                    Controls.hGrab(Controls.fillHGridData(viewer.getControl()));
                    viewer.setContentProvider(ArrayContentProvider.getInstance());
                    Controls.labelProvider(
                        viewer,
                        CassandraDatabase.QueryOptions.ConsistencyLevel.class,
                        (ConfigurableLabelProvider<CassandraDatabase.QueryOptions.ConsistencyLevel> provider) -> {
                            provider.setText(value -> StringUtil.prettifyEnum(value));
                        }
                    );
                    viewer.setInput(CassandraDatabase.QueryOptions.ConsistencyLevel.values());
                    databindingContext.bindSelection(viewer, serialConsistencyLevel);
                });

                Controls.newLabel(composite, "Fetch Size:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.fetchSize());

                    Forms.reset(label, queryOptions.fetchSize(),
                            defaultQueryOptions.fetchSize(), fetchSize);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    // Query spinners use fillHGridData without hGrab, like the schema agreement
                    // spinner.
                    Controls.fillHGridData(spinner);
                    // Fetch size may be set to 0.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, fetchSize);
                });

                Controls.newLabel(composite, "Default Idempotence:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.defaultIdempotence());

                    Forms.reset(label, queryOptions.defaultIdempotence(),
                            defaultQueryOptions.defaultIdempotence(), defaultIdempotence);
                });
                // Default idempotence is a check button bound to its boolean observable.
                Controls.newCheckButton(composite, (Button button) -> {
                    Controls.defaultGridData(button);
                    databindingContext.bind(button, defaultIdempotence);
                });

                Controls.newLabel(composite, "Prepare On all Hosts:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.prepareOnAllHosts());

                    Forms.reset(label, queryOptions.prepareOnAllHosts(),
                            defaultQueryOptions.prepareOnAllHosts(), prepareOnAllHosts);
                });
                Controls.newCheckButton(composite, (Button button) -> {
                    Controls.defaultGridData(button);
                    databindingContext.bind(button, prepareOnAllHosts);
                });

                Controls.newLabel(composite, "Re-prepare On Up:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.reprepareOnUp());

                    Forms.reset(label, queryOptions.reprepareOnUp(),
                            defaultQueryOptions.reprepareOnUp(), reprepareOnUp);
                });
                Controls.newCheckButton(composite, (Button button) -> {
                    Controls.defaultGridData(button);
                    databindingContext.bind(button, reprepareOnUp);
                });

                Controls.newLabel(composite, "Refresh Schema Interval (ms):", (Label label) -> {
                    label.setToolTipText(CassandraMessages.refreshSchemaInterval());

                    Forms.reset(label, queryOptions.refreshSchemaIntervalMillis(),
                            defaultQueryOptions.refreshSchemaIntervalMillis(), refreshSchemaIntervalMillis);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.fillHGridData(spinner);
                    // Refresh schema interval is in milliseconds, with 0 allowed.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, refreshSchemaIntervalMillis);
                });

                Controls.newLabel(composite, "Max Pending Refresh Schema Requests:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.maxPendingRefreshSchemaRequests());

                    Forms.reset(label, queryOptions.maxPendingRefreshSchemaRequests(),
                            defaultQueryOptions.maxPendingRefreshSchemaRequests(), maxPendingRefreshSchemaRequests);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.fillHGridData(spinner);
                    // Max pending refresh schema requests starts at 1, so the spinner cannot go to
                    // 0.
                    Controls.max(Controls.min(spinner, 1), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, maxPendingRefreshSchemaRequests);
                });

                Controls.newLabel(composite, "Refresh Node List Interval (ms):", (Label label) -> {
                    label.setToolTipText(CassandraMessages.refreshNodeListInterval());

                    Forms.reset(label, queryOptions.refreshNodeListIntervalMillis(),
                            defaultQueryOptions.refreshNodeListIntervalMillis(), refreshNodeListIntervalMillis);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.fillHGridData(spinner);
                    // Refresh node list interval is in milliseconds, minimum 0.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, refreshNodeListIntervalMillis);
                });

                Controls.newLabel(composite, "Max Pending Refresh Node List Requests:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.maxPendingRefreshNodeListRequests());

                    Forms.reset(label, queryOptions.maxPendingRefreshNodeListRequests(),
                            defaultQueryOptions.maxPendingRefreshNodeListRequests(), maxPendingRefreshNodeListRequests);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.fillHGridData(spinner);
                    // Max pending node list requests has a minimum of 1.
                    Controls.max(Controls.min(spinner, 1), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, maxPendingRefreshNodeListRequests);
                });

                Controls.newLabel(composite, "Refresh Node Interval (ms):", (Label label) -> {
                    label.setToolTipText(CassandraMessages.refreshNodeInterval());

                    Forms.reset(label, queryOptions.refreshNodeIntervalMillis(),
                            defaultQueryOptions.refreshNodeIntervalMillis(), refreshNodeIntervalMillis);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.fillHGridData(spinner);
                    // Refresh node interval is in milliseconds, minimum 0.
                    Controls.max(Controls.min(spinner, 0), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, refreshNodeIntervalMillis);
                });

                Controls.newLabel(composite, "Max Pending Refresh Node Requests:", (Label label) -> {
                    label.setToolTipText(CassandraMessages.maxPendingRefreshNodeRequests());

                    Forms.reset(label, queryOptions.maxPendingRefreshNodeRequests(),
                            defaultQueryOptions.maxPendingRefreshNodeRequests(), maxPendingRefreshNodeRequests);
                });
                Controls.newSpinner(composite, SWT.BORDER, (Spinner spinner) -> {
                    Controls.fillHGridData(spinner);
                    // Max pending node requests has a minimum of 1, the same as the other two
                    // max-pending limits.
                    Controls.max(Controls.min(spinner, 1), Integer.MAX_VALUE);
                    databindingContext.bind(spinner, maxPendingRefreshNodeRequests);
                });
            });
        });
    }
}
