package com.zenlanor.cma.clauncher.grayswitch;

import com.zenlanor.cma.clauncher.theme.LauncherCheckListener;

import java.util.Map;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.QueryMap;

/**
 * The gray-switch server, which says which launcher to offer when none is installed.
 */
public class SwitchService {

    public static final int TIMEOUT_SECONDS = 10;

    /**
     * Root of the switch server; a run points it at this machine.
     */
    public static String baseUrl = "https://config.example";

    private static SwitchService sInstance;

    /**
     * The single instance has one listener; setting it replaces the last, and the callback reads
     * it when the answer arrives.
     */
    public LauncherCheckListener listener;

    private SwitchService() {
    }

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized SwitchService getInstance() {
        if (sInstance == null) {
            sInstance = new SwitchService();
        }
        return sInstance;
    }

    public interface SwitchServiceApi {
        /**
         * Relative to baseUrl; every map entry becomes a query parameter.
         */
        @GET("switch/config")
        Call<SwitchConfig> getSwitchConfig(@QueryMap Map<String, String> params);
    }

    /**
     * The switch answer: true when ULauncher is the launcher to offer.
     */
    public static class SwitchConfig {
        public boolean ulauncher;
    }
}
