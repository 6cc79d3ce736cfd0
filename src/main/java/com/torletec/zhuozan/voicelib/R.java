package com.torletec.zhuozan.voicelib;

public final class R {

    public static final class string {
        public static final int app_name = 2131886245;

        public static final int evaluate_engine_init_fail_hint = 2131886563;

        public static final int evaluate_not_init = 2131886564;

        public static final int tts_engine_init_fail_hint = 2131887150;

        private string() {
        }
    }
}
