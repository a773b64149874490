package ru.prideren.englishwords.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import categories.CategoriesFragment;

import java.util.ArrayList;
import java.util.List;

import menu.MenuFragment;

import app.startmenu.StartMenuFragment;

/**
 * Three fixed pages: position 0 is StartMenuFragment, 1 is CategoriesFragment, and every other
 * position is MenuFragment.
 */
class MainPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    private StartMenuFragment startMenuFragment;

    private CategoriesFragment categoriesFragment;

    private MenuFragment menuFragment;

    MainPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        // Fixed at three, matching the MainTab values 0 to 2.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page fragment is created on first request and then reused, so repeated calls return
        // the same instance.
        switch (position) {
            case 0:
                if (startMenuFragment == null) {
                    startMenuFragment = new StartMenuFragment();
                }
                return startMenuFragment;
            case 1:
                if (categoriesFragment == null) {
                    categoriesFragment = new CategoriesFragment();
                }
                return categoriesFragment;
            default:
                if (menuFragment == null) {
                    menuFragment = new MenuFragment();
                }
                return menuFragment;
        }
    }

    // takes over the page fragments the fragment manager already holds
    public List<Fragment> getExistingFragments() {
        List<Fragment> fragments = new ArrayList<>(3);
        // After the activity is recreated, the manager may already hold page fragments. Adopting
        // them into the fields keeps getItem() from creating duplicates. The list follows the manager's
        // order, not page position, and leaves out page types it does not find.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof StartMenuFragment) {
                startMenuFragment = (StartMenuFragment) fragment;
                fragments.add(startMenuFragment);
            } else if (fragment instanceof CategoriesFragment) {
                categoriesFragment = (CategoriesFragment) fragment;
                fragments.add(categoriesFragment);
            } else if (fragment instanceof MenuFragment) {
                menuFragment = (MenuFragment) fragment;
                fragments.add(menuFragment);
            }
        }
        return fragments;
    }
}
