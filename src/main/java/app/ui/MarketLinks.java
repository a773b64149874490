package app.ui;

/**
 * Links that a store app opens on an app's page.
 */
class MarketLinks {

    /**
     * The market: form of LinkUtils.getPlayLink, with the same referrer.
     */
    static String getMarketLink(String packageName, String source, String content) {
        return LinkUtils.getPlayLink(packageName, source, content)
                .replace("https://play.google.com/store/apps/", "market://");
    }
}
