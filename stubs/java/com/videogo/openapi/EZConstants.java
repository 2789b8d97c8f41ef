// Stand-in for the EZ Open SDK's EZConstants (com.videogo, EZVIZ SDK not served here).
package com.videogo.openapi;

public class EZConstants {

    /** what of the messages a player sends to its Handler. */
    public static class EZRealPlayConstants {
        /** Live play started. */
        public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
        /** Live play failed; obj is an ErrorInfo. */
        public static final int MSG_REALPLAY_PLAY_FAIL = 103;
        /** Picture size known or changed; obj is "width:height". */
        public static final int MSG_VIDEO_SIZE_CHANGED = 134;
    }

    /** Picture quality of a camera's live stream. */
    public enum EZVideoLevel {
        VIDEO_LEVEL_FLUNET(0),
        VIDEO_LEVEL_HD(1);

        private final int videoLevel;

        EZVideoLevel(int videoLevel) {
            this.videoLevel = videoLevel;
        }

        public int getVideoLevel() {
            return videoLevel;
        }
    }
}
