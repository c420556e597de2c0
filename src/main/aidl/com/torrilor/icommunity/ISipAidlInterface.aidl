package com.torrilor.icommunity;

import com.torrilor.icommunity.IOnNewSipStatusListener;
import com.torrilor.icommunity.service.RegisterInfo;
import com.torrilor.icommunity.service.SipInfo;

// SipService's binder: SIP account (un)registration, calls, status listeners.
interface ISipAidlInterface {
    void registerSip(in RegisterInfo register);
    void unregisterSip(in RegisterInfo unregister);
    void reRegisterSip(in RegisterInfo register);
    void sipCall(in SipInfo callInfo);
    void registerListener(IOnNewSipStatusListener cb);
    void unregisterListener(IOnNewSipStatusListener cb);
}
