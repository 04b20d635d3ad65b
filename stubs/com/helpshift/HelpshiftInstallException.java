// Stand-in for the Helpshift support SDK (com.helpshift.HelpshiftInstallException).
package com.helpshift;

public class HelpshiftInstallException extends Exception {
    public HelpshiftInstallException(String message) {
        super(message);
    }
}
