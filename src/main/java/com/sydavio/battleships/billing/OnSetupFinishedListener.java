/*
 * Callback that receives the result once billing setup has finished.
 */
package com.sydavio.battleships.billing;

public interface OnSetupFinishedListener {
    void onSetupFinished(BillingResult result);
}
