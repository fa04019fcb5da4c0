/*
 * Turns JSON response strings from the server into SimpleArrayMap results, or into bean objects,
 * for the calling code. Most methods follow the same path. They build a JSONObject from the
 * argument, copy the top-level "Message" and "StatusCode" into the map with the fallbacks "" and
 * -1, and then read a nested "Data" object (in two methods "data"). That object becomes string
 * entries, one bean, or a list of beans stored under fixed keys such as "list", "info" or
 * "updateInfo". The methods are static and share no state, so calls are independent and can come
 * in any order. Text that is not valid JSON, or a "Data" value that is not a JSON object, raises
 * JSONException, which every method passes on to its caller.
 */
package com.brabelia.client.net;

import android.support.v4.util.SimpleArrayMap;
import android.util.Log;

import com.brabelia.client.bean.Account;
import com.brabelia.client.bean.CheckState;
import com.brabelia.client.bean.Event;
import com.brabelia.client.bean.MerchantInfo;
import com.brabelia.client.bean.OrderDetails;
import com.brabelia.client.bean.OrderList;
import com.brabelia.client.bean.Recreation;
import com.brabelia.client.bean.RmdMerchant;
import com.brabelia.client.bean.SearchClassify;
import com.brabelia.client.bean.UpdateInfo;
import com.brabelia.client.bean.WXpayReq;
import com.brabelia.client.bean.XGNofity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. Each method works only on its argument and the objects it creates, apart from
 * reading the URLConstant.URLIMG prefix and writing one log line.
 */
