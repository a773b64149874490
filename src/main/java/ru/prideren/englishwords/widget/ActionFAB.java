/*
 * A button used as a floating action button, inflated from a layout with a title, an optional
 * subtitle and an icon. The constructor reads the styled attributes and picks the background, text
 * and icon colors and the press shadow by style index. It then calls refreshContentPadding, which
 * setTitle also calls, so visibility and padding follow the current title and icon.
 * setShownAnimated slides the button below its place and back, and onLayout picks the title size
 * once per title.
 */
package ru.prideren.englishwords.widget;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import resources.AnimResources;
import app.resources.AppDimens;
import app.resources.AppDrawables;
import app.resources.AttrIds;
import app.resources.ColorRes;
import app.resources.IdResources;
import app.resources.LayoutResources;

import app.ui.ViewUtils;

/**
 * Кнопка, использующаяся в качестве FAB. расположение заголовка и иконки внутри настраиванется программно.
 */
public class ActionFAB extends LinearLayout{
    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView iconView;
    /**
     * Starts true, so a first setShown(true) returns at once and only a hide starts an animation.
     */
    private boolean shown = true;
    /**
     * Set once onLayout has chosen the title size for the current text; the size change causes
     * another layout, and this flag keeps it from being redone on every pass.
     */
    private boolean textSizeAdjusted = false;

