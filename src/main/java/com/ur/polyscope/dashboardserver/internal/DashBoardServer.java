/*
 * Listens for dashboard clients on a server socket. The constructor hands the socket, the action
 * set and the processor to a connection-creator thread and starts it. The injected constructor
 * uses port 29999, while the test factory uses port 0 so the system picks a free port, which
 * getTestSocketPort reports. If the socket cannot be opened, the error is logged, no thread is
 * started, and stop then does nothing.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.util.logging.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * This is DashBoardServer which accepts {@link DashBoardAction} and executes them.
 */
@Singleton
public class DashBoardServer
{

    /**
     * The read-only server's refusal message also quotes this port.
     */
    public static final int RW_SOCKET_PORT = 29999;

    private static final int SELF_DEFINED_SOCKET_PORT = 0;

    private ServerSocket serverSocket;

    private DashboardServerConnectionCreatorThread connectionCreatorThread;

    @Inject
    private DashBoardServer(Set<DashBoardAction> actions, DashboardServerActionInputProcessor processor)
    {
        this(RW_SOCKET_PORT, actions, processor);
    }

    public static DashBoardServer createDashBoardServerForTest(Set<DashBoardAction> actions)
    {
        return new DashBoardServer(SELF_DEFINED_SOCKET_PORT, actions, new DashboardServerActionInputProcessor());
    }

    protected DashBoardServer(int port, Set<DashBoardAction> actions, DashboardServerActionInputProcessor processor)
    {
        try
        {
            // With port 0 the system binds a free ephemeral port.
            serverSocket = new ServerSocket(port);
            connectionCreatorThread = new DashboardServerConnectionCreatorThread(serverSocket, processor, actions);
            connectionCreatorThread.start();
        }
        catch (Exception e)
        {
            // A port clash is logged only as a warning; the object is still built, with
            // serverSocket and connectionCreatorThread left null.
            if (e.getMessage().contains("Address already in use"))
            {
                Log.warning("Address is already in use = " + port + ": ");
            }
            else
            {
                Log.error("Could not instantiate ServerSocket on port = " + port + ": ", e);
            }
        }
    }

    public int getTestSocketPort()
    {
        // Reports the port actually bound, which is how a test finds the port the system chose for
        // port 0.
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException
    {
        // Null when the socket could not be opened in the constructor.
        if (connectionCreatorThread != null)
        {
            connectionCreatorThread.stopThread();
        }
    }
}
