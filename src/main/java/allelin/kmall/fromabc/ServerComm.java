/*
 * Holds server URLs and result-map keys, plus GetInfo. GetInfo sends the nation and notice
 * request, parses the XML reply with DOM, rebuilds the local nation table and adds forbidden
 * prefixes through NationDbHelper. It returns the main numbers in a map. The URL fields are built
 * from MAIN_HTTPS_URL once, when the class loads.
 */
package allelin.kmall.fromabc;

import android.util.Log;

import allelin.kmall.fromabc.lib.db.phonecall.NationDbHelper;
import allelin.kmall.fromabc.lib.util.ConnectionUtil;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 상수 모음
 */
public class ServerComm {

    /**
     * The request URLs below copy this value at class initialization, so changing it later does
     * not change them.
     */
    public static String MAIN_HTTPS_URL = "https://app-server.example:8444/pdsapp/km/";
	public static String MAIN_URL_ABC = " https://cn-server.example:8444/abcfreecall/";

    /** -- Server Param  ---------------------------------*/
    public static final String PAR_NATION_RESULT = "NATION_RESULT";
    public static final String HR_FREECALL_MAIN_NUM = "HR_FREECALL_MAIN_NUM";
    public static final String HR_IDD_MAIN_NUM = "HR_IDD_MAIN_NUM";
    public static final String HR_OFFICE_MAIN_NUM = "HR_OFFICE_MAIN_NUM";
    public static final String HR_PPCARD_MAIN_NUM = "HR_PPCARD_MAIN_NUM";


    public static final String PAR_ROLL_NFY_ZH = "ROLLING_NOTICE_ZH";
    public static final String PAR_ROLL_NFY_KR = "ROLLING_NOTICE_KR";

    public static final String PAR_IS_OPEN_AIR = "IS_OPEN_AIR";

    public static final String PAR_NFY_KEY_USEDTIME = "USEDTIME";
    public static final String PAR_NFY_KEY_SEQ = "SEQ";
    public static final String PAR_NFY_KEY_MSG = "MSG";
    public static final String PAR_NFY_KEY_IMG = "IMG";

    public static final String PAR_NFY_KEY_MIN_VER = "MIN_VER";
    public static final String PAR_NFY_KEY_CUR_VER = "CUR_VER";

    /** url */
    public static String FLAG_NATION_UPDATED = "100";

    // 국가/공지 정보 쿼리
    public static String URL_REQ_INFO = ServerComm.MAIN_HTTPS_URL + "abc/req_info?agent_code=";
    // 통화상태 전송
    public static String URL_REQ_CALLTEMP = ServerComm.MAIN_HTTPS_URL+ "abc/call_temp";
    // 자동 추천
    public static String URL_SET_RECOMMEND = ServerComm.MAIN_HTTPS_URL + "recom?";

