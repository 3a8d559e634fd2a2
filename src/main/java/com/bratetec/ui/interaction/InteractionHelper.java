/*
 * Holds the process-wide InteractionDetail being edited and routes to the interaction step
 * fragments. getInteractionDetail loads the cached detail lazily from InteractionPref, falling
 * back to a new empty detail, so it never returns null. Both init overloads clear the stored
 * preference and replace the cached instance, so calling init discards any saved draft.
 * navigateToStep maps a step index to a fragment class through REACTION_STEPS and opens it in
 * InteractionActivity.
 */
package com.bratetec.ui.interaction;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.bratetec.protocol.model.InteractionDetail;
import com.bratetec.tools.FragmentUtils;
import com.drasato.ucan.uteacher.pref.InteractionPref;

import java.util.HashMap;
import java.util.Map;

public class InteractionHelper {

    /**
     * Maps step indexes 0 to 5 to step fragment classes. It is public and mutable, so other code
     * can change it.
     */
    public static Map<Integer, Class> REACTION_STEPS = new HashMap<>();

    static {
        REACTION_STEPS.put(0, InteractionStepOneFragment.class);
        REACTION_STEPS.put(1, InteractionStepTwoFragment.class);
        REACTION_STEPS.put(2, InteractionStepThreeFragment.class);
        REACTION_STEPS.put(3, InteractionStepFourFragment.class);
        REACTION_STEPS.put(4, InteractionStepFiveFragment.class);
        REACTION_STEPS.put(5, InteractionStepSixNewFragment.class);

    }

    private static InteractionDetail sInteractionDetail;

    public static InteractionDetail getInteractionDetail() {
        // A two-stage fallback: first the persisted detail, then a new empty one.
        if (sInteractionDetail == null) {
            sInteractionDetail = InteractionPref.get();
        }
        if (sInteractionDetail == null) {
            sInteractionDetail = new InteractionDetail();
        }
        return sInteractionDetail;
    }

    public static InteractionDetail init(String courseId, String chapterId) {
        // The persisted draft is cleared before a new detail for this course and chapter is
        // cached.
        InteractionPref.clear();
        sInteractionDetail = new InteractionDetail(courseId, chapterId);
        return sInteractionDetail;
    }

    public static InteractionDetail init(InteractionDetail reaction) {
        InteractionPref.clear();
        // A null argument leaves the cache empty, so the next getInteractionDetail tries
        // InteractionPref.get() and then creates a new detail.
        sInteractionDetail = reaction;
        return sInteractionDetail;
    }

    public static void navigateToReactionActivity(Activity activity, Fragment fragment, Bundle bundle) {
        FragmentUtils.navigateToNewActivity(activity, InteractionActivity.class, fragment, bundle);
    }

    public static void navigateToStep(Activity activity, int step) {
        Fragment fragment = null;
        try {
            // step must be a key in REACTION_STEPS (0 to 5). If the fragment cannot be
            // instantiated, the error is only printed and no navigation happens.
            fragment = (Fragment) REACTION_STEPS.get(step).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            // This flag tells the opened step it was entered directly rather than by moving
            // through the steps.
            bundle.putBoolean("KEY_REACTION_ENTRANCE", true);
            InteractionHelper.navigateToReactionActivity(activity, fragment, bundle);
        }
    }

    public static void createPreviousStep(Activity activity, Fragment fragment, boolean isCreate) {
        // Nothing happens when isCreate is false.
        if (isCreate) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_CREATE_PREVIOUS", isCreate);
            InteractionHelper.navigateToReactionActivity(activity, fragment, bundle);
        }
    }

}
