/*
 * Reports a purchase-record request: either a failure text or the server's array.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface IAPListener {
    void isSendIAPFailed(String result);

    void isSendIAPSuccess(JSONArray result);
}
