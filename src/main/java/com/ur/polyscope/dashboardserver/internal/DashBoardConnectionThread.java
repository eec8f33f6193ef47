/*
 * Serves one accepted client socket on its own thread. It sends a greeting line, then reads
 * commands line by line. Each trimmed line goes, with the action set, to the shared processor, and
 * the reply is written back. The loop ends when the client closes its end, when the socket is
 * found closed after processing, or when the reply is exactly "Disconnected".
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.util.logging.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketException;
import java.util.Set;

public class DashBoardConnectionThread extends Thread
{
    public static final String DASHBOARD_CONNECTION_THREAD = "DashboardServerConnectionThread_";

    private final Socket socket;

    private final DashboardServerActionInputProcessor processor;

    private final Set<DashBoardAction> actions;

    DashBoardConnectionThread(Socket socket, DashboardServerActionInputProcessor processor, Set<DashBoardAction> actions)
    {
        // The creation time in milliseconds is appended so that each connection thread gets its
        // own name.
        super(DASHBOARD_CONNECTION_THREAD + System.currentTimeMillis());
        this.socket = socket;
        this.processor = processor;
        this.actions = actions;
    }

    @Override
    public void run()
    {
        try (Socket connection = socket)
        {
            // Auto-flush is on, so each println is sent at once.
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            String inputLine, outputLine;

            // Initiate conversation with client
            outputLine = "Connected: Universal Robots Dashboard Server";
            out.println(outputLine);

            while ((inputLine = in.readLine()) != null)
            {
                outputLine = processor.process(inputLine.trim(), actions);

                // If the socket was closed while the command was processed, no reply is written
                // and the loop stops.
                if (socket.isClosed())
                {
                    break;
                }
                out.println(outputLine);
                out.flush();

                // The "Disconnected" reply is sent to the client first; only then is the
                // connection closed.
                if ("Disconnected".equals(outputLine))
                {
                    socket.close();
                    break;
                }

            }
            in.close();
            out.close();
        }
        catch (SocketException e)
        {
            // A reset from the peer counts as a normal client disconnect and is logged at info
            // level; any other socket error is logged as an error.
            if (e.getMessage().contains("Connection reset"))
            {
                Log.info("Socket has been reset for DashBoardServer");
            }
            else
            {
                Log.error("Socket failed", e);
            }
        }
        catch (Exception e)
        {
            Log.error("Failed to process request ", e);
        }
    }
}
