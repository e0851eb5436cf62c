/*
 * Declares no callbacks, so implementing it requires nothing.
 */
package com.dratatec.ownconnectsdk;

public interface SignOffListener {
}
