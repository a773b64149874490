package ru.prideren.data.api.premium;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ServerPremiumPlan {
	@SerializedName("currency_code") private final String currencyCode;
	@SerializedName("discount_description") private final String discountDescription;
	@SerializedName("discount_push_message") private final String discountPushMessage;
	/**
	 * Boxed type so that a missing value can be null; unboxing it to an int without a null check
	 * would throw.
	 */
	@SerializedName("free_trial_days") private final Integer freeTrialDays;
	@SerializedName("id") private final int id;
	@SerializedName("product_id") private final String inAppProductId;
	@SerializedName("product_id_strikethrough") private final String inAppProductIdStrikethrough;
	@SerializedName("jwt") private final String jwt;
	/**
	 * Kept as the String the server sends rather than a number, so callers parse it themselves.
	 */
	@SerializedName("total_price_micros") private final String totalPriceMicros;
	@SerializedName("total_price_strikethrough_micros") private final String totalPriceStrikethroughMicros;
	/**
	 * Boxed Long that may be null when no discount end time is given.
	 */
	@SerializedName("ts_discount_until") private final Long tsDiscountUntil;

	/**
	 * The parameter order differs from the field declaration order; a caller must follow this
	 * constructor's order, not the fields'.
	 */
	public ServerPremiumPlan(int id, String currencyCode, String totalPriceMicros, String totalPriceStrikethroughMicros, String discountDescription, Long tsDiscountUntil, String discountPushMessage, Integer freeTrialDays, String jwt, String inAppProductId, String inAppProductIdStrikethrough) {
		this.id = id;
		this.currencyCode = currencyCode;
		this.totalPriceMicros = totalPriceMicros;
		this.totalPriceStrikethroughMicros = totalPriceStrikethroughMicros;
		this.discountDescription = discountDescription;
		this.tsDiscountUntil = tsDiscountUntil;
		this.discountPushMessage = discountPushMessage;
		this.freeTrialDays = freeTrialDays;
		this.jwt = jwt;
		this.inAppProductId = inAppProductId;
		this.inAppProductIdStrikethrough = inAppProductIdStrikethrough;
	}

	public String getCurrencyCode() {
		return this.currencyCode;
	}

	public String getInAppProductId() {
		return this.inAppProductId;
	}

	public String getInAppProductIdStrikethrough() {
		return this.inAppProductIdStrikethrough;
	}

	public String getJwt() {
		return this.jwt;
	}

	public int getId() {
		return this.id;
	}

	public String getTotalPriceMicros() {
		return this.totalPriceMicros;
	}

	public String getDiscountDescription() {
		return this.discountDescription;
	}

	public Long getTsDiscountUntil() {
		return this.tsDiscountUntil;
	}

	public String getDiscountPushMessage() {
		return this.discountPushMessage;
	}

	/**
	 * May return null, as may getTsDiscountUntil.
	 */
	public Integer getFreeTrialDays() {
		return this.freeTrialDays;
	}

	public String getTotalPriceStrikethroughMicros() {
		return this.totalPriceStrikethroughMicros;
	}

	/**
	 * Two plans are equal only when all eleven fields match, checked null-safely with
	 * Objects.equals. For example, two plans with id 3 and the same prices but different jwt
	 * strings are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Compares runtime classes, so a subclass instance is never equal to a ServerPremiumPlan
		// with the same field values.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		ServerPremiumPlan premiumPlan = (ServerPremiumPlan) obj;
		return id == premiumPlan.id && Objects.equals(currencyCode, premiumPlan.currencyCode) && Objects.equals(totalPriceMicros, premiumPlan.totalPriceMicros) && Objects.equals(totalPriceStrikethroughMicros, premiumPlan.totalPriceStrikethroughMicros) && Objects.equals(discountDescription, premiumPlan.discountDescription) && Objects.equals(tsDiscountUntil, premiumPlan.tsDiscountUntil) && Objects.equals(discountPushMessage, premiumPlan.discountPushMessage) && Objects.equals(freeTrialDays, premiumPlan.freeTrialDays) && Objects.equals(jwt, premiumPlan.jwt) && Objects.equals(inAppProductId, premiumPlan.inAppProductId) && Objects.equals(inAppProductIdStrikethrough, premiumPlan.inAppProductIdStrikethrough);
	}

	/**
	 * Hashes exactly the fields that equals compares, so equal plans always produce equal hash
	 * codes. Nullable fields are allowed because Objects.hash accepts nulls.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(Integer.valueOf(id), currencyCode, totalPriceMicros, totalPriceStrikethroughMicros, discountDescription, tsDiscountUntil, discountPushMessage, freeTrialDays, jwt, inAppProductId, inAppProductIdStrikethrough);
	}
}
