/*
 * start returns the running framework once the bundle's ServicesBinder service has been bound,
 * with each extension point collected into a Guice set binding, and loaded with the injector. main
 * blocks until that framework stops.
 */
package com.ur.polyscope;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.multibindings.Multibinder;
import com.ur.injection.Binder;
import com.ur.injection.ServicesBinder;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Stands in for PolyScope, the robot's control GUI that hosts this bundle: starts Apache Felix, installs and starts the
 * bundle, then binds and loads its ServicesBinder with Google Guice as PolyScope's injection framework would.
 */
public final class PolyScope
{
    private PolyScope()
    {
    }

    public static void main(String[] args) throws Exception
    {
        start(args[0]).waitForStop(0);
    }

    public static Framework start(String bundleJar) throws Exception
    {
        Map<String, String> configuration = new HashMap<>();
        configuration.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "javax.inject;version=1.0.0,com.ur.injection,com.ur.util.logging");
        configuration.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
        configuration.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        Framework framework = new FrameworkFactory().newFramework(configuration);
        framework.start();
        BundleContext context = framework.getBundleContext();
        context.installBundle(new File(bundleJar).toURI().toString()).start();

        ServicesBinder servicesBinder = (ServicesBinder) context.getService(context.getServiceReference(ServicesBinder.class.getName()));
        Injector injector = Guice.createInjector(guiceBinder -> servicesBinder.bind(new Binder()
        {
            @Override
            public <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> implementation)
            {
                Multibinder.newSetBinder(guiceBinder, extensionPoint).addBinding().to(implementation);
            }
        }));
        servicesBinder.load(injector::getInstance);
        return framework;
    }
}
