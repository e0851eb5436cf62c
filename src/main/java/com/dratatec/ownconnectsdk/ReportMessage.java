/*
 * Holds one chat row; DBHelper's select fills it through the four-argument constructor and reads
 * senderType as an int.
 */
package com.dratatec.ownconnectsdk;

// One message of a report chat.
public class ReportMessage {
    public String id;
    public int senderType;
    public String text;
    public String date;

    public ReportMessage(String id, int senderType, String text, String date) {
        this.id = id;
        this.senderType = senderType;
        this.text = text;
        this.date = date;
    }
}
