/*
 * Holds the app's custom permission names as constants: one for cloud-to-device messages, one for
 * map receiving.
 */
package bai.bestdev.mobileweb.chedtaxi;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="bai.bestdev.mobileweb.chedtaxi.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE="bai.bestdev.mobileweb.chedtaxi.permission.MAPS_RECEIVE";
    }
}
