// Stand-in for the Helpshift SDK's user details (renamed package accounts).
package accounts;

public final class UserInfo {
}
