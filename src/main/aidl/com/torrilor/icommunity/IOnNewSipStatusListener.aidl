package com.torrilor.icommunity;

// Called by SipService with each new SIP registration status.
interface IOnNewSipStatusListener {
    void onNewSipStatus(String sipStatus);
}
