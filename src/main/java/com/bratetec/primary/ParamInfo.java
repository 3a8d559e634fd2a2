package com.bratetec.primary;

/**
 * One request parameter; a list of them may repeat a name (items=2&items=5).
 */
public class ParamInfo {
	private final String mName;
	private final String mValue;

	public ParamInfo(String name, String value) {
		mName = name;
		mValue = value;
	}

	public String getName() {
		return mName;
	}

	public String getValue() {
		return mValue;
	}
}
