/*
 * List screen offering every homework score: onInitAdapter creates the adapter and fills it at
 * once from the HomeworkScore enum, so no loading is needed. Tapping a row returns the choice to
 * the caller.
 */
package com.bratetec.ui.homework;

import android.os.Bundle;
import android.view.View;

import com.bratetec.R;
import com.bratetec.tools.Constants;
import com.bratetec.ui.common.SimpleListFragment;
import com.bratetec.ui.model.ScoreItem;

import java.util.ArrayList;
import java.util.List;

public class HomeworkScoreFragment extends SimpleListFragment<ScoreItem> {

    @Override
    protected void onInitData(Bundle extras) {
        super.onInitData(extras);
    }

    @Override
    protected void onInitAdapter() {
        mAdapter = new HomeworkScoreAdapter(this);
        initLocalData();
    }

    private void initLocalData() {
        List<ScoreItem> list = new ArrayList<ScoreItem>();
        // Rows follow the enum's declaration order, one per constant.
        for (Constants.HomeworkScore score : Constants.HomeworkScore.values()) {
            list.add(new ScoreItem(score));
        }
        mAdapter.addItem(list);
    }

    @Override
    protected void onInitView(View rootView) {
        mActionbar.setTitle(R.string.complete_quality);
    }
}
