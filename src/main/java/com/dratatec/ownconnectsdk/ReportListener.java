/*
 * Reports a report-sending request: either a failure text or the server's array.
 */
package com.dratatec.ownconnectsdk;

import org.json.JSONArray;

public interface ReportListener {
    void isSendReportFailed(String result);

    void isSendReportSuccess(JSONArray result);
}
