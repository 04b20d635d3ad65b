// Stand-in for an outside SDK's type (Helpshift SDK, renamed package user): a user known by identity.
package user;

public interface IdentityType {
}
