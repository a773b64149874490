// Stand-in for the YooKassa payments SDK's checkoutParameters.PaymentMethodType (the SDK is not
// served here; its package is named as the app imports it). The app only names the type, as a
// parameter of PremiumView.showPaymentMethod, so it has no constants yet.
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

public enum PaymentMethodType {
}
