package allelin.kmall;

/** The home screen that the start flow and the log-in screens lead to. */
public class KmallMainActivity extends BaseActivity {
}
