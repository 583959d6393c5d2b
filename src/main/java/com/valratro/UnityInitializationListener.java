/*
 * One callback signalling that SDK initialisation has completed.
 */
package com.valratro;

public interface UnityInitializationListener {
    void onSdkInitializationCompleted();
}
