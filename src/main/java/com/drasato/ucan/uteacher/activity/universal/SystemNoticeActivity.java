/*
 * Puts the activity_system_notice layout into the shared frame and leaves every setup hook empty,
 * so the screen has no logic of its own.
 */
package com.drasato.ucan.uteacher.activity.universal;

import android.os.Bundle;

import com.bratetec.R;

public class SystemNoticeActivity extends AppBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_notice;
    }


    @Override
    protected void initMember(Bundle savedInstanceState) {

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void bizLogic() {

    }



}
