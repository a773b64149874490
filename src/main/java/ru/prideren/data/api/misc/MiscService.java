package ru.prideren.data.api.misc;

/**
 * The app server's calls that belong to no other service. The splash screen is handed it, but no
 * call of it is made yet, so it declares none.
 */
public interface MiscService {
}
