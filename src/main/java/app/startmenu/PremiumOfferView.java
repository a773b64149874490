/*
 * Defines the calls the premium offer presenter makes on the main thread to display offers,
 * prices, statistics, categories, install states, a discount percent and errors.
 */
package app.startmenu;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import domain.SubscriptionStatus;

import java.util.List;

import study.WordStudyState;

import app.data.db.FrequencyDictionary;

import ru.prideren.data.repository.CategoriesRepository;

public interface PremiumOfferView
        extends MvpView {
    /**
     * Totals come first and per-bucket stats second; period tells whether the buckets are days,
     * weeks or months.
     */
    void showStatistics(CategoriesRepository.Totals totals, List<CategoriesRepository.DayStat> stats, CategoriesRepository.Period period);

    void showOffers(Long value, SubscriptionStatus subscription, CategoriesRepository.Summary discount, List<CategoriesRepository.DayStat> plans);

    void showPrices(SubscriptionStatus subscription, WordStudyState offerResult);

    void showMemeglishState(boolean installed);

    /**
     * A ratio of 0.25 arrives as 25.0.
     */
    void showDiscountPercent(double percent);

    void onError(Throwable throwable);

    void showSmartbookState(boolean installed);

    void showPlans(List<FrequencyDictionary> plans);
}
