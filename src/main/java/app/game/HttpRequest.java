/*
 * Runs blocking HTTP exchanges over HttpURLConnection and keeps network reachability in static
 * flags. A caller fills url, headers and optionally body on an instance, then calls execute, which
 * sends them, reads a 200 reply into response and returns a status code. addHeaders supplies the
 * identity headers that AsyncRequest adds for https addresses. updateNetworkState scans the
 * ConnectivityManager and stores two flags that networkState folds into a value from 0 to 2.
 */
package app.game;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

import com.pellerio.sol5spdr2.GS60_Android_Application;
import com.pellerio.sol5spdr2.GS60_Android_Main;

import compat.SdkLevel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;

public final class HttpRequest {
    /**
     * Both flags start true, so networkState reports 2 until updateNetworkState has run once.
     */
    public static boolean validated = true;
    /**
     * Cached id, loaded or generated on the first addHeaders call and reused for the rest of the
     * process.
     */
    public static String hwid;
    public static boolean unmetered = true;
    /**
     * When non-null, execute writes these bytes as a fixed-length request body and clears the
     * field after a complete send.
     */
    public byte[] body;
    public HttpURLConnection connection;
    public boolean failed;
    /**
     * Busy guard: execute returns 2 unless this is true, and it starts false, so the owner must
     * set it before the first call.
     */
    public boolean idle;
    public String label;
    /**
     * Copied onto the connection by execute and then emptied, so it must be refilled before each
     * call.
     */
    public Hashtable headers;
    /**
     * Set by execute only on a 200 reply, to the text when more than 3 bytes were read without
     * error and to null otherwise; other outcomes leave the previous value.
     */
    public String response;
    public String url;

    /**
     * Reads GS60_Android_Main.game, so the game object must exist before the first call.
     */
    public static void addHeaders(Hashtable headers) {
        headers.put("Gs60-Userid", "" + GS60_Android_Main.game.progressId);
        // The id file is read only when nothing is cached; any read failure, including a missing
        // file, falls through to generating a new id.
        if (hwid == null) {
            File fallback_file = new File(GS60_Android_Main.instance.getFilesDir(), "Generated_HWID");
            try {
                RandomAccessFile hwid_file = new RandomAccessFile(fallback_file, "r");
                byte[] hw_bytes = new byte[((int) hwid_file.length())];
                hwid_file.readFully(hw_bytes);
                hwid_file.close();
                hwid = new String(hw_bytes);
            } catch (Exception readError) {
                // No stored id yet: derive one and store it for later runs
                hwid = GS60_Android_Main.getAndroidId();
                // The digit after the prefix marks the source: an Android id of abc yields
                // A:1:abc, and when none is available a random UUID is used with A:3.
                if (hwid != null) {
                    hwid = "A:" + 1 + ":" + hwid;
                }
                if (hwid == null) {
                    hwid = "A:" + 3 + ":" + UUID.randomUUID().toString();
                }
                // A failed write is ignored, so a later process that cannot read the file
                // generates again, and with a UUID gets a different id.
                try (FileOutputStream file_output = new FileOutputStream(fallback_file)) {
                    file_output.write(hwid.getBytes());
                } catch (Exception ignored) {
                }
            }
        }
        if (hwid != null) {
            headers.put("Gs60-Hwid", hwid);
        }
        headers.put("Gs60-Swid", GS60_Android_Main.game.loadSwidSave(0) + "-" + GS60_Android_Main.game.loadSwidSave(1));
        headers.put("Gs60-Keychain-Swid", GS60_Android_Main.keychainSwid);
        headers.put("Gs60-Reverse-Url", "com.example.cardgame");
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (Exception ignored) {
        }
        headers.put("Gs60-Os-Major", "" + sdkVersion);
        StringBuffer ab_values = new StringBuffer(1024);
        GameState game = GS60_Android_Main.game;
        // Joins the first abValueCount variants with commas, so two variants 3 and 7 give 3,7;
        // with a count of zero the header is still sent, empty.
        if (game.abValueCount > 0) {
            for (int index = 0; index < game.abValueCount; index++) {
                if (index > 0) {
                    ab_values.append(",");
                }
                ab_values.append(game.abTestVariants[index]);
            }
            headers.put("Gs60-Ab-Mgr-Values", ab_values.toString());
            return;
        }
        headers.put("Gs60-Ab-Mgr-Values", "");
    }