public class JsonParseUtils {
    /**
     * 封装登录返回的信息
     */
    public static SimpleArrayMap<String, Object> login(String dataJson)
            throws JSONException {
        // The returned map always holds "Message" and "StatusCode". The four login fields are
        // added only when the response has a "Data" object, so for a response without it,
        // map.get("AccountKey") returns null rather than "".
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        // Falling back to "" means map.get("Message") always yields a String here.
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        // The -1 fallback marks a missing key. It stays distinct from the 0 that optInt returns
        // for a value that is present but not a number.
        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        // If "Data" exists but is not an object, getJSONObject throws JSONException and no map is
        // returned at all.
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            // Inside "Data", each of the four fields falls back to "", so once "Data" is present
            // all four keys exist in the map.
            if (obj.has("AccountKey")) {
                String AccountKey = obj.optString("AccountKey");
                map.put("AccountKey", AccountKey);
            } else {
                map.put("AccountKey", "");
            }
            if (obj.has("txtWeiXin")) {
                String txtWeiXin = obj.optString("txtWeiXin");
                map.put("txtWeiXin", txtWeiXin);
            } else {
                map.put("txtWeiXin", "");
            }
            if (obj.has("txtWeiXinInfo")) {
                String txtWeiXinInfo = obj.optString("txtWeiXinInfo");
                map.put("txtWeiXinInfo", txtWeiXinInfo);
            } else {
                map.put("txtWeiXinInfo", "");
            }
            if (obj.has("txtWeiXinPicUrl")) {
                String txtWeiXinPicUrl = obj.optString("txtWeiXinPicUrl");
                map.put("txtWeiXinPicUrl", txtWeiXinPicUrl);
            } else {
                map.put("txtWeiXinPicUrl", "");
            }
        }
        // Example: {"StatusCode":0,"Message":"ok","Data":{"AccountKey":"k1"}} gives Message "ok",
        // StatusCode 0, AccountKey "k1", and "" for txtWeiXin, txtWeiXinInfo and txtWeiXinPicUrl.
        return map;
    }

    /**
     * Same header handling as login. However, AccountKey and txtWeiXin are read from the top-level
     * object rather than from "Data", and both keys are always present. The picture and info
     * fields are not read.
     */
    public static SimpleArrayMap<String, Object> login1(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("AccountKey")) {
            String AccountKey = jsonobj.optString("AccountKey");
            map.put("AccountKey", AccountKey);
        } else {
            map.put("AccountKey", "");
        }
        if (jsonobj.has("txtWeiXin")) {
            String txtWeiXin = jsonobj.optString("txtWeiXin");
            map.put("txtWeiXin", txtWeiXin);
        } else {
            map.put("txtWeiXin", "");
        }
        // Example: {"StatusCode":1} gives Message "", StatusCode 1, AccountKey "" and txtWeiXin
        // "". Any "Data" object in the input is ignored.
        return map;
    }

    /**
     * Reads only the status pair. Any other field in the response is ignored.
     */
    public static SimpleArrayMap<String, Object> Register(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        // Example: "{}" gives Message "" and StatusCode -1. A string that is not JSON throws
        // before any map exists.
        return map;
    }

    /**
     * 封装我的余额返回的信息
     */
    public static SimpleArrayMap<String, Object> MyBalance(String dataJson)
            throws JSONException {
        // The balance comes from "Data" as a string, not parsed into a number. A JSON number such
        // as 12.5 therefore arrives as the text "12.5".
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        // Without "Data", the map carries only Message and StatusCode, so txtMyBalance and
        // txtWeiXin look up as null.
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("txtMyBalance")) {
                String txtMyBalance = obj.optString("txtMyBalance");
                map.put("txtMyBalance", txtMyBalance);
            } else {
                map.put("txtMyBalance", "");
            }
            if (obj.has("txtWeiXin")) {
                String txtWeiXin = obj.optString("txtWeiXin");
                map.put("txtWeiXin", txtWeiXin);
            } else {
                map.put("txtWeiXin", "");
            }
        }
        return map;
    }

    /**
     * Returns the verification code and its id as strings from "Data". Both fall back to "" when
     * "Data" is present but lacks them.
     */
    public static SimpleArrayMap<String, Object> authCode(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        // Both keys are missing from the map when the response has no "Data" object.
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("VerifyCode")) {
                String VerifyCode = obj.optString("VerifyCode");
                map.put("VerifyCode", VerifyCode);
            } else {
                map.put("VerifyCode", "");
            }
            if (obj.has("VerifyCodeID")) {
                String VerifyCodeID = obj.optString("VerifyCodeID");
                map.put("VerifyCodeID", VerifyCodeID);
            } else {
                map.put("VerifyCodeID", "");
            }
        }
        return map;
    }

    /**
     * Reads the nested object from lower-case "data". A response that sends "Data" instead leaves
     * only Message and StatusCode in the map.
     */
    public static SimpleArrayMap<String, Object> subscribe(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("data")) {
            JSONObject obj = jsonobj.getJSONObject("data");
            // openid_cym is added only when "data" is present, and it falls back to "" inside it.
            if (obj.has("openid_cym")) {
                String openid_cym = obj.optString("openid_cym");
                map.put("openid_cym", openid_cym);
            } else {
                map.put("openid_cym", "");
            }
        }
        return map;
    }

    /**
     * Collects the order fields for an activity payment from "Data": order id, payment number,
     * title and amount, all as strings.
     */
    public static SimpleArrayMap<String, Object> MerchantsActivityPay(
            String dataJson) throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("txtOrderID")) {
                String txtOrderID = obj.optString("txtOrderID");
                map.put("txtOrderID", txtOrderID);
            } else {
                map.put("txtOrderID", "");
            }
            if (obj.has("txtWeiXinPayNo")) {
                String txtWeiXinPayNo = obj.optString("txtWeiXinPayNo");
                map.put("txtWeiXinPayNo", txtWeiXinPayNo);
            } else {
                map.put("txtWeiXinPayNo", "");
            }
            if (obj.has("txtOrderTitle")) {
                String txtOrderTitle = obj.optString("txtOrderTitle");
                map.put("txtOrderTitle", txtOrderTitle);
            } else {
                map.put("txtOrderTitle", "");
            }
            // Unlike the other fields, Amount falls back to the string "0" rather than "". When
            // "Data" is present the entry always reads as a number-like string.
            if (obj.has("Amount")) {
                String Amount = obj.optString("Amount");
                map.put("Amount", Amount);
            } else {
                map.put("Amount", "0");
            }
        }
        return map;
    }

    /**
     * Builds one WXpayReq from the lower-case "data" object and stores it under "list", even
     * though it is a single object, not a list.
     */
    public static SimpleArrayMap<String, Object> getParam(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        // The bean is created up front but stored only inside the "data" branch. Without "data",
        // the map has no "list" key at all.
        WXpayReq payReq = new WXpayReq();
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("data")) {
            JSONObject obj = jsonobj.getJSONObject("data");
            // optString returns "" for a missing key, so a partial payload still produces a bean,
            // with empty strings in the absent fields rather than an exception.
            payReq.setAppId(obj.optString("appid"));
            payReq.setNonceStr(obj.optString("noncestr"));
            // The JSON key is "package" while the setter is setPackageValue; the two names differ,
            // so a rename must keep this mapping.
            payReq.setPackageValue(obj.optString("package"));
            payReq.setPartnerId(obj.optString("partnerid"));
            payReq.setPrepayId(obj.optString("prepayid"));
            payReq.setSign(obj.optString("sign"));
            payReq.setTimeStamp(obj.optString("timestamp"));
            // Callers get the WXpayReq back by casting map.get("list"), not by treating it as a
            // List.
            map.put("list", payReq);
        }
        return map;
    }

    /**
     * Maps each element of Data.List to a CheckState bean. The list is created before any parsing,
     * so the stored value is never null.
     */
    public static SimpleArrayMap<String, Object> MyMerchants(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        List<CheckState> list = new ArrayList<CheckState>();
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            // "list" is stored whenever "Data" has a "List" key. If that value is not an array,
            // optJSONArray returns null and the stored list is empty. With no "List" key, nothing
            // is stored.
            if (obj.has("List")) {
                JSONArray listArray = obj.optJSONArray("List");
                // The null and length checks only skip the loop; an empty or non-array value still
                // results in an empty list being stored.
                if (listArray != null && listArray.length() != 0) {
                    // Each element must be a JSON object. Otherwise getJSONObject(i) throws and
                    // the whole call fails, discarding the items already built. The repeated
                    // getJSONObject(i) calls fetch the same element each time.
                    for (int i = 0; i < listArray.length(); i++) {
                        CheckState item = new CheckState();
                        // Every field is read with optString, so an element missing a field gets
                        // "" for it rather than failing.
                        item.setTxtAccountStatus(listArray.getJSONObject(i)
                                .optString("txtAccountStatus"));
                        item.setTxtAccountName(listArray.getJSONObject(i)
                                .optString("txtAccountName"));
                        item.setTxtAddress(listArray.getJSONObject(i)
                                .optString("txtAddress"));
                        item.setTxtFullName(listArray.getJSONObject(i)
                                .optString("txtFullName"));
                        item.setTxtMainPic(listArray.getJSONObject(i)
                                .optString("txtMainPic"));
                        list.add(item);
                    }
                }
                // Example: {"Data":{"List":[{"txtFullName":"A"},{"txtFullName":"B"}]}} gives two
                // CheckState items, with every other field "". The header has StatusCode -1 and
                // Message "" because both keys are missing.
                map.put("list", list);
            }
        }
        return map;
    }

    /**
     * Same list-parsing shape as MyMerchants, producing OrderList beans. The cost and review
     * fields stay strings exactly as optString renders them.
     */
    public static SimpleArrayMap<String, Object> Orders(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        List<OrderList> list = new ArrayList<OrderList>();
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("List")) {
                JSONArray listArray = obj.optJSONArray("List");
                // A "List" that is empty or not an array yields an empty list under "list"; a
                // missing "List" leaves the key out.
                if (listArray != null && listArray.length() != 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        OrderList item = new OrderList();
                        item.setTxtOrderID(listArray.getJSONObject(i).optString(
                                "txtOrderID"));
                        item.setTxtMainPic(listArray.getJSONObject(i).optString(
                                "txtMainPic"));
                        item.setTxtFullName(listArray.getJSONObject(i)
                                .optString("txtFullName"));
                        item.setTxtCost(listArray.getJSONObject(i).optString(
                                "txtCost"));
                        item.setTxtReview(listArray.getJSONObject(i).optString(
                                "txtReview"));
                        list.add(item);
                    }
                }
                // The list is put only after the loop completes, so a failure on any element means
                // no partial list is returned.
                map.put("list", list);
            }
        }
        return map;
    }

    /**
     * Turns each Data.List element into an Account holding a change time and a change amount, both
     * kept as strings.
     */
    public static SimpleArrayMap<String, Object> Account(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        List<Account> list = new ArrayList<Account>();
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("List")) {
                JSONArray listArray = obj.optJSONArray("List");
                // Same guard as the other list parsers: an empty or non-array "List" produces an
                // empty list, not an absent key.
                if (listArray != null && listArray.length() != 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        Account item = new Account();
                        item.setTxtChangeDateTime(listArray.getJSONObject(i)
                                .optString("txtChangeDateTime"));
                        item.setTxtChangeAmount(listArray.getJSONObject(i)
                                .optString("txtChangeAmount"));
                        list.add(item);
                    }
                }
                map.put("list", list);
            }
        }
        return map;
    }

    /**
     * Turns Data.MeaasgeList into XGNofity beans carrying content and type.
     */
    public static SimpleArrayMap<String, Object> Messages(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        List<XGNofity> list = new ArrayList<XGNofity>();
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            // The array key is matched exactly as "MeaasgeList". A "List" key, which the other
            // list parsers use, is ignored here.
            if (obj.has("MeaasgeList")) {
                JSONArray listArray = obj.optJSONArray("MeaasgeList");
                if (listArray != null && listArray.length() != 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        XGNofity item = new XGNofity();
                        item.setContent(listArray.getJSONObject(i).optString(
                                "content"));
                        // type is read with optInt, so a missing or non-numeric type becomes 0.
                        // getXGNotify, by contrast, uses -1 for a missing type.
                        item.setType(listArray.getJSONObject(i).optInt("type"));
                        list.add(item);
                    }
                }
                map.put("list", list);
            }
        }
        return map;
    }

    /**
     * Fills one OrderDetails bean from "Data" and stores it under "OrderDetails", only when "Data"
     * exists.
     */
    public static SimpleArrayMap<String, Object> OrderDetails(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        OrderDetails details = new OrderDetails();
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            // Each setter runs only when its key is present, so missing fields keep whatever value
            // a new OrderDetails starts with; they are not set to "".
            if (obj.has("txtReview")) {
                String txtReview = obj.optString("txtReview");
                details.setTxtReview(txtReview);
            }
            if (obj.has("txtLongitude")) {
                String txtLongitude = obj.optString("txtLongitude");
                details.setTxtLongitude(txtLongitude);
            }
            if (obj.has("txtLatitude")) {
                String txtLatitude = obj.optString("txtLatitude");
                details.setTxtLatitude(txtLatitude);
            }
            if (obj.has("txtAddress")) {
                String txtAddress = obj.optString("txtAddress");
                details.setTxtAddress(txtAddress);
            }

            if (obj.has("txtOrderID")) {
                String txtOrderID = obj.optString("txtOrderID");
                details.setTxtOrderID(txtOrderID);
            }
            if (obj.has("txtOrderAmount")) {
                String txtOrderAmount = obj.optString("txtOrderAmount");
                details.setTxtOrderAmount(txtOrderAmount);
            }
            if (obj.has("txtPaidAmount")) {
                String txtPaidAmount = obj.optString("txtPaidAmount");
                details.setTxtPaidAmount(txtPaidAmount);
            }
            if (obj.has("txtDiscountAmount")) {
                String txtDiscountAmount = obj.optString("txtDiscountAmount");
                details.setTxtDiscountAmount(txtDiscountAmount);
            }
            if (obj.has("txtCreateDateTime")) {
                String txtCreateDateTime = obj.optString("txtCreateDateTime");
                details.setTxtCreateDateTime(txtCreateDateTime);
            }
            // The JSON field txtContactMobileNO is stored through setTxtPhone; the names differ.
            if (obj.has("txtContactMobileNO")) {
                String txtContactMobileNO = obj.optString("txtContactMobileNO");
                details.setTxtPhone(txtContactMobileNO);
            }

            // Without "Data" the map has only the status pair, and map.get("OrderDetails") returns
            // null.
            map.put("OrderDetails", details);
        }
        return map;
    }

    /**
     * Reads the merchant fields directly from the top-level object, not from "Data", into a
     * MerchantInfo.
     */
    public static SimpleArrayMap<String, Object> DetailsApp(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        MerchantInfo details = new MerchantInfo();
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        // As in OrderDetails, setters run only for keys that are present. Absent fields keep the
        // bean's initial values.
        if (jsonobj.has("txtAccountName")) {
            String txtAccountName = jsonobj.optString("txtAccountName");
            details.setTxtAccountName(txtAccountName);
        }
        if (jsonobj.has("txtFullName")) {
            String txtFullName = jsonobj.optString("txtFullName");
            details.setTxtFullName(txtFullName);
        }
        if (jsonobj.has("txtBusinessType")) {
            String txtBusinessType = jsonobj.optString("txtBusinessType");
            details.setTxtBusinessType(txtBusinessType);
        }
        if (jsonobj.has("txtBusinessLicense")) {
            String txtBusinessLicense = jsonobj.optString("txtBusinessLicense");
            details.setTxtBusinessLicense(txtBusinessLicense);
        }
        if (jsonobj.has("txtAddress")) {
            String txtAddress = jsonobj.optString("txtAddress");
            details.setTxtAddress(txtAddress);
        }
        if (jsonobj.has("txtMainPic")) {
            String txtMainPic = jsonobj.optString("txtMainPic");
            details.setTxtMainPic(txtMainPic);
        }
        // Up to five qualification pictures and four info pictures are read by fixed key names.
        // Any other numbered key is ignored.
        if (jsonobj.has("txtQualificationPic1")) {
            String txtQualificationPic1 = jsonobj
                    .optString("txtQualificationPic1");
            details.setTxtQualificationPic1(txtQualificationPic1);
        }
        if (jsonobj.has("txtQualificationPic2")) {
            String txtQualificationPic2 = jsonobj
                    .optString("txtQualificationPic2");
            details.setTxtQualificationPic2(txtQualificationPic2);
        }
        if (jsonobj.has("txtQualificationPic3")) {
            String txtQualificationPic3 = jsonobj
                    .optString("txtQualificationPic3");
            details.setTxtQualificationPic3(txtQualificationPic3);
        }
        if (jsonobj.has("txtQualificationPic4")) {
            String txtQualificationPic4 = jsonobj
                    .optString("txtQualificationPic4");
            details.setTxtQualificationPic4(txtQualificationPic4);
        }
        if (jsonobj.has("txtQualificationPic5")) {
            String txtQualificationPic5 = jsonobj
                    .optString("txtQualificationPic5");
            details.setTxtQualificationPic5(txtQualificationPic5);
        }
        if (jsonobj.has("txtInfoPic1")) {
            String txtInfoPic1 = jsonobj.optString("txtInfoPic1");
            details.setTxtInfoPic1(txtInfoPic1);
        }
        if (jsonobj.has("txtInfoPic2")) {
            String txtInfoPic2 = jsonobj.optString("txtInfoPic2");
            details.setTxtInfoPic2(txtInfoPic2);
        }
        if (jsonobj.has("txtInfoPic3")) {
            String txtInfoPic3 = jsonobj.optString("txtInfoPic3");
            details.setTxtInfoPic3(txtInfoPic3);
        }
        if (jsonobj.has("txtInfoPic4")) {
            String txtInfoPic4 = jsonobj.optString("txtInfoPic4");
            details.setTxtInfoPic4(txtInfoPic4);
        }
        if (jsonobj.has("txtLongitude")) {
            String txtLongitude = jsonobj.optString("txtLongitude");
            details.setTxtLongitude(txtLongitude);
        }
        if (jsonobj.has("txtLatitude")) {
            String txtLatitude = jsonobj.optString("txtLatitude");
            details.setTxtLatitude(txtLatitude);
        }
        if (jsonobj.has("txtContactMobileNO")) {
            String txtContactMobileNO = jsonobj.optString("txtContactMobileNO");
            details.setTxtContactMobileNO(txtContactMobileNO);
        }
        // "info" is always stored, even when no merchant field matched. Example: {"StatusCode":0}
        // gives Message "", StatusCode 0, and a MerchantInfo on which no setter was called.
        map.put("info", details);
        return map;
    }

    /**
     * Reads only MainPicUrl and StatusCode. There is no "Message" entry, so map.get("Message")
     * returns null here, unlike most other methods.
     */
    public static SimpleArrayMap<String, Object> MainPic(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("MainPicUrl")) {
            String MainPicUrl = jsonobj.optString("MainPicUrl");
            map.put("MainPicUrl", MainPicUrl);
        } else {
            map.put("MainPicUrl", "");
        }
        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        return map;
    }

    /**
     * Always returns three keys: BusinessLicenseUrl, StatusCode and Message, using the fallbacks
     * "", -1 and "" when they are absent.
     */
    public static SimpleArrayMap<String, Object> BusinessLicenseUrl(
            String dataJson) throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("BusinessLicenseUrl")) {
            String BusinessLicenseUrl = jsonobj.optString("BusinessLicenseUrl");
            map.put("BusinessLicenseUrl", BusinessLicenseUrl);
        } else {
            map.put("BusinessLicenseUrl", "");
        }
        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }
        return map;
    }

    /**
     * Same shape as BusinessLicenseUrl, for the QualificationPicUrl field.
     */
    public static SimpleArrayMap<String, Object> QualificationPic(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("QualificationPicUrl")) {
            String QualificationPicUrl = jsonobj.optString("QualificationPicUrl");
            map.put("QualificationPicUrl", QualificationPicUrl);
        } else {
            map.put("QualificationPicUrl", "");
        }
        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }
        return map;
    }

    /**
     * Reads only the status pair. Putting StatusCode first has no effect, because the map is
     * looked up by key.
     */
    public static SimpleArrayMap<String, Object> EditApp(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }
        return map;
    }

    /**
     * Turns Data.List into RmdMerchant beans. Each picture path gets the shared image URL prefix,
     * and the numeric discount and distance fields are read as numbers.
     */
    public static SimpleArrayMap<String, Object> RecommendMerchants(
            String dataJson) throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        List<RmdMerchant> list = new ArrayList<RmdMerchant>();

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("List")) {
                JSONArray listArray = obj.optJSONArray("List");
                if (listArray != null && listArray.length() != 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        RmdMerchant item = new RmdMerchant();
                        // The picture is stored as URLConstant.URLIMG followed by the path from
                        // the JSON, so a path "m/1.jpg" becomes URLIMG + "m/1.jpg". A missing
                        // txtMainPic leaves just the prefix.
                        item.setTxtMainPic(URLConstant.URLIMG+listArray.getJSONObject(i)
                                .optString("txtMainPic"));
                        item.setTxtID(listArray.getJSONObject(i).optString(
                                "txtID"));
                        item.setTxtFullName(listArray.getJSONObject(i)
                                .optString("txtFullName"));
                        // optDouble returns NaN when txtDiscount is missing or not numeric, so the
                        // bean can hold NaN rather than 0.
                        item.setTxtDiscount(listArray.getJSONObject(i).optDouble(
                                "txtDiscount"));
                        // optInt truncates a fractional distance, so 2.7 becomes 2, and a missing
                        // distance becomes 0. The unit text is stored separately, unchanged.
                        item.setTxtDistance(listArray.getJSONObject(i).optInt(
                                "txtDistance"));
                        item.setTxtDistanceUnit(listArray.getJSONObject(i).optString(
                                "txtDistanceUnit"));
                        item.setTxtAddress(listArray.getJSONObject(i)
                                .optString("txtAddress"));

                        list.add(item);
                    }
                }
                // An empty or non-array "List" still stores an empty list; only a missing "List"
                // key leaves "list" out.
                map.put("list", list);
            }
        }
        return map;
    }

    /**
     * Turns Data.List into Event beans. Title, id, start and end dates, content and merchant id
     * stay strings, with no URL prefix applied.
     */
    public static SimpleArrayMap<String, Object> MerchantsActivity(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        List<Event> list = new ArrayList<Event>();

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("List")) {
                JSONArray listArray = obj.optJSONArray("List");
                if (listArray != null && listArray.length() != 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        Event item = new Event();
                        item.setTxtTitle(listArray.getJSONObject(i)
                                .optString("txtTitle"));
                        item.setTxtID(listArray.getJSONObject(i)
                                .optString("txtID"));
                        item.setTxtDateStart(listArray.getJSONObject(i)
                                .optString("txtDateStart"));
                        item.setTxtDateEnd(listArray.getJSONObject(i).optString("txtDateEnd"));
                        // txtDiscount becomes NaN when missing or not numeric, as in
                        // RecommendMerchants.
                        item.setTxtDiscount(listArray.getJSONObject(i).optDouble("txtDiscount"));
                        item.setTxtContent(listArray.getJSONObject(i).optString("txtContent"));
                        item.setTxtMerchantsID(listArray.getJSONObject(i).optString("txtMerchantsID"));

                        list.add(item);
                    }
                }
                map.put("list", list);
            }
        }
        return map;
    }

    /**
     * Reads the same top-level merchant fields into a MerchantInfo as DetailsApp, with the same
     * rules: setters run only for present keys, and "info" is always stored.
     */
    public static SimpleArrayMap<String, Object> DetailsMerchants(
            String dataJson) throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        MerchantInfo details = new MerchantInfo();
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        // As in DetailsApp, these fields sit at the top level of the response, not inside "Data".
        if (jsonobj.has("txtAccountName")) {
            String txtAccountName = jsonobj.optString("txtAccountName");
            details.setTxtAccountName(txtAccountName);
        }
        if (jsonobj.has("txtFullName")) {
            String txtFullName = jsonobj.optString("txtFullName");
            details.setTxtFullName(txtFullName);
        }
        if (jsonobj.has("txtBusinessType")) {
            String txtBusinessType = jsonobj.optString("txtBusinessType");
            details.setTxtBusinessType(txtBusinessType);
        }
        if (jsonobj.has("txtBusinessLicense")) {
            String txtBusinessLicense = jsonobj.optString("txtBusinessLicense");
            details.setTxtBusinessLicense(txtBusinessLicense);
        }
        if (jsonobj.has("txtAddress")) {
            String txtAddress = jsonobj.optString("txtAddress");
            details.setTxtAddress(txtAddress);
        }
        if (jsonobj.has("txtMainPic")) {
            String txtMainPic = jsonobj.optString("txtMainPic");
            details.setTxtMainPic(txtMainPic);
        }
        if (jsonobj.has("txtQualificationPic1")) {
            String txtQualificationPic1 = jsonobj
                    .optString("txtQualificationPic1");
            details.setTxtQualificationPic1(txtQualificationPic1);
        }
        if (jsonobj.has("txtQualificationPic2")) {
            String txtQualificationPic2 = jsonobj
                    .optString("txtQualificationPic2");
            details.setTxtQualificationPic2(txtQualificationPic2);
        }
        if (jsonobj.has("txtQualificationPic3")) {
            String txtQualificationPic3 = jsonobj
                    .optString("txtQualificationPic3");
            details.setTxtQualificationPic3(txtQualificationPic3);
        }
        if (jsonobj.has("txtQualificationPic4")) {
            String txtQualificationPic4 = jsonobj
                    .optString("txtQualificationPic4");
            details.setTxtQualificationPic4(txtQualificationPic4);
        }
        if (jsonobj.has("txtQualificationPic5")) {
            String txtQualificationPic5 = jsonobj
                    .optString("txtQualificationPic5");
            details.setTxtQualificationPic5(txtQualificationPic5);
        }
        if (jsonobj.has("txtInfoPic1")) {
            String txtInfoPic1 = jsonobj.optString("txtInfoPic1");
            details.setTxtInfoPic1(txtInfoPic1);
        }
        if (jsonobj.has("txtInfoPic2")) {
            String txtInfoPic2 = jsonobj.optString("txtInfoPic2");
            details.setTxtInfoPic2(txtInfoPic2);
        }
        if (jsonobj.has("txtInfoPic3")) {
            String txtInfoPic3 = jsonobj.optString("txtInfoPic3");
            details.setTxtInfoPic3(txtInfoPic3);
        }
        if (jsonobj.has("txtInfoPic4")) {
            String txtInfoPic4 = jsonobj.optString("txtInfoPic4");
            details.setTxtInfoPic4(txtInfoPic4);
        }
        if (jsonobj.has("txtLongitude")) {
            String txtLongitude = jsonobj.optString("txtLongitude");
            details.setTxtLongitude(txtLongitude);
        }
        if (jsonobj.has("txtLatitude")) {
            String txtLatitude = jsonobj.optString("txtLatitude");
            details.setTxtLatitude(txtLatitude);
        }
        if (jsonobj.has("txtContactMobileNO")) {
            String txtContactMobileNO = jsonobj.optString("txtContactMobileNO");
            details.setTxtContactMobileNO(txtContactMobileNO);
        }
        // The bean is stored whether or not any field matched, so callers always get a non-null
        // "info".
        map.put("info", details);
        return map;
    }

    /**
     * Turns Data.List into Recreation beans, like RecommendMerchants but without the distance
     * fields.
     */
    public static SimpleArrayMap<String, Object> PlayMerchants(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        List<Recreation> list = new ArrayList<Recreation>();

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("List")) {
                JSONArray listArray = obj.optJSONArray("List");
                if (listArray != null && listArray.length() != 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        Recreation item = new Recreation();
                        // The picture path gets the same URLConstant.URLIMG prefix. A missing path
                        // yields the prefix alone.
                        item.setTxtMainPic(URLConstant.URLIMG+listArray.getJSONObject(i)
                                .optString("txtMainPic"));
                        item.setTxtID(listArray.getJSONObject(i).optString(
                                "txtID"));
                        item.setTxtFullName(listArray.getJSONObject(i)
                                .optString("txtFullName"));
                        // A missing or non-numeric discount becomes NaN through optDouble.
                        item.setTxtDiscount(listArray.getJSONObject(i).optDouble(
                                "txtDiscount"));
                        item.setTxtAddress(listArray.getJSONObject(i)
                                .optString("txtAddress"));

                        list.add(item);
                    }
                }
                map.put("list", list);
            }
        }
        return map;
    }

    /**
     * Collects banner image URLs as plain strings under "list", each one prefixed with
     * URLConstant.URLIMG.
     */
    public static SimpleArrayMap<String, Object> Banner(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        List<String> list = new ArrayList<String>();

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("List")) {
                JSONArray listArray = obj.optJSONArray("List");
                if (listArray != null && listArray.length() != 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        // Every element must be an object, or getJSONObject throws. An element
                        // without txtBannerPic still adds the bare prefix, so the list has one
                        // entry per array element.
                        list.add(URLConstant.URLIMG+listArray.getJSONObject(i)
                                .optString("txtBannerPic"));
                    }
                }
                map.put("list", list);
            }
        }
        return map;
    }

    /**
     * Turns Data.List into SearchClassify beans that pair a numeric type with its display name.
     */
    public static SimpleArrayMap<String, Object> Types(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        List<SearchClassify> list = new ArrayList<SearchClassify>();

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("List")) {
                JSONArray listArray = obj.optJSONArray("List");
                if (listArray != null && listArray.length() != 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        SearchClassify item = new SearchClassify();
                        // TypeValue is read with optInt (0 when missing or not numeric) into the
                        // type; TypeName goes into the content.
                        item.setType(listArray.getJSONObject(i).optInt(
                                "TypeValue"));
                        item.setContent(listArray.getJSONObject(i).optString(
                                "TypeName"));

                        list.add(item);
                    }
                }
                map.put("list", list);
            }
        }
        return map;
    }

    /**
     * Parses a notification payload straight into an XGNofity, with no map and no status pair.
     * Each field gets a fallback, so the bean is fully set whenever the input is valid JSON.
     */
    public static XGNofity getXGNotify(String content) throws JSONException {
        JSONObject j = new JSONObject(content);
        XGNofity nofity = new XGNofity();

        // A missing type becomes -1. A type that is present but not numeric becomes 0 through
        // optInt.
        if (j.has("type")) {
            int type = j.optInt("type");
            nofity.setType(type);
        } else {
            nofity.setType(-1);
        }

        if (j.has("content")) {
            String desc = j.optString("content");
            nofity.setContent(desc);
        } else {
            nofity.setContent("");
        }
        // A missing orderID becomes the string "0" rather than "", so the field is never empty
        // from this branch.
        if (j.has("orderID")) {
            String orderID = j.optString("orderID");
            nofity.setOrderID(orderID);
        } else {
            nofity.setOrderID("0");
        }
        return nofity;
    }

    /**
     * Reads MerchantsID from "Data" as a string. Without "Data" the key is absent, and
     * map.get("MerchantsID") returns null.
     */
    public static SimpleArrayMap<String, Object> GetMerchantsID(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }
        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("MerchantsID")) {
                String MerchantsID = obj.optString("MerchantsID");
                map.put("MerchantsID", MerchantsID);
            } else {
                map.put("MerchantsID", "");
            }
        }
        return map;
    }

    /**
     * Reads a flat profile object (sex, head image URL, city, nickname) with no Message or
     * StatusCode. All four keys are always present in the result.
     */
    public static SimpleArrayMap<String, Object> getWxInfo(String dataJson)
            throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);

        // A missing sex falls back to 1. A present but non-numeric value becomes 0 through optInt.
        if (jsonobj.has("sex")) {
            map.put("sex", jsonobj.optInt("sex"));
        } else {
            map.put("sex", 1);
        }

        // The string fields fall back to "" when absent.
        if (jsonobj.has("headimgurl")) {
            String headimgurl = jsonobj.optString("headimgurl");
            map.put("headimgurl", headimgurl);
        } else {
            map.put("headimgurl", "");
        }
        if (jsonobj.has("city")) {
            String city = jsonobj.optString("city");
            map.put("city", city);
        } else {
            map.put("city", "");
        }
        if (jsonobj.has("nickname")) {
            String nickname = jsonobj.optString("nickname");
            map.put("nickname", nickname);
        } else {
            map.put("nickname", "");
        }
        return map;
    }

    /**
     * Fills an UpdateInfo from "Data" and always stores it under "updateInfo" next to the status
     * pair.
     */
    public static SimpleArrayMap<String, Object> getNewVersionInfo(
            String dataJson) throws JSONException {
        SimpleArrayMap<String, Object> map = new SimpleArrayMap<String, Object>();
        JSONObject jsonobj = new JSONObject(dataJson);
        // The bean exists before parsing so that "updateInfo" is non-null even when "Data" is
        // missing.
        UpdateInfo updateInfo = new UpdateInfo();

        if (jsonobj.has("StatusCode")) {
            map.put("StatusCode", jsonobj.optInt("StatusCode"));
        } else {
            map.put("StatusCode", -1);
        }

        if (jsonobj.has("Message")) {
            String Message = jsonobj.optString("Message");
            map.put("Message", Message);
        } else {
            map.put("Message", "");
        }

        if (jsonobj.has("Data")) {
            JSONObject obj = jsonobj.getJSONObject("Data");
            if (obj.has("version")) {
                // Appending "" leaves the string unchanged. The value is logged at info level
                // before it is stored.
                String version = obj.optString("version") + "";
                Log.i("JsonParseUtils", "updateInfo setversion is " + version);
                updateInfo.setVersion(version);
            } else {
                updateInfo.setVersion("");
            }

            // Each field falls back to "" when absent, so with "Data" present all four UpdateInfo
            // fields are set.
            if (obj.has("action")) {
                String action = obj.optString("action");
                updateInfo.setAction(action);
            } else {
                updateInfo.setAction("");
            }

            if (obj.has("url")) {
                String url = obj.optString("url");
                updateInfo.setUrl(url);
            } else {
                updateInfo.setUrl("");
            }
            if (obj.has("content")) {
                String content = obj.optString("content");
                updateInfo.setContent(content);
            } else {
                updateInfo.setContent("");
            }
        } else {
            // Without "Data" the map gets a "Data" entry of "", and the stored UpdateInfo keeps
            // its initial field values because no setter runs.
            map.put("Data", "");
        }

        // Example: {"StatusCode":0,"Data":{"version":"3"}} gives StatusCode 0, Message "", and an
        // UpdateInfo with version "3" and "" for action, url and content.
        map.put("updateInfo", updateInfo);
        return map;
    }
}
