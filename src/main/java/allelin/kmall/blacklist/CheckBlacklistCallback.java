/*
 * Action run once a user has been confirmed as not blacklisted.
 */
package allelin.kmall.blacklist;

public interface CheckBlacklistCallback {
    void run();
}