    public ActionFAB(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionFAB(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, LayoutResources.view_action_fab, this);

        titleView = findViewById(IdResources.action_fab_title);
        subtitleView = findViewById(IdResources.action_fab_subtitle);
        iconView = findViewById(IdResources.action_fab_icon);
        // Attributes missing from the XML fall back to style 0, a tinted icon and a minimum width.
        // The values are copied into locals before the TypedArray is recycled.
        TypedArray a =
                context.obtainStyledAttributes(attrs, AttrIds.ActionFAB, 0, 0);
        String title = a.getString(AttrIds.ActionFAB_afab_title);
        String subtitle = a.getString(AttrIds.ActionFAB_afab_subtitle);
        Drawable icon = a.getDrawable(AttrIds.ActionFAB_afab_icon);
        int style = a.getInt(AttrIds.ActionFAB_afab_style, 0);
        boolean tintIcon = a.getBoolean(AttrIds.ActionFAB_afab_tint_icon, true);
        boolean hasMinWidth = a.getBoolean(AttrIds.ActionFAB_afab_hasMinWidth, true);
        a.recycle();
        titleView.setText(title);
        titleView.setTextSize(18);
        // With no subtitle attribute the text is null, so setSubtitle hides the subtitle view.
        setSubtitle(subtitle);

        iconView.setImageDrawable(icon);
        // Only styles 4 and 5 turn the press shadow off. A style index not handled below leaves
        // the background and colors as the layout gives them, but still gets the shadow.
        boolean styleWithShadow = true;
        setGravity(Gravity.CENTER);
        // Each case sets the background and the title and subtitle colors. The icon is filtered
        // only when tintIcon is true, in the title's color except for style 3, whose title and
        // subtitle use other colors than the icon.
        switch (style){
            case 0:
                setBackground(ContextCompat.getDrawable(context, AppDrawables.action_fab_background));
                if (tintIcon) {
                    iconView.setColorFilter(ContextCompat.getColor(context, ColorRes.textIcons));
                }
                titleView.setTextColor(ContextCompat.getColor(context, ColorRes.textIcons));
                subtitleView.setTextColor(ContextCompat.getColor(context, ColorRes.textIcons));
                break;
            case 1:
                setBackground(ContextCompat.getDrawable(context, AppDrawables.action_fab_background_secondary));
                if (tintIcon) {
                    iconView.setColorFilter(ContextCompat.getColor(context, ColorRes.textPrimary));
                }
                titleView.setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary));
                subtitleView.setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary));
                break;
            case 3:
                setBackground(ContextCompat.getDrawable(context, AppDrawables.action_fab_background_premium));
                if (tintIcon) {
                    iconView.setColorFilter(ContextCompat.getColor(context, ColorRes.textIcons));
                }
                titleView.setTextColor(ContextCompat.getColor(context, ColorRes.screenBackground));
                subtitleView.setTextColor(ContextCompat.getColor(context, ColorRes.mainBlack));
                break;
            case 2:
                setBackground(ContextCompat.getDrawable(context, AppDrawables.action_fab_background_foreground));
                if (tintIcon) {
                    iconView.setColorFilter(ContextCompat.getColor(context, ColorRes.textPrimary));
                }
                titleView.setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary));
                subtitleView.setTextColor(ContextCompat.getColor(context, ColorRes.textPrimary));
                break;
            case 4:
                styleWithShadow = false;
                setBackground(ContextCompat.getDrawable(context, AppDrawables.action_fab_background_clear_accent));
                if (tintIcon) {
                    iconView.setColorFilter(ContextCompat.getColor(context, ColorRes.accent));
                }
                titleView.setTextColor(ContextCompat.getColor(context, ColorRes.accent));
                subtitleView.setTextColor(ContextCompat.getColor(context, ColorRes.accent));
                break;
            case 5:
                styleWithShadow = false;
                setBackground(ContextCompat.getDrawable(context, AppDrawables.action_fab_background_clear_accent));
                if (tintIcon) {
                    iconView.setColorFilter(ContextCompat.getColor(context, ColorRes.textSecondary));
                }
                titleView.setTextColor(ContextCompat.getColor(context, ColorRes.textSecondary));
                subtitleView.setTextColor(ContextCompat.getColor(context, ColorRes.textSecondary));
                break;
        }
        if (hasMinWidth) {
            setMinimumWidth(ViewUtils.dpToPx(200));
        }
        if (styleWithShadow){
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, AnimResources.bottom_button_shadow));
        }
        refreshContentPadding();
    }

    /**
     * Clearing textSizeAdjusted lets the next onLayout size the new text again. Padding is
     * refreshed because an empty title hides the title view.
     */
    public void setTitle(String text){
        textSizeAdjusted = false;
        titleView.setText(text);
        refreshContentPadding();
    }

    public void setTitle(int resId){
        textSizeAdjusted = false;
        titleView.setText(resId);
        refreshContentPadding();
    }

    /**
     * Only null hides the subtitle; an empty string keeps the view visible. Unlike setTitle, this
     * leaves the paddings as they are.
     */
    public void setSubtitle(String text){
        subtitleView.setVisibility(text==null?GONE:VISIBLE);
        subtitleView.setText(text);
    }

    /**
     * An empty title or a null icon is hidden. The title gets a start padding only when both are
     * shown, which spaces it from the icon. The side padding is offset_from_edge when there is a
     * title and 20 dp for an icon alone.
     */
    private void refreshContentPadding(){
        CharSequence title = titleView.getText();
        Drawable icon = iconView.getDrawable();
        if (TextUtils.isEmpty(title)){
            titleView.setVisibility(GONE);
        }else{
            titleView.setVisibility(VISIBLE);
        }
        if (icon == null){
            iconView.setVisibility(GONE);
        }else{
            iconView.setVisibility(VISIBLE);
        }
        if (!TextUtils.isEmpty(title) && icon!=null){
            titleView.setPadding(getResources().getDimensionPixelSize(AppDimens.half_offset_from_edge), 0, 0, 0);
        }else{
            titleView.setPadding(0, 0, 0, 0);
        }
        if (!TextUtils.isEmpty(title)){
            int offset = getResources().getDimensionPixelOffset(AppDimens.offset_from_edge);
            this.setPadding(offset, 0, offset, 0);
        }else{
            int sidePadding = ViewUtils.dpToPx(20);
            this.setPadding(sidePadding, 0, sidePadding, 0);
        }
    }

    private static void doNothing(){

    }

    private void setTransparent(){
        setAlpha(0);
    }

    public void setShown(boolean shown){
        setShownAnimated(shown, true);
    }

    /**
     * Returns early when the state doesn't change, so repeated calls start nothing. Hiding slides
     * down by 2.5 times the current height (140 px for a 56 px button) and makes the button
     * transparent when the slide ends. A button not laid out yet has height 0 and doesn't move.
     * Showing restores opacity first, so the button is visible for the whole slide back. With anim
     * false the duration is 0.
     */
    public void setShownAnimated(boolean shown, boolean anim){
        if (this.shown == shown){
            return;
        }
        this.shown = shown;
        final int duration = anim?300:0;
        if (shown){
            setAlpha(1);
            animate().translationY(0).setDuration(duration)
                    .withEndAction(ActionFAB::doNothing)
                    .setInterpolator(new DecelerateInterpolator(3));
        }else{
            animate().translationY(2.5f*getHeight()).setDuration(duration)
                    .withEndAction(this::setTransparent)
                    .setInterpolator(new DecelerateInterpolator());
        }
    }

    /**
     * The title's Layout is null until the text has been laid out. A title that wraps to more than
     * one line drops to 15 sp, otherwise it goes back to 18 sp. The flag stops this until setTitle
     * clears it.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!textSizeAdjusted && titleView.getLayout() != null) {
            if (titleView.getLayout().getLineCount() > 1) {
                titleView.setTextSize(15);
            } else {
                titleView.setTextSize(18);
            }
            textSizeAdjusted = true;
        }
    }
}
