/*
 * Models a conference status result: a NiuxinResultInfo extended with a data payload. The payload
 * holds a numeric stats code, its text description and a ConferenceBean with the conference's
 * group id, participant count, creation time, subject, creator and room. All three levels are
 * plain getter and setter holders with no logic, so each field keeps its Java default (0 or null)
 * until it is set. data itself is null until setData is called.
 */
package com.taltanix.mpublic.bean;

import com.taltanix.base.net.bean.NiuxinResultInfo;

import java.io.Serializable;

public class ConferenceStatsBean extends NiuxinResultInfo implements Serializable {
    /**
     * Null until set; callers must check it before calling getData().getConference().
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * DataBean and ConferenceBean implement Serializable, so a ConferenceStatsBean with a non-null
     * data can be serialized.
     */
    public static class DataBean implements Serializable {

        private ConferenceBean conference;
        /**
         * Code for the conference state. statsDesc carries its text form, but the two are set
         * separately, so nothing here keeps them in agreement.
         */
        private int stats;
        private String statsDesc;

        public ConferenceBean getConference() {
            return conference;
        }

        public void setConference(ConferenceBean conference) {
            this.conference = conference;
        }

        public int getStats() {
            return stats;
        }

        public void setStats(int stats) {
            this.stats = stats;
        }

        public String getStatsDesc() {
            return statsDesc;
        }

        public void setStatsDesc(String statsDesc) {
            this.statsDesc = statsDesc;
        }

        public static class ConferenceBean implements Serializable {

            /**
             * Primitive ints default to 0, so an unset gid or participantNum cannot be told apart
             * from a real zero.
             */
            private int gid;
            private int participantNum;
            /**
             * Stored as a long and passed through unchanged, with no unit conversion in this
             * class.
             */
            private long creatTime;
            private String subject;
            private String creatorId;
            private String room;
            private String creatorDisplayName;

            public int getGid() {
                return gid;
            }

            public void setGid(int gid) {
                this.gid = gid;
            }

            public int getParticipantNum() {
                return participantNum;
            }

            public void setParticipantNum(int participantNum) {
                this.participantNum = participantNum;
            }

            public long getCreatTime() {
                return creatTime;
            }

            public void setCreatTime(long creatTime) {
                this.creatTime = creatTime;
            }

            public String getSubject() {
                return subject;
            }

            public void setSubject(String subject) {
                this.subject = subject;
            }

            public String getCreatorId() {
                return creatorId;
            }

            public void setCreatorId(String creatorId) {
                this.creatorId = creatorId;
            }

            public String getRoom() {
                return room;
            }

            public void setRoom(String room) {
                this.room = room;
            }

            public String getCreatorDisplayName() {
                return creatorDisplayName;
            }

            public void setCreatorDisplayName(String creatorDisplayName) {
                this.creatorDisplayName = creatorDisplayName;
            }
        }
    }
}
