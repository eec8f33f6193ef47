/*
 * Runs a second dashboard server on port 29919 and wraps its actions before passing them to the
 * base server. Outside development mode, every action whose class lacks @ReadOnlyDashboardAction
 * is replaced by a wrapper. The wrapper still reports which messages it can handle, but it answers
 * every command with a refusal that names the read-write port. Such commands are therefore matched
 * as before but never run here.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
class ReadOnlyDashBoardServer extends DashBoardServer
{
    private static final int RO_SOCKET_PORT = 29919;

    private static final int SELF_DEFINED_SOCKET_PORT = 0;

    @Inject
    private ReadOnlyDashBoardServer(Set<DashBoardAction> actions, DashboardServerActionInputProcessor processor)
    {
        this(RO_SOCKET_PORT, actions, processor);
    }

    private ReadOnlyDashBoardServer(int port, Set<DashBoardAction> actions, DashboardServerActionInputProcessor processor)
    {
        // Wrapping happens before the base constructor opens the socket, so connections only ever
        // see the wrapped set.
        super(port, wrapWriteProtected(actions), processor);
    }

    static ReadOnlyDashBoardServer createReadOnlyServerForTest(Set<DashBoardAction> actions)
    {
        return new ReadOnlyDashBoardServer(SELF_DEFINED_SOCKET_PORT, actions, new DashboardServerActionInputProcessor());
    }

    private static Set<DashBoardAction> wrapWriteProtected(Set<DashBoardAction> actions)
    {
        // A new set is built, so the caller's set is not changed and the read-write server keeps
        // the unwrapped actions.
        Set<DashBoardAction> readOnlyActions = new HashSet<>();
        for (DashBoardAction action : actions)
        {
            // Setting the system property "RunningInDevelopmentMode" to "true" (in any case) turns
            // wrapping off. With the property unset, an unannotated action is wrapped and an
            // annotated one is kept as it is.
            if (!isRunningInDevelopmentMode() && !action.getClass().isAnnotationPresent(ReadOnlyDashboardAction.class))
            {
                action = new WriteProtectedDashboardActionWrapper(action);
            }
            readOnlyActions.add(action);
        }
        return readOnlyActions;
    }

    private static boolean isRunningInDevelopmentMode()
    {
        return Boolean.parseBoolean(System.getProperties().getProperty("RunningInDevelopmentMode"));
    }

    private static class WriteProtectedDashboardActionWrapper implements DashBoardAction
    {
        private final DashBoardAction action;

        WriteProtectedDashboardActionWrapper(DashBoardAction action)
        {
            this.action = action;
        }

        @Override
        public boolean canHandleMessage(String input)
        {
            // Delegating keeps the command recognised by this wrapper, so the caller receives the
            // refusal below.
            return action.canHandleMessage(input);
        }

        @Override
        public String execute(String input)
        {
            return "Command is not allowed due to safety reasons, please switch robot to Remote Control mode and reconnect to port " + RW_SOCKET_PORT;
        }
    }

}
