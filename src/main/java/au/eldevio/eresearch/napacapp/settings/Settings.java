package au.eldevio.eresearch.napacapp.settings;

/**
 * URL is prefixed to each API path, e.g. URL + "/jsp/ios/napacapp_authenticate.jsp".
 */
public class Settings {

    // url of server to push or pull data; the napac.url system property points it elsewhere
        public static final String URL = System.getProperty("napac.url", "https://napac-server.example");

    // whether date/time stamps sent to server & displayed are converted to UTC.
    public static final boolean isToUTC = false;                 // true=>convert to UTC.
}
