/*
 * Integration test that launches the Felix host with the bundle jar named by the bundleJar system
 * property. Over real sockets it checks two things: port 29999 echoes, and port 29919 refuses the
 * echo command. It then calls the registered InputProcessor service. The framework is always
 * stopped, even when an assertion fails.
 */
package com.ur.polyscope;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import org.junit.jupiter.api.Test;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

class PolyScopeIT
{
    private static String echoOn(int port) throws IOException
    {
        try (Socket socket = new Socket("localhost", port))
        {
            socket.setSoTimeout(5000);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            // The server sends this greeting on connect, so it must be read before the echo answer
            // can be.
            assertEquals("Connected: Universal Robots Dashboard Server", in.readLine());
            new PrintWriter(socket.getOutputStream(), true).println("echo hello robot");
            return in.readLine();
        }
    }

    @Test
    void hostStartsBothServersAndTheInputProcessorService() throws Exception
    {
        Framework framework = PolyScope.start(System.getProperty("bundleJar"));
        try
        {
            assertEquals("hello robot", echoOn(29999));
            assertEquals("Command is not allowed due to safety reasons, please switch robot to Remote Control mode and reconnect to port 29999", echoOn(29919));

            // The service is looked up by class name and called by reflection. The host does not
            // export com.ur.dashboardserver as a system package, so the bundle's InputProcessor is
            // a different class from the one on this test's class path, and a cast would fail.
            ServiceReference<?> reference = framework.getBundleContext().getAllServiceReferences("com.ur.dashboardserver.InputProcessor", null)[0];
            Object inputProcessor = framework.getBundleContext().getService(reference);
            assertEquals("hello", inputProcessor.getClass().getMethod("process", String.class).invoke(inputProcessor, "echo hello"));

            reference.getBundle().stop();
        }
        finally
        {
            // Stopping in finally frees both ports even on failure. waitForStop then waits up to
            // 10 seconds for the shutdown.
            framework.stop();
            framework.waitForStop(10000);
        }
    }
}
