// Stand-in for Filestack's Config: part of a cloud file picker service that can't be reached here.
package com.filestack;

public class Config {

    private final String apiKey;

    public Config(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getApiKey() {
        return apiKey;
    }
}
