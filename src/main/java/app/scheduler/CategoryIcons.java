package app.scheduler;

import java.util.HashMap;
import java.util.Map;

import app.data.db.FrequencyDictionary;

import ru.prideren.englishwords.R;

/**
 * The icon of each category. A category's icon has a name (kept, for example, for a category that
 * an import is about to create) and a drawable for that name: the frequency top lists share one
 * icon and every other category has the general one.
 */
public class CategoryIcons {
    private static final String ICON_TOP_LIST = "top_list";
    private static final String ICON_CATEGORY = "category";

    private static CategoryIcons instance;

    private final Map<String, Integer> icons = new HashMap<>();

    private CategoryIcons() {
        icons.put(ICON_TOP_LIST, R.drawable.ic_category_top);
        icons.put(ICON_CATEGORY, R.drawable.ic_category);
    }

    public static synchronized CategoryIcons getInstance() {
        if (instance == null) {
            instance = new CategoryIcons();
        }
        return instance;
    }

    /**
     * The drawable of the category's icon.
     */
    public int getIcon(FrequencyDictionary category) {
        return getIconRes(getIconName(category));
    }

    public String getIconName(FrequencyDictionary category) {
        if (category != null && category.getTitle() != null && FrequencyDictionary.isTopList(category.getTitle())) {
            return ICON_TOP_LIST;
        }
        return ICON_CATEGORY;
    }

    /**
     * The drawable of an icon name; a name without an icon gets the general category icon.
     */
    public int getIconRes(String iconName) {
        Integer icon = iconName == null ? null : icons.get(iconName);
        return icon != null ? icon : icons.get(ICON_CATEGORY);
    }
}
