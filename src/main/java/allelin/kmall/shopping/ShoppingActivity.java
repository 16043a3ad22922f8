package allelin.kmall.shopping;

import allelin.kmall.BaseActivity;

/** The shopping mall, opened from the menus, banners and pushes. */
public class ShoppingActivity extends BaseActivity {
}
