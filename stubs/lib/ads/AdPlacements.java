// Stand-in for the lib.ads helper's placements.
package lib.ads;

public enum AdPlacements {
    BACK_PRESSED
}
