package com.torrilor.icommunity;

// Called by MyMqttService for each MQTT message a bound screen should see.
interface IOnNewMqttArrivedListener {
    void onNewMqttArrived(String topic, String message);
}
