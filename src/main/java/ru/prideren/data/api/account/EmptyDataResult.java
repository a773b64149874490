package ru.prideren.data.api.account;

/**
 * The data of a call that answers with nothing but its success.
 */
public class EmptyDataResult {
}
