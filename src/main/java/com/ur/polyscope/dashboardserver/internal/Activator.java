/*
 * Starts and stops the bundle. On start it keeps the bundle context in a static field and
 * registers a ServiceBinderImpl as the ServicesBinder service. On stop it unregisters that service
 * and then stops the binder's servers.
 */
package com.ur.polyscope.dashboardserver.internal;

import com.ur.injection.ServicesBinder;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator
{
    /**
     * Static so that ServiceBinderImpl.load can reach the context through getBundleContext; it
     * stays null until start has run.
     */
    private static BundleContext bundleContext;
    private ServiceRegistration registration;
    private ServiceBinderImpl serviceBinder;

    @Override
    public void start(BundleContext bundleContext) throws Exception
    {
        Activator.bundleContext = bundleContext;
        serviceBinder = new ServiceBinderImpl();
        registration = bundleContext.registerService(ServicesBinder.class.getName(), serviceBinder, null);
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception
    {
        registration.unregister();
        serviceBinder.stop();
    }

    public static BundleContext getBundleContext()
    {
        return bundleContext;
    }
}
