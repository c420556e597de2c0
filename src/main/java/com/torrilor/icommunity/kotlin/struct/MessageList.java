/*
 * Holds one page of messages: the rows in ret plus two counters, with the status fields inherited
 * from CommunityBase. Message is one flat row type with fields for notices, alarms and invitations
 * alike, all of them nullable.
 */
package com.torrilor.icommunity.kotlin.struct;

import java.util.ArrayList;
import java.io.Serializable;

/**
 * A page of messages (notices, alarms, invitations): {@code total} rows in all, {@code unreadCount} unread.
 */
public class MessageList extends CommunityBase {
    /**
     * total and unreadCount are primitive ints, so they read 0 rather than null when never set.
     */
    private int total;
    private int unreadCount;
    /**
     * ret starts as an empty list, so callers can iterate it without a null check unless setRet is
     * given null.
     */
    private ArrayList<Message> ret = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Returns the live list, so changes a caller makes to it show in this object.
     */
    public ArrayList<Message> getRet() {
        return ret;
    }

    /**
     * Replaces the list reference itself; the previous list is dropped, not merged.
     */
    public void setRet(ArrayList<Message> ret) {
        this.ret = ret;
    }

    /** One message, notice or alarm row. */
    public static class Message implements Serializable {
        /**
         * Every Message field is a boxed type and starts null, so unboxing one that was never set
         * throws a NullPointerException.
         */
        private Integer id;
        private String title;
        private String content;
        private String message;
        private String sender;
        /**
         * datetime and createTime are two separate Long times; this class keeps them apart and
         * converts neither.
         */
        private Long datetime;
        private Long createTime;
        /**
         * important, isRead and status are stored as numbers, not booleans, so callers compare
         * them with values rather than testing them directly.
         */
        private Integer important;
        private Integer isRead;
        private Integer status;
        /**
         * inviterName and inviterPhone carry the inviter for invitation rows.
         */
        private String inviterName;
        private String inviterPhone;
        /**
         * eventType, sensorType and alarmType are raw codes whose meanings this class does not
         * define.
         */
        private Integer eventType;
        private Integer sensorType;
        private Integer alarmType;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        public Long getDatetime() {
            return datetime;
        }

        public void setDatetime(Long datetime) {
            this.datetime = datetime;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public Integer getImportant() {
            return important;
        }

        public void setImportant(Integer important) {
            this.important = important;
        }

        public Integer getIsRead() {
            return isRead;
        }

        public void setIsRead(Integer isRead) {
            this.isRead = isRead;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getInviterName() {
            return inviterName;
        }

        public void setInviterName(String inviterName) {
            this.inviterName = inviterName;
        }

        public String getInviterPhone() {
            return inviterPhone;
        }

        public void setInviterPhone(String inviterPhone) {
            this.inviterPhone = inviterPhone;
        }

        public Integer getEventType() {
            return eventType;
        }

        public void setEventType(Integer eventType) {
            this.eventType = eventType;
        }

        public Integer getSensorType() {
            return sensorType;
        }

        public void setSensorType(Integer sensorType) {
            this.sensorType = sensorType;
        }

        public Integer getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(Integer alarmType) {
            this.alarmType = alarmType;
        }
    }
}
