/*
 * Wraps the nested Config that arrives beside a result flag.
 */
package re.snapwi.io;

public class ConfigResponse {

    private boolean result;
    private Config config;

    public Config getConfig() {
        return config;
    }
}
