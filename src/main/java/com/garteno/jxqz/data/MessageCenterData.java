/*
 * Holds one message: its text, an int head value and a read flag, all through plain accessors.
 */
package com.garteno.jxqz.data;

public class MessageCenterData {

    private String messageContent;
    private int systemHead;
    private boolean isRead;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public int getSystemHead() {
        return systemHead;
    }

    public void setSystemHead(int systemHead) {
        this.systemHead = systemHead;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * The flag starts false, so a new message counts as unread until this is called with true.
     */
    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

}
