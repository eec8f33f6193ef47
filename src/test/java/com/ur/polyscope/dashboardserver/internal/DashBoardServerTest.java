/*
 * Unit tests that start dashboard servers on test ports and talk to them line by line over a
 * socket. The answers come from an echo action and a quit action, and only the quit action is
 * marked read-only. Each server passes through started, so stopServers can stop every one of them
 * after each test.
 */
package com.ur.polyscope.dashboardserver.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ReadOnlyDashboardAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DashBoardServerTest
{
    private static final String REFUSED = "Command is not allowed due to safety reasons, please switch robot to Remote Control mode and reconnect to port 29999";

    /**
     * HashSet order is unspecified, but no line is accepted by both actions, so which one the
     * dispatcher tries first does not change any answer.
     */
    private final Set<DashBoardAction> actions = new HashSet<>(Arrays.asList(new EchoAction(), new QuitAction()));

    private final List<DashBoardServer> servers = new ArrayList<>();

    private Socket socket;

    private BufferedReader in;

    private PrintWriter out;

    /**
     * The annotation lets the read-only server run this action while it refuses EchoAction.
     */
    @ReadOnlyDashboardAction
    private static class QuitAction implements DashBoardAction
    {
        @Override
        public boolean canHandleMessage(String input)
        {
            return input.equals("quit");
        }

        @Override
        public String execute(String input)
        {
            return "Disconnected";
        }
    }

    @AfterEach
    void stopServers() throws IOException
    {
        for (DashBoardServer server : servers)
        {
            server.stop();
        }
    }

    /**
     * A server must be registered here, or stopServers never stops it.
     */
    private DashBoardServer started(DashBoardServer server)
    {
        servers.add(server);
        return server;
    }

    private String connect(DashBoardServer server) throws IOException
    {
        socket = new Socket("localhost", server.getTestSocketPort());
        // A five-second timeout makes a missing answer fail the test instead of hanging it.
        socket.setSoTimeout(5000);
        in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        out = new PrintWriter(socket.getOutputStream(), true);
        // Returns the greeting line that the server sends on connect.
        return in.readLine();
    }

    private String ask(String line) throws IOException
    {
        out.println(line);
        return in.readLine();
    }

    @Test
    void readWriteSessionAnswersEachLine() throws IOException
    {
        assertEquals("Connected: Universal Robots Dashboard Server", connect(started(DashBoardServer.createDashBoardServerForTest(actions))));
        assertEquals("hello robot", ask("echo hello robot"));
        // Leading spaces must be stripped before dispatch, because EchoAction only accepts lines
        // starting with "echo".
        assertEquals("again", ask("  echo again  "));
        assertEquals("Could not understand: ''", ask(""));
        // "echoes" is rejected because "echo" must stand alone or be followed by a space.
        assertEquals("Could not understand: 'echoes'", ask("echoes"));
    }

    @Test
    void disconnectedAnswerEndsTheConnection() throws IOException
    {
        connect(started(DashBoardServer.createDashBoardServerForTest(actions)));
        assertEquals("Disconnected", ask("quit"));
        // A null from readLine means the server closed the connection after answering
        // "Disconnected".
        assertNull(in.readLine());
    }

    @Test
    void readOnlySessionRefusesActionsNotMarkedReadOnly() throws IOException
    {
        connect(started(ReadOnlyDashBoardServer.createReadOnlyServerForTest(actions)));
        // A refused command does not end the session, because the read-only quit is still answered
        // afterwards.
        assertEquals(REFUSED, ask("echo hello"));
        assertEquals("Disconnected", ask("quit"));

        // The property is cleared before the echo below, yet the echo still works. So development
        // mode is fixed by the time the server is created and connected, not checked per line.
        System.setProperty("RunningInDevelopmentMode", "true");
        try
        {
            connect(started(ReadOnlyDashBoardServer.createReadOnlyServerForTest(actions)));
        }
        finally
        {
            System.clearProperty("RunningInDevelopmentMode");
        }
        assertEquals("hello", ask("echo hello"));
    }

    @Test
    void stoppedServerRefusesConnections() throws IOException
    {
        DashBoardServer server = DashBoardServer.createDashBoardServerForTest(actions);
        int port = server.getTestSocketPort();
        server.stop();
        // The port is read before stop, because afterwards nothing listens on it.
        assertThrows(ConnectException.class, () -> new Socket("localhost", port));
    }

    @Test
    void inputProcessorAnswersThroughTheSameActions()
    {
        // InputProcessorImpl answers through the same dispatcher and action set as the socket
        // servers, with the same fallback text.
        InputProcessorImpl processor = new InputProcessorImpl(new DashboardServerActionInputProcessor(), actions);
        assertEquals("hello", processor.process("echo hello"));
        assertEquals("Could not understand: 'status'", processor.process("status"));
    }
}
