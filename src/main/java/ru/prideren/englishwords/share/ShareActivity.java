/*
 * Shows a card with the passed text and a chosen sticker, then sends it as a PNG through the
 * system share chooser together with the same text. onCreate reads the text from the intent, shows
 * the first sticker and wires the sticker and share buttons. StickerDialog reports picks to
 * onStickerSelected. share() draws the card, as it is laid out at that moment, into a cached file
 * served through FileProvider.
 */
package ru.prideren.englishwords.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.stickers.StickerDialog;

import ru.prideren.englishwords.R;
import ru.prideren.englishwords.mvp.BaseActivity;

import stickerdata.Sticker;
import stickerdata.StickerSource;

/**
 * Shares the learner's progress: a card with the progress text and a sticker of their choice
 * goes out as a picture, with the text beside it.
 */
public class ShareActivity extends BaseActivity implements StickerDialog.OnStickerSelectedListener {

    /**
     * The key under which newIntent stores the text and onCreate reads it back.
     */
    private static final String EXTRA_TEXT = "text";

    StickerSource stickerSource;

    private View card;
    private ImageView stickerView;
    /**
     * Shown on the card and sent again as the share's text extra.
     */
    private String text;

    public static Intent newIntent(Context context, String text) {
        return new Intent(context, ShareActivity.class).putExtra(EXTRA_TEXT, text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getAppComponent().injectShareActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setSupportActionBar((Toolbar) findViewById(R.id.common_toolbar));
        setTitle(R.string.share_title);
        View root = findViewById(R.id.share_root);
        setSystemBars((top, bottom) -> root.setPadding(0, top, 0, bottom));

        text = getIntent().getStringExtra(EXTRA_TEXT);
        card = findViewById(R.id.share_card);
        stickerView = findViewById(R.id.share_sticker);
        ((TextView) findViewById(R.id.share_text)).setText(text);
        // Starts with the first sticker, so the source must offer at least one.
        onStickerSelected(stickerSource.getStickers().get(0));
        findViewById(R.id.share_choose_sticker).setOnClickListener(v ->
                new StickerDialog().show(getSupportFragmentManager(), "stickers"));
        findViewById(R.id.share_button).setOnClickListener(v -> share());
    }

    @Override
    protected boolean hasUpNavigation() {
        return true;
    }

    @Override
    public void onStickerSelected(Sticker sticker) {
        stickerView.setImageResource(sticker.getImageResource());
    }

    /**
     * The card is drawn into a picture in the cache, which FileProvider lends to the chosen app.
     */
    private void share() {
        // Uses the card's laid-out size, so this must run after layout, as it does from a button
        // click.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        // The file name is fixed, so each share overwrites the previous picture.
        File file = new File(new File(getCacheDir(), "shared"), "progress.png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // If writing fails, the user sees an error and nothing is sent.
            Toast.makeText(this, R.string.error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match a FileProvider declared for the app, or getUriForFile throws.
        Uri picture = FileProvider.getUriForFile(this, getPackageName() + ".share", file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, picture)
                .putExtra(Intent.EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, getString(R.string.share_title)));
    }
}
