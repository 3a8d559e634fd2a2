/*
 * Detail screen for one error-book entry, with two tabs: a question-detail fragment and an info
 * fragment. Both are built from the ErrorBook that start() passes as a Serializable extra. The
 * Edit button in the title bar opens ErrorBookStepOneActivity with the current book. refresh()
 * swaps in a new book and pushes it to both fragments through fragmentList, whose order must match
 * the tabs.
 */
package com.drasato.ucan.uteacher.activity.errorbook;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.drasato.ucan.uteacher.activity.universal.AppBaseActivity;
import com.drasato.ucan.uteacher.common.utils.KVPair;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;
import com.drasato.ucan.uteacher.fragment.ErrorBookInfoFragment;
import com.drasato.ucan.uteacher.fragment.ErrorBookQuestionDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本详情界面
 */
public class ErrorBookDetailActivity extends AppBaseActivity {
    private TabLayout mTab;
    private ViewPager mVp;
    public static final String KEY = "key";
    private RespErrorBookList.ErrorBook book;
    /**
     * Index 0 is the question fragment and index 1 is the info fragment; refresh casts by these
     * indexes.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    public static void start(Context from, boolean isfinish, RespErrorBookList.ErrorBook book) {
        LaucherUtils.gotoActivity(from, ErrorBookDetailActivity.class, isfinish, new KVPair[]{new KVPair(KEY, book)});
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_error_book_detail;
    }

    @Override
    protected void initMember(Bundle savedInstanceState) {
        // The book has to be in the extras, because the next line reads the student name from it.
        book = (RespErrorBookList.ErrorBook) getIntent().getSerializableExtra(KEY);
        title.setText(book.getStuName() + "-" + getString(R.string.error_book));
        tvRight.setText(R.string.edit);
        tvRight.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvRight.setVisibility(View.VISIBLE);
        book = (RespErrorBookList.ErrorBook) getIntent().getSerializableExtra("key");
        mTab = (TabLayout) find(R.id.tab);
        mTab.setTabMode(TabLayout.MODE_FIXED);
        mVp = (ViewPager) find(R.id.vp);
        // Tab labels come from the adapter's getPageTitle once addListener sets the adapter.
        mTab.setupWithViewPager(mVp);
        fragmentList.add(ErrorBookQuestionDetailFragment.newInstance(book));
        fragmentList.add(ErrorBookInfoFragment.newInstance(book));
    }

    @Override
    protected void addListener() {
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the field book, which refresh may have replaced since launch.
                ErrorBookStepOneActivity.start(ErrorBookDetailActivity.this, false, book);
            }
        });
        mVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            // These titles line up index for index with fragmentList.
            private String[] titles = new String[]{getString(R.string.question), getString(R.string.question_info)};

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may hand back a fragment the FragmentManager already holds,
                // such as one restored after recreation, instead of calling getItem. Storing it in
                // the list keeps refresh updating the fragment that is actually attached.
                Fragment f = (Fragment) super.instantiateItem(container, position);
                fragmentList.set(position, f);
                return f;
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }

    @Override
    protected void bizLogic() {

    }

    /**
     * Stores the new book and updates both tabs. Any exception, such as a fragment that is not
     * ready, is printed and not rethrown, so a failed update does not crash the screen.
     */
    public void refresh(RespErrorBookList.ErrorBook book) {
        this.book = book;
        try {
            ErrorBookQuestionDetailFragment questionFragment = (ErrorBookQuestionDetailFragment) fragmentList.get(0);
            questionFragment.updateUI(book);
            ErrorBookInfoFragment infoFragment = (ErrorBookInfoFragment) fragmentList.get(1);
            infoFragment.updateUI(book);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
