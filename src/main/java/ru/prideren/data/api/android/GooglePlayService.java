package ru.prideren.data.api.android;

import retrofit2.http.GET;
import retrofit2.http.Query;

import retrofit2.Call;

/**
 * Retrofit interface that asks the server to verify store purchases. Each method returns a Call of
 * a PurchaseVerificationResult that is not wrapped in ServerResponse.
 */
public interface GooglePlayService {

	@GET("android/verify_product")
	Call<PurchaseVerificationResult> verifyProduct(@Query("package_name") String packageName, @Query("product_id") String productId, @Query("token") String token);

	/**
	 * Same query shape as verifyProduct, but the item identifier goes in the subscription_id
	 * parameter.
	 */
	@GET("android/verify_subscription")
	Call<PurchaseVerificationResult> verifySubscription(@Query("package_name") String packageName, @Query("subscription_id") String subscriptionId, @Query("token") String token);
}
