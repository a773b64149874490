/*
 * Hosts a PremiumFragment in a full-screen, titleless dialog that reuses the product screen
 * layout. newInstance stores the premium location as an argument. onViewCreated then sets up the
 * toolbar and adds the fragment as a child, and onDismiss notifies a Listener. Because the
 * fragment's parent is this dialog, the fragment's closeScreen dismisses the dialog, which also
 * leads to onDismiss.
 */
package ru.prideren.englishwords.product;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;

import app.resources.StringResources;

import config.AppConfig;

import location.PremiumLocation;

import ru.prideren.englishwords.EnglishWordsApp;
import ru.prideren.englishwords.R;

/**
 * The premium screen as a full-screen dialog over another screen. When it closes, the parent
 * fragment (or else the activity) is told through Listener, so it can check for premium again.
 */
public class PremiumDialog extends AppCompatDialogFragment {

    /**
     * Key for the PremiumLocation, stored as a Serializable in the arguments so it survives
     * recreation.
     */
    private static final String ARG_LOCATION = "location";

    AppConfig appConfig;

    public interface Listener {
        /**
         * The premium dialog closed; a purchase may have been made.
         */
        void showLoadingWords();
    }

    public static PremiumDialog newInstance(PremiumLocation location) {
        PremiumDialog dialog = new PremiumDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_LOCATION, location);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injected before super.onCreate so appConfig is ready when onViewCreated picks the title.
        EnglishWordsApp.getInstance().getAppComponent().injectProductDialog(this);
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog itself is created, which is why it is done in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AppThemeNoActionBar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_product, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.product_toolbar);
        toolbar.setTitle(appConfig.isFullVersion() ? StringResources.premium_get_full_version : StringResources.premium_get_premium);
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_clear_material);
        // Closing through the toolbar goes through dismiss, so onDismiss still notifies the
        // listener.
        toolbar.setNavigationOnClickListener(v -> dismiss());
        if (savedInstanceState == null) {
            // Added through the child fragment manager so PurchaseFragment sees this dialog as its
            // parent; null is passed for both the title and the first-launch flag, unlike the
            // onboarding screen's Boolean.TRUE.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.product_container, PremiumFragment.newInstance(
                            (PremiumLocation) requireArguments().getSerializable(ARG_LOCATION), false, null, null))
                    .commit();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The parent fragment is preferred over the activity; when neither implements Listener,
        // nobody is told. onDismiss runs however the dialog closes.
        Listener listener = getParentFragment() instanceof Listener ? (Listener) getParentFragment()
                : getActivity() instanceof Listener ? (Listener) getActivity() : null;
        if (listener != null) {
            listener.showLoadingWords();
        }
    }
}
