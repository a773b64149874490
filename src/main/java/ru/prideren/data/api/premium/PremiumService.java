package ru.prideren.data.api.premium;

import d9.p_2;

import ff.c_2;
import ff.e_2;
import ff.f_2;
import ff.o_2;
import ff.t_2;

import ru.prideren.data.api.ServerResponse;
import ru.prideren.data.api.account.EmptyDataResult;

public interface PremiumService {

	/**
	 * discounts_available, use_server_purchases and extra_config_data are sent as strings, so the
	 * caller decides their exact text form.
	 */
	@f_2("premium/plans")
	p_2<ServerResponse<PlansResult>> getPlans(@t_2("flavor") String flavor, @t_2("ui_lang") String uiLang, @t_2("location") String location, @t_2("discounts_available") String discountsAvailable, @t_2("use_server_purchases") String useServerPurchases, @t_2("extra_config_data") String extraConfigData);

	@f_2("premium/reviews")
	p_2<ServerResponse<PremiumReviewsResult>> getReviews(@t_2("flavor") String flavor, @t_2("native_lang") String nativeLang);

	/**
	 * plan is an int, while shop_id, payment_token and jwt are passed through as strings.
	 */
	@e_2
	@o_2("premium/create_yookassa_payment")
	p_2<ServerResponse<CreateYookassaPaymentResult>> createYooKassaPayment(@c_2("flavor") String flavor, @c_2("ui_lang") String uiLang, @c_2("plan") int plan, @c_2("shop_id") String shopId, @c_2("payment_token") String paymentToken, @c_2("jwt") String jwt);

	@e_2
	@o_2("premium/create_free_trial")
	p_2<ServerResponse<EmptyDataResult>> createFreeTrial(@c_2("flavor") String flavor, @c_2("ui_lang") String uiLang);
}
