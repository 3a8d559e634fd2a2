/*
 * Caches the subject list and the grade list from an error-book response under two keys of one
 * store, and reads either one back as a List of Dict with Gson.
 */
package com.drasato.ucan.uteacher.pref;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drasato.ucan.uteacher.common.utils.SharepreferencesUtils;
import com.drasato.ucan.uteacher.entity.Dict;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有以及列表数据
 */
public class SubjectsAndGradesPref {
    public final static String NAME = "subjectsAndGrades";
    public final static String KEY_SUBJECTS = "key_subject";
    public final static String KEY_GRADES = "key_grades";

    /**
     * Both lists come from data.getWrongquestionsList(); a null argument or list holder throws,
     * which is printed and saves nothing, and if only the second write fails the subjects are
     * stored alone.
     */
    public static void save(RespErrorBookList data) {
        try {
            SharepreferencesUtils.setParam(NAME, KEY_SUBJECTS, data.getWrongquestionsList().getSubjectList());
            SharepreferencesUtils.setParam(NAME, KEY_GRADES, data.getWrongquestionsList().getGradeList());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<Dict> getSubjects() {
        return get(KEY_SUBJECTS);
    }

    public static List<Dict> getGrades() {
        return get(KEY_GRADES);
    }

    /**
     * The empty list set first is returned only when parsing throws; when nothing is stored, Gson
     * gets the empty default and returns null, so callers may receive null.
     */
    public static List<Dict> get(String key) {
        List<Dict> data = new ArrayList<Dict>();
        try {
            String tempValue = "" + SharepreferencesUtils.getParam(NAME, key, "");
            data = new Gson().fromJson(tempValue, new TypeToken<List<Dict>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static void clear() {
        SharepreferencesUtils.clear(NAME);
    }
}
