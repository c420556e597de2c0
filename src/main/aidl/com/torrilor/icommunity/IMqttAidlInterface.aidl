package com.torrilor.icommunity;

import com.torrilor.icommunity.IOnNewMqttArrivedListener;

// MyMqttService's binder: publish, connect, and (un)register message listeners.
interface IMqttAidlInterface {
    boolean setMqttMessage(String topic, String message);
    void mqttRegister(String clientId, String userId, String token, String serverIp);
    void registerListener(IOnNewMqttArrivedListener listener);
    void unregisterListener(IOnNewMqttArrivedListener listener);
}
