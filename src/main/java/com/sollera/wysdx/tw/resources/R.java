package com.sollera.wysdx.tw.resources;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int file_paths = 0x7f0f0000;
        public static final int network_security_config = 0x7f0f0001;
    }

    public static final class string {
        private string() {}

        public static final int app_name = 0x7f0c001b;
        public static final int game_view_content_description = 0x7f0c0047;
        public static final int umeng_app_key = 0x7f0c0050;
        public static final int umeng_message_secret = 0x7f0c0051;
    }

    public static final class drawable {
        private drawable() {}

        public static final int icon = 0x7f060086;
    }
}
