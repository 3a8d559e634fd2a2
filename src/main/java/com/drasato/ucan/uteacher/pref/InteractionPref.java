/*
 * Keeps a single InteractionDetail under one key of the "InteractionPref" store; save hands the
 * object to SharepreferencesUtils and get parses the stored text back with Gson.
 */
package com.drasato.ucan.uteacher.pref;

import com.google.gson.Gson;
import com.bratetec.protocol.model.InteractionDetail;
import com.drasato.ucan.uteacher.common.utils.SharepreferencesUtils;

public class InteractionPref {
    public final static String NAME = "InteractionPref";
    public final static String KEY = "key";

    public static void save(InteractionDetail data) {
        try {
            SharepreferencesUtils.setParam(NAME, KEY, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static InteractionDetail get() {
        InteractionDetail data = null;
        try {
            // Any failure, including text that isn't JSON of this type, is printed and get returns
            // null; clear wipes the whole store.
            String tempValue = "" + SharepreferencesUtils.getParam(NAME, KEY, "");
            Gson gson = new Gson();
            data = gson.fromJson(tempValue, InteractionDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }


    public static void clear() {
        SharepreferencesUtils.clear(NAME);
    }
}
