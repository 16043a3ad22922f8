package com.google.android.gms.plus;

public final class R {

    private R() {
    }

    public static final class drawable {

        private drawable() {
        }

        public static final int ic_plusone_small_off_client = 0x7f0803b0;
        public static final int ic_plusone_medium_off_client = 0x7f0803af;
        public static final int ic_plusone_standard_off_client = 0x7f0803b1;
        public static final int ic_plusone_tall_off_client = 0x7f0803b2;
    }

}
