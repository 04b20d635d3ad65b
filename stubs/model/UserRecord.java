// Stand-in for the Helpshift SDK's stored user (renamed package model).
package model;

public final class UserRecord {
}
