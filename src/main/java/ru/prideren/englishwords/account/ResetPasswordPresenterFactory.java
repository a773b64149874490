/*
 * Dagger factory for ResetPasswordPresenter. Each get() asks the provider for an AccountRepository
 * and builds a new presenter through newInstance. The static create and newInstance methods let
 * generated component code build the factory or the presenter directly, reaching the presenter's
 * package-private constructor from inside this package.
 */
package ru.prideren.englishwords.account;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.prideren.data.repository.AccountRepository;

public final class ResetPasswordPresenterFactory implements Factory<ResetPasswordPresenter> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public ResetPasswordPresenterFactory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override public ResetPasswordPresenter get() {
    return newInstance(accountRepositoryProvider.get());
  }

  public static ResetPasswordPresenterFactory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new ResetPasswordPresenterFactory(accountRepositoryProvider);
  }

  /**
   * Proxies {@link ResetPasswordPresenter#ResetPasswordPresenter}.
   */
  public static ResetPasswordPresenter newInstance(AccountRepository accountRepository) {
    return new ResetPasswordPresenter(accountRepository);
  }
}