    /**
     * Returns 0 on success, 2 when not idle, -3 without a connection, -12 to -16 for the
     * body-sending stage that failed, -10 when the status cannot be read, -7 for 404, -11 for a
     * status from -20 to 20, 4 when no input stream opens, 7 for a reply of 3 bytes or fewer, -8
     * for a read error, and any other HTTP status as is.
     */
    public final int execute() {
        Exception ex = null;
        int errCode = 0;
        if (!this.idle) {
            return 2;
        }
        this.idle = false;
        // Open and timeout failures are only logged; the call goes on if a connection object was
        // created and returns -3 otherwise.
        try {
            this.connection = (HttpURLConnection) new URL(this.url).openConnection();
            this.connection.setConnectTimeout(45000);
            this.connection.setReadTimeout(30000);
        } catch (Exception e) {
            ex = e;
        }
        if (ex == null) {
            Hashtable fields = this.headers;
            try {
                Enumeration valueEnum = fields.keys();
                while (valueEnum.hasMoreElements()) {
                    String value = (String) valueEnum.nextElement();
                    if (!value.equals("Connection")) {
                        this.connection.setRequestProperty(value, (String) fields.get(value));
                    }
                }
                fields.clear();
            } catch (Exception headerError) {
                ex = headerError;
            }
        }
        if (ex != null) {
            GS60_Android_Application.logError("NET: Exception: " + ex.getMessage() + " in Connector.open(" + this.url + ");");
        }
        if (this.connection == null) {
            this.idle = true;
            return -3;
        }
        // errCode is advanced before each step it guards, so a throw leaves the code of the failed
        // stage, from -12 for setup to -16 for closing the stream; only a full send resets it to 0
        // and lets the reply be read.
        if (this.body != null) {
            errCode = -12;
            try {
                this.connection.setUseCaches(false);
                this.connection.setDoOutput(true);
                this.connection.setDoInput(true);
                errCode = -13;
                this.connection.setFixedLengthStreamingMode(this.body.length);
                this.connection.setRequestProperty("Content-Length", "" + this.body.length);
                errCode = -14;
                this.connection.connect();
                OutputStream out = this.connection.getOutputStream();
                errCode = -15;
                out.write(this.body);
                errCode = -16;
                out.close();
                this.body = null;
                errCode = 0;
            } catch (Throwable netError) {
                Log.d("ACME", "Net Exception: " + netError + ", code:" + errCode);
            }
        }
        if (errCode == 0) {
            errCode = -10;
            try {
                errCode = this.connection.getResponseCode();
                // Non-200 replies skip the body: 404 becomes -7, a status such as -1 becomes -11,
                // and 500 is returned unchanged.
                if (errCode != 200) {
                    if (errCode == 404) {
                        errCode = -7;
                    } else if (errCode >= -20 && errCode <= 20) {
                        errCode = -11;
                    }
                } else {
                    InputStream in = null;
                    try {
                        in = this.connection.getInputStream();
                    } catch (IOException ignored) {
                    }
                    if (in == null) {
                        errCode = 4;
                    } else {
                        this.connection.getContentLength();
                        this.response = null;
                        try {
                            errCode = 0;
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                            byte[] readBuffer = new byte[4096];
                            int totalLength = 0;
                            while (true) {
                                int c_count = in.read(readBuffer);
                                if (c_count == -1) {
                                    break;
                                }
                                totalLength += c_count;
                                buffer.write(readBuffer, 0, c_count);
                                Thread.yield();
                            }
                            this.response = buffer.toString();
                            // A reply of 3 bytes or fewer counts as failure code 7, and any
                            // nonzero code drops the text just read.
                            if (totalLength <= 3) {
                                errCode = 7;
                            }
                        } catch (Exception readError) {
                            errCode = -8;
                        }
                        if (errCode != 0) {
                            this.response = null;
                        }
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            } catch (IOException responseError) {
            }
        }
        // Every path that reaches here drops the connection and sets idle again, so the instance
        // can be executed once more.
        try {
            this.connection.disconnect();
        } catch (Exception disconnectError) {
        }
        this.connection = null;
        this.idle = true;
        return errCode;
    }

    // 0: no validated connection, 1: metered connection, 2: unmetered connection
    public static int networkState() {
        if (!validated) {
            return 0;
        }
        return !unmetered ? 1 : 2;
    }

    /**
     * Records whether any network offers validated internet and whether that first such network is
     * unmetered; a SecurityException leaves both flags false, so networkState then returns 0.
     */
    public static void updateNetworkState(ConnectivityManager connectivityManager) {
        boolean validated = false;
        boolean unmetered = false;
        try {
            for (Network network : connectivityManager.getAllNetworks()) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
                // 12: INTERNET, 16: VALIDATED, 11: NOT_METERED
                if (capabilities != null && capabilities.hasCapability(12) && capabilities.hasCapability(16)) {
                    validated = true;
                    unmetered = capabilities.hasCapability(11);
                    transportType(capabilities);
                    break;
                }
            }
        } catch (SecurityException ex) {
            GS60_Android_Application.logError("ConnectivityManager SecurityException ACCESS_NETWORK_STATE missing [exception: " + ex.getMessage() + "]");
        }
        HttpRequest.validated = validated;
        HttpRequest.unmetered = unmetered;
    }

    /**
     * Returns the first transport the capabilities report, testing lower numbers first, with the
     * later ones gated by minimum SDK_INT and extension version checks; -1 when nothing matches.
     */
    public static int transportType(NetworkCapabilities capabilities) {
        if (capabilities.hasTransport(0)) {
            return 0;
        }
        if (capabilities.hasTransport(1)) {
            return 1;
        }
        if (capabilities.hasTransport(2)) {
            return 2;
        }
        if (capabilities.hasTransport(3)) {
            return 3;
        }
        if (capabilities.hasTransport(4)) {
            return 4;
        }
        if (Build.VERSION.SDK_INT >= 26 && capabilities.hasTransport(5)) {
            return 5;
        }
        if (Build.VERSION.SDK_INT >= 27 && capabilities.hasTransport(6)) {
            return 6;
        }
        if (Build.VERSION.SDK_INT >= 31 && SdkLevel.extensionVersion() >= 12 && capabilities.hasTransport(8)) {
            return 8;
        }
        if (Build.VERSION.SDK_INT >= 30 && SdkLevel.extensionVersion() >= 7 && capabilities.hasTransport(9)) {
            return 9;
        }
        // Inverted form of the last check: -1 unless SDK_INT is at least 34, the extension version
        // is at least 12 and transport 10 is present.
        if (Build.VERSION.SDK_INT < 34 || SdkLevel.extensionVersion() < 12 || !capabilities.hasTransport(10)) {
            return -1;
        }
        return 10;
    }
}
