/*
 * Fills the main screen's dashboard page from presenter callbacks and sends taps on to other
 * screens. onViewCreated finds every view, wires the clicks and the period selector, then asks the
 * presenter for status, statistics, plans and the promo checks. The presenter answers through the
 * show* methods, which write only into the views found there, so those calls must come after the
 * views are bound. A presenter timer runs between onResume and onPause, so polling happens only
 * while the page is in front.
 */
package app.startmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ads.AdsPreferences;

import app.availability.FeatureAvailability;
import app.data.db.FrequencyDictionary;
import app.mvp.MvpFragment;
import app.resources.AppArrays;
import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.resources.StringResources;
import app.ui.CrashReporter;
import app.ui.LinkUtils;
import app.ui.ViewUtils;

import config.AppConfig;

import domain.SubscriptionStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import model.StudyMode;

import ru.prideren.data.preferences.AppPreferences;
import ru.prideren.data.preferences.AppSettingsPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsSetupPreferences;
import ru.prideren.data.preferences.BrowseFlashcardsStatePreferences;
import ru.prideren.data.repository.CategoriesRepository;
import ru.prideren.englishwords.R;
import ru.prideren.englishwords.browseflashcardssetup.BrowseFlashcardsSetupActivity;
import ru.prideren.englishwords.main.MainActivityBase;
import ru.prideren.englishwords.product.ProductActivity;
import ru.prideren.englishwords.widget.CommonButton;
import ru.prideren.englishwords.widget.SegmentedControlView;
import ru.prideren.englishwords.word.StudyStateMessages;
import ru.prideren.englishwords.word.activity.WordActivity;

import study.WordStudyState;

/**
 * The main screen's first page, the dashboard: today's goal and streak, the study state (polled
 * while the main screen is in front) with the way into studying, statistics by period, the
 * categories, the premium offer with its discount, and the partner apps' promos.
 */
