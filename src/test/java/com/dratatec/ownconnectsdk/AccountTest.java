/*
 * Drives the wrapper and SDK calls for user codes, player names and purchase records against a
 * scripted server. It checks both the requests sent and the outcomes logged. It also checks that a
 * dead connection reaches the purchase callback and the register screen.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.solrato.outfitofyourday.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import support.AppTest;

public class AccountTest extends AppTest {

    /**
     * Parses the last request body and returns its first object, whose field count the tests
     * compare.
     */
    JSONObject lastRequestObject() throws Exception {
        return new JSONArray(lastRequest()).getJSONObject(0);
    }

    @Test
    public void userCodeIsAskedWithOrWithoutTheUser() throws Exception {
        server.reply("[1,\"CODE-1\"]", false);
        // No user id has been set yet, so the request carries a single field: the email.
        OwnConWrapper.getInstance().tryGetUserCode("p@x.y");
        idle();
        assertEquals(1, lastRequestObject().length());
        assertTrue(lastRequest().contains("p@x.y"));

        SDKMethods.idUser = 5;
        server.reply("[0,\"none\"]", false);
        OwnConWrapper.getInstance().tryGetUserCode("p@x.y");
        idle();
        // Once idUser is set, it is added as a second field, and the request still goes to the
        // same path.
        assertEquals(2, lastRequestObject().length());
        assertTrue(lastRequest().contains("5"));
        assertEquals(server.requests.get(0).path, server.requests.get(1).path);
    }

    @Test
    public void playerNameIsSent() throws Exception {
        server.reply("[1,\"Nadia\"]", true);
        OwnConWrapper.getInstance().setPlayerName("p@x.y", "CODE-1", "Nadia");
        idle();
        JSONObject request = lastRequestObject();
        assertEquals(3, request.length());
        assertTrue(lastRequest().contains("Nadia"));
        assertTrue(lastRequest().contains("CODE-1"));

        server.reply("[0,\"taken\",\"Nadia2\"]", true);
        OwnConWrapper.getInstance().setPlayerName("p@x.y", "CODE-1", "Nadia");
        idle();
        // The name suggested in a rejection is not sent on: two calls make exactly two requests.
        assertEquals(2, server.requests.size());
    }

    @Test
    public void purchaseRecordReachesTheListener() throws Exception {
        server.reply("[1,\"recorded\"]", false);
        SDKMethods.getInstance().sendIAP("CODE-1", "0.99", "hat.gold", "tx-1", "token-1", 1, "USD", "player1");
        idle();
        // On success the whole reply is logged; on failure only the reply's second element.
        assertTrue(logged("IAP", "SUCCESS [1,\"recorded\"]"));
        assertTrue(lastRequest().contains("hat.gold"));
        assertTrue(lastRequest().contains("tx-1"));

        server.reply("[0,\"duplicate\"]", false);
        SDKMethods.getInstance().sendIAP("CODE-1", "0.99", "hat.gold", "tx-1", "token-1", 1, "USD", "player1");
        idle();
        assertTrue(logged("IAP", "FAILED duplicate"));
    }

    @Test
    public void connectionFailureReachesTheFailureCallbacks() {
        server.fail("exc");
        SDKMethods.getInstance().sendIAP("CODE-1", "0.99", "hat.gold", "tx-1", "token-1", 1, "USD", "player1");
        idle();
        assertTrue(logged("IAP", "FAILED exc"));

        // no answer at all: the connection fails the same way
        SDKMethods.getInstance().sendIAP("CODE-1", "0.99", "hat.gold", "tx-2", "token-2", 1, "USD", "player1");
        idle();
        assertEquals(2, ShadowLog.getLogsForTag("IAP").stream().filter(item -> item.msg.equals("FAILED exc")).count());

        // With valid fields and the terms box ticked, registration still fails on the dead
        // connection and the success layout stays hidden.
        RegisterActivity register = start(RegisterActivity.class, new Intent(game, RegisterActivity.class));
        RegisterTest.fill(register, "player1", "secret1", "secret1");
        ((CheckBox) register.findViewById(R.id.checkboxsetuju)).setChecked(true);
        click(register, R.id.buttonRegis);
        assertEquals(register.getString(R.string.noinetconnection), toast());
        assertFalse(shown(register, R.id.registerBerhasilLayout));
    }
}
