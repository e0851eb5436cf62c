/*
 * Tests the report screen, whose message list joins rows cached in the DBHelper report table with
 * messages from the server. cache builds a fresh DBHelper and inserts rows derived from an integer
 * id, and openReport starts ReportActivity with two extras and idles the looper so its opening
 * fetch has been applied. ids reads the adapter list, turning any entry that is not a
 * ReportMessage into "older". The tests cover merging new server messages into the cache, sending
 * a message, and loading older cached messages page by page.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.widget.TextView;

import com.solrato.outfitofyourday.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.AppTest;

public class ReportTest extends AppTest {

    /**
     * Four column names; their order matches the values written in cache and the JSON keys of
     * server messages.
     */
    static final String[] COLUMNS = {
            hidden(new int[] {-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[] {20, 19, 11, 10, 2, 13, 17, 9}),
            hidden(new int[] {1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[] {9, 15, 9, 10, 1, 15}),
            hidden(new int[] {2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[] {7, 1, 20, 17, 9, 15, 19}),
            hidden(new int[] {1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[] {15, 17, 2, 6, 24, 15, 23, 2, 19, 16})};

    /**
     * The format pattern comes from hidden(...). The base 1_700_000_000_000 ms plus minute minutes
     * makes a larger id a later time: date(3) is three minutes after date(0). The int is widened
     * to long before the multiply.
     */
    static String date(int minute) {
        SimpleDateFormat format = new SimpleDateFormat(hidden(new int[] {369112986, -780564585, 995769538, -1491178014, -488259801, -968021507, 1155434331, 380483668, 1682815491, -757904253, -1589972478, -1542173479, -1573294814, -682815842, -1296652431, 1832118551, -191977316, -966665017, 805321127}, new int[] {4, 16, 7, 14, 13, 16, 20, 23, 24, 5, 4, 23, 2, 6, 15, 24, 14, 6, 7}));
        return format.format(1_700_000_000_000L + minute * 60_000L);
    }

    void cache(int from, int to) {
        // A new DBHelper replaces the static instance so the rows land in the database this test's
        // activity reads.
        DBHelper.instance = new DBHelper(game);
        // Both ends are included, so cache(1, 12) inserts twelve rows.
        for (int id = from; id <= to; id++) {
            DBHelper.instance.insert(DBHelper.TABLE_NAME_report, COLUMNS, new String[] {"" + id, "2", "message " + id, date(id)});
        }
    }

    ReportActivity openReport() {
        // Two extras with hidden keys: an int 3 and the username "player1", which later shows up
        // in the request.
        Intent intent = new Intent(game, ReportActivity.class)
                .putExtra(hidden(new int[] {-1261018839, 180959528, 589994023, 496220639, 315234293, 1916899537}, new int[] {23, 17, 15, 7, 17, 24}), 3)
                .putExtra(hidden(new int[] {1042192465, 591454458, -932076399, -1017178294, -1935363864, -504979705}, new int[] {6, 9, 10, 19, 21, 18}), "player1");
        ReportActivity report = start(ReportActivity.class, intent);
        // The fetch result is posted to the main looper and is applied only when it idles.
        idle();
        return report;
    }

    static List<String> ids(ReportActivity report) {
        List<String> ids = new ArrayList<>();
        // Entries that are not ReportMessage become "older", so the tests can see where the
        // load-older row sits.
        for (Object item : report.adapter.messages) {
            ids.add(item instanceof ReportMessage ? ((ReportMessage) item).id : "older");
        }
        return ids;
    }

    int cachedCount() {
        // No selection, grouping or order, so this counts every row in the report table.
        return DBHelper.instance.selectMultiple(ReportMessage.class, DBHelper.TABLE_NAME_report, COLUMNS, null, null, null, null, null, null).size();
    }

    @Test
    public void cachedMessagesThenNewOnesFromTheServer() throws Exception {
        cache(1, 2);
        JSONObject message = new JSONObject().put(COLUMNS[0], 3).put(COLUMNS[1], 2).put(COLUMNS[2], "message 3").put(COLUMNS[3], date(3));
        // Encoded with the second scheme (true): status 1 followed by one new message, id 3.
        server.reply(new JSONArray().put(1).put(new JSONArray().put(message)).toString(), true);
        ReportActivity report = openReport();
        // Cached 1 and 2 come first and server message 3 is appended after them.
        assertEquals(Arrays.asList("1", "2", "3"), ids(report));
        assertTrue(lastRequest().contains("player1"));
        // Message 3 was written to the cache as well: two rows plus one.
        assertEquals(3, cachedCount());
        // The last-check table holds the date of the newest message received, date(3).
        assertEquals(date(3), DatabaseUtils.stringForQuery(DBHelper.instance.getReadableDatabase(),
                "SELECT " + DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer + " FROM " + DBHelper.TABLE_NAME_lastCheckServer, null));
        TextView first = report.listView.getChildAt(0).findViewById(R.id.singleMessage);
        assertEquals("message 1", first.getText().toString());
    }

    @Test
    public void sendChecksTextAndStoresTheConfirmedMessage() {
        // The opening fetch consumes this reply.
        server.reply("[1,[]]", true);
        ReportActivity report = openReport();
        click(report, R.id.buttonSend);
        // Sending with an empty text makes no request; the one request is the opening fetch.
        assertEquals(1, server.requests.size());

        type(report, R.id.chatText, "my hat is gone");
        // Two answers are queued in turn: an empty list, then the confirmation with id 55 and
        // date(9).
        server.reply("[1,[]]", true);
        server.reply(new JSONArray().put(1).put(new JSONArray().put(55).put(date(9))).toString(), true);
        click(report, R.id.buttonSend);
        assertEquals(Arrays.asList("55"), ids(report));
        // The stored message takes the date from the server's answer.
        assertEquals(date(9), report.adapter.getItem(0).date);
        assertTrue(report.adapter.readKeys.isEmpty());
        assertEquals(1, cachedCount());
        assertTrue(logged("REPORT", "SUCCESS [55"));
        assertTrue(lastRequest().contains("my hat is gone"));
        // The input is cleared once the message is confirmed.
        assertEquals("", report.messageInput.getText().toString());

        type(report, R.id.chatText, "hello?");
        server.reply("[1,[]]", true);
        // The second answer is the failure ["exc"], which shows the no-connection toast.
        server.fail("exc");
        click(report, R.id.buttonSend);
        assertEquals(report.getString(R.string.noinetconnection), toast());
    }

    @Test
    public void olderMessagesComeInPages() {
        // With twelve cached rows the screen shows the newest ten (3 to 12) under a single "older"
        // entry.
        cache(1, 12);
        server.reply("[1,[]]", true);
        ReportActivity report = openReport();
        assertEquals(Arrays.asList("older", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"), ids(report));
        server.reply("[1,[]]", true);
        // Clicking the "older" entry at position 0 loads the remaining rows; an empty reply is
        // queued first.
        shadowOf(report.listView).performItemClick(0);
        idle();
        // Once rows 1 and 2 are loaded none remain, so the "older" entry is gone.
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"), ids(report));
    }
}
