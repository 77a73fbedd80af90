/*
 * Copies the fields of a received Firebase RemoteMessage into a plain object that Gson can
 * serialize, and renders them as a readable string for logging. The constructor reads each
 * accessor once, so scalar fields do not follow later changes to the source message.
 */
package com.soldalin.game.model;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class FcmMessage {

    /**
     * A null message throws NullPointerException on the first accessor call.
     */
    public FcmMessage(RemoteMessage remoteMessage) {
        CollapseKey = remoteMessage.getCollapseKey();
        From = remoteMessage.getFrom();
        MessageId = remoteMessage.getMessageId();
        MessageType = remoteMessage.getMessageType();
        SenderId = remoteMessage.getSenderId();
        To = remoteMessage.getTo();
        Data = remoteMessage.getData();
        SentTime = remoteMessage.getSentTime();
        // The time-to-live value is stored in a field named Tlt and serialized under that key.
        Tlt = remoteMessage.getTtl();
        Priority = remoteMessage.getPriority();
        // Priority is the priority as delivered, OriginalPriority the one set by the sender; the
        // latter serializes under the key OriPriority.
        OriginalPriority = remoteMessage.getOriginalPriority();
    }

    @SerializedName("CollapseKey")
    public String CollapseKey;
    @SerializedName("From")
    public String From;
    @SerializedName("MessageId")
    public String MessageId;
    @SerializedName("MessageType")
    public String MessageType;
    @SerializedName("SenderId")
    public String SenderId;
    @SerializedName("To")
    public String To;
    @SerializedName("Data")
    public Map<String, String> Data;
    @SerializedName("SentTime")
    public long SentTime;
    @SerializedName("Tlt")
    public int Tlt;
    @SerializedName("Priority")
    public int Priority;
    @SerializedName("OriPriority")
    public int OriginalPriority;

    @Override
    public String toString() {
        // Data is rendered as a JSON object by a new Gson instance, or as an empty string when
        // null; null string fields print as null inside the quotes.
        return "FcmMessage{" +
                "CollapseKey='" + CollapseKey + '\'' +
                ", From='" + From + '\'' +
                ", MessageId='" + MessageId + '\'' +
                ", MessageType='" + MessageType + '\'' +
                ", SenderId='" + SenderId + '\'' +
                ", To='" + To + '\'' +
                ", Data=" + (Data != null? new Gson().toJson(Data): "") +
                ", SentTime=" + SentTime +
                ", Tlt=" + Tlt +
                ", Priority=" + Priority +
                ", OriPriority=" + OriginalPriority +
                '}';
    }
}
