// Stand-in for the lib.ads interstitial helper: it keeps the placement and activity that it is
// given; there is no ad network here, so show() shows nothing.
package lib.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialHelper {
    private static final InterstitialHelper instance = new InterstitialHelper();

    public AdPlacements placement;
    public Activity activity;

    public static InterstitialHelper getInstance() {
        return instance;
    }

    public void setPlacement(AdPlacements placement) {
        this.placement = placement;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void show(Context context) {}
}
