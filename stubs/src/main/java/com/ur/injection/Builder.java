package com.ur.injection;

/**
 * Stands in for PolyScope's own injection framework: creates injected instances.
 */
public interface Builder
{
    Object get(Class<?> type);
}
