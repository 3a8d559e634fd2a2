/*
 * Holds the reaction draft that the reaction screens share, and opens those screens. A static map
 * ties each step index from 0 to 4 to a fragment class. navigateToStep creates a new instance of
 * the mapped class by reflection, adds an entrance flag to its arguments and passes it to
 * navigateToReactionActivity, which opens ReactionActivity hosting that fragment.
 * ReactionOverviewFragment sets and replaces sReactionDetail.
 */
package com.bratetec.ui.reaction;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.tools.FragmentUtils;

import java.util.HashMap;
import java.util.Map;

public class ReactionHelper {

    /**
     * Reassigned on each overview init and each successful draft fetch, so a reference kept
     * elsewhere can go stale.
     */
    public static ReactionDetail sReactionDetail;

    /**
     * Keys match the overview rows' positions, so row 0 opens the first step.
     */
    public static Map<Integer, Class> REACTION_STEPS = new HashMap<>();

    static {
        REACTION_STEPS.put(0, ReactionStepOneFragment.class);
        REACTION_STEPS.put(1, ReactionStepTwoFragment.class);
        REACTION_STEPS.put(2, ReactionStepThreeFragment.class);
        REACTION_STEPS.put(3, ReactionStepFourFragment.class);
        REACTION_STEPS.put(4, ReactionStepFiveFragment.class);
    }

    public static void navigateToReactionActivity(Activity activity, Fragment fragment, Bundle args) {
        FragmentUtils.navigateToNewActivity(activity, ReactionActivity.class, fragment, args);
    }

    public static void navigateToStep(Activity activity, int step){
        Fragment fragment = null;
        try {
            // newInstance needs a public no-argument constructor. If reflection fails, the error
            // is printed, fragment stays null and nothing opens.
            fragment = (Fragment) REACTION_STEPS.get(step).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (fragment != null) {
            Bundle args = new Bundle();
            args.putBoolean("KEY_REACTION_ENTRANCE", true);
            navigateToReactionActivity(activity, fragment, args);
        }
    }

    public static void createPreviousStep(Activity activity, Fragment fragment, boolean createPrevious) {
        // A false flag does nothing.
        if (createPrevious) {
            Bundle args = new Bundle();
            args.putBoolean("KEY_CREATE_PREVIOUS", createPrevious);
            navigateToReactionActivity(activity, fragment, args);
        }
    }

}
