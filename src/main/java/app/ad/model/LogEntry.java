package app.ad.model;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * One log record: build it with of(), then chain setters, which all return this.
 */
public class LogEntry {

    public AdEvent logKey;
    public String posId;
    public String platformId;
    public int code;
    public String msg;
    public String vendorType;
    /**
     * remark and extraMap start empty rather than null.
     */
    public String remark = "";
    public double revenue = 0;
    public int index = 0;
    public HashMap<String, String> extraMap = new HashMap<>();

    private LogEntry() {
    }

    public static LogEntry of(AdEvent logKey, String platformType) {
        LogEntry logEntry = new LogEntry();
        logEntry.logKey = logKey;
        logEntry.vendorType = platformType;
        return logEntry;
    }

    public int getCode() {
        return code;
    }

    public AdEvent getLogKey() {
        return logKey;
    }

    public String getPlatformId() {
        return platformId;
    }

    public String getPosId() {
        return posId;
    }

    public LogEntry setRemark(String event) {
        this.remark = event;
        return this;
    }

    public LogEntry setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Converts micro-units to whole units through BigDecimal so the division is exact: 1500000
     * becomes 1.5. Dividing by 1000000 always terminates, so divide() without a rounding mode
     * cannot throw here.
     */
    public LogEntry setRevenue(long revenue) {
        this.revenue = new BigDecimal(Double.toString(revenue)).divide(new BigDecimal(Double.toString(1000000))).doubleValue();
        return this;
    }

    public LogEntry setCode(int code) {
        this.code = code;
        return this;
    }

    public LogEntry setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public LogEntry setPlatformId(String platformId) {
        this.platformId = platformId;
        return this;
    }

    public LogEntry setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    /**
     * Leaves out remark, revenue and index.
     */
    @Override
    public String toString() {
        return "LogEntry{" +
                "vendorType='" + vendorType + '\'' +
                ", logKey=" + logKey +
                ", posId='" + posId + '\'' +
                ", platformId='" + platformId + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", extraMap=" + extraMap +
                '}';
    }
}
