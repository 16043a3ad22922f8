package allelin.kmall.fromabc.network;

public class ServerHttp {
	public static final String MAIN_URL = "http://203.0.113.10:8080";
}
