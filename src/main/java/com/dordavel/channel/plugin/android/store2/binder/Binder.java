/*
 * Common base so callers can release any BinderN's subscriptions through one unbind call.
 */
package com.dordavel.channel.plugin.android.store2.binder;

public abstract class Binder {

    public abstract void unbind();
}
