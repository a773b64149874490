/*
 * Card that shows a word's picture and switches among five states: not selected, loading, loaded,
 * failed, and free-picture limit. Each state method sets the visibility of the same seven child
 * views, so calling one fully replaces the previous state whatever came before. A separate hide
 * overlay covers the picture and is removed by tapping it. Click listeners set on this view go to
 * the inner children. setWordPictureDrawable sizes the image view from the drawable's intrinsic
 * size.
 */
package ru.prideren.englishwords.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import app.resources.AppDimens;
import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;
import app.ui.LinkUtils;
import app.ui.ViewAnimations;

public class WordPictureView extends FrameLayout {
    private final ImageView pictureView;
    private final View cardBackgroundView;
    private final View loadingView;

    private final View loadingPlaceholder;
    private final View errorView;
    private final View hideOverlay;
    private final View unselectedView;
    private final View pictureLimitContainer;
    private final TextView pictureLimitText;

    /**
     * True while the hide overlay covers the picture.
     */
    private boolean overlayShown = false;

    /**
     * Remembered so that onLoadFinished shows the card background only in this mode.
     */
    private boolean screenBackgroundSet = false;

    public WordPictureView(Context context) {
        this(context, null);
    }

    public WordPictureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordPictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, LayoutResources.view_word_picture, this);
        pictureView = findViewById(IdResources.word_card_picture_image_view);
        cardBackgroundView = findViewById(IdResources.word_card_picture_background);
        loadingView = findViewById(IdResources.loading_view);
        loadingPlaceholder = findViewById(IdResources.loading_view_placeholder);
        errorView = findViewById(IdResources.error_view);
        hideOverlay = findViewById(IdResources.hide_overlay);
        unselectedView = findViewById(IdResources.unselected_view);
        pictureLimitContainer = findViewById(IdResources.pictures_limit_container);
        pictureLimitText = findViewById(IdResources.pictures_limit_text);

        View.OnClickListener clickListener = this::onOverlayClick;
        // The picture starts unclickable; a later setOnClickListener on it makes it clickable
        // again.
        pictureView.setClickable(false);
        hideOverlay.setOnClickListener(clickListener);

        final int cornerRadius = getResources().getDimensionPixelSize(AppDimens.card_corner_radius);

        // Rounded corners come from outline clipping. The outline is rebuilt from the view's
        // current size with the card corner radius.
        pictureView.setClipToOutline(true);
        pictureView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    private void onOverlayClick(View view) {
        // A tap on the overlay only removes it with a fade; nothing here shows it again.
        if (overlayShown) {
            setOverlayShown(false, true);
        }
    }

    public boolean isOverlayShown() {
        return overlayShown;
    }

    public boolean isPictureLimitShown() {
        return pictureLimitContainer.getVisibility() == VISIBLE;
    }

    /**
     * The free pictures' limit is the one state that spreads over the card.
     */
    public boolean isExpanded() {
        return isPictureLimitShown();
    }

    public void collapse() {
        // Hides only the limit container; the views showPictureLimit hid stay hidden.
        pictureLimitContainer.setVisibility(GONE);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // A RuntimeException thrown while drawing a child is caught. That child is skipped for
        // this frame while the others still draw.
        try {
            return super.drawChild(canvas, child, drawingTime);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setScreenCardBackground() {
        screenBackgroundSet = true;
        // The card is looked up on each call; its color becomes the screen background color.
        CardView cardView = findViewById(IdResources.card_view);
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), ColorRes.screenBackground));
    }

    public void setOverlayShown(boolean shown, boolean animated) {
        overlayShown = shown;
        // Any overlay change also hides the not-selected view.
        unselectedView.setVisibility(GONE);
        if (animated) {
            // The animated path fades over 300 ms and ends as GONE. The direct path also sets
            // alpha, so a later fade starts from a matching value.
            ViewAnimations.fadeVisibilityTo(hideOverlay, shown, 300L, GONE);
        } else {
            hideOverlay.setAlpha(shown ? 1 : 0);
            hideOverlay.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    public void onLoadFinished() {
        unselectedView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        // The loading indicators fade out over 300 ms while the picture appears at once.
        ViewAnimations.fadeVisibilityTo(loadingView, false, 300L, GONE);
        ViewAnimations.fadeVisibilityTo(loadingPlaceholder, false, 300L, GONE);
        pictureView.setVisibility(VISIBLE);
        if (screenBackgroundSet) {
            cardBackgroundView.setVisibility(VISIBLE);
        } else {
            cardBackgroundView.setVisibility(GONE);
        }
        pictureLimitContainer.setVisibility(GONE);
    }

    public ImageView getImageView() {
        return pictureView;
    }

    public void onLoadFailed() {
        unselectedView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        loadingView.setVisibility(GONE);
        loadingPlaceholder.setVisibility(GONE);
        pictureView.setVisibility(GONE);
        cardBackgroundView.setVisibility(GONE);
        pictureLimitContainer.setVisibility(GONE);
    }

    public void showPictureLimit(String limitText) {
        pictureLimitText.setText(limitText);
        unselectedView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingPlaceholder.setVisibility(GONE);
        pictureView.setVisibility(GONE);
        cardBackgroundView.setVisibility(GONE);
        pictureLimitContainer.setVisibility(VISIBLE);
    }

    public void onLoadStarted() {
        unselectedView.setVisibility(GONE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
        loadingPlaceholder.setVisibility(VISIBLE);
        loadingView.setAlpha(1f);
        loadingPlaceholder.setAlpha(1f);
        // The picture view stays visible but is emptied, so an earlier picture does not show while
        // the next one loads.
        pictureView.setVisibility(VISIBLE);
        pictureView.setImageDrawable(null);
        cardBackgroundView.setVisibility(GONE);
        pictureLimitContainer.setVisibility(GONE);
    }

    public void showUnselected() {
        unselectedView.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        loadingPlaceholder.setVisibility(GONE);
        pictureView.setVisibility(GONE);
        cardBackgroundView.setVisibility(GONE);
        pictureLimitContainer.setVisibility(GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        pictureView.setOnClickListener(l);
        errorView.setOnClickListener(l);
        unselectedView.setOnClickListener(l);
        pictureLimitContainer.setOnClickListener(l);
    }

    public void setWordPictureDrawable(@Nullable Drawable drawable) {
        // Null clears the image and leaves the current layout size unchanged.
        if (drawable == null) {
            pictureView.setImageDrawable(null);
            return;
        }
        Drawable d = LinkUtils.scaleDrawable(drawable, getResources());
        ViewGroup.LayoutParams params = pictureView.getLayoutParams();
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        int maxW = pictureView.getMaxWidth();
        int maxH = pictureView.getMaxHeight();
        // A drawable smaller than both limits is scaled up to fill them while keeping its aspect
        // ratio. With max 300x400, a 100x200 drawable (taller) gets width 400*0.5 = 200, so
        // 200x400; a 200x100 drawable gets height 300*0.5 = 150, so 300x150. Otherwise the view
        // wraps its content within its max sizes.
        if (w < maxW && h < maxH) {
            if (h > w) {
                maxW = (int)(maxH * ((float)w / (float)h));
            } else {
                maxH = (int)(maxW * ((float)h / (float)w));
            }
            params.width = maxW;
            params.height = maxH;
        } else {
            params.width = LayoutParams.WRAP_CONTENT;
            params.height = LayoutParams.WRAP_CONTENT;
        }
        pictureView.setImageDrawable(d);
    }
}
