package com.drasato.ucan.uteacher.common.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, in the order they were created. Both base activities add themselves
 * when created and remove themselves when destroyed.
 */
public class ActivityController {
    private static final ActivityController INSTANCE = new ActivityController();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityController getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        mActivities.add(activity);
    }

    public void remove(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * The most recent live activity of exactly that class, or null.
     */
    public Activity find(Class<? extends Activity> cls) {
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            if (mActivities.get(i).getClass() == cls) {
                return mActivities.get(i);
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return mActivities.isEmpty();
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }
}
