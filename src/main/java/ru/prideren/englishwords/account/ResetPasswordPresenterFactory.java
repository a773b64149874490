package ru.prideren.englishwords.account;

import ru.prideren.data.repository.AccountRepository;

/**
 * Returns a new ResetPasswordPresenter on every get(), using the provider's current repository.
 */
public final class ResetPasswordPresenterFactory implements q8.c_2<ResetPasswordPresenter> {
  private final da.a_2<AccountRepository> accountRepositoryProvider;

  public ResetPasswordPresenterFactory(da.a_2<AccountRepository> accountRepositoryProvider) {
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override public ResetPasswordPresenter get() {
    return newInstance(accountRepositoryProvider.get());
  }

  /**
   * Static helper that wraps the provider. It builds the same factory as the constructor.
   */
  public static ResetPasswordPresenterFactory create(
      da.a_2<AccountRepository> accountRepositoryProvider) {
    return new ResetPasswordPresenterFactory(accountRepositoryProvider);
  }

  /**
   * Proxies {@link ResetPasswordPresenter#ResetPasswordPresenter}.
   */
  public static ResetPasswordPresenter newInstance(AccountRepository accountRepository) {
    return new ResetPasswordPresenter(accountRepository);
  }
}
