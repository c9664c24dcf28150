package com.elnoren.mobile.group;



/**
 * The order (0 oldest first, 1 newest first) in which the user reads the replies of a topic or
 * notice; a row of tb_topic_reply_order.
 */
public class TopicReplyOrder {
    private int _id;
    private int id;
    private int type;
    private int orders;

    public TopicReplyOrder() {
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }
}
