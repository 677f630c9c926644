package com.zenlanor.cma.clauncher.model;

/**
 * One entry of the launcher list asset.
 */
public class LauncherInfo {
    public String name;
    /**
     * ConfirmInstallListener passes this to BitmapLoader.downloadLauncher.
     */
    public String link;
    public boolean enabled;
}
