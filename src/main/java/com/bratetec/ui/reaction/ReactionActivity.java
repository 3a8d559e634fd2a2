package com.bratetec.ui.reaction;

import com.bratetec.ui.normal.NormalActivity;

/**
 * Hosts one step of the five-step reaction editor (opened by ReactionHelper), each step in its own
 * activity on top of the previous ones.
 */
public class ReactionActivity extends NormalActivity {
}
