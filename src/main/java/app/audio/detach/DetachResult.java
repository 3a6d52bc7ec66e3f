/*
 * Holds the outcome of one detach attempt: a status code (1 for success, negative for failure), a
 * message, and elapsed milliseconds.
 */
package app.audio.detach;

public class DetachResult {

    public int statusCode;
    public String statusMsg;
    public long usedTime;

    public DetachResult(int statusCode, String statusMsg, long usedTime){
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
        this.usedTime = usedTime;
    }

    public int getStatusCode(){
        return statusCode;
    }

    public String getStatusMsg(){
        return statusMsg;
    }

    public long getUsedTime(){
        return usedTime;
    }

    /**
     * Puts each field on its own line inside brackets, for logging.
     */
    @Override
    public String toString() {
        return "[" + "statusCode=" + statusCode + "\n" + "statusMsg=" + statusMsg + "\n"
                + "usedTime=" + usedTime + "]";
    }
}
