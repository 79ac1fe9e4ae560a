// Stand-in for the Bubbles for Android library (com.txusballesteros:bubbles), which no registry
// serves: called once the bubbles manager is ready to take bubbles.
package com.txusballesteros.bubbles;

public interface OnInitializedCallback {
    void onInitialized();
}
