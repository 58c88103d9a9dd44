package com.welviNex.SolarSystem3D;

/**
 * Marker that the app's classes implement.
 */
public interface Data {}
