/*
 * Integer ids for text resources, many named for counts or time units, held as public static
 * non-final fields. Unlike AttrIds, no static block reassigns them, so the literal values here are
 * the ones read.
 */
package app.resources;

/**
 * Fields are listed in name order and their ids rise in the same order.
 */
public final class StringIds {
    /**
     * The goal-achieved ids are split by suffix, one each for days, hours, minutes and new words;
     * picking among them is left to callers.
     */
    public static int achieved_goal_days = 0x7f120000;
    public static int achieved_goal_hours = 0x7f120001;
    public static int achieved_goal_minutes = 0x7f120002;
    public static int achieved_goal_new_words = 0x7f120003;
    public static int btn_import_n_words = 0x7f120004;
    /**
     * The review-interval group has five unit variants, from minutes to months, each a separate
     * id.
     */
    public static int category_word_status_review_in_days = 0x7f120005;
    public static int category_word_status_review_in_hours = 0x7f120006;
    public static int category_word_status_review_in_minutes = 0x7f120007;
    public static int category_word_status_review_in_months = 0x7f120008;
    public static int category_word_status_review_in_weeks = 0x7f120009;
    public static int import_apkg_mapping_desc_many_types = 0x7f12000a;
    public static int import_words_title = 0x7f12000b;
    public static int n_words = 0x7f12000d;
    public static int notifications_streak_days = 0x7f12000e;
    public static int notifications_streak_days_in_row = 0x7f12000f;
    public static int onboarding_goal_hint = 0x7f120010;
    public static int onboarding_selected_categories = 0x7f120011;
    /**
     * Offer countdown ids again come one per unit, down to seconds.
     */
    public static int premium_offer_until_days = 0x7f120012;
    public static int premium_offer_until_hours = 0x7f120013;
    public static int premium_offer_until_minutes = 0x7f120014;
    public static int premium_offer_until_seconds = 0x7f120015;
    public static int premium_product_for_month = 0x7f120016;
    public static int premium_product_for_year = 0x7f120017;
    public static int premium_product_free_trial_for_days_title = 0x7f120018;
    public static int premium_product_per_month = 0x7f120019;
    /**
     * Four free-trial variants cover days, weeks, months and years.
     */
    public static int premium_try_for_free_days = 0x7f12001a;
    public static int premium_try_for_free_months = 0x7f12001b;
    public static int premium_try_for_free_weeks = 0x7f12001c;
    public static int premium_try_for_free_years = 0x7f12001d;
    /**
     * Progress ids come in plain and mixed-mode pairs for learned and reviewed words.
     */
    public static int progress_bar_mixed_mode_new_words_learned = 0x7f12001e;
    public static int progress_bar_mixed_mode_words_reviewed = 0x7f12001f;
    public static int progress_bar_new_words_learned = 0x7f120020;
    public static int progress_bar_words_reviewed = 0x7f120021;
    public static int rewarded_ad_new_words = 0x7f120022;
    public static int rewarded_ad_words = 0x7f120023;
    public static int search_min_letters = 0x7f120024;
    public static int selected_categories_hint = 0x7f120025;
    public static int settings_notifications_throttle_hours = 0x7f120026;
    public static int settings_notifications_throttle_minutes = 0x7f120027;
    public static int settings_review_interval_completely_learned_n_days = 0x7f120028;
    public static int share_screen_text_template_goal = 0x7f120029;
    public static int share_screen_text_template_streak = 0x7f12002a;
    /**
     * Another per-unit set, this time reaching seconds, like the premium offer group.
     */
    public static int state_words_will_show_up_days = 0x7f12002b;
    public static int state_words_will_show_up_hours = 0x7f12002c;
    public static int state_words_will_show_up_minutes = 0x7f12002d;
    public static int state_words_will_show_up_seconds = 0x7f12002e;
    public static int stats_now_learning_new_words = 0x7f12002f;
    public static int stats_queued_for_review_words = 0x7f120030;
    /**
     * Two streak forms exist, with and without the in-a-row suffix, mirroring the notifications
     * pair.
     */
    public static int stats_streak_days = 0x7f120031;
    public static int stats_streak_days_in_row = 0x7f120032;

}
