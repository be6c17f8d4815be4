package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' map object, which no registry serves as a jar.
 * The app only declares fields of this type (ConfigUrl), so it is empty.
 */
public class GoogleMap {
}
