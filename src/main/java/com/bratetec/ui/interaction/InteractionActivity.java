package com.bratetec.ui.interaction;

import com.bratetec.ui.normal.NormalActivity;

/**
 * Hosts one step of the reaction editor (opened by InteractionHelper), each step in its own
 * activity on top of the previous ones.
 */
public class InteractionActivity extends NormalActivity {
}
