/*
 * Describes a layout update for one meeting: the meeting id plus a LayoutDTO holding mode, type,
 * an optional list of appointed users and a VideoRoundDTO with an enable flag. Defaults give a
 * fresh object 0 for mode and type, an empty meeting id and participant id, and enable set to
 * true. appointUsers and videoRound have no default and stay null until set.
 */
package com.taltanix.mpublic.bean.videoconference.videomeeting;

import java.io.Serializable;
import java.util.List;

/**
 *更新会议布局，信息项 {
 *     "meetingId":"189151820",
 *     "layout":{
 *         "layoutMode":1,
 *         "appointUsers":[
 *             {
 *                 "participantId":"user100910",
 *                 "localNumber":2
 *             }
 *         ]
 *     }
 * }
 */
public class VideoMeetingLayoutBean implements Serializable {
    /**
     * layout : {"layoutMode":0,"appointUsers":[],"layoutType":0,"videoRound":{"enable":true}}
     * meetingId :
     */

    private LayoutDTO layout;
    /**
     * Starts as the empty string rather than null, so getMeetingId returns null only if null was
     * set explicitly.
     */
    private String meetingId = "";

    public LayoutDTO getLayout() {
        return layout;
    }

    public void setLayout(LayoutDTO layout) {
        this.layout = layout;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    /**
     * Static nested class, so it is created without an outer instance and attached through
     * setLayout.
     */
    public static class LayoutDTO implements Serializable {
        /**
         * Boxed Integer with a default of 0, so getLayoutMode returns 0 until set, though
         * setLayoutMode(null) is still accepted; layoutType behaves the same way.
         */
        private Integer layoutMode = 0;
        private Integer layoutType = 0;
        /**
         * No default list, so getAppointUsers returns null until a list is set, and callers must
         * check before iterating.
         */
        private List<AppointUsersDTO> appointUsers;
        /**
         * Also null until set, even though VideoRoundDTO's own enable flag defaults to true.
         */
        private VideoRoundDTO videoRound;

        public List<AppointUsersDTO> getAppointUsers() {
            return appointUsers;
        }

        public void setAppointUsers(List<AppointUsersDTO> appointUsers) {
            this.appointUsers = appointUsers;
        }

        public Integer getLayoutMode() {
            return layoutMode;
        }

        public void setLayoutMode(Integer layoutMode) {
            this.layoutMode = layoutMode;
        }

        public Integer getLayoutType() {
            return layoutType;
        }

        public void setLayoutType(Integer layoutType) {
            this.layoutType = layoutType;
        }

        public VideoRoundDTO getVideoRound() {
            return videoRound;
        }

        public void setVideoRound(VideoRoundDTO videoRound) {
            this.videoRound = videoRound;
        }

        /**
         * One appointed user: a participantId paired with a localNumber, as in the sample where
         * one participant gets localNumber 2.
         */
        public static class AppointUsersDTO implements Serializable {

            /**
             * participantId :
             * localNumber : 0
             */

            private Integer localNumber = 0;
            /**
             * Defaults to the empty string, so an entry never given an id still holds a non-null
             * value.
             */
            private String participantId = "";

            public Integer getLocalNumber() {
                return localNumber;
            }

            public void setLocalNumber(Integer localNumber) {
                this.localNumber = localNumber;
            }

            public String getParticipantId() {
                return participantId;
            }

            public void setParticipantId(String participantId) {
                this.participantId = participantId;
            }
        }

        /**
         * Like the other nested classes, this one implements Serializable, so a LayoutDTO
         * with videoRound set can be Java-serialized.
         */
        public static class VideoRoundDTO implements Serializable {
            /**
             * enable : true
             */

            private Boolean enable = true;

            /**
             * Returns true for a new VideoRoundDTO unless setEnable changed it, including to null.
             */
            public Boolean getEnable() {
                return enable;
            }

            public void setEnable(Boolean enable) {
                this.enable = enable;
            }
        }
    }



}
