/*
 * Wires the bundle into the injection framework. bind adds EchoAction to the DashBoardAction
 * extension point. load obtains both servers and registers an InputProcessorImpl as the
 * InputProcessor service through the context that Activator kept, so load must run after
 * Activator.start. stop closes both servers.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.InputProcessor;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;

import java.io.IOException;

import org.osgi.framework.BundleContext;

public class ServiceBinderImpl implements ServicesBinder
{
    private DashBoardServer dashBoardServer;

    private DashBoardServer readOnlyDashBoardServer;

    @Override
    public void bind(Binder binder)
    {
        binder.bindToExtensionPoint(DashBoardAction.class, EchoAction.class);
    }

    @Override
    public void load(Builder builder)
    {
        // The server constructors open the ports and start the accept threads, so each server
        // starts listening when the builder creates it.
        dashBoardServer = (DashBoardServer) builder.get(DashBoardServer.class);
        readOnlyDashBoardServer = (DashBoardServer) builder.get(ReadOnlyDashBoardServer.class);

        InputProcessor inputProcessor = (InputProcessor) builder.get(InputProcessorImpl.class);
        BundleContext bundleContext = Activator.getBundleContext();
        bundleContext.registerService(InputProcessor.class, inputProcessor, null);
    }

    void stop() throws IOException
    {
        // Null if load never ran.
        if (dashBoardServer != null)
        {
            dashBoardServer.stop();
            readOnlyDashBoardServer.stop();
        }
    }
}
