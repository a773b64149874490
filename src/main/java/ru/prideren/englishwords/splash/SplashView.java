package ru.prideren.englishwords.splash;

import b5.f_2;

import shortcut.Shortcut;

/**
 * Contract the splash presenter drives. It also carries everything f_2 declares.
 */
interface SplashView extends f_2 {
  void navigateTo(boolean replace, boolean finish, Shortcut shortcut);

  void showOnboarding();

  void openMain();

  void hideSplash();
}
