/*
 * Carries the list of ServerPremiumPlan read from the JSON key "plans"; getPlans returns that list
 * itself, or null when the key is absent.
 */
package ru.prideren.data.api.premium;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlansResult {
	@SerializedName("plans") private final List<ServerPremiumPlan> plans;

	public PlansResult(List<ServerPremiumPlan> plans) {
		this.plans = plans;
	}

	public List<ServerPremiumPlan> getPlans() {
		return this.plans;
	}
}
