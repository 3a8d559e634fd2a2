/*
 * Subclass of ReactionBehavior that adds no members and gives the type its own name.
 */
package com.bratetec.ui.model;

public class ReactionAcceptance extends ReactionBehavior {
}
