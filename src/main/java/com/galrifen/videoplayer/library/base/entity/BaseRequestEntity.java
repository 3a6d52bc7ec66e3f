/*
 * Generic result envelope holding a status code, a message, a next value, an abtag string and a
 * payload whose type is fixed by the type argument, so one class wraps any data shape. isSuccess
 * is its only test of the status.
 */
package com.galrifen.videoplayer.library.base.entity;

public class BaseRequestEntity<T> {

    public int status;
    public String msg;
    public int next;

    public String getAbtag() {
        return abtag;
    }

    public String abtag;

    public T data;

    public T getData() {
        return data;
    }

    public void setAbtag(String abtag) {
        this.abtag = abtag;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public int getNext() {
        return next;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Only status 1 counts as success; 0, negative numbers and every other value return false.
     */
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public String toString() {
        return "BaseRequestEntity{" +
                "status=" + status +
                ", msg='" + msg + '\'' +
                ", abtag='" + abtag + '\'' +
                ", data=" + data +
                '}';
    }
}
