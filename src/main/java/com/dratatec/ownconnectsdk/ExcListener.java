package com.dratatec.ownconnectsdk;

// Told when a request to the server could not be made.
public interface ExcListener {
    void sendEXC();

    void sendEXCError(String error);
}
