/*
 * Shows one report's message thread. It pages messages out of the local report table and keeps
 * that table in step with a server through Connect. onCreate and onRestart reset the paging
 * counters (pageSize, pageOffset, loadedCount), empty the adapter and call getPreviousChat.
 * getPreviousChat either fills the list from the table and then calls updateChat(true), or hands
 * the whole first load to updateChat(false). updateChat posts the sender, the report id and the
 * last stored check value. It writes each returned message into the report table and the
 * last-check table, then calls loadLocalMessages to fill the adapter. sendNewReport shows a
 * message at once under a temporary id and replaces that id and date when the server accepts it.
 */
package com.dratatec.ownconnectsdk;

import util.MessageHelper;

import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.solrato.outfitofyourday.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends AppCompatActivity {

    public Button sendButton;
    public DBHelper dbHelper;
    /**
     * pageSize is the row count of one page minus one, because loadLocalMessages asks for
     * pageSize+1 rows (9+1 = 10). pageOffset moves by 10 each time the previous-messages entry is
     * clicked.
     */
    public int pageSize, pageOffset;
    public ListView listView;
    /**
     * Running count of rows put into the adapter; getPreviousChat compares the table size against
     * loadedCount+pageSize to pick a path.
     */
    public int loadedCount;
    /**
     * Holds the visible messages plus, at times, a previous-messages entry whose position
     * isPrevButton recognises; readKeys tracks temporary ids of messages not yet confirmed.
     */
    public ListReportArrayAdapter adapter;
    /**
     * Set from the launching intent with -1 as default; the send button does nothing while it is
     * -1.
     */
    public int reportId;
    /**
     * Read from the intent with no default, so it is null when the extra is absent; it is sent
     * with every request.
     */
    public String reportSender;
    public EditText messageInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One shared DBHelper is kept in a static field and reused across activities; a reused one
        // is given this activity as its new context.
        if (DBHelper.instance == null){
            DBHelper.instance = new DBHelper(this);
        }else{
            DBHelper.instance.setContext(this);
        }
        this.dbHelper = DBHelper.instance;
        // requestWindowFeature has to come before setContentView, which Android rejects otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        setContentView(R.layout.activity_report);

        // Connect keeps this activity as a static context, so network callbacks made later refer
        // to the activity created last.
        Connect.context=this;

        Intent intent = this.getIntent();
        // A missing extra yields -1, which blocks sending in the click handler below.
        this.reportId =intent.getIntExtra(new String(SDKMethods.deobfuscate(new int[] {-1261018839, 180959528, 589994023, 496220639, 315234293, 1916899537}, new int[] {23, 17, 15, 7, 17, 24})),-1);

        this.reportSender=intent.getStringExtra(new String(SDKMethods.deobfuscate(new int[] {1042192465, 591454458, -932076399, -1017178294, -1935363864, -504979705}, new int[] {6, 9, 10, 19, 21, 18})));
        this.sendButton=(Button)findViewById(R.id.buttonSend);
        this.listView = (ListView) findViewById(R.id.listView1);

        this.adapter = new ListReportArrayAdapter(getApplicationContext(), R.layout.activity_report_singlereport);

        // ALWAYS_SCROLL together with the observer below keeps the newest entry in view whenever
        // the list changes.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        this.listView.setAdapter(adapter);

        // Registers the list for a context menu; no context menu callbacks are defined in this
        // class.
        registerForContextMenu(this.listView);

        this.adapter.registerDataSetObserver(new DataSetObserver(){
            @Override
            public void onChanged() {
                super.onChanged();

                // Every data change jumps to the last row; paging code later posts setSelection(0)
                // to override this when older rows were inserted at the top.
                listView.setSelection(adapter.messages.size() - 1);
            }
        });


        // Paging starts at the newest page; onRestart repeats these three resets before reloading.
        this.pageSize=9;
        this.pageOffset=0;
        this.loadedCount=0;

        // The adapter is emptied before the first load so stale entries cannot survive into
        // loadedCount or the duplicate checks.
        adapter.clear();

        this.getPreviousChat();

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {

                // Only the previous-messages entry reacts to clicks; normal messages are ignored.
                if(adapter.isPrevButton(position)){

                    adapter.removePrevButton();
                    // The offset grows by 10 because each page fetches pageSize+1 = 10 rows: the
                    // second click covers rows 10 to 19, the third rows 20 to 29.
                    pageSize=9;
                    pageOffset+=10;
                    getPreviousChat();

                }




            }
        });


        this.messageInput=(EditText)findViewById(R.id.chatText);
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Sending needs non-empty text and a valid reportId; otherwise the click is
                // ignored and the text stays in the field.
                if (!messageInput.getText().toString().isEmpty() && reportId != -1) {

                    String newMessage= messageInput.getText().toString();

                    sendNewReport(reportSender,newMessage);

                    // Focus returns to the text field so the next message can be typed straight
                    // away.
                    ReportActivity.this.sendButton.clearFocus();
                    ReportActivity.this.messageInput.requestFocus();

                }



            }

        });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back to the activity discards the list and rebuilds it from the first page,
        // picking up rows stored while it was stopped.
        this.pageSize=9;
        this.pageOffset=0;
        this.loadedCount=0;

        this.adapter.clear();
        this.getPreviousChat();

    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of using the default back handling.
        this.finish();
    }



    /**
     * Shows the message at once, sends it in the background and later replaces its temporary id
     * and date with the server's. The input field is cleared without waiting for the reply.
     */
    public void sendNewReport(String sender,String newMessage){



        if (!newMessage.isEmpty()) {

            // Fetches and shows new server messages first; that request runs asynchronously
            // alongside the send below.
            updateChat(true);

            String urlGetReport = Connect.host + new String(SDKMethods.deobfuscate(new int[]{441094069, -1501109906, -1190237389, -1538067052, -1159392965, 1735875847, 509930698, -617961284, -57811005, -45415066, -399314702, 1424096432, -1694646706, -2143885906, 1758459346, 1082886329, -1493070690, 1829408360, -1676378814}, new int[]{22, 12, 13, 2, 17, 6, 12, 19, 10, 18, 15, 17, 10, 9, 2, 2, 20, 21, 22}));

            JSONArray jsonArray = new JSONArray();
            JSONObject post = new JSONObject();
            // A JSONException here is only printed, so the request still goes out with whatever
            // keys were put before it.
            try {
                post.put(new String(SDKMethods.deobfuscate(new int[] {-1261018839, 180959528, 589994023, 496220639, 315234293, 1916899537}, new int[] {23, 17, 15, 7, 17, 24})), this.reportId);
                post.put(new String(SDKMethods.deobfuscate(new int[] {1042192465, 591454458, -932076399, -1017178294, -1935363864, -504979705}, new int[] {6, 9, 10, 19, 21, 18})), sender);
                post.put(new String(SDKMethods.deobfuscate(new int[] {2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[] {7, 1, 20, 17, 9, 15, 19})), newMessage);
                jsonArray.put(post);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The JSON array is passed through xor_encrypt_2 with a fresh 25-character random
            // string, and both strings are sent as the two request parameters; the reply is
            // decoded the same way with the string the server returns.
            String randomStringJson = SDKMethods.getInstance().randomString(25);
            String passEncrypt= SDKMethods.getInstance().xor_encrypt_2(jsonArray.toString(), randomStringJson);

            String [] paramNames = new String[]{new String(SDKMethods.deobfuscate(new int[] {752162205, 261719863, 937022162, -2146583787}, new int[] {17, 4, 23, 10})), new String(SDKMethods.deobfuscate(new int[] {1803260943}, new int[] {24}))};
            String[] paramValues = new String[]{passEncrypt, randomStringJson};

            Date currentTime = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat(new String(SDKMethods.deobfuscate(new int[] {1250401375, -1144069585, -1950901090, -505028099, 1926399601, 927099641, -1270048023, 1473648348, 1496617512, -345380063, -1870880188, 1223640485, 747782256, -242577803, 1940743901, 1841925718, -1608698403, 1545391817, 166809037}, new int[] {12, 19, 12, 18, 20, 11, 9, 7, 22, 3, 23, 24, 11, 1, 4, 24, 15, 14, 2})));
            String dateStr = sdf.format(currentTime);

            // The temporary id is a fixed prefix plus the current list size, so with 4 entries
            // listed the new message gets the prefix followed by 4.
            String idNew=new String(SDKMethods.deobfuscate(new int[] {-413633168}, new int[] {14})) + this.adapter.messages.size();
            // Type 1 is passed for messages sent from this screen; the timestamp is the device
            // time until the server returns its own.
            this.adapter.add(new ReportMessage(idNew, 1,newMessage, dateStr));

            // keep the temporary id until the server confirms the message
            if(!this.adapter.readKeys.contains(idNew)){
                this.adapter.readKeys.add(idNew);
            }

            // The id of the last adapter entry is captured now, because the callback runs later
            // when the list may have changed.
            String lastId=this.adapter.getItem(this.adapter.messages.size()-1).id;

            Connect.getDataWithPOSTJsonWithoutLoading(new AsyncResponse() {
                @Override
                public void processFinish(JSONArray output) throws JSONException {
                    // A first element equal to the fixed marker string is treated as a failed
                    // connection and only shows the no-connection message; the list keeps the
                    // temporary entry.
                    if (output.get(0).equals(new String(SDKMethods.deobfuscate(new int[] {1032762021, -1147696900, -2042949247}, new int[] {7, 12, 20})))) {
                        MessageHelper.showMessage(ReportActivity.this, R.string.noinetconnection,ReportActivity.this,0);
                    } else {
                        String randomPasswordDecryptchat = output.getString(1);
                        String msgEncrypt = output.getString(0);

                        // The reply carries the encoded text at index 0 and its key at index 1,
                        // the reverse of the order used in the request parameters.
                        String msgDecrypt = SDKMethods.getInstance().xor_decrypt_2(msgEncrypt, randomPasswordDecryptchat);

                        JSONArray reply = new JSONArray(msgDecrypt);
                        int value = reply.getInt(0);
                        // Status 0 passes the server's second element to the report listener as a
                        // failure; status 1 carries the confirmed id and date; other values do
                        // nothing.
                        if (value == 0) {

                            String resultReport=reply.getString(1);
                            SDKMethods.getInstance().reportListener.isSendReportFailed(resultReport);

                        } else if (value == 1) {

                            JSONArray jArrayReport = reply.getJSONArray(1);

                            // This local reportId is the server's id for the new message and
                            // shadows the activity's reportId field inside this block.
                            int reportId=jArrayReport.getInt(0);
                            String idString=reportId+ SDKMethods.deobfuscate(new int[] {}, new int[] {});

                            String dateServer=jArrayReport.getString(1);

                            if(adapter.readKeys.contains(lastId)){
                                adapter.readKeys.remove(lastId);
                            }

                            // Every non-button entry still holding the temporary id gets the
                            // server id and date; isPrevButton keeps getItem away from the
                            // previous-messages position.
                            for (int i = 0; i < adapter.messages.size(); i++) {
                                if(!adapter.isPrevButton(i)){

                                    ReportMessage replyReport=ReportActivity.this.adapter.getItem(i);
                                    if(replyReport.id.equals(lastId)){
                                        replyReport.id=idString;
                                        replyReport.date=dateServer;
                                    }
                                }
                            }

                            // notifyDataSetChanged also fires the observer, so the list scrolls
                            // back to its last row after the update.
                            adapter.notifyDataSetChanged();
                            listView.invalidateViews();

                            String[] columns = new String[] {new String(SDKMethods.deobfuscate(new int[] {-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[] {20, 19, 11, 10, 2, 13, 17, 9})), new String(SDKMethods.deobfuscate(new int[] {1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[] {9, 15, 9, 10, 1, 15})), new String(SDKMethods.deobfuscate(new int[] {2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[] {7, 1, 20, 17, 9, 15, 19})), new String(SDKMethods.deobfuscate(new int[] {1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[] {15, 17, 2, 6, 24, 15, 23, 2, 19, 16}))};
                            String[] values = new String[] {idString, new String(SDKMethods.deobfuscate(new int[] {-837229833}, new int[] {15})), newMessage,dateServer};

                            // The confirmed message is stored with the server id and date, so
                            // later loads find it in the table and the duplicate checks drop any
                            // older copy.
                            ReportActivity.this.dbHelper.insert(DBHelper.TABLE_NAME_report, columns, values);


                            // The listener is told of success only after the table write, so the
                            // row is already stored when isSendReportSuccess runs.
                            SDKMethods.getInstance().reportListener.isSendReportSuccess(jArrayReport);


                        }

                    }


                }
            }, urlGetReport,paramNames,paramValues);



            this.messageInput.setText( SDKMethods.deobfuscate(new int[] {}, new int[] {}));

        }
    }


    /**
     * Asks the server for messages of this report, passing the stored last-check value when one
     * exists, and saves each result. updateLocal picks the request variant and decides whether
     * only rows matching the old check value are appended (true) or the first page is loaded in
     * full (false).
     */
    public final void updateChat(boolean updateLocal){

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

        String [] columnTable = new String[]{DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer};
        // The last-check table is read with the order string built here and the row limit given as
        // the last query argument.
        String lastOrder=DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer + new String(SDKMethods.deobfuscate(new int[] {-474912511, 1491808776, -991120544, -2005430666, 2137544913}, new int[] {3, 7, 13, 5, 6}));
        Cursor cursor2 = db.query(DBHelper.TABLE_NAME_lastCheckServer, columnTable, null, null, null, null,lastOrder,new String(SDKMethods.deobfuscate(new int[] {-2137842087}, new int[] {12})));

        String lastCheck=new String();
        int rowCount = cursor2.getCount();
        if (rowCount > 0) {
            cursor2.moveToFirst();
            // Values are joined with a separator between columns; with the one column used here
            // only the last-column branch runs, so lastCheck is that single value. A value that is
            // neither integer nor text leaves lastCheck empty.
            for (int index = 0; index < columnTable.length; index++) {
                if(index==columnTable.length-1){
                    if (cursor2.getType(index) == Cursor.FIELD_TYPE_INTEGER) {
                        lastCheck=new StringBuilder(lastCheck).append(cursor2.getInt(cursor2.getColumnIndex(columnTable[index]))).toString();
                    } else if (cursor2.getType(index) == Cursor.FIELD_TYPE_STRING) {
                        lastCheck=new StringBuilder(lastCheck).append(cursor2.getString(cursor2.getColumnIndex(columnTable[index]))).toString();
                    }
                }
                else{
                    if (cursor2.getType(index) == Cursor.FIELD_TYPE_INTEGER) {
                        lastCheck=new StringBuilder(lastCheck).append(cursor2.getInt(cursor2.getColumnIndex(columnTable[index]))).append(new String(SDKMethods.deobfuscate(new int[] {-1259060534}, new int[] {4}))).toString();
                    } else if (cursor2.getType(index) == Cursor.FIELD_TYPE_STRING) {
                        lastCheck=new StringBuilder(lastCheck).append(cursor2.getString(cursor2.getColumnIndex(columnTable[index]))).append(new String(SDKMethods.deobfuscate(new int[] {-1259060534}, new int[] {4}))).toString();
                    }
                }
            }

        }
        cursor2.close();

        String urlGetReport = Connect.host + new String(SDKMethods.deobfuscate(new int[]{1077136874, -299848538, 2052646728, 848439765, 1947162004, 1845701496, -131848482, -1189737996, 639884196, 404913757, 934481746, 1901307161, -1688092072, 1183811676, 1297733383, 132351697, 1846725933}, new int[]{15, 5, 4, 19, 2, 21, 1, 23, 3, 15, 11, 11, 16, 1, 4, 1, 21}));

        JSONArray jsonArray = new JSONArray();
        JSONObject post = new JSONObject();
        try {
            post.put(new String(SDKMethods.deobfuscate(new int[] {1042192465, 591454458, -932076399, -1017178294, -1935363864, -504979705}, new int[] {6, 9, 10, 19, 21, 18})), this.reportSender);

            post.put(new String(SDKMethods.deobfuscate(new int[] {-1261018839, 180959528, 589994023, 496220639, 315234293, 1916899537}, new int[] {23, 17, 15, 7, 17, 24})), this.reportId);

            // The check value is sent only when one was found, so the first sync asks without it.
            if (!lastCheck.isEmpty()) {
                System.out.println("PRINT UPDATECHAT LASTHP "+lastCheck);
                post.put(new String(SDKMethods.deobfuscate(new int[] {1822074232, 67252413, 1999881294, -1683867206, -603773903, 1117839269}, new int[] {24, 7, 20, 19, 7, 17})), lastCheck);
            }
            jsonArray.put(post);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String randomPasswordCatlist = SDKMethods.getInstance().randomString(25);
        String passEncrypt2 = SDKMethods.getInstance().xor_encrypt_2(jsonArray.toString(), randomPasswordCatlist);

        String [] paramNames2 = new String[]{new String(SDKMethods.deobfuscate(new int[] {752162205, 261719863, 937022162, -2146583787}, new int[] {17, 4, 23, 10})), new String(SDKMethods.deobfuscate(new int[] {1803260943}, new int[] {24}))};
        String[] paramValues2 = new String[]{passEncrypt2, randomPasswordCatlist};

        // lastCheck is reassigned above and so cannot be captured by the anonymous callback; this
        // unchanged copy can.
        String lastCheckTemp=lastCheck;
        AsyncResponse asyncReportChatGet= new AsyncResponse() {
            @Override
            public void processFinish(JSONArray output) {
                try {
                    String randomPasswordDecryptReportList = output.getString(1);
                    String msgEncryptReportList = output.getString(0);

                    String msgDecryptReportList = SDKMethods.getInstance().xor_decrypt_2(msgEncryptReportList, randomPasswordDecryptReportList);

                    JSONArray reportJson = new JSONArray(msgDecryptReportList);
                    System.out.println("PRINT OUTPUT UPDATECHAT "+reportJson.toString());

                    // Messages are processed only for status 1 with an array in the second slot;
                    // any other reply skips the loop and the local append below.
                    if(reportJson.getInt(0)==1 && reportJson.optJSONArray(1)!=null) {
                        JSONArray jArrayChat = reportJson.getJSONArray(1);

                        for (int i = 0; i < jArrayChat.length(); i++) {

                            try {
                                JSONObject objectChat = jArrayChat.getJSONObject(i);

                                int idServer = objectChat.getInt(new String(SDKMethods.deobfuscate(new int[] {-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[] {20, 19, 11, 10, 2, 13, 17, 9})));

                                int pageId = objectChat.getInt(new String(SDKMethods.deobfuscate(new int[] {1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[] {9, 15, 9, 10, 1, 15})));

                                String message = objectChat.getString(new String(SDKMethods.deobfuscate(new int[] {2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[] {7, 1, 20, 17, 9, 15, 19})));

                                String date = objectChat.getString(new String(SDKMethods.deobfuscate(new int[] {1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[] {15, 17, 2, 6, 24, 15, 23, 2, 19, 16})));

                                String[] columns = new String[] {new String(SDKMethods.deobfuscate(new int[] {-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[] {20, 19, 11, 10, 2, 13, 17, 9})), new String(SDKMethods.deobfuscate(new int[] {1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[] {9, 15, 9, 10, 1, 15})), new String(SDKMethods.deobfuscate(new int[] {2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[] {7, 1, 20, 17, 9, 15, 19})), new String(SDKMethods.deobfuscate(new int[] {1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[] {15, 17, 2, 6, 24, 15, 23, 2, 19, 16}))};
                                // The page id is turned into text by concatenation so all four
                                // values can go into the String array the insert expects.
                                String[] values = new String[] {Integer.toString(idServer), pageId+ SDKMethods.deobfuscate(new int[] {}, new int[] {}), message, date};
                                ReportActivity.this.dbHelper.insert(DBHelper.TABLE_NAME_report, columns, values);


                                SQLiteDatabase dbConnect = ReportActivity.this.dbHelper.getWritableDatabase();
                                String[] columnTable = new String[]{DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer};
                                // The last-check table is counted again for each message: with no
                                // row, the message date is inserted; otherwise every row is
                                // updated, since no where clause is given. After the loop the
                                // stored value is the date of the last message processed.
                                Cursor cursorGet = dbConnect.query(DBHelper.TABLE_NAME_lastCheckServer, columnTable, null, null, null, null, null, null);
                                String [] valuesTableLastOrder = new String[]{date};
                                String [] columnTableLastOrder = new String[]{DBHelper.LASTCHECKSERVER_COLUMN_lastCheckServer};
                                int lastCheckCount = cursorGet.getCount();
                                cursorGet.close();
                                if (lastCheckCount > 0) {

                                    ReportActivity.this.dbHelper.update(DBHelper.TABLE_NAME_lastCheckServer, columnTableLastOrder, valuesTableLastOrder, null, null);

                                }
                                else{
                                    ReportActivity.this.dbHelper.insert(DBHelper.TABLE_NAME_lastCheckServer, columnTableLastOrder, valuesTableLastOrder);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }

                        if(updateLocal){
                            // Only rows matching the check value read before this request are
                            // appended, so messages already listed are not repeated; an empty
                            // value loads the first page instead.
                            loadLocalMessages(ReportActivity.this,lastCheckTemp);
                        }

                    }




                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // the first fetch shows the messages kept here, with or without an answer
                if(!updateLocal){
                    loadLocalMessages(ReportActivity.this,new String( SDKMethods.deobfuscate(new int[] {}, new int[] {})));
                }
            }
        };
        // The first load (updateLocal false) uses getDataWithPOSTJson and later refreshes use the
        // WithoutLoading variant; both hand the reply to the same callback.
        if(updateLocal){
            Connect.getDataWithPOSTJsonWithoutLoading(asyncReportChatGet,urlGetReport,paramNames2,paramValues2);
        }
        else{
            Connect.getDataWithPOSTJson(asyncReportChatGet,urlGetReport,paramNames2,paramValues2);
        }




    }


    /**
     * Fills root's adapter from the report table. With an empty dateTemp it reads one page of
     * pageSize+1 rows at pageOffset and puts each row at the top. With a date it reads the rows
     * matching the date clause without a limit and appends them at the bottom.
     */
    public static void loadLocalMessages(ReportActivity root,String dateTemp) {
        boolean isFromDate=false;

        if(!dateTemp.isEmpty()){
            isFromDate=true;
        }

        String columns[] = new String[] {new String(SDKMethods.deobfuscate(new int[] {-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[] {20, 19, 11, 10, 2, 13, 17, 9})), new String(SDKMethods.deobfuscate(new int[] {1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[] {9, 15, 9, 10, 1, 15})), new String(SDKMethods.deobfuscate(new int[] {2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[] {7, 1, 20, 17, 9, 15, 19})), new String(SDKMethods.deobfuscate(new int[] {1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[] {15, 17, 2, 6, 24, 15, 23, 2, 19, 16}))};
        ArrayList<ReportMessage> localReport;
        if(!isFromDate){
            // Limit and offset are passed as strings: with pageSize 9 and pageOffset 10 this reads
            // 10 rows starting at row 10.
            localReport = root.dbHelper.selectQuery(ReportMessage.class, DBHelper.TABLE_NAME_report, columns, null, null, null, new String(SDKMethods.deobfuscate(new int[] {-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[] {2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})), ""+(root.pageSize+1)+SDKMethods.deobfuscate(new int[] {}, new int[] {}), root.pageOffset+new String(SDKMethods.deobfuscate(new int[] {}, new int[] {})));

        }
        else{

            String isWhereInDate=new String(SDKMethods.deobfuscate(new int[] {1036740583, 211955731, 946016006, 1490790623, 597399190, 979590031, 1427454196, -53308014, 1839218168, 848203594, 1078493274, 65682797, 407385425, 467161057}, new int[] {18, 21, 23, 1, 11, 23, 22, 17, 24, 23, 10, 20, 14, 6}));
            localReport= root.dbHelper.selectQuery(ReportMessage.class, DBHelper.TABLE_NAME_report, columns, isWhereInDate, new String[] {dateTemp}, null, new String(SDKMethods.deobfuscate(new int[] {-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[] {2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})), null, null);

        }

        // An empty page means there is nothing older, so the previous-messages entry is dropped;
        // an empty date query changes nothing.
        if(localReport.isEmpty() && !isFromDate){


            root.adapter.removePrevButton();

        }
        else{
            for (int k = 0; k< localReport.size(); k++){


                ReportMessage r=localReport.get(k);

                if(root.adapter.messages.size()>0){
                    for (int i = 0; i < root.adapter.messages.size(); i++) {
                        ReportMessage replyReport=root.adapter.getItem(i);

                        if(replyReport!=null){

                            // Before a row is added, any entry with the same id is removed so a
                            // message never shows twice, along with entries whose id equals the
                            // fixed value built here.
                            if(replyReport.id.equals(r.id) || replyReport.id.equals( SDKMethods.deobfuscate(new int[] {1175146909}, new int[] {21}))){

                                root.adapter.remove(replyReport);

                            }
                        }
                    }
                }


                if(!isFromDate){
                    // Paged rows go to position 0, so each row read later ends up above the ones
                    // read before it.
                    root.adapter.add(0, r);
                }
                else{
                    root.adapter.add(r);
                }


                // loadedCount counts every row added here, on both the paged and the date path.
                root.loadedCount++;

            }


            // After an older page, the jump to the top is posted so it runs after the observer's
            // scroll to the bottom.
            if(root.pageOffset>0){
                root.listView.post(new Runnable() {
                    @Override
                    public void run() {
                        root.listView.setSelection(0);
                    }
                });
            }

            // The entry is removed before it may be added again, so at most one previous-messages
            // entry exists at a time.
            root.adapter.removePrevButton();

            // A full page of 10 rows may have older rows behind it, so the entry is offered again;
            // a shorter page ends the paging.
            if(!isFromDate && localReport.size()>=10){

                root.adapter.addPrevButton();


            }
        }

    }

    /**
     * Fills the list from the report table when the table holds rows but fewer than
     * loadedCount+pageSize, and then refreshes from the server. Otherwise it lets
     * updateChat(false) do the first load. With loadedCount 0 and pageSize 9, a table of 5 rows
     * takes the local path, while 0 rows or 20 rows go to the server first.
     */
    public void getPreviousChat(){


        String columns[] = new String[] {new String(SDKMethods.deobfuscate(new int[] {-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[] {20, 19, 11, 10, 2, 13, 17, 9})), new String(SDKMethods.deobfuscate(new int[] {1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[] {9, 15, 9, 10, 1, 15})), new String(SDKMethods.deobfuscate(new int[] {2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[] {7, 1, 20, 17, 9, 15, 19})), new String(SDKMethods.deobfuscate(new int[] {1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[] {15, 17, 2, 6, 24, 15, 23, 2, 19, 16}))};

        ArrayList<ReportMessage> localReport=dbHelper.selectMultiple(ReportMessage.class, DBHelper.TABLE_NAME_report, columns, null, null, null, null, new String(SDKMethods.deobfuscate(new int[] {-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[] {2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})), null);
        System.out.println("PRINT SIZE "+localReport.size()+" dan "+this.loadedCount+" dan "+ this.pageSize);

        if(localReport.size()>0 && localReport.size()< this.loadedCount+this.pageSize){
            // The server refresh starts before the local rows are shown; its reply arrives later
            // and appends through loadLocalMessages.
            updateChat(true);

            String dateTemp= new String(SDKMethods.deobfuscate(new int[] {}, new int[] {}));
            if(this.adapter.messages.size()>0) {

                // With entries already listed, the date of the top entry becomes the filter for
                // the second query, and every table row is first put at the top after its
                // duplicates are removed.
                dateTemp = this.adapter.getItem(0).date;
                if (localReport.size() > 0) {
                    for (int k = 0; k < localReport.size(); k++) {

                        ReportMessage r = localReport.get(k);

                        if (this.adapter.messages.size() > 0) {
                            for (int i = 0; i < this.adapter.messages.size(); i++) {
                                ReportMessage replyReport = this.adapter.getItem(i);

                                if (replyReport.id.equals(r.id) || replyReport.id.equals(new String(SDKMethods.deobfuscate(new int[]{1175146909}, new int[]{21})))) {

                                    this.adapter.remove(replyReport);

                                }
                            }
                        }


                        this.adapter.add(0, r);


                        this.loadedCount++;

                    }
                }
            }


            // An empty list leaves dateTemp empty, so all rows are read again; otherwise only rows
            // matching the date clause for dateTemp are read.
            if(dateTemp.isEmpty()){

                localReport=dbHelper.selectMultiple(ReportMessage.class, DBHelper.TABLE_NAME_report, columns, null, null, null, null, new String(SDKMethods.deobfuscate(new int[] {-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[] {2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})), null);


            }
            else{
                String dateTempQuery=new String(SDKMethods.deobfuscate(new int[] {-502150284, -1177055030, 999372858, -1245905072, 607444156, 1825304217, -1797215775, -1788654969, 1287036157, 1009561192, -1398187789, -633356266}, new int[] {10, 1, 7, 18, 6, 5, 9, 11, 15, 13, 2, 16}));

                localReport=dbHelper.selectMultiple(ReportMessage.class, DBHelper.TABLE_NAME_report, columns, dateTempQuery, new String[] {dateTemp}, null, null, new String(SDKMethods.deobfuscate(new int[] {-1637521973, -1394764241, -746323551, 1754625789, 1887292078, -428544355, 2035516836, -735201581, 292406925, -1994287555, 1669337150, -1399289056, 426297659, -1117603422, -1692209778}, new int[] {2, 10, 19, 4, 10, 16, 18, 1, 16, 10, 7, 3, 22, 7, 2})), null);

            }

            if (localReport.size() > 0) {
                for (int k = 0; k < localReport.size(); k++) {

                // Only indices 0 to 9 are added, which caps this step at 10 rows, the same size as
                // one page in loadLocalMessages.
                if(k<=9){

                    ReportMessage r = localReport.get(k);

                    if (this.adapter.messages.size() > 0) {
                        for (int i = 0; i < this.adapter.messages.size(); i++) {
                            ReportMessage replyReport = this.adapter.getItem(i);

                            if (replyReport.id.equals(r.id) || replyReport.id.equals(new String(SDKMethods.deobfuscate(new int[]{1175146909}, new int[]{21})))) {

                                this.adapter.remove(replyReport);
                            }
                        }
                    }


                    this.adapter.add(0, r);


                    this.loadedCount++;
                }

            }

            this.adapter.removePrevButton();
            // The previous-messages entry is added whenever the second query returned 10 or more
            // rows, even if only 10 were shown.
            if(localReport.size()>=10){
                this.adapter.addPrevButton();
            }

            }
            else if (localReport.size() == 0) {

                this.adapter.removePrevButton();
            }

            // On a later page the jump to the top is posted so it runs after the scroll the
            // adapter observer triggers.
            if(this.pageOffset>0){
                this.listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setSelection(0);
                    }
                });
            }

        }
        else{
            // With an empty table or enough rows for the next page, the server call loads the
            // first page itself through loadLocalMessages with an empty date.
            updateChat(false);
        }

    }
}
