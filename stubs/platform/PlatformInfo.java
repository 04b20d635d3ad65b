// Stand-in for the Helpshift SDK's platform information (renamed package platform); the game only hands it on.
package platform;

public final class PlatformInfo {
}
