package org.cocos2dx.lib;

public final class R {

    private R() {
    }

    public static final class string {

        private string() {
        }

        public static final int done;
        public static final int go;
        public static final int next;
        public static final int search;
        public static final int send;

        static {
            done = 0x7f0b0075;
            go = 0x7f0b0088;
            next = 0x7f0b0097;
            search = 0x7f0b00b6;
            send = 0x7f0b00b9;
        }
    }
}
