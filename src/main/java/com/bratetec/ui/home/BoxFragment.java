/*
 * A tab fragment with two tappable rows: one opens a class-reaction screen and the other a
 * homework screen, each through FragmentUtils.navigateToNormalActivity. onInitView finds both rows
 * and fills their icon and label via initItemView. It hides the homework row when Prefs reports
 * upmarket. onClick dispatches on the tapped row's id, and onHiddenChanged restores the action-bar
 * title whenever the fragment is shown again.
 */
package com.bratetec.ui.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.Prefs;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.course.ClassReactionFragment;
import com.bratetec.ui.homework.HomeworkFragment;

public class BoxFragment extends BaseFragment {
    private ViewGroup class_reaction;
    private ViewGroup course_homework_modify;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_box;
    }

    @Override
    protected void onInitView(View rootView) {
        mActionbar.setTitle(R.string.box_title);
        mActionbar.clearLeft();

        class_reaction = (ViewGroup) rootView.findViewById(R.id.class_reaction_text);
        course_homework_modify = (ViewGroup) rootView.findViewById(R.id.course_homework_modify);

        initItemView(class_reaction, R.string.class_reaction_text, R.drawable.class_reaction_box);
        // Visibility is set before the row is filled, so a hidden row still gets its listener,
        // icon and text.
        course_homework_modify.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
        initItemView(course_homework_modify, R.string.homework_modify, R.drawable.homemodify);
    }

    /**
     * A zero resource id skips that child view, so a row may lack an icon or a text view. The
     * fragment itself becomes the click listener, which routes taps to onClick.
     */
    private void initItemView(ViewGroup layout, int titleResId, int iconResId) {
        layout.setOnClickListener(this);
        ImageView icon;
        TextView text;
        if (iconResId != 0) {
            icon = (ImageView) layout.findViewById(R.id.icon);
            icon.setImageResource(iconResId);
        }
        if (titleResId != 0) {
            text = (TextView) layout.findViewById(R.id.text);
            text.setText(titleResId);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is first reported to the GrowingIO agent, then routed by view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.class_reaction_text:
                FragmentUtils.navigateToNormalActivity(getActivity(), new ClassReactionFragment(), null);
                break;
            case R.id.course_homework_modify:
                FragmentUtils.navigateToNormalActivity(getActivity(), new HomeworkFragment(), null);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // HomeActivity hides and shows this fragment instead of recreating it, so the title
        // another tab set must be put back when this one becomes visible.
        if (!hidden) {
            mActionbar.setTitle(R.string.box_title);
        }
    }
}
