package com.ur.injection;

/**
 * Stands in for PolyScope's own injection framework: a bundle's entry point, bound then loaded by the host.
 */
public interface ServicesBinder
{
    void bind(Binder binder);

    void load(Builder builder);
}
