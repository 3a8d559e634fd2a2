package com.bratetec.protocol.model;

/**
 * The state a StateText carries; its only user names the type and reads nothing from it.
 */
public class StatusInfo {
}