public class StartMenuFragment extends MvpFragment<PremiumOfferView, PremiumOfferPresenter>
        implements PremiumOfferView, MainActivityBase.ScrollableTab {

    private static final String MEMEGLISH_PACKAGE = "com.memeglish.learn.english.language.words.by.memes";
    private static final String SMARTBOOK_PACKAGE = "com.kursx.smartbook";

    /**
     * Filled by injectStartMenuFragment in onCreate and null before it; only featureFlags,
     * preferences, errorReporter and studyStateMessages are read in this class.
     */
    AdsPreferences analytics;
    BrowseFlashcardsSetupPreferences browseFlashcardsPreferences;
    BrowseFlashcardsStatePreferences flashcardSessionStorage;
    CrashReporter errorReporter;
    FeatureAvailability appAvailability;
    AppPreferences startMenuPreferences;
    AppConfig featureFlags;
    AppSettingsPreferences preferences;
    StudyStateMessages studyStateMessages;

    private View content;
    private CommonButton premiumButton;
    private TextView discountView;
    private TextView goalView;
    private TextView streakView;
    private LinearLayout weekView;
    private TextView stateView;
    private TextView reviewView;
    private LinearLayout chartView;
    private TextView totalsView;
    private TextView categoriesView;
    private TextView memeglishView;
    private TextView smartbookView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so the fields are set before onViewCreated or any
        // other later step reads featureFlags or preferences.
        getAppComponent().injectStartMenuFragment(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutResources.fragment_start_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        content = view.findViewById(IdResources.start_menu_content);
        premiumButton = view.findViewById(IdResources.start_menu_premium_button);
        discountView = view.findViewById(IdResources.start_menu_discount);
        goalView = view.findViewById(IdResources.start_menu_goal);
        streakView = view.findViewById(IdResources.start_menu_streak);
        weekView = view.findViewById(IdResources.start_menu_week);
        stateView = view.findViewById(IdResources.start_menu_state);
        reviewView = view.findViewById(IdResources.start_menu_review_count);
        chartView = view.findViewById(IdResources.start_menu_chart);
        totalsView = view.findViewById(IdResources.start_menu_totals);
        categoriesView = view.findViewById(IdResources.start_menu_categories);
        memeglishView = view.findViewById(IdResources.start_menu_memeglish);
        smartbookView = view.findViewById(IdResources.start_menu_smartbook);

        // The label depends on the full-version flag, but the click target is the same product
        // screen either way.
        premiumButton.setText(featureFlags.isFullVersion()
                ? StringResources.premium_get_full_version : StringResources.premium_get_premium);
        premiumButton.setOnClickListener(v -> startActivity(ProductActivity.createIntent(requireContext(), false)));
        discountView.setOnClickListener(v -> startActivity(ProductActivity.createIntent(requireContext(), false)));
        // The study mode is read at click time, not at binding, so a mode changed in the settings
        // takes effect without rebuilding the view.
        view.findViewById(IdResources.start_menu_learn_button).setOnClickListener(v -> openStudy(preferences.getStudyMode()));
        view.findViewById(R.id.start_menu_browse_button).setOnClickListener(v -> startActivity(BrowseFlashcardsSetupActivity.newIntent(requireContext())));
        memeglishView.setOnClickListener(v -> LinkUtils.openStore(requireContext(), MEMEGLISH_PACKAGE, null, "start_menu", null));
        smartbookView.setOnClickListener(v -> LinkUtils.openStore(requireContext(), SMARTBOOK_PACKAGE, null, "start_menu", null));

        // Each segment's key is what loadPeriod switches on, so a key changed here must change
        // there too.
        SegmentedControlView periods = view.findViewById(IdResources.start_menu_periods);
        List<SegmentedControlView.Segment> segments = new ArrayList<>();
        segments.add(new SegmentedControlView.Segment("7", getString(StringResources.start_menu_period_week)));
        segments.add(new SegmentedControlView.Segment("30", getString(StringResources.start_menu_period_month)));
        segments.add(new SegmentedControlView.Segment("90", getString(StringResources.start_menu_period_quarter)));
        segments.add(new SegmentedControlView.Segment("year", getString(StringResources.start_menu_period_year)));
        segments.add(new SegmentedControlView.Segment("all", getString(StringResources.start_menu_period_all)));
        // "7" is preselected, which matches the loadLast7Days call below, so the chart and the
        // selected segment agree on first show.
        periods.setSegments(segments, "7");
        periods.setListener(this::loadPeriod);

        // The loads run once the views are bound, because their results arrive through the show*
        // callbacks that write into those fields.
        getPresenter().setFirstTime(false);
        getPresenter().refreshStatus();
        getPresenter().loadLast7Days();
        getPresenter().loadPlans();
        getPresenter().onStartScreen(requireActivity());
        // The promo checks run only when the remote flag allows; otherwise the promo views keep
        // whatever visibility the layout gives them.
        if (featureFlags.isMemeglishStartMenuPromo()) {
            getPresenter().checkMemeglish(requireContext());
        }
        if (featureFlags.isSmartBookStartMenuPromo()) {
            getPresenter().checkSmartbook(requireContext());
        }
    }

    /**
     * The first click into studying shows the premium offer instead, once, where the remote config
     * asks for it.
     */
    private void openStudy(StudyMode mode) {
        // markShown comes before the offer opens, so the next click goes to studying if
        // shouldShowStartMenuFirstTime reads that mark.
        if (getPresenter().shouldShowStartMenuFirstTime()) {
            getPresenter().markShown();
            startActivity(ProductActivity.createIntent(requireContext(), false));
        } else {
            startActivity(WordActivity.newIntent(requireContext(), mode));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts the timer again, and the matching pause cancels it, so it does not
        // keep running while another screen covers this one.
        getPresenter().startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        getPresenter().cancelTimer();
    }

    private void loadPeriod(String key) {
        // Any key not listed, "all" included, falls to loadTotalPlans.
        switch (key) {
            case "7" -> getPresenter().loadLast7Days();
            case "30" -> getPresenter().loadLast30Days();
            case "90" -> getPresenter().loadLast90Days();
            case "year" -> getPresenter().loadCurrentMonth();
            default -> getPresenter().loadTotalPlans();
        }
    }

    @Override
    public void setHeaderPadding(int paddingTop) {
        // Only the top padding changes: 16 dp plus the header's height. On a screen where 16 dp is
        // 32 px, a paddingTop of 48 gives 80 px.
        content.setPadding(content.getPaddingLeft(), ViewUtils.dpToPx(16) + paddingTop,
                content.getPaddingRight(), content.getPaddingBottom());
    }

    @Override
    public void showStatistics(CategoriesRepository.Totals totals, List<CategoriesRepository.DayStat> stats,
                               CategoriesRepository.Period period) {
        totalsView.setText(getString(StringResources.start_menu_totals, totals.getLearned(),
                totals.getReviews(), totals.getKnown(), totals.getDays()));
        // max starts at 1, so the division below never divides by zero when stats is empty or
        // every count is 0.
        int max = 1;
        for (CategoriesRepository.DayStat stat : stats) {
            max = Math.max(max, stat.getCount());
        }
        // Old bars are removed first, so switching periods replaces the chart instead of adding to
        // it.
        chartView.removeAllViews();
        int height = ViewUtils.dpToPx(64);
        for (CategoriesRepository.DayStat stat : stats) {
            View bar = new View(requireContext());
            bar.setBackgroundColor(ContextCompat.getColor(requireContext(), ColorRes.accent));
            // Multiplying before dividing keeps small counts from truncating to 0. With 128 px and
            // counts 3 and 12, max is 12 and the bars are 32 and 128 px. A count of 0 still gets a
            // 1 px bar.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    Math.max(1, height * stat.getCount() / max), 1f);
            // Raw pixels, not dp, so the gap between bars does not grow with screen density.
            params.setMargins(1, 0, 1, 0);
            chartView.addView(bar, params);
        }
    }

    /**
     * The value is the goal set for today, which the summary already counts in.
     */
    @Override
    public void showOffers(Long value, SubscriptionStatus subscription, CategoriesRepository.Summary discount,
                           List<CategoriesRepository.DayStat> plans) {
        // The premium button is shown only to free users, and each new status hides or shows it
        // again.
        premiumButton.setVisibility(subscription.isFree() ? View.VISIBLE : View.GONE);
        // A goal of 0 or less counts as not set, and the text then shows only the words learned
        // today.
        goalView.setText(discount.getGoal() > 0
                ? getString(StringResources.start_menu_goal, discount.getLearnedToday(), discount.getGoal())
                : getString(StringResources.start_menu_goal_not_set, discount.getLearnedToday()));
        // The plural form is chosen by the streak count, and the count is also passed as the
        // format argument.
        streakView.setText(getResources().getQuantityString(R.plurals.start_menu_streak_days,
                discount.getStreakDays(), discount.getStreakDays()));

        String[] weekdays = getResources().getStringArray(AppArrays.stats_weekdays_short);
        weekView.removeAllViews();
        // The loop stops at the shorter of the two lists, so days beyond the weekday names, or
        // names beyond the days, are left out. Day i is coloured accent when its streak is active.
        for (int i = 0; i < plans.size() && i < weekdays.length; i++) {
            TextView day = new TextView(requireContext());
            day.setText(weekdays[i]);
            day.setGravity(android.view.Gravity.CENTER);
            day.setTextColor(ContextCompat.getColor(requireContext(),
                    plans.get(i).isStreakActive() ? ColorRes.accent : ColorRes.textSecondary));
            weekView.addView(day, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * The review line tells how many words wait (or when the next will); the new-words line shows
     * only when there are no new words to learn, and why.
     */
    @Override
    public void showPrices(SubscriptionStatus subscription, WordStudyState offerResult) {
        // You can learn only with a category selected and new words left. The state line is hidden
        // then, but its text is still set, so it is ready when it shows.
        boolean canLearn = offerResult.hasSelectedCategories && !offerResult.newWordsExhausted;
        stateView.setVisibility(canLearn ? View.GONE : View.VISIBLE);
        stateView.setText(studyStateMessages.getMessage(offerResult, StudyMode.NEW_ONLY).text);
        reviewView.setText(studyStateMessages.getMessage(offerResult, StudyMode.REVIEW_ONLY).text);
    }

    @Override
    public void showMemeglishState(boolean installed) {
        // Promos are shown only while the app is not installed.
        memeglishView.setVisibility(installed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showDiscountPercent(double percent) {
        // Math.round gives a long, which %d prints. For example, 24.6 shows as "-25%". The badge
        // stays hidden until the first call.
        discountView.setText(String.format(Locale.getDefault(), "-%d%%", Math.round(percent)));
        discountView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(Throwable throwable) {
        // Errors are reported only, and the page keeps whatever it last showed.
        errorReporter.recordException(throwable);
    }

    @Override
    public void showSmartbookState(boolean installed) {
        smartbookView.setVisibility(installed ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showPlans(List<FrequencyDictionary> plans) {
        // Names are joined by newlines with none at the end. An empty list clears the text.
        StringBuilder text = new StringBuilder();
        for (FrequencyDictionary category : plans) {
            if (text.length() > 0) {
                text.append('\n');
            }
            // The name goes through the current language, so the shown name can differ from the
            // stored title.
            text.append(preferences.getLanguage().format(category));
        }
        categoriesView.setText(text);
    }
}
