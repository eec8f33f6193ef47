package com.ur.polyscope.dashboardserver.internal;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.InputProcessor;
import com.ur.injection.Binder;
import com.ur.injection.Builder;
import com.ur.injection.ServicesBinder;

import org.osgi.framework.BundleContext;

public class ServiceBinderImpl implements ServicesBinder
{

    @Override
    public void bind(Binder binder)
    {
        binder.bindToExtensionPoint(DashBoardAction.class, EchoAction.class);
    }

    @Override
    public void load(Builder builder)
    {
        builder.get(DashBoardServer.class);
        builder.get(ReadOnlyDashBoardServer.class);

        InputProcessor inputProcessor = (InputProcessor) builder.get(InputProcessorImpl.class);
        BundleContext bundleContext = Activator.getBundleContext();
        bundleContext.registerService(InputProcessor.class, inputProcessor, null);
    }
}
