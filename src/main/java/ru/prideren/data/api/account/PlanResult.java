package ru.prideren.data.api.account;

import com.google.gson.annotations.SerializedName;

/**
 * The account's premium plan as a PremiumPlan code (0 is the free plan).
 */
public class PlanResult {
	@SerializedName("plan") private final int plan;

	public PlanResult(int plan) {
		this.plan = plan;
	}

	public int getPlan() {
		return this.plan;
	}
}
