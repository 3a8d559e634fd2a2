/*
 * Callbacks for four home navigation targets, each passed an int number.
 */
package com.bratetec.ui.listener;

public interface HomeNavigateListener {
    void onClassReactionClick(int number);
    void onHomeworkClick(int number);
    void onClassTableClick(int number);
    void onAccountClick(int number);
}
