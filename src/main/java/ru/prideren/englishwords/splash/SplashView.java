package ru.prideren.englishwords.splash;

import com.hannesdorfmann.mosby3.mvp.MvpView;

import shortcut.Shortcut;

/**
 * Contract the splash presenter drives. It also carries everything MvpView declares.
 */
interface SplashView extends MvpView {
  void navigateTo(boolean replace, boolean finish, Shortcut shortcut);

  void showOnboarding();

  void openMain();

  void hideSplash();
}
