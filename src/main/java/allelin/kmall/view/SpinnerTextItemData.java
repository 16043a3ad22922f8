/*
 * Holds one purchasable item (code, description, pay and charge amounts, event flag and text,
 * category, default flag and its input field definitions) and builds lists of them from a JSON
 * array. createFrom reads each JSON object's fixed keys, parses its nested field, validation and
 * option objects into FieldVo, FieldValidationVo and FieldOptionsVo, then picks a constructor by
 * country code and category. Apart from the two money setters, values are set only through the
 * constructors.
 */
package allelin.kmall.view;

import android.util.Log;

import allelin.kmall.vo.FieldOptionsVo;
import allelin.kmall.vo.FieldValidationVo;
import allelin.kmall.vo.FieldVo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpinnerTextItemData {

    String itemCode;
    String itemDesc;
    /**
     * Amounts, flags and category are kept as the raw strings read from JSON; nothing here parses
     * or checks them.
     */
    String payMoney;
    String chargeMoney;
    String isEvent;
    String eventDesc;
    String itemCate;
    String defaultYN;
    /**
     * Null when built through either constructor without a fieldList parameter.
     */
    ArrayList<FieldVo> fieldList;

    public SpinnerTextItemData(String itemCode, String itemDesc, String payMoney, String chargeMoney, String isEvent, String eventDesc, String itemCate,String defaultYN)
    {
        this.itemCode = itemCode;
        this.itemDesc = itemDesc;
        this.payMoney = payMoney;
        this.chargeMoney = chargeMoney;
        this.isEvent = isEvent;
        this.eventDesc = eventDesc;
        this.itemCate = itemCate;
        this.defaultYN = defaultYN;
    }

    /**
     * Leaves chargeMoney, itemCate and fieldList null.
     */
    public SpinnerTextItemData(String itemCode, String itemDesc, String payMoney, String isEvent, String eventDesc, String defaultYN)
    {
        this.itemCode = itemCode;
        this.itemDesc = itemDesc;
        this.payMoney = payMoney;
        this.isEvent = isEvent;
        this.eventDesc = eventDesc;
        this.defaultYN = defaultYN;
    }

    public SpinnerTextItemData(String itemCode, String itemDesc, String payMoney, String chargeMoney, String isEvent, String eventDesc, String itemCate,String defaultYN ,ArrayList<FieldVo> fieldList)
    {
        this.itemCode = itemCode;
        this.itemDesc = itemDesc;
        this.payMoney = payMoney;
        this.chargeMoney = chargeMoney;
        this.isEvent = isEvent;
        this.eventDesc = eventDesc;
        this.itemCate = itemCate;
        this.defaultYN = defaultYN;
        this.fieldList = fieldList;
    }

    /**
     * Leaves chargeMoney and itemCate null; createFrom uses it for non-matching categories when
     * the country code is UZ.
     */
    public SpinnerTextItemData(String itemCode, String itemDesc, String payMoney, String isEvent, String eventDesc, String defaultYN , ArrayList<FieldVo> fieldList)
    {
        this.itemCode = itemCode;
        this.itemDesc = itemDesc;
        this.payMoney = payMoney;
        this.isEvent = isEvent;
        this.eventDesc = eventDesc;
        this.defaultYN = defaultYN;
        this.fieldList = fieldList;
    }

    public String getItemCode(){
        return itemCode;
    }

    public String getItemDesc(){
        return itemDesc;
    }

    public String getPayMoney() { return payMoney; }

    public String getChargeMoney() { return chargeMoney;}

    public String getIsEvent(){
        return isEvent;
    }

    public String getEventDesc(){
        return eventDesc;
    }

    public String getDefaultYN() { return defaultYN; }

    public String getItemCate() { return itemCate; }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this item.
     */
    public ArrayList<FieldVo> getFiledList(){
        return fieldList;
    }

    /**
     * Only the two amounts can change after construction.
     */
    public void setPayMoney(String payMoney) { this.payMoney = payMoney;}

    public void setChargeMoney(String chargeMoney) { this.chargeMoney = chargeMoney;}

    /**
     * fieldList is printed through the list's own toString, so each FieldVo appears as that class
     * formats it.
     */
    @Override
    public String toString() {
        return "SpinnerTextItemData{" +
                "itemCode='" + itemCode + '\'' +
                ", itemDesc='" + itemDesc + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", chargeMoney='" + chargeMoney + '\'' +
                ", isEvent='" + isEvent + '\'' +
                ", eventDesc='" + eventDesc + '\'' +
                ", itemCate='" + itemCate + '\'' +
                ", defaultYN='" + defaultYN + '\'' +
                ", fieldList=" + fieldList +
                '}';
    }

    /**
     * countryCode must be non-null because equals is called on it. Any JSONException outside the
     * validation and options blocks, such as a missing top-level or field key, abandons the whole
     * array and an empty list is returned, not the items parsed so far.
     */
    public static List<SpinnerTextItemData> createFrom(JSONArray itemArray ,String countryCode)
    {
        try {
            List<SpinnerTextItemData> list = new LinkedList<SpinnerTextItemData>();
            for( int i = 0; i<itemArray.length(); i++)
            {
                // Every key read with getString here is required; a missing key throws and ends
                // the whole parse.
                JSONObject topupObject = itemArray.getJSONObject(i);
                String itemCode = topupObject.getString("item_code");
                String itemDesc = topupObject.getString("item_desc");
                String payMoney = topupObject.getString("pay_money");
                String isEvent = topupObject.getString("is_event");
                String eventDesc = topupObject.getString("event_desc");
                String chargeMoney = topupObject.getString("charge_money");
                String itemCate = topupObject.getString("item_cate");
                String defaultYN = topupObject.getString("default_yn");

                // The nested array is read under the key "fileds"; an empty array leaves the item
                // with an empty, non-null field list.
                JSONArray fieldsArray = topupObject.getJSONArray("fileds");
                ArrayList<FieldVo> fieldVoArrayList = new ArrayList<>();

                if(fieldsArray != null && fieldsArray.length()>0){
                    for(int j = 0 ;j<fieldsArray.length();j++){
                        JSONObject jsonObject = fieldsArray.getJSONObject(j);
                        FieldVo fieldVo = new FieldVo();
                        fieldVo.setFields_no(jsonObject.getString("fields_no"));
                        fieldVo.setFields_label(jsonObject.getString("fields_label"));
                        fieldVo.setFields_name(jsonObject.getString("fields_name"));
                        fieldVo.setFields_type(jsonObject.getString("fields_type"));
                        fieldVo.setFields_required_yn(jsonObject.getString("fields_required_yn"));
                        fieldVo.setFields_order(jsonObject.getString("fields_order"));
                        fieldVo.setFields_use_yn(jsonObject.getString("fields_use_yn"));
                        // Validation is optional: if it or either of its keys is missing, the
                        // exception is logged and the field is kept without a validation object.
                        try{
                            JSONObject validation = jsonObject.getJSONObject("validation");
                            FieldValidationVo fieldValidationVo = new FieldValidationVo();
                            fieldValidationVo.setFields_validation_pattern(validation.getString("fields_validation_pattern"));
                            fieldValidationVo.setFields_validation_pattern_error_message(validation.getString("fields_validation_pattern_error_message"));
                            fieldVo.setValidation(fieldValidationVo);
                        }catch (JSONException JE){
                            Log.d("GetTopupItemsResponse","fields_validation Exception");
                        }

                        // Options are all-or-nothing: a bad entry at any index skips setOptions
                        // entirely, so the field keeps no options rather than the ones read before
                        // the failure.
                        try{
                            JSONArray options = jsonObject.getJSONArray("options");
                            ArrayList<FieldOptionsVo> fieldOptionsVos = new ArrayList<>();
                            for( int k = 0 ;k<options.length();k++){
                                JSONObject optionObject = options.getJSONObject(k);
                                FieldOptionsVo fieldOptionsVo = new FieldOptionsVo();
                                fieldOptionsVo.setFields_option_key(optionObject.getString("fields_option_key"));
                                fieldOptionsVo.setFields_option_value(optionObject.getString("fields_option_value"));
                                fieldOptionsVo.setFields_option_order(optionObject.getString("fields_option_order"));
                                fieldOptionsVos.add(fieldOptionsVo);
                            }
                            fieldVo.setOptions(fieldOptionsVos);
                        }catch (JSONException JE){
                            Log.d("GetTopupItemsResponse","fields_options Exception");
                        }

                        fieldVoArrayList.add(fieldVo);
                    }
                }


                // For UZ, GCARD, ESERVICE and NEWGAME categories (any letter case) take payMoney
                // for both amounts; e.g. pay_money 1000 and charge_money 900 give payMoney and
                // chargeMoney "1000".
                if(countryCode.equals("UZ")){
                    if("GCARD".equalsIgnoreCase(itemCate)
                            || "ESERVICE".equalsIgnoreCase(itemCate)
                            || "NEWGAME".equalsIgnoreCase(itemCate)){

                        SpinnerTextItemData data = new SpinnerTextItemData(
                                itemCode, itemDesc, payMoney, payMoney, isEvent, eventDesc, itemCate,defaultYN,fieldVoArrayList);
                        list.add(data);
                    }else{
                        // Other UZ categories store charge_money as payMoney and leave chargeMoney
                        // and itemCate null; with the same input, payMoney is "900" and
                        // getChargeMoney returns null.
                        SpinnerTextItemData data = new SpinnerTextItemData(
                                itemCode, itemDesc, chargeMoney, isEvent, eventDesc, defaultYN,fieldVoArrayList);
                        list.add(data);
                    }
                }else{
                   // Outside UZ the JSON amounts and category are stored unchanged.
                   SpinnerTextItemData data = new SpinnerTextItemData(
                           itemCode, itemDesc, payMoney, chargeMoney, isEvent, eventDesc, itemCate,defaultYN, fieldVoArrayList);
                   list.add(data);
                }

            }
            return list;

        }catch(JSONException JE){
            JE.printStackTrace();
        }
        // Reached only after a JSONException, so callers get an empty list instead of an
        // exception.
        return new LinkedList<SpinnerTextItemData>();
    }

}
