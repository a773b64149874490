package ru.prideren.data;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import billing.OfferOrigin;

import java.util.List;

import offers.Analytics;

import ru.prideren.data.api.premium.ServerPremiumPlan;
import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.englishwords.EnglishWordsApp;

/**
 * The periodic job EnglishWordsApp queues for a signed-in free user: it keeps the text of the
 * discount notification (AppPreferences.getDiscountPushText) in step with the server's plans.
 * No running discount clears it, so WordsToReviseReceiver sends none.
 */
public class UpdateDiscountWorker extends Worker {

    AppPreferences preferences;

    Analytics discountManager;

    public UpdateDiscountWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        EnglishWordsApp.getInstance().getAppComponent().injectUpdateDiscountWorker(this);
        try {
            List<ServerPremiumPlan> plans = discountManager.fetchDefaultOffers(OfferOrigin.OTHER, true)
                    .blockingGet();
            preferences.setDiscountPushText(findDiscountText(plans, System.currentTimeMillis() / 1000));
            return Result.success();
        } catch (RuntimeException e) {
            return Result.retry();
        }
    }

    /**
     * The push message of the first plan whose discount still runs at nowSec (seconds), or null.
     */
    static String findDiscountText(List<ServerPremiumPlan> plans, long nowSec) {
        for (ServerPremiumPlan plan : plans) {
            Long until = plan.getTsDiscountUntil();
            if (!TextUtils.isEmpty(plan.getDiscountPushMessage()) && until != null && until > nowSec) {
                return plan.getDiscountPushMessage();
            }
        }
        return null;
    }
}
