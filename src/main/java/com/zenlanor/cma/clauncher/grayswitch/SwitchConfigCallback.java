/*
 * Turns the Retrofit result of the switch request into one boolean for the listener held by
 * SwitchService.
 */
package com.zenlanor.cma.clauncher.grayswitch;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Hands the switch answer to the service's listener; without an answer CLauncher is offered.
 */
public class SwitchConfigCallback implements Callback<SwitchService.SwitchConfig> {

    final SwitchService service;

    public SwitchConfigCallback(SwitchService service) {
        this.service = service;
    }

    @Override
    public void onResponse(Response<SwitchService.SwitchConfig> response, Retrofit retrofit) {
        SwitchService.SwitchConfig config = response.body();
        // An answer that is not successful, or one with an empty body, counts the same as
        // ulauncher being false.
        service.listener.onLauncherChecked(response.isSuccess() && config != null && config.ulauncher);
    }

    @Override
    public void onFailure(Throwable t) {
        // Network and parsing failures also report false.
        service.listener.onLauncherChecked(false);
    }
}
