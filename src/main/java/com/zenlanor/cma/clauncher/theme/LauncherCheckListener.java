package com.zenlanor.cma.clauncher.theme;

/**
 * Told by the switch service whether ULauncher is the launcher to offer.
 */
public interface LauncherCheckListener {
    /**
     * Also false when the switch request fails or answers badly.
     */
    void onLauncherChecked(boolean ulauncherOffered);
}
