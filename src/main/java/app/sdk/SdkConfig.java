/*
 * Holds the client settings with their starting values: empty client id, secret and product line,
 * scope "all" and language "en". Scope, language and extraInfo have getters but no setters here,
 * so readers of this class get those starting values, and extraInfo starts as null. The
 * environment starts at 0 like any int field.
 */
package app.sdk;

/**
 * The account API's client settings, handed to AppConfig.load by SdkInitializer. The environment
 * selects the server.
 */
public class SdkConfig {
    private String clientId = "";
    private String clientSecret = "";
    private String scope = "all";
    private String productLineId = "";
    private String language = "en";
    private String extraInfo;
    /**
     * Its number is read by whatever code picks the server; this class only stores it.
     */
    private int environment;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getScope() {
        return scope;
    }

    public String getProductLineId() {
        return productLineId;
    }

    public void setProductLineId(String productLineId) {
        this.productLineId = productLineId;
    }

    public String getLanguage() {
        return language;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }
}
