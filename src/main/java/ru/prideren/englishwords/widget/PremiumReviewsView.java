package ru.prideren.englishwords.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import ru.prideren.data.api.premium.PremiumReview;
import ru.prideren.englishwords.R;

/**
 * The users' reviews on the premium screen, one under another: the rating as stars, the text and
 * the author.
 */
public class PremiumReviewsView extends LinearLayout {
    private static final int MAX_RATING = 5;

    public PremiumReviewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the shown reviews with these.
     */
    public void setReviews(List<PremiumReview> reviews) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (PremiumReview review : reviews) {
            View reviewView = inflater.inflate(R.layout.item_premium_review, this, false);
            ((TextView) reviewView.findViewById(R.id.premium_review_rating)).setText(formatRating(review.getRating()));
            ((TextView) reviewView.findViewById(R.id.premium_review_text)).setText(review.getText());
            ((TextView) reviewView.findViewById(R.id.premium_review_author)).setText(review.getAuthor());
            addView(reviewView);
        }
    }

    /**
     * Filled stars for the rating and hollow ones up to five: 4 gives "★★★★☆".
     */
    private static String formatRating(int rating) {
        int filled = Math.max(0, Math.min(MAX_RATING, rating));
        StringBuilder stars = new StringBuilder(MAX_RATING);
        for (int i = 0; i < MAX_RATING; i++) {
            stars.append(i < filled ? '\u2605' : '\u2606');
        }
        return stars.toString();
    }
}
