package com.welviNex.SolarSystem3D.lwp;

public final class R {}
