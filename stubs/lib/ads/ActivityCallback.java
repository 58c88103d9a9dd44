// Stand-in for the lib.ads helper's activity task: there is no ad network here, so it does nothing.
package lib.ads;

import android.app.Activity;

public class ActivityCallback implements Runnable {
    public ActivityCallback(Activity activity) {}

    @Override
    public void run() {}
}
