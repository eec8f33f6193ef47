/*
 * Runs the accept loop for the dashboard server. It blocks on accept and starts a new
 * DashBoardConnectionThread for each client; all of them share one processor and one action set.
 * stopThread closes the server socket, which makes the blocked accept throw and the loop condition
 * fail, so the thread ends.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.util.logging.Log;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketException;
import java.util.Set;

public final class DashboardServerConnectionCreatorThread extends Thread
{

    public static final String DASHBOARD_SERVER_THREAD = "DashboardServerConnectionCreatorThread";

    private final ServerSocket serverSocket;

    private final DashboardServerActionInputProcessor processor;

    private final Set<DashBoardAction> actions;

    DashboardServerConnectionCreatorThread(ServerSocket serverSocket, DashboardServerActionInputProcessor processor, Set<DashBoardAction> actions)
    {
        super(DASHBOARD_SERVER_THREAD);
        this.processor = processor;
        this.serverSocket = serverSocket;
        this.actions = actions;
    }

    @Override
    public void run()
    {
        // Checked on each pass, so once stopThread has closed the socket, no further accept is
        // tried.
        while (serverSocket != null && !serverSocket.isClosed())
        {
            try
            {
                new DashBoardConnectionThread(serverSocket.accept(), processor, actions).start();
            }
            catch (SocketException se)
            {
                // Closing the socket during accept raises a "Socket is closed" or "Socket closed"
                // error; this is expected on shutdown and is not logged.
                if (!(se.getMessage().contains("Socket is closed") || se.getMessage().contains("Socket closed")))
                {
                    Log.error("DashBoardServer connection problem: ", se);
                }
            }
            catch (Exception e)
            {
                // Other failures are logged, and the loop goes on to accept the next client.
                Log.error("DashBoardServer connection thread creation problem: ", e);
            }

        }
    }

    void stopThread() throws IOException
    {
        if (serverSocket != null)
        {
            serverSocket.close();
        }

        Log.info("Interrupting " + getName());
        // The loop never checks the interrupt flag; the thread ends because the socket above is
        // closed.
        this.interrupt();
        Log.info("Shutting down thread " + getName());

    }
}
