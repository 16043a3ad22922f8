// Replacement for androidx.appcompat's R (no AAR can be used here): only the SearchView child ids, outside aapt's id range.
package androidx.appcompat;

public final class R {

    private R() {
    }

    public static final class id {
        public static final int search_src_text = 0x7f7f0001;
        public static final int search_mag_icon = 0x7f7f0002;
        public static final int search_go_btn = 0x7f7f0003;

        private id() {
        }
    }
}
