/*
 * Pairs a total with its list of awards. totalDays is stored as given, not summed from the
 * records, so the two can disagree.
 */
package cn.wandersnail.internal.api.entity.resp;

import java.util.List;

/**
 * Invite awards and their total days.
 */
public class RegisterInviteAwardRecord {
    private Float totalDays;
    /**
     * Returned by reference and may be null.
     */
    private List<RegisterInviteAwardRecordItem> records;

    public Float getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(Float totalDays) {
        this.totalDays = totalDays;
    }

    public List<RegisterInviteAwardRecordItem> getRecords() {
        return records;
    }

    public void setRecords(List<RegisterInviteAwardRecordItem> records) {
        this.records = records;
    }
}
