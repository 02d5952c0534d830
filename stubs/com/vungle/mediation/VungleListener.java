// Stand-in for the Vungle SDK (an ad network, not served by the registries): a listener of the mediation manager,
// with the placement it waits for and whether it waits for the SDK's start.
package com.vungle.mediation;

public abstract class VungleListener {
    private String waitingForPlacement;
    private boolean waitingInit;

    public void waitForAd(String placement) {
        waitingForPlacement = placement;
    }

    public String getWaitingForPlacement() {
        return waitingForPlacement;
    }

    public void setWaitingInit(boolean waitingInit) {
        this.waitingInit = waitingInit;
    }

    public boolean isWaitingInit() {
        return waitingInit;
    }

    public abstract void onAdAvailable();

    public abstract void onAdFailedToLoad();

    public abstract void onInitialized(boolean success);

    public abstract void onAdStart(String placement);

    public abstract void onAdFail(String placement);

    public abstract void onAdEnd(String placement, boolean wasSuccessfulView, boolean wasCallToActionClicked);
}
