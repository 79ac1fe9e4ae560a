// Stand-in for the Bubbles library (com.txusballesteros:bubbles): told when the manager is ready.
package com.txusballesteros.bubbles;

public interface OnInitializedCallback {
    void onInitialized();
}
