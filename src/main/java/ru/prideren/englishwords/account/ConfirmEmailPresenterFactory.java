/*
 * Dagger factory for ConfirmEmailPresenter. get() pulls an AccountRepository from the provider on
 * every call and passes it to newInstance, so each get() builds a new presenter. The static create
 * and newInstance give other generated code in this package access to the package-private
 * constructor without going through get().
 */
package ru.prideren.englishwords.account;

import dagger.internal.Factory;

import javax.inject.Provider;

import ru.prideren.data.repository.AccountRepository;

public final class ConfirmEmailPresenterFactory implements Factory<ConfirmEmailPresenter> {
  private final Provider<AccountRepository> accountRepositoryProvider;

  public ConfirmEmailPresenterFactory(Provider<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override public ConfirmEmailPresenter get() {
    return newInstance(accountRepositoryProvider.get());
  }

  public static ConfirmEmailPresenterFactory create(
      Provider<AccountRepository> accountRepositoryProvider) {
    return new ConfirmEmailPresenterFactory(accountRepositoryProvider);
  }

  /**
   * Proxies {@link ConfirmEmailPresenter#ConfirmEmailPresenter}.
   */
  public static ConfirmEmailPresenter newInstance(AccountRepository accountRepository) {
    return new ConfirmEmailPresenter(accountRepository);
  }
}
