package com.ur.injection;

/**
 * Stands in for PolyScope's own injection framework: binds implementations to an extension point.
 */
public interface Binder
{
    <T> void bindToExtensionPoint(Class<T> extensionPoint, Class<? extends T> implementation);
}
