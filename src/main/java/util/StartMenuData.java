/*
 * Carries four separately fetched values as one object, so a single callback can render the start
 * menu. The constructor stores each reference as given, with no copying and no null checks. The
 * getters return those same references.
 */
package util;

import app.util.OptionalValue;

import domain.SubscriptionStatus;

import java.util.List;

import ru.prideren.data.repository.CategoriesRepository;

/**
 * The start menu's data, joined from the presenter's four streams.
 */
public class StartMenuData {
    private final SubscriptionStatus subscription;
    private final List<CategoriesRepository.DayStat> plans;
    private final CategoriesRepository.Summary summary;
    /**
     * An empty OptionalValue, not null, means there is no stored value, so readers must check it
     * before unwrapping.
     */
    private final OptionalValue<Long> bonus;

    public StartMenuData(SubscriptionStatus subscription, List<CategoriesRepository.DayStat> plans,
                         CategoriesRepository.Summary summary, OptionalValue<Long> bonus) {
        this.subscription = subscription;
        this.plans = plans;
        this.summary = summary;
        this.bonus = bonus;
    }

    public SubscriptionStatus getSubscription() {
        return subscription;
    }

    public List<CategoriesRepository.DayStat> getPlans() {
        return plans;
    }

    public CategoriesRepository.Summary getSummary() {
        return summary;
    }

    /**
     * The stored last-shown value, possibly empty.
     */
    public OptionalValue<Long> getBonus() {
        return bonus;
    }
}
