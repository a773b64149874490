/*
 * Enumerates two cache scope values, Session and None.
 */
package app.weakcache;

public enum CacheScope {
    Session,

    None;
}
