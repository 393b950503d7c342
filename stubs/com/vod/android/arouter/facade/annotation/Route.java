package com.vod.android.arouter.facade.annotation;

/**
 * Stand-in for the app router's annotation (the router is not served): marks a class that the
 * router creates and hands out under {@link #path()}.
 */
public @interface Route {
    String path();
}
