/*
 * Dagger factory for SignInPresenter. get() builds a new presenter on every call from the
 * AccountRepository its provider returns. The static create and newInstance let generated code in
 * this package build the factory or the presenter without an instance, because the constructor is
 * package-private.
 */
package ru.prideren.englishwords.account;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.prideren.data.repository.AccountRepository;

public final class SignInPresenterFactory implements Factory<SignInPresenter> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public SignInPresenterFactory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override public SignInPresenter get() {
    return newInstance(accountRepositoryProvider.get());
  }

  public static SignInPresenterFactory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new SignInPresenterFactory(accountRepositoryProvider);
  }

  /**
   * Proxies {@link SignInPresenter#SignInPresenter}.
   */
  public static SignInPresenter newInstance(AccountRepository accountRepository) {
    return new SignInPresenter(accountRepository);
  }
}
