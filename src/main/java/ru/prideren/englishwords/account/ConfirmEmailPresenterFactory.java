package ru.prideren.englishwords.account;

import ru.prideren.data.repository.AccountRepository;

/**
 * Each get() builds a new presenter using the repository the provider returns at that moment.
 */
public final class ConfirmEmailPresenterFactory implements q8.c_2<ConfirmEmailPresenter> {
  private final da.a_2<AccountRepository> accountRepositoryProvider;

  public ConfirmEmailPresenterFactory(da.a_2<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override public ConfirmEmailPresenter get() {
    return newInstance(accountRepositoryProvider.get());
  }

  /**
   * Static helper that wraps the provider. It is equivalent to calling the constructor.
   */
  public static ConfirmEmailPresenterFactory create(
      da.a_2<AccountRepository> accountRepositoryProvider) {
    return new ConfirmEmailPresenterFactory(accountRepositoryProvider);
  }

  /**
   * Proxies {@link ConfirmEmailPresenter#ConfirmEmailPresenter}.
   */
  public static ConfirmEmailPresenter newInstance(AccountRepository accountRepository) {
    return new ConfirmEmailPresenter(accountRepository);
  }
}
