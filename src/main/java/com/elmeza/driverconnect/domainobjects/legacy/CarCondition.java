/*
 * Vehicle condition values, each printed by toString as a readable label such as "Certified Used".
 */
package com.elmeza.driverconnect.domainobjects.legacy;

public enum CarCondition {
	NEW("New"),
	USED("Used"),
	CERTIFIED_USED("Certified Used"),;

	private final String mName;

	CarCondition(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
