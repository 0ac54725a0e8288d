package app.prefs;

/**
 * Process-wide live chat state shared by the login, home and call screens. Every flag starts out
 * false.
 */
public class CallState {
    public static boolean isFirstRun = false;
    public static boolean signOutPending = false;
    public static boolean searching = false;
    public static boolean suspended = false;
    public static boolean waiting = false;
    public static boolean matched = false;
    public static boolean reportPending = false;
    public static boolean warningPending = false;
}
