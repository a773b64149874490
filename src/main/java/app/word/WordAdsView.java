/*
 * Lets a word screen show or hide ads and hand out its ad objects.
 */
package app.word;

import ru.prideren.englishwords.ads.AdsInitializer;
import ru.prideren.englishwords.ads.ConsentManager;

public interface WordAdsView {

    void setAdsVisible(boolean visible);

    void hideAds();

    AdsInitializer getAdsController();

    ConsentManager getAdType();
}
