/*
 * Six-step variant of ReactionDetail: the overridden init sizes the completion flags and labels to
 * six, so checkComplete also judges slot 5 and progress can reach 100.
 */
package com.bratetec.protocol.model;

import com.bratetec.R;
import com.bratetec.primary.AppContext;

public class InteractionDetail extends ReactionDetail {

    public InteractionDetail(){
        // The superclass constructor has already dispatched to this init once; this call rebuilds
        // the same six-slot arrays.
        init();
    }

    public InteractionDetail(String id, String schoolcode){
        setId(id);
        setSchoolCode(schoolcode);
        init();
    }

    @Override
    protected void init() {
        this.complete = new int[6];
        this.steps = new String[]{"一","二","三","四","五", "六"};
        this.texts = new String[]{
                AppContext.getString(R.string.step_one_text),
                AppContext.getString(R.string.step_two_text),
                AppContext.getString(R.string.step_three_text),
                AppContext.getString(R.string.step_four_text),
                AppContext.getString(R.string.step_five_text),
                AppContext.getString(R.string.step_six_text)};
    }

}