    /**
     * Returns null if there is no response or anything fails while parsing. Otherwise it returns a
     * map with only three keys: PAR_NATION_RESULT, HR_FREECALL_MAIN_NUM and HR_IDD_MAIN_NUM.
     */
    public static HashMap<String, String> GetInfo(NationDbHelper db, String nationUpdated, String phoneNumber, String app_version) {
        HashMap<String, String> resultMap = new HashMap<String, String>();

        // date 는 비워서 보낸다
        String query = "agent_003&date=&phone=" + phoneNumber +"&device=1&app_version=" + app_version;

        // All parameters travel in the URL, and the POST body is empty.
        String sResult =  ConnectionUtil.request(URL_REQ_INFO + query, "", "POST");
        if( sResult == null) return null;

        try {
            DocumentBuilder mbuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            ByteArrayInputStream in = new ByteArrayInputStream ( sResult.getBytes() );

            Document doc = mbuilder.parse( in );

            Element root = doc.getDocumentElement();

            // nation_result
            Node e = root.getElementsByTagName("nation_result").item(0);
            // If the nation_result element is missing or empty, this throws NullPointerException,
            // which the catch turns into a null result.
            String nationResult = e.getFirstChild().getNodeValue();
            System.out.println("nation_result :" + nationResult);
            resultMap.put(PAR_NATION_RESULT, nationResult);

            // The nation table is cleared before any rows are read. A failure later in parsing
            // leaves it holding only the rows inserted up to that point.
            db.clearNCreateNationList();

            //FREECALL MAIN NUMBER
            e = root.getElementsByTagName("freecall_main_num").item(0);
            String freecall_main_num = e.getFirstChild().getNodeValue();

            //IDDCALL MAIN NUMBER
            e = root.getElementsByTagName("idd_main_num").item(0);
            String idd_main_num = e.getFirstChild().getNodeValue();


            Log.d("Allelin.App","Main Nums> Freecall(" +freecall_main_num+")"
                    + ", 00300("+idd_main_num +")");

            resultMap.put(HR_FREECALL_MAIN_NUM, freecall_main_num);
            resultMap.put(HR_IDD_MAIN_NUM, idd_main_num);

            // The row count comes from the ncount attribute of the first idd element, not from the
            // list lengths. With ncount="2", items 0 and 1 of each idd_* list are read. The i-th
            // entries of all lists form one row, so every list needs at least that many non-empty
            // elements.
            int num_id = Integer.parseInt(root.getElementsByTagName("idd").item(0).getAttributes().getNamedItem("ncount").getNodeValue() );
            NodeList nl_id_nation_code = root.getElementsByTagName("idd_nation_code");
            NodeList nl_id_nation_name = root.getElementsByTagName("idd_nation_name");
            NodeList nl_id_nation_name_chi = root.getElementsByTagName("idd_nation_name_chi");
            NodeList nl_id_nation_name_en = root.getElementsByTagName("idd_nation_name_en");
            NodeList nl_id_nation_time = root.getElementsByTagName("idd_nation_time");
            NodeList nl_id_chargebymin = root.getElementsByTagName("idd_chargebymin");
            NodeList nl_id_image_code = root.getElementsByTagName("idd_image_code");
            NodeList nl_id_ava_freecall = root.getElementsByTagName("ava_freecall");
            NodeList nl_id_prefer = root.getElementsByTagName("idd_prefer");

            for (int i = 0; i < num_id; i++) {
                String idd_nation_code = nl_id_nation_code.item(i).getFirstChild().getNodeValue();
                String idd_nation_name = nl_id_nation_name.item(i).getFirstChild().getNodeValue();
                String idd_nation_name_chi = nl_id_nation_name_chi.item(i).getFirstChild().getNodeValue();
                String idd_nation_name_en = nl_id_nation_name_en.item(i).getFirstChild().getNodeValue();
                String time = nl_id_nation_time.item(i).getFirstChild().getNodeValue();
                String chargeByMin = nl_id_chargebymin.item(i).getFirstChild().getNodeValue();
                String iconName = nl_id_image_code.item(i).getFirstChild().getNodeValue();
                String iddPrefer = nl_id_prefer.item(i).getFirstChild().getNodeValue();
                String avaFreecall = nl_id_ava_freecall.item(i).getFirstChild().getNodeValue();

                // The argument order differs from the reading order: time goes first and the
                // nation code goes fifth.
                db.insertIddNation(time, idd_nation_name, idd_nation_name_chi, idd_nation_name_en, idd_nation_code, chargeByMin, iconName, iddPrefer, avaFreecall);
            }

            //금지번호 DB 갱신
            e = root.getElementsByTagName("forbid_list").item(0);
            Node ncount = e.getAttributes().getNamedItem("ncount");
            // Prefixes are stored only when forbid_list has a non-empty ncount attribute. A
            // missing forbid_list element throws and makes the result null.
            if( ncount != null && ncount.getFirstChild() != null){
                Integer i_ncount = Integer.parseInt(ncount.getFirstChild().getNodeValue());

                NodeList nl_prefix = root.getElementsByTagName("prefix");

                int idx = 0;
                // The loop walks prefix elements in document order until item returns null past
                // the end. An empty prefix element stops it early, so prefixes after it are not
                // inserted.
                while(nl_prefix.item(idx) != null ){
                    e = nl_prefix.item(idx);
                    if( e.getFirstChild() == null )
                        break;

                    String prefix = e.getFirstChild().getNodeValue();
                    db.insertForbidPrefix(prefix);
                    idx++;
                }
            }

        } catch (Exception e) {
            // Any failure, whether network, XML, a missing element or a bad number, discards the
            // map. Database changes made before the failure remain.
            e.printStackTrace();
            return null;
        }

        return resultMap;

    }

}
