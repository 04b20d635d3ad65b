// Stand-in for the Helpshift SDK's UI threader (renamed package ui).
package ui;

public final class UiThreader {
}
