// Stand-in for the YooKassa payments SDK's checkoutParameters.Amount (the SDK is not served here;
// its package is named as the app imports it). The app only names the type, as a parameter of
// PremiumView.showAmount, so it has no members yet.
package ru.evtatia.sdk.kassa.payments.checkoutParameters;

public final class Amount {
}
